// Stand-in for the host application's alignment documents (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.Renamable;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAlignmentDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;

import java.util.List;

/**
 * An alignment whose rows are its own copies of the sequences, each row referencing the document
 * it was made from.
 */
public class DefaultAlignmentDocument extends DefaultContainerDocument implements SequenceAlignmentDocument {
    private final List<SequenceDocument> rows;
    private final List<AnnotatedPluginDocument> referencedDocuments;

    public DefaultAlignmentDocument(String name, List<SequenceDocument> rows, List<AnnotatedPluginDocument> referencedDocuments) {
        super(name);
        this.rows = rows;
        this.referencedDocuments = referencedDocuments;
    }

    public List<SequenceDocument> getSequences() {
        return rows;
    }

    public SequenceDocument getSequence(int row) {
        return rows.get(row);
    }

    public AnnotatedPluginDocument getReferencedDocument(int row) {
        return referencedDocuments.get(row);
    }

    public void setSequenceName(int row, String name, boolean renameReferencedDocument) {
        ((Renamable) rows.get(row)).setName(name);
        if (renameReferencedDocument && referencedDocuments.get(row) != null) {
            referencedDocuments.get(row).setFieldValue(DocumentField.NAME_FIELD, name);
        }
        else {
            referencedDocuments.set(row, null);
        }
    }
}
