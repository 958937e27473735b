// Stand-in for the host application's sequence list documents (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.sequence.AminoAcidSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.ExtendedEditableSequenceListDocument;
import com.nordedex.geneious.publicapi.documents.sequence.NucleotideSequenceDocument;

import java.util.List;

public class DefaultSequenceListDocument extends DefaultContainerDocument implements ExtendedEditableSequenceListDocument {
    private final List<NucleotideSequenceDocument> nucleotideSequences;
    private final List<AminoAcidSequenceDocument> aminoAcidSequences;

    public DefaultSequenceListDocument(String name, List<NucleotideSequenceDocument> nucleotideSequences, List<AminoAcidSequenceDocument> aminoAcidSequences) {
        super(name);
        this.nucleotideSequences = nucleotideSequences;
        this.aminoAcidSequences = aminoAcidSequences;
    }

    public List<NucleotideSequenceDocument> getNucleotideSequences() {
        return nucleotideSequences;
    }

    public List<AminoAcidSequenceDocument> getAminoAcidSequences() {
        return aminoAcidSequences;
    }

    public void replaceNucleotideSequence(int position, NucleotideSequenceDocument sequence) {
        nucleotideSequences.set(position, sequence);
    }

    public void replaceAminoAcidSequence(int position, AminoAcidSequenceDocument sequence) {
        aminoAcidSequences.set(position, sequence);
    }
}
