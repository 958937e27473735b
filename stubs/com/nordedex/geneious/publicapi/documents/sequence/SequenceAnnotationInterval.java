// Stand-in for the host application's SequenceAnnotationInterval (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

/**
 * Residues from minimum to maximum, both included, counted from 1.
 */
public class SequenceAnnotationInterval {
    private final int minimum;
    private final int maximum;

    public SequenceAnnotationInterval(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public int getLength() {
        return maximum - minimum + 1;
    }
}
