// Stand-in for the host application's AminoAcidSequenceDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

public interface AminoAcidSequenceDocument extends SequenceDocument {
}
