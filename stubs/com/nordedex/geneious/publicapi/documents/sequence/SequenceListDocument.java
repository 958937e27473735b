// Stand-in for the host application's SequenceListDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

import com.nordedex.geneious.publicapi.documents.PluginDocument;

import java.util.List;

public interface SequenceListDocument extends PluginDocument {
    List<NucleotideSequenceDocument> getNucleotideSequences();

    List<AminoAcidSequenceDocument> getAminoAcidSequences();
}
