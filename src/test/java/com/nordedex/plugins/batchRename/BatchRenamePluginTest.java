/*
 * Checks the plug-in's first document operation. It must be named "Batch Rename..." in the Edit
 * menu and accept a selection of one document up to Integer.MAX_VALUE documents. Running it with a
 * plain search and replace must rename the opened documents.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperation;
import com.nordedex.geneious.publicapi.plugin.DocumentSelectionSignature;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BatchRenamePluginTest {

    @Test
    public void offersBatchRenameInTheEditMenuAndRenamesTheSelection() throws Exception {
        DocumentOperation operation = RenameFixture.operation();
        assertEquals("Batch Rename...", operation.getActionOptions().getName());
        assertEquals(GeneiousActionOptions.MainMenu.Edit, operation.getActionOptions().getMainMenuLocation());
        DocumentSelectionSignature signature = operation.getSelectionSignatures()[0];
        assertEquals(1, signature.getMinimumNumberOfDocuments());
        assertEquals(Integer.MAX_VALUE, signature.getMaximumNumberOfDocuments());

        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", ">seq1\nACGT\n>seq2\nACGT\n");
        RenameFixture.rename(documents, "search=seq", "replace=doc");
        // Only the matched "seq" prefix is replaced, so "seq1" becomes "doc1" and "seq2" becomes
        // "doc2".
        assertEquals(List.of("doc1", "doc2"), RenameFixture.names(documents));
    }
}
