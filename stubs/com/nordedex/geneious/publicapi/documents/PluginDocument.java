// Stand-in for the host application's PluginDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents;

import java.util.List;

/**
 * The content of a document.
 */
public interface PluginDocument {
    String getName();

    String getDescription();

    /**
     * The document's own fields; name and description are not among them.
     */
    List<DocumentField> getDisplayableFields();

    Object getFieldValue(String fieldCode);
}
