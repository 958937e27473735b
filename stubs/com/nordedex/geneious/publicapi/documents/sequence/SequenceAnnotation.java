// Stand-in for the host application's SequenceAnnotation (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

import java.util.List;

/**
 * Keeps no name or type, unlike the host's annotations.
 */
public class SequenceAnnotation {
    private final List<SequenceAnnotationInterval> intervals;
    private final List<SequenceAnnotationQualifier> qualifiers;

    public SequenceAnnotation(List<SequenceAnnotationInterval> intervals, List<SequenceAnnotationQualifier> qualifiers) {
        this.intervals = intervals;
        this.qualifiers = qualifiers;
    }

    public List<SequenceAnnotationInterval> getIntervals() {
        return intervals;
    }

    public List<SequenceAnnotationQualifier> getQualifiers() {
        return qualifiers;
    }
}
