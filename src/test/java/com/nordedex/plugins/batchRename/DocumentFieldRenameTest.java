/*
 * Covers DocumentFieldRename on documents opened from FASTA text. It renames a field other than
 * the name, and prompts before writing a field that is not editable, with the answers read from
 * standard input. It also refuses options in which two offered values would share one field key.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DocumentFieldRenameTest {
    private static final String FASTA = ">seq1 organism=Homo_sapiens human\nACGT\n>seq2 organism=Mus_musculus mouse\nACGT\n";

    /**
     * Reads the field from the first two documents only, which is how many each test opens.
     */
    private static List<Object> values(List<AnnotatedPluginDocument> documents, String fieldCode) {
        return List.of(documents.get(0).getFieldValue(fieldCode), documents.get(1).getFieldValue(fieldCode));
    }

    @Test
    public void renamesAFieldOfEachDocument() throws Exception {
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", FASTA);
        // Only the chosen organism field changes; the document names stay seq1 and seq2.
        RenameFixture.rename(documents, "DocumentFieldRename.field=organism", "search=_", "replace=-");
        assertEquals(List.of("Homo-sapiens", "Mus-musculus"), values(documents, "organism"));
        assertEquals(List.of("seq1", "seq2"), RenameFixture.names(documents));
    }

    @Test
    public void asksBeforeRenamingAFieldThatIsNotEditable() throws Exception {
        // ".*" matches the whole description and {count} gives the row number, so the descriptions
        // become d1 and d2 when the rename runs to the end.
        String[] settings = {"DocumentFieldRename.field=Description", "regex=true", "search=.*", "replace=d{count}"};
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", FASTA);
        RenameFixture.rename(documents, settings);
        assertEquals("the test run asks nothing", List.of("d1", "d2"), values(documents, "description"));

        InputStream in = System.in;
        // Turning off host.runningTest makes the prompt appear; System.in and the property are
        // restored in finally so later tests run without prompts.
        System.setProperty("host.runningTest", "false");
        try {
            // Answers are consumed in order: Continue lets the first description become d1, then
            // Cancel stops the rename and the second keeps "mouse".
            System.setIn(new ByteArrayInputStream("Continue\nCancel\n".getBytes()));
            documents = RenameFixture.open("documents", FASTA);
            try {
                RenameFixture.rename(documents, settings);
                fail("Cancel did not stop the rename");
            }
            catch (DocumentOperationException.Canceled e) {
                assertEquals(List.of("d1", "mouse"), values(documents, "description"));
            }
        }
        finally {
            System.setIn(in);
            System.setProperty("host.runningTest", "true");
        }
    }

    @Test
    public void refusesAFieldKeyThatClashesWithOneInUse() throws Exception {
        // len is a number field of one document and a text field of the other, so two options share its key
        List<AnnotatedPluginDocument> documents = RenameFixture.open("documents", ">a len=5\nACGT\n>b len=abc\nACGT\n");
        // The clash surfaces as an IllegalStateException while the options are built, before any
        // rename runs.
        try {
            RenameFixture.options(documents);
            fail("two options share the key $len_APD");
        }
        catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("The keyword '$len_APD' already has a meaning"));
        }
    }
}
