// Stand-in for the host application's DefaultNucleotideSequence (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.sequence.NucleotideSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;

import java.util.List;
import java.util.Map;

public class DefaultNucleotideSequence extends DefaultSequenceDocument implements NucleotideSequenceDocument {
    public DefaultNucleotideSequence(String name, String description, String residues, Map<String, Object> fieldValues, List<SequenceAnnotation> annotations) {
        super(name, description, residues, fieldValues, annotations);
    }
}
