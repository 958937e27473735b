// Stand-in for the host application's ExtendedEditableSequenceListDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

/**
 * A sequence list whose sequences can be replaced.
 */
public interface ExtendedEditableSequenceListDocument extends SequenceListDocument {
    void replaceNucleotideSequence(int position, NucleotideSequenceDocument sequence);

    void replaceAminoAcidSequence(int position, AminoAcidSequenceDocument sequence);
}
