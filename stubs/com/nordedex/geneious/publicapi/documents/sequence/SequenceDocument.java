// Stand-in for the host application's SequenceDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

import com.nordedex.geneious.publicapi.documents.PluginDocument;

import java.util.List;

public interface SequenceDocument extends PluginDocument {
    enum Alphabet { NUCLEOTIDE, PROTEIN }

    int getSequenceLength();

    List<SequenceAnnotation> getSequenceAnnotations();
}
