// Stand-in for the host application's NucleotideSequenceDocument (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

public interface NucleotideSequenceDocument extends SequenceDocument {
}
