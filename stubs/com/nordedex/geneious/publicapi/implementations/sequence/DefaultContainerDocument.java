// Stand-in for the host application's documents that hold sequences (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.PluginDocument;

import java.util.Collections;
import java.util.List;

/**
 * A document with a name and no description or fields of its own.
 */
abstract class DefaultContainerDocument implements PluginDocument {
    private final String name;

    DefaultContainerDocument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return "";
    }

    public List<DocumentField> getDisplayableFields() {
        return Collections.emptyList();
    }

    public Object getFieldValue(String fieldCode) {
        return null;
    }
}
