// Stand-in for the host application's SequenceAnnotationQualifier (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

public class SequenceAnnotationQualifier {
    private final String name;
    private final String value;

    public SequenceAnnotationQualifier(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
