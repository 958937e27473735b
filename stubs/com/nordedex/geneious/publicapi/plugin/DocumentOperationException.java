// Stand-in for the host application's DocumentOperationException (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

/**
 * An operation failed; the host shows the message to the user.
 */
public class DocumentOperationException extends Exception {
    public DocumentOperationException(String message) {
        super(message);
    }

    public DocumentOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The user cancelled the operation.
     */
    public static class Canceled extends DocumentOperationException {
        public Canceled() {
            super("Cancelled");
        }
    }
}
