/*
 * Opens FASTA text as sequence-list or alignment documents, runs the matching rename operation and
 * reads the sequence names back. The cases cover counting across several lists and restricting to
 * one alphabet. They also cover renaming a text field and leaving a sequence whose name stays
 * fixed. For alignments, they check whether the documents the rows reference are renamed too.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.sequence.AminoAcidSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.NucleotideSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAlignmentDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceListDocument;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultSequenceListDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Renaming the sequences inside sequence lists and alignments.
 */
public class SequenceRenameTest {
    /**
     * One nucleotide and one amino acid sequence, so a list opened from it holds both alphabets.
     */
    private static final String MIXED = ">nuc1 organism=Homo_sapiens\nACGT\n>prot1 organism=Mus_musculus\nMKVL\n";
    /**
     * Selects the list operation and replaces each whole name with "s" and its count.
     */
    private static final String[] TO_COUNT = {"renameOperation=SequencesInListRename", "regex=true", "search=.*", "replace=s{count}"};

    /**
     * Lists the nucleotide names first, then each amino acid name followed by its organism value,
     * list by list.
     */
    private static List<String> sequenceNames(List<AnnotatedPluginDocument> lists) {
        List<String> names = new ArrayList<String>();
        for (AnnotatedPluginDocument list : lists) {
            for (SequenceDocument sequence : ((SequenceListDocument) list.getDocument()).getNucleotideSequences()) {
                names.add(sequence.getName());
            }
            for (SequenceDocument sequence : ((SequenceListDocument) list.getDocument()).getAminoAcidSequences()) {
                names.add(sequence.getName() + " " + sequence.getFieldValue("organism"));
            }
        }
        return names;
    }

    @Test
    public void renamesTheSequencesOfAllListsOrOfOneAlphabet() throws Exception {
        List<AnnotatedPluginDocument> lists = RenameFixture.open("list", MIXED, ">nuc2\nACGA\n");
        // The count carries on across lists: nuc1 becomes s1, nuc2 from the second list s2 and
        // prot1 s3.
        RenameFixture.rename(lists, TO_COUNT);
        // Every nucleotide sequence comes before every amino acid one
        assertEquals(List.of("s1", "s3 Mus_musculus", "s2"), sequenceNames(lists));

        lists = RenameFixture.open("list", MIXED, ">nuc2\nACGA\n");
        List<String> settings = new ArrayList<String>(List.of(TO_COUNT));
        // Restricting to amino acid sequences counts only prot1, as s1, and leaves both nucleotide
        // names alone.
        settings.add("SequencesInListRename.sequencesInSequenceListDocumentRenamableSequenceType=Amino Acid Sequences Only");
        RenameFixture.rename(lists, settings.toArray(new String[0]));
        assertEquals(List.of("nuc1", "s1 Mus_musculus", "nuc2"), sequenceNames(lists));
    }

    @Test
    public void renamesATextFieldOfTheSequencesInLists() throws Exception {
        List<AnnotatedPluginDocument> lists = RenameFixture.open("list", MIXED);
        // sequenceNames shows organism only for amino acid sequences, so only prot1's Mus_musculus
        // is checked and becomes Mus-musculus.
        RenameFixture.rename(lists, "renameOperation=SequencesInListRename", "SequencesInListRename.field=organism", "search=_", "replace=-");
        assertEquals(List.of("nuc1", "prot1 Mus-musculus"), sequenceNames(lists));
    }

    @Test
    public void leavesTheSequencesThatCannotBeRenamed() throws Exception {
        // Its getName always returns "fixed", so no rename can change what it reports.
        NucleotideSequenceDocument fixed = new NucleotideSequenceDocument() {
            public String getName() {
                return "fixed";
            }

            public String getDescription() {
                return "";
            }

            public List<DocumentField> getDisplayableFields() {
                return Collections.emptyList();
            }

            public Object getFieldValue(String fieldCode) {
                return null;
            }

            public int getSequenceLength() {
                return 4;
            }

            public List<SequenceAnnotation> getSequenceAnnotations() {
                return Collections.emptyList();
            }
        };
        List<NucleotideSequenceDocument> sequences = new ArrayList<NucleotideSequenceDocument>(List.of(fixed));
        // Borrows a real nucleotide sequence from an opened list to sit after the fixed one.
        sequences.addAll(((SequenceListDocument) RenameFixture.open("list", ">nuc1\nACGT\n").get(0).getDocument()).getNucleotideSequences());
        List<AnnotatedPluginDocument> lists = List.of(new AnnotatedPluginDocument(new DefaultSequenceListDocument("list", sequences, new ArrayList<AminoAcidSequenceDocument>())));
        RenameFixture.rename(lists, TO_COUNT);
        // The fixed sequence keeps its name but still takes a count, so the real one becomes s2.
        assertEquals(List.of("fixed", "s2"), sequenceNames(lists));
    }

    @Test
    public void renamesAlignmentRowsAndTheOriginalsOnlyWhenFollowingReferences() throws Exception {
        // Both settings of followAndRenameReferences run on freshly opened documents.
        for (boolean follow : new boolean[] {true, false}) {
            List<AnnotatedPluginDocument> originals = new ArrayList<AnnotatedPluginDocument>();
            // open fills originals with the documents that the alignment rows reference.
            List<AnnotatedPluginDocument> alignments = RenameFixture.open("alignment", originals, ">seq1\nACGT\n>seq2\nACGA\n");
            RenameFixture.rename(alignments, "renameOperation=SequencesInAlignmentRename", "SequencesInAlignmentRename.followAndRenameReferences=" + follow, "search=seq", "replace=row");
            SequenceAlignmentDocument alignment = (SequenceAlignmentDocument) alignments.get(0).getDocument();
            assertEquals(List.of("row1", "row2"), List.of(alignment.getSequence(0).getName(), alignment.getSequence(1).getName()));
            // The referenced originals are renamed only when references are followed.
            assertEquals(follow ? List.of("row1", "row2") : List.of("seq1", "seq2"), RenameFixture.names(originals));
            // After the rename, row 0 keeps a referenced document only when references were
            // followed.
            assertEquals(follow, alignment.getReferencedDocument(0) != null);
        }
    }
}
