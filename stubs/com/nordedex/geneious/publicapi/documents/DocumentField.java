// Stand-in for the host application's DocumentField (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents;

/**
 * A column of the documents' table; fields are equal when their codes are.
 */
public class DocumentField {
    public static final DocumentField NAME_FIELD = new DocumentField("Name", "The name of the document", "name", String.class, true);
    /**
     * Not editable: it came from the imported file.
     */
    public static final DocumentField DESCRIPTION_FIELD = new DocumentField("Description", "A description of the document", "description", String.class, false);

    private final String name;
    private final String description;
    private final String code;
    private final Class valueType;
    private final boolean editable;

    public DocumentField(String name, String description, String code, Class valueType, boolean editable) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.valueType = valueType;
        this.editable = editable;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public Class getValueType() {
        return valueType;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean equals(Object other) {
        return other instanceof DocumentField && code.equals(((DocumentField) other).code);
    }

    public int hashCode() {
        return code.hashCode();
    }
}
