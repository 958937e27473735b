/*
 * Plugs a batch rename into the Geneious Edit menu for one or more selected documents. getOptions
 * builds the dialog's options from a rename operation made over the selection. performOperation
 * hands those options to RenameExecutor to compute and set the new names, then saves every passed
 * document. The two phases report progress through one composite listener.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.PluginDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperation;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.DocumentSelectionSignature;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.plugin.Options;

import java.util.Arrays;
import java.util.List;

import jebl.util.CompositeProgressListener;
import jebl.util.ProgressListener;

import unnamed.RenameOperationFactory;

class BatchRenameOperation extends DocumentOperation {

    public GeneiousActionOptions getActionOptions() {
        return new GeneiousActionOptions("Batch Rename...", BatchRenamePlugin.operationDescription)
                .setMainMenuLocation(GeneiousActionOptions.MainMenu.Edit)
                .setProOnly(true);
    }

    public String getHelp() {
        return "Select any number of documents to rename them using values from another column such as Organism";
    }

    public DocumentSelectionSignature[] getSelectionSignatures() {
        // The minimum of 1 means the operation needs at least one selected document, with no
        // practical upper limit.
        return new DocumentSelectionSignature[] {
                new DocumentSelectionSignature(PluginDocument.class, 1, Integer.MAX_VALUE)
        };
    }

    public Options getOptions(AnnotatedPluginDocument... documents) throws DocumentOperationException {
        try {
            return new BatchRenameOptions<>(RenameOperationFactory.create(Arrays.asList(documents)));
        }
        catch (Exception e) {
            // Runtime exceptions pass through unchanged, while checked ones are wrapped so the
            // caller still gets the original message and cause.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            else {
                throw new DocumentOperationException(e.getMessage(), e);
            }
        }
    }

    public boolean isDocumentGenerator() {
        return false;
    }

    public String getUniqueId() {
        return "batchRename";
    }

    public List<AnnotatedPluginDocument> performOperation(AnnotatedPluginDocument[] documents, ProgressListener progressListener, Options options) throws DocumentOperationException {
        // The cast assumes these options came from getOptions. Any other Options type throws
        // ClassCastException.
        BatchRenameOptions batchRenameOptions = (BatchRenameOptions)options;

        // Computing and setting names takes 70% of the bar and saving takes the remaining 30%.
        CompositeProgressListener mainProgress = new CompositeProgressListener(progressListener, 0.7, 0.3);

        mainProgress.beginSubtask();
        // This must finish before the save loop, so that each save writes names already set.
        RenameExecutor.applyRenames(mainProgress, batchRenameOptions);

        mainProgress.beginSubtask("Saving documents...");
        // The saving share is split evenly, so with 4 documents each save advances the total by
        // 7.5%.
        CompositeProgressListener saveProgress = new CompositeProgressListener(mainProgress, documents.length);
        for(AnnotatedPluginDocument doc : documents) {
            saveProgress.beginSubtask();
            doc.saveDocument(AnnotatedPluginDocument.ActiveLinkSaveBehaviour.PromptUser, saveProgress);
        }
        return null;  // The documents are renamed and saved in place, so there are no new documents to return
    }
}
