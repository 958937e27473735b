package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperation;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jebl.util.ProgressListener;

import host.Launcher;

/**
 * Documents opened as the launcher opens them, and the plug-in's operation run on them as the host
 * runs it.
 */
class RenameFixture {

    static DocumentOperation operation() {
        return new BatchRenamePlugin().getDocumentOperations()[0];
    }

    /**
     * @param kind documents, list or alignment
     * @param referenced gets the documents that alignment rows reference
     * @param fastaFiles the text of each FASTA file
     */
    static List<AnnotatedPluginDocument> open(String kind, List<AnnotatedPluginDocument> referenced, String... fastaFiles) throws IOException {
        List<String> files = new ArrayList<String>();
        for (String fasta : fastaFiles) {
            Path file = Files.createTempFile("batchRename", ".fasta");
            file.toFile().deleteOnExit();
            files.add(Files.writeString(file, fasta).toString());
        }
        return Launcher.openDocuments(kind, files, referenced);
    }

    static List<AnnotatedPluginDocument> open(String kind, String... fastaFiles) throws IOException {
        return open(kind, new ArrayList<AnnotatedPluginDocument>(), fastaFiles);
    }

    /**
     * The operation's options for the documents, with each "name=value" or "child.name=value" set
     * as the launcher sets it.
     */
    static BatchRenameOptions<?> options(List<AnnotatedPluginDocument> documents, String... settings) throws DocumentOperationException {
        Options options = operation().getOptions(documents.toArray(new AnnotatedPluginDocument[0]));
        for (String setting : settings) {
            Launcher.findOption(options, setting.substring(0, setting.indexOf('='))).setValueFromString(setting.substring(setting.indexOf('=') + 1));
        }
        return (BatchRenameOptions<?>) options;
    }

    static void rename(List<AnnotatedPluginDocument> documents, String... settings) throws DocumentOperationException {
        operation().performOperation(documents.toArray(new AnnotatedPluginDocument[0]), ProgressListener.EMPTY, options(documents, settings));
    }

    static List<String> names(List<AnnotatedPluginDocument> documents) {
        List<String> names = new ArrayList<String>();
        for (AnnotatedPluginDocument document : documents) {
            names.add(document.getName());
        }
        return names;
    }
}
