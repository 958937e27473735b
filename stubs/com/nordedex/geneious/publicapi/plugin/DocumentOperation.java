// Stand-in for the host application's DocumentOperation (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;

import java.util.List;

import jebl.util.ProgressListener;

/**
 * An action on the selected documents: the host offers it where its action options say, asks it
 * for its options, shows them, and on OK performs it.
 */
public abstract class DocumentOperation {
    public abstract GeneiousActionOptions getActionOptions();

    public abstract DocumentSelectionSignature[] getSelectionSignatures();

    public abstract Options getOptions(AnnotatedPluginDocument... documents) throws DocumentOperationException;

    public abstract List<AnnotatedPluginDocument> performOperation(AnnotatedPluginDocument[] documents, ProgressListener progressListener, Options options) throws DocumentOperationException;
}
