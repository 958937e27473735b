// Stand-in for the host application's DefaultAminoAcidSequence (the host itself can't be had).
package com.nordedex.geneious.publicapi.implementations.sequence;

import com.nordedex.geneious.publicapi.documents.sequence.AminoAcidSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;

import java.util.List;
import java.util.Map;

public class DefaultAminoAcidSequence extends DefaultSequenceDocument implements AminoAcidSequenceDocument {
    public DefaultAminoAcidSequence(String name, String description, String residues, Map<String, Object> fieldValues, List<SequenceAnnotation> annotations) {
        super(name, description, residues, fieldValues, annotations);
    }
}
