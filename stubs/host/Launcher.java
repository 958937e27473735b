// Stand-in for the host application's part (the host itself can't be had): opens FASTA files as
// documents, loads the plug-in, sets and prints the options of its operation, runs it and prints
// the documents.
package host;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.PluginDocument;
import com.nordedex.geneious.publicapi.documents.sequence.AminoAcidSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.NucleotideSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAlignmentDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotationInterval;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotationQualifier;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceListDocument;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultAlignmentDocument;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultAminoAcidSequence;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultNucleotideSequence;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultSequenceDocument;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultSequenceListDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperation;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.DocumentSelectionSignature;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.plugin.GeneiousPlugin;
import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.plugins.batchRename.BatchRenamePlugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jebl.util.ProgressListener;

public class Launcher {
    private static final String USAGE = "Usage: <documents|list|alignment> FILE.fasta... [option=value ...]";

    public static void main(String[] args) throws IOException {
        if (args.length < 2 || !List.of("documents", "list", "alignment").contains(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        List<String> files = new ArrayList<String>();
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for (String arg : List.of(args).subList(1, args.length)) {
            if (arg.contains("=")) {
                settings.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
            else {
                files.add(arg);
            }
        }

        GeneiousPlugin plugin = new BatchRenamePlugin();
        System.out.println(plugin.getName() + " " + plugin.getVersion() + " (API " + plugin.getMinimumApiVersion() + " to " + plugin.getMaximumApiVersion() + ".x): " + plugin.getDescription());
        // Only the plug-in's first operation and that operation's first selection signature are
        // used here, while the host offers every operation that getDocumentOperations returns.
        DocumentOperation operation = plugin.getDocumentOperations()[0];
        GeneiousActionOptions action = operation.getActionOptions();
        DocumentSelectionSignature signature = operation.getSelectionSignatures()[0];
        System.out.println("Action: " + action.getName() + " in the " + action.getMainMenuLocation() + " menu" + (action.isProOnly() ? ", pro only" : "")
                + ", for " + signature.getMinimumNumberOfDocuments() + " to " + signature.getMaximumNumberOfDocuments() + " " + signature.getDocumentType().getSimpleName() + "s");

        List<AnnotatedPluginDocument> referencedDocuments = new ArrayList<AnnotatedPluginDocument>();
        List<AnnotatedPluginDocument> documents = openDocuments(args[0], files, referencedDocuments);
        // The selection goes to the operation without being checked against the signature's
        // document type or its minimum and maximum counts, while the host offers an operation only
        // for a selection that matches one of its signatures.
        AnnotatedPluginDocument[] selection = documents.toArray(new AnnotatedPluginDocument[0]);
        try {
            // Option values come from the command line's name=value pairs through
            // setValueFromString, where the host would show these options to the user in a dialog.
            Options options = operation.getOptions(selection);
            for (Map.Entry<String, String> setting : settings.entrySet()) {
                Options.Option<?> option = findOption(options, setting.getKey());
                if (option == null) {
                    throw new IllegalArgumentException("No option " + setting.getKey());
                }
                option.setValueFromString(setting.getValue());
            }
            System.out.println("Options:");
            printOptions(options, "  ");
            // The list that performOperation returns is dropped, unlike in the host, which adds
            // the returned documents to the user's documents; the listing below shows only the
            // opened documents as the operation left them.
            operation.performOperation(selection, new ProgressListener() {
                // Progress fractions and indeterminate progress are ignored, and messages go to
                // standard output, with no progress display as in the host.
                protected void _setProgress(double fractionCompleted) {
                }

                protected void _setIndeterminateProgress() {
                }

                protected void _setMessage(String message) {
                    System.out.println(message);
                }

                // This listener never reports a cancel, so the operation never sees the user
                // cancel, unlike in the host, whose progress display can be cancelled.
                public boolean isCanceled() {
                    return false;
                }
            }, options);
        }
        catch (DocumentOperationException e) {
            // The host shows the message to the user; here it is printed as plain text and the
            // process exits with status 1.
            System.out.println(text(e.getMessage()));
            System.exit(1);
        }
        catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
        }

        System.out.println("Documents:");
        for (AnnotatedPluginDocument document : documents) {
            System.out.println(describe(document));
            PluginDocument content = document.getDocument();
            if (content instanceof SequenceListDocument) {
                for (SequenceDocument sequence : sequences((SequenceListDocument) content)) {
                    System.out.println("  " + describe(sequence));
                }
            }
            if (content instanceof SequenceAlignmentDocument) {
                SequenceAlignmentDocument alignment = (SequenceAlignmentDocument) content;
                for (int row = 0; row < alignment.getSequences().size(); row++) {
                    AnnotatedPluginDocument reference = alignment.getReferencedDocument(row);
                    System.out.println("  " + describe(alignment.getSequence(row)) + (reference == null ? ", no reference" : ", references " + reference.getName()));
                }
            }
        }
        for (AnnotatedPluginDocument document : referencedDocuments) {
            System.out.println("Referenced: " + describe(document));
        }
    }

    /**
     * documents: each sequence its own document; list: each file one sequence list; alignment: each
     * file one alignment whose rows reference their sequences' own documents.
     */
    public static List<AnnotatedPluginDocument> openDocuments(String kind, List<String> files, List<AnnotatedPluginDocument> referencedDocuments) throws IOException {
        List<AnnotatedPluginDocument> documents = new ArrayList<AnnotatedPluginDocument>();
        for (String file : files) {
            String name = Paths.get(file).getFileName().toString().replaceFirst("\\.[^.]*$", "");
            if (kind.equals("documents")) {
                for (DefaultSequenceDocument sequence : readFasta(file)) {
                    documents.add(new AnnotatedPluginDocument(sequence));
                }
            }
            else if (kind.equals("list")) {
                List<NucleotideSequenceDocument> nucleotideSequences = new ArrayList<NucleotideSequenceDocument>();
                List<AminoAcidSequenceDocument> aminoAcidSequences = new ArrayList<AminoAcidSequenceDocument>();
                for (DefaultSequenceDocument sequence : readFasta(file)) {
                    if (sequence instanceof NucleotideSequenceDocument) {
                        nucleotideSequences.add((NucleotideSequenceDocument) sequence);
                    }
                    else {
                        aminoAcidSequences.add((AminoAcidSequenceDocument) sequence);
                    }
                }
                documents.add(new AnnotatedPluginDocument(new DefaultSequenceListDocument(name, nucleotideSequences, aminoAcidSequences)));
            }
            else {
                List<AnnotatedPluginDocument> references = new ArrayList<AnnotatedPluginDocument>();
                for (DefaultSequenceDocument sequence : readFasta(file)) {
                    references.add(new AnnotatedPluginDocument(sequence));
                }
                referencedDocuments.addAll(references);
                // The rows are the alignment's own copies, read again from the file
                List<SequenceDocument> rows = new ArrayList<SequenceDocument>(readFasta(file));
                documents.add(new AnnotatedPluginDocument(new DefaultAlignmentDocument(name, rows, references)));
            }
        }
        return documents;
    }

    /**
     * A header is ">NAME word...": key=value gives a field (a number field for a whole number),
     * /key=value a qualifier on an annotation over the whole sequence, the other words the
     * description. Residues only of ACGTUN- make a nucleotide sequence, others an amino acid one.
     */
    static List<DefaultSequenceDocument> readFasta(String file) throws IOException {
        List<DefaultSequenceDocument> sequences = new ArrayList<DefaultSequenceDocument>();
        List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(file)));
        lines.add(">");
        String header = null;
        StringBuilder residues = new StringBuilder();
        for (String line : lines) {
            if (!line.startsWith(">")) {
                residues.append(line.trim());
                continue;
            }
            if (header != null) {
                String[] words = header.trim().split("\\s+");
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                List<SequenceAnnotationQualifier> qualifiers = new ArrayList<SequenceAnnotationQualifier>();
                List<String> description = new ArrayList<String>();
                for (int i = 1; i < words.length; i++) {
                    int equals = words[i].indexOf('=');
                    if (equals > 1 && words[i].startsWith("/")) {
                        qualifiers.add(new SequenceAnnotationQualifier(words[i].substring(1, equals), words[i].substring(equals + 1)));
                    }
                    else if (equals > 0) {
                        String value = words[i].substring(equals + 1);
                        fields.put(words[i].substring(0, equals), value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value);
                    }
                    else {
                        description.add(words[i]);
                    }
                }
                List<SequenceAnnotation> annotations = qualifiers.isEmpty() ? Collections.<SequenceAnnotation>emptyList()
                        : List.of(new SequenceAnnotation(List.of(new SequenceAnnotationInterval(1, residues.length())), qualifiers));
                if (residues.toString().matches("[ACGTUNacgtun-]*")) {
                    sequences.add(new DefaultNucleotideSequence(words[0], String.join(" ", description), residues.toString(), fields, annotations));
                }
                else {
                    sequences.add(new DefaultAminoAcidSequence(words[0], String.join(" ", description), residues.toString(), fields, annotations));
                }
            }
            header = line.substring(1);
            residues = new StringBuilder();
        }
        return sequences;
    }

