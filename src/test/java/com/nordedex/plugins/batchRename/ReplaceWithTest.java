/*
 * Tests the Replace with expression end to end by renaming FASTA documents. It inserts other field
 * values, qualifiers, regex groups, row counts and numbers for clashing names. It checks how plain
 * and regex searches replace text and how an empty search treats names. It checks how errors in
 * the expression or the regex are reported with nothing renamed. Each case opens fresh documents,
 * so one rename never feeds the next.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;

import java.util.List;

import jebl.util.ProgressListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ReplaceWithTest {
    private static final String FASTA = ">seq1 organism=Homo_sapiens /gene=BRCA1 human\nACGTACGTAC\n"
            + ">seq2 organism=Mus_musculus /gene=Brca1 mouse\nACGTTGCA\n"
            + ">seq3 organism=Homo_sapiens\nMKVLAAGIVW\n";

    private static List<String> renamed(String fasta, String... settings) throws Exception {
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", fasta);
        RenameFixture.rename(documents, settings);
        return RenameFixture.names(documents);
    }

    /**
     * The message of the failed rename, which must have renamed nothing.
     */
    private static String error(String... settings) throws Exception {
        // Fresh documents on each call make the check that all three names are unchanged
        // meaningful.
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", FASTA);
        try {
            RenameFixture.rename(documents, settings);
            fail("renamed with " + List.of(settings));
        }
        catch (DocumentOperationException e) {
            assertEquals(List.of("seq1", "seq2", "seq3"), RenameFixture.names(documents));
            return e.getMessage();
        }
        // Never reached, since fail throws an AssertionError; it only lets the method compile.
        return null;
    }

    /**
     * The message must start with the error kind and end with the expression in a pre block with a
     * caret under position; for "x{nosuch}" position 1 puts the caret under "{".
     */
    private static void assertExpressionError(String kind, String replacement, int position) throws Exception {
        String message = error("regex=true", "search=seq", "replace=" + replacement);
        assertTrue(message, message.startsWith("<html><b>" + kind + " error in \"Replace with\" expression."));
        assertTrue(message, message.endsWith("<pre>" + replacement + "\n" + " ".repeat(position) + "^</pre></html>"));
    }

    @Test
    public void replacesWithTheValuesOfOtherFields() throws Exception {
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", FASTA);
        // Calls RenameExecutor.applyRenames directly with the options; "seq1" becomes
        // "Homo_sapiens_" followed by the remaining "1".
        RenameExecutor.applyRenames(ProgressListener.EMPTY, RenameFixture.options(documents, "search=seq", "replace={$organism_APD}_"));
        assertEquals(List.of("Homo_sapiens_1", "Mus_musculus_2", "Homo_sapiens_3"), RenameFixture.names(documents));
    }

    @Test
    public void numbersOnlyTheClashingNamesInRowOrder() throws Exception {
        // {dup(2)} numbers only names that occur more than once, two digits wide, in row order:
        // both Homo_sapiens get 01 and 02 and Mus_musculus gets nothing; {dup} gives 1 and 2.
        assertEquals(List.of("Homo_sapiens01", "Mus_musculus", "Homo_sapiens02"), renamed(FASTA, "regex=true", "search=.*", "replace={$organism_APD}{dup(2)}"));
        assertEquals(List.of("Homo_sapiens1", "Mus_musculus", "Homo_sapiens2"), renamed(FASTA, "regex=true", "search=.*", "replace={$organism_APD}{dup}"));
    }

    @Test
    public void countsRowsAndInsertsRegexGroupsAndQualifiers() throws Exception {
        // {match(N)} inserts regex group N, so "seq1" splits into "seq" and "1" and the two are
        // swapped around "-".
        assertEquals(List.of("1-seq", "2-seq", "3-seq"), renamed(FASTA, "regex=true", "search=^([a-z]+)(\\d)$", "replace={match(2)}-{match(1)}"));
        // Group 1 never takes part, so {match(1)} inserts an empty string, while {match} alone
        // inserts the whole match "seq1".
        assertEquals(List.of("[]seq1", "[]seq2", "[]seq3"), renamed(FASTA, "regex=true", "search=seq(x)?\\d", "replace=[{match(1)}]{match}"));
        // {@gene_APD} reads the /gene qualifier; seq3 has none, so its new name is empty.
        assertEquals(List.of("BRCA1", "Brca1", ""), renamed(FASTA, "regex=true", "search=.*", "replace={@gene_APD}"));
        // The case-insensitive plain search finds "seq" for "SEQ", and {count} gives rows 1 to 3.
        assertEquals(List.of("x1_1", "x2_2", "x3_3"), renamed(FASTA, "search=SEQ", "caseInsensitive=true", "replace=x{count}_"));
    }

    @Test
    public void searchesWithoutOverlapKeepingTheCaseOfTheRest() throws Exception {
        // Matches are taken left to right without overlap: "aaa" gives "-a" and "AaAaB" gives
        // "--B", with unmatched characters keeping their case.
        assertEquals(List.of("-a", "--B"), renamed(">aaa\nACGT\n>AaAaB\nACGT\n", "search=aa", "caseInsensitive=true", "replace=-"));
        // Case-sensitive search: "aaa" has no "aA", and in "AaAaB" only indices 1 and 2 match,
        // giving "A-aB".
        assertEquals(List.of("aaa", "A-aB"), renamed(">aaa\nACGT\n>AaAaB\nACGT\n", "search=aA", "replace=-"));
        // "x*" replaces each run of x but no empty match, so "axxbx" becomes "a-b-" and "AXB"
        // becomes "A-B".
        assertEquals(List.of("a-b-", "A-B"), renamed(">axxbx\nACGT\n>AXB\nACGT\n", "regex=true", "caseInsensitive=true", "search=x*", "replace=-"));
    }

    @Test
    public void anEmptySearchLeavesNamesAsTheyAreAndFillsEmptyOnes() throws Exception {
        // An empty search leaves "abc" as it is, while the empty second name becomes the
        // replacement "x".
        assertEquals(List.of("abc", "x"), renamed(">abc\nACGT\n>\nACGT\n", "replace=x"));
    }

    @Test
    public void reportsExpressionErrorsWithACaretUnderTheirPosition() throws Exception {
        assertExpressionError("Semantic", "x{nosuch}", 1);
        // Neither count nor the plain "seq" match accepts argument 2 or group 1, and the caret
        // sits at 7, where the number starts.
        assertExpressionError("Semantic", "{count(2)}", 7);
        assertExpressionError("Semantic", "{match(1)}", 7);
        // An unclosed "{" is reported at its own position, and a stray "}" at its position as
        // well; a non-digit argument is reported where the number should start.
        assertExpressionError("Syntax", "a{count", 1);
        assertExpressionError("Syntax", "a}", 1);
        assertExpressionError("Syntax", "{match(x)}", 7);
    }

    @Test
    public void reportsABadRegularExpressionWithTheHintAboutBraces() throws Exception {
        // "a{" is an invalid regular expression, and the message adds a hint on escaping braces.
        String message = error("regex=true", "search=a{");
        assertTrue(message, message.contains("Java reports a syntax error in your regular expression."));
        assertTrue(message, message.contains("escape it using \\{ or \\}"));
    }
}
