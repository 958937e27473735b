// Stand-in for the host application's DocumentSelectionSignature (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

/**
 * The kind and number of selected documents an operation accepts.
 */
public class DocumentSelectionSignature {
    private final Class documentType;
    private final int minimumNumberOfDocuments;
    private final int maximumNumberOfDocuments;

    public DocumentSelectionSignature(Class documentType, int minimumNumberOfDocuments, int maximumNumberOfDocuments) {
        this.documentType = documentType;
        this.minimumNumberOfDocuments = minimumNumberOfDocuments;
        this.maximumNumberOfDocuments = maximumNumberOfDocuments;
    }

    public Class getDocumentType() {
        return documentType;
    }

    public int getMinimumNumberOfDocuments() {
        return minimumNumberOfDocuments;
    }

    public int getMaximumNumberOfDocuments() {
        return maximumNumberOfDocuments;
    }
}
