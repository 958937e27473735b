// Stand-in for the host application's SequenceAlignmentDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.PluginDocument;

import java.util.List;

public interface SequenceAlignmentDocument extends PluginDocument {
    List<SequenceDocument> getSequences();

    SequenceDocument getSequence(int row);

    /**
     * The original sequence document the row was made from, or null when there is none.
     */
    AnnotatedPluginDocument getReferencedDocument(int row);

    /**
     * Renames the row and, when asked and there is a reference, the referenced document;
     * otherwise the reference is dropped.
     */
    void setSequenceName(int row, String name, boolean renameReferencedDocument);
}