    /**
     * "child.name" looks in that child only; a plain name here first, then in each child.
     */
    public static Options.Option<?> findOption(Options options, String name) {
        int dot = name.indexOf('.');
        if (dot > 0 && options.getChildOptions().containsKey(name.substring(0, dot))) {
            return findOption(options.getChildOptions().get(name.substring(0, dot)), name.substring(dot + 1));
        }
        if (options.getOption(name) != null) {
            return options.getOption(name);
        }
        for (Options child : options.getChildOptions().values()) {
            Options.Option<?> option = findOption(child, name);
            if (option != null) {
                return option;
            }
        }
        return null;
    }

    /**
     * The options, then each child's, then the labels.
     */
    private static void printOptions(Options options, String indent) {
        for (Options.Option<?> option : options.getOptions()) {
            if (!(option instanceof Options.LabelOption)) {
                System.out.println(indent + option.getName() + " (" + option.getLabel() + "): " + option.getValueAsString());
            }
        }
        for (Map.Entry<String, Options> child : options.getChildOptions().entrySet()) {
            System.out.println(indent + child.getKey() + ":");
            printOptions(child.getValue(), indent + "  ");
        }
        for (Options.Option<?> option : options.getOptions()) {
            if (option instanceof Options.LabelOption) {
                System.out.println(indent + text(option.getValueAsString()).trim().replace("\n", "\n" + indent));
            }
        }
    }

    /**
     * The plain text of a message that the host would show as HTML.
     */
    private static String text(String html) {
        return html.replaceAll("<br>|<pre>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static List<SequenceDocument> sequences(SequenceListDocument list) {
        List<SequenceDocument> sequences = new ArrayList<SequenceDocument>(list.getNucleotideSequences());
        sequences.addAll(list.getAminoAcidSequences());
        return sequences;
    }

    private static String describe(AnnotatedPluginDocument document) {
        StringBuilder text = new StringBuilder(document.getName());
        for (DocumentField field : document.getExtendedDisplayableFields()) {
            if (field != DocumentField.NAME_FIELD) {
                text.append(", ").append(field.getCode()).append("=").append(document.getFieldValue(field.getCode()));
            }
        }
        return text.toString();
    }

    private static String describe(SequenceDocument sequence) {
        StringBuilder text = new StringBuilder(sequence.getName());
        for (DocumentField field : sequence.getDisplayableFields()) {
            text.append(", ").append(field.getCode()).append("=").append(sequence.getFieldValue(field.getCode()));
        }
        return text.toString();
    }
}
