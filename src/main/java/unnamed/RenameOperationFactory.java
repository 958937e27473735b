/*
 * Builds the rename operations available for a selection of documents. A DocumentFieldRename is
 * always first in the returned list; after it comes at most one sequence-level operation, chosen
 * by the document class of every document. Before choosing, it builds two option groups, the
 * document fields and the document qualifiers, whose getters read from the first document in the
 * list whatever index they are given, and hands them to the sequence-level operation as extra
 * groups so sequence renames can include values from the containing document.
 */
package unnamed;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAlignmentDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceListDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.plugins.batchRename.OptionGroup;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the rename operations that apply to the given documents.
 */
public abstract class RenameOperationFactory {
    public static List<RenameOperation<DocumentOperationException>> create(
            final List<AnnotatedPluginDocument> documents) throws DocumentOperationException {

        List<RenameOperation<DocumentOperationException>> oplist = new ArrayList<RenameOperation<DocumentOperationException>>();

        oplist.add(new DocumentFieldRename(documents));

        List<OptionGroup<List<FieldOption<DocumentOperationException>>>> groups = new ArrayList<OptionGroup<List<FieldOption<DocumentOperationException>>>>();
        List<DocumentField> fields = SequenceRenameUtils
                .getAnnotatedFields(documents);
        List<String> qualifierNames = SequenceRenameUtils
                .getAnnotatedQualifierNames(documents);

        // Ignores index and always reads documents.get(0), so the value is the same for every item
        // being renamed; a null field value becomes the empty string.
        ValueGetter<DocumentOperationException> fieldValueGetter = new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) {
                Object value = documents.get(0).getFieldValue(
                        SequenceRenameUtils.decodeKey(key));
                return value == null ? "" : value + "";
            }
        };
        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(
                SequenceRenameUtils.createFieldOptions(fields, fieldValueGetter,
                        "APd"), new Options.OptionValue(
                        "fieldPropertiesAPDHeadingCode",
                        "Fields from this Document", "")));

        // Same first-document rule for qualifiers; the qualifier lookup itself is delegated to
        // SequenceRenameUtils.
        ValueGetter<DocumentOperationException> qualifierValueGetter = new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key)
                    throws DocumentOperationException {
                return SequenceRenameUtils.getQualifierValue(documents.get(0), SequenceRenameUtils.decodeKey(key));
            }
        };
        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(
                SequenceRenameUtils.createQualifierOptions(qualifierNames,
                        qualifierValueGetter, "APd"), new Options.OptionValue(
                        "qualifierPropertiesAPDHeadingCode",
                        "Qualifier from this Document", "")));

        // Alignments are tested before sequence lists, so a selection that satisfies both becomes
        // an alignment rename; a mixed selection gets only the document-field rename.
        if (allInstancesOf(documents, SequenceAlignmentDocument.class)) {
            // Lists.transform gives a lazy view, so getDocumentOrCrash runs again on every get
            // rather than once here.
            List<SequenceAlignmentDocument> alignmentDocs = Lists.transform(
                    documents,
                    new Function<AnnotatedPluginDocument, SequenceAlignmentDocument>() {
                        public SequenceAlignmentDocument apply(
                                AnnotatedPluginDocument input) {
                            return (SequenceAlignmentDocument) input
                                    .getDocumentOrCrash();
                        }
                    });
            oplist.add(new SequenceAlignmentRename(alignmentDocs, groups));
        } else if (allInstancesOf(documents, SequenceListDocument.class)) {
            List<SequenceListDocument> listDocs = Lists.transform(documents,
                    new Function<AnnotatedPluginDocument, SequenceListDocument>() {
                        public SequenceListDocument apply(
                                AnnotatedPluginDocument input) {
                            return (SequenceListDocument) input.getDocumentOrCrash();
                        }
                    });
            oplist.add(new SequencesInListRenamer(listDocs, groups));
        }
        return oplist;
    }
    
    /**
     * True only when every document's class is clazz or a subtype of it; an empty list returns
     * true.
     */
    private static boolean allInstancesOf(List<AnnotatedPluginDocument> docs, Class<?> clazz){
        for (AnnotatedPluginDocument doc : docs) {
            if(!clazz.isAssignableFrom(doc.getDocumentClass())){
                return false;
            }
        }
        return true;
    }
}
