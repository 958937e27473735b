// Stand-in for the host application's plug-in base class (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

/**
 * A plug-in as the host loads it: what it is, the API versions it works with, and its operations.
 */
public abstract class GeneiousPlugin {
    public abstract String getName();

    public abstract String getDescription();

    public abstract String getVersion();

    public abstract String getMinimumApiVersion();

    public abstract int getMaximumApiVersion();

    public DocumentOperation[] getDocumentOperations() {
        return new DocumentOperation[0];
    }
}
