// Stand-in for the host application's SequenceUtilities (the host itself can't be had).
package com.nordedex.geneious.publicapi.utilities;

import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;

import java.util.List;

public class SequenceUtilities {
    /**
     * The sequence's annotations; the stand-in's sequences have no annotation tracks.
     */
    public static List<SequenceAnnotation> getSequenceAndTrackAnnotations(SequenceDocument sequence) {
        return sequence.getSequenceAnnotations();
    }
}
