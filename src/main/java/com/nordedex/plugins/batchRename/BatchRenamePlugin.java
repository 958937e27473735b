package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.plugin.DocumentOperation;
import com.nordedex.geneious.publicapi.plugin.GeneiousPlugin;

/**
 * A plugin to rename multiple documents using the values from the rows in the Table View<br>
 * The {@link #getDocumentOperations()} method returns an instance of {@link BatchRenameOperation} that does most of the work<br>
 */
public class BatchRenamePlugin extends GeneiousPlugin {

    /**
     * The description of the plugin's getDescription and of BatchRenameOperation's action.
     */
    static final String operationDescription ="Permanently rename sets of documents using the values from another column such as Organism";

    public String getName() {
        return "Batch Rename";
    }

    public String getDescription() {
        return operationDescription + ". Adds \"Batch Rename\" to Edit menu.";
    }

    public String getHelp() {
        return "";
    }

    public String getAuthors() {
        return "Nordedex Ltd.";
    }

    public String getVersion() {
        return "5.6.2";
    }

    public String getMinimumApiVersion() {
        return "4.62";
    }

    public int getMaximumApiVersion() {
        // Together with the minimum of 4.62 above, this limits the plugin to API major version 4.
        return 4;
    }

    public DocumentOperation[] getDocumentOperations() {
        return new DocumentOperation[] { new BatchRenameOperation() };
    }
}
