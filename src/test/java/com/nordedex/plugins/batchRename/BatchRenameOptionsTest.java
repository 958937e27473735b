/*
 * Checks BatchRenameOptions built for documents opened from FASTA text. It covers which rename
 * operations are offered for plain documents, lists and alignments, and the key list under an
 * operation. It also covers the preview label, which follows each setting change, shows a regex
 * error in place of renames, and stops at twenty lines.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.Options;

import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BatchRenameOptionsTest {

    /**
     * The value of the last option, the label that lists the keys or the preview.
     */
    private static String lastLabel(Options options) {
        // Keeps the last option seen, which relies on the constructor adding the preview after
        // every other option and each operation's key label after its field choice.
        Options.Option<?> label = null;
        for (Options.Option<?> option : options.getOptions()) {
            label = option;
        }
        return (String) label.getValue();
    }

    @Test
    public void offersWhatFitsTheSelectionWithALivePreview() throws Exception {
        String fasta = ">seq1 organism=Homo_sapiens\nACGT\n>seq2 organism=Mus_musculus\nACGA\n";
        BatchRenameOptions<?> options = RenameFixture.options(RenameFixture.open("documents", fasta));
        assertEquals(Set.of("DocumentFieldRename"), options.getChildOptions().keySet());
        String keys = lastLabel(options.getChildOptions().get("DocumentFieldRename"));
        assertTrue(keys, keys.contains("Fields from this Document\n  {$name_APD} Name\n  {$description_APD} Description\n  {$organism_APD} organism"));
        // With Search for and Replace with both empty, the preview shows each name unchanged.
        assertEquals("seq1 -> seq1\nseq2 -> seq2\n", lastLabel(options));

        // Each matched "seq" becomes that document's organism value and the digit stays, so "seq1"
        // previews as "Homo_sapiens1"; the preview is checked after the second change.
        options.getOption("replace").setValueFromString("{$organism_APD}");
        options.getOption("search").setValueFromString("seq");
        assertEquals("seq1 -> Homo_sapiens1\nseq2 -> Mus_musculus2\n", lastLabel(options));
        options.getOption("regex").setValueFromString("true");
        options.getOption("search").setValueFromString("(");
        // An unbalanced "(" in regex mode makes the preview show the regex error message instead
        // of rename lines.
        assertTrue(lastLabel(options), lastLabel(options).startsWith("<html>Java reports a syntax error in your regular expression."));

        // A list or alignment adds its own operation after DocumentFieldRename, and the assertion
        // also fixes that order of the child options.
        assertEquals(List.of("DocumentFieldRename", "SequencesInListRename"), List.copyOf(RenameFixture.options(RenameFixture.open("list", fasta)).getChildOptions().keySet()));
        assertEquals(List.of("DocumentFieldRename", "SequencesInAlignmentRename"), List.copyOf(RenameFixture.options(RenameFixture.open("alignment", fasta)).getChildOptions().keySet()));
    }

    @Test
    public void previewsTheFirstTwentyRenames() throws Exception {
        StringBuilder fasta = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            fasta.append(">seq").append(i).append("\nACGT\n");
        }
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", fasta.toString());
        String preview = lastLabel(RenameFixture.options(documents, "search=seq", "replace=doc"));
        // Twenty-five documents yield twenty lines ending at seq20, so the preview stops after the
        // first twenty in document order.
        assertEquals(20, preview.split("\n").length);
        assertTrue(preview, preview.endsWith("seq20 -> doc20\n"));
    }
}
