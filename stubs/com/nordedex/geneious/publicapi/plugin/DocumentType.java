// Stand-in for the host application's DocumentType (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;

public class DocumentType {
    public static boolean isSequence(AnnotatedPluginDocument document) {
        return SequenceDocument.class.isAssignableFrom(document.getDocumentClass());
    }
}
