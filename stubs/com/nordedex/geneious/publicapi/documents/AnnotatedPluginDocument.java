// Stand-in for the host application's AnnotatedPluginDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jebl.util.ProgressListener;

/**
 * A document as the host keeps it: its content and the field values shown in its table, which
 * hold what was set on them.
 */
public class AnnotatedPluginDocument {
    public enum ActiveLinkSaveBehaviour { PromptUser }

    private final PluginDocument document;
    private final Map<String, Object> setValues = new HashMap<String, Object>();

    public AnnotatedPluginDocument(PluginDocument document) {
        this.document = document;
    }

    public PluginDocument getDocument() {
        return document;
    }

    public PluginDocument getDocumentOrCrash() {
        return document;
    }

    public Class<? extends PluginDocument> getDocumentClass() {
        return document.getClass();
    }

    public String getName() {
        return (String) getFieldValue(DocumentField.NAME_FIELD.getCode());
    }

    /**
     * Name, description, then the document's own fields.
     */
    public List<DocumentField> getExtendedDisplayableFields() {
        List<DocumentField> fields = new ArrayList<DocumentField>();
        fields.add(DocumentField.NAME_FIELD);
        fields.add(DocumentField.DESCRIPTION_FIELD);
        fields.addAll(document.getDisplayableFields());
        return fields;
    }

    public Object getFieldValue(String fieldCode) {
        if (setValues.containsKey(fieldCode)) {
            return setValues.get(fieldCode);
        }
        if (fieldCode.equals(DocumentField.NAME_FIELD.getCode())) {
            return document.getName();
        }
        if (fieldCode.equals(DocumentField.DESCRIPTION_FIELD.getCode())) {
            return document.getDescription();
        }
        return document.getFieldValue(fieldCode);
    }

    public void setFieldValue(DocumentField field, Object value) {
        setValues.put(field.getCode(), value);
    }

    public void saveDocument(ActiveLinkSaveBehaviour activeLinkSaveBehaviour, ProgressListener progressListener) {
        System.out.println("Saved " + getName());
    }
}
