// Stand-in for the host application's DefaultSequenceDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.Renamable;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A sequence with a name, a description, its residues, its own fields and its annotations.
 */
public abstract class DefaultSequenceDocument implements SequenceDocument, Renamable {
    private String name;
    private final String description;
    private final String residues;
    private final Map<String, Object> fieldValues;
    private final List<SequenceAnnotation> annotations;

    protected DefaultSequenceDocument(String name, String description, String residues, Map<String, Object> fieldValues, List<SequenceAnnotation> annotations) {
        this.name = name;
        this.description = description;
        this.residues = residues;
        this.fieldValues = fieldValues;
        this.annotations = annotations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getSequenceLength() {
        return residues.length();
    }

    public List<SequenceAnnotation> getSequenceAnnotations() {
        return annotations;
    }

    /**
     * One field for each value, a text or a number field by the value's type.
     */
    public List<DocumentField> getDisplayableFields() {
        List<DocumentField> fields = new ArrayList<DocumentField>();
        for (Map.Entry<String, Object> value : fieldValues.entrySet()) {
            fields.add(new DocumentField(value.getKey(), "", value.getKey(), value.getValue().getClass(), true));
        }
        return fields;
    }

    public Object getFieldValue(String fieldCode) {
        return fieldValues.get(fieldCode);
    }

    public void setFieldValue(String fieldCode, Object value) {
        fieldValues.put(fieldCode, value);
    }
}
