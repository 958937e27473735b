/*
 * Exposes the user-editable fields of a list of annotated documents as rename options, one option
 * per document-level field. The constructor splits the fields found on the documents into text
 * fields, which become FieldRenameOptions backed by the shared getter, setter and existence check
 * below, and non-text fields, which together with qualifier names become read-only FieldOptions.
 * Every getter, setter and check receives an index into the documents list plus an encoded key,
 * and decodes the key back to a field code before touching the document. The field lists are
 * collected once at construction.
 */
package unnamed;

import com.nordedex.geneious.publicapi.components.Dialogs;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.geneious.publicapi.plugin.TestGeneious;
import com.nordedex.plugins.batchRename.OptionGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Allows renaming the fields of annotated documents.
 */
public class DocumentFieldRename implements RenameOperation<DocumentOperationException> {

    /**
     * Button labels for the non-editable-field dialog; the setter compares the returned choice
     * against CANCEL_LABEL to decide whether to abort.
     */
    public static final String CONTINUE_LABEL = "Continue";
    public static final String CANCEL_LABEL = "Cancel";
    /**
     * Text fields found on the documents at construction; each becomes a renamable option in
     * getFieldOptions.
     */
    protected List<DocumentField> fields;
    /**
     * Non-text fields, offered only as read-only value sources in getQualifierOptions.
     */
    protected List<DocumentField> qualifierFields;
    /**
     * The documents being renamed; every getter, setter and check indexes into this list, so an
     * index must lie between zero and getCount minus one.
     */
    protected List<AnnotatedPluginDocument> documents;


    public DocumentFieldRename(List<AnnotatedPluginDocument> documents) throws DocumentOperationException {
        this.documents = documents;
        this.fields = SequenceRenameUtils.getAnnotatedTextFields(documents);
        qualifierFields = SequenceRenameUtils.getAnnotatedNonTextFields(documents);
    }

    /**
     * Builds a single group with one option per text field; each option's key encodes the field
     * code with the "APD" tag, and decodeKey later turns it back into the code that the getter,
     * setter and checker look up.
     */
    public List<OptionGroup<List<FieldRenameOption<DocumentOperationException>>>> getFieldOptions() throws DocumentOperationException {
        List<OptionGroup<List<FieldRenameOption<DocumentOperationException>>>> groups = new ArrayList<OptionGroup<List<FieldRenameOption<DocumentOperationException>>>>();
        List<FieldRenameOption<DocumentOperationException>> fieldRename = new LinkedList<FieldRenameOption<DocumentOperationException>>();
        for (DocumentField field : fields) {
            fieldRename.add(new FieldRenameOption<DocumentOperationException>("fieldOption" + field.getCode(), field.getName(), field.getDescription(), SequenceRenameUtils.encodeKey(field.getCode(), false, "APD"), fieldValueGetter, fieldValueSetter, fieldExistsChecker));
        }

        groups.add(new OptionGroup<List<FieldRenameOption<DocumentOperationException>>>(fieldRename, new Options.OptionValue("fieldsFromDocumentsHeadingCode", "Fields from this Document", "")));
        return groups;
    }

    /**
     * This operation has no settings of its own, so null is returned instead of an Options object.
     */
    public Options getOptions() {
        return null;
    }

    /**
     * One renamable item per document, matching the indexes the getters and setters accept.
     */
    public int getCount() {
        return documents.size();
    }

    public String getDescription() {
        return "A Field of the Document";
    }

    public String getName() {
        return "DocumentFieldRename";
    }

    @Override
    public String toString() {
        return "DocumentField: " + getDescription();
    }

    /**
     * Returns two groups: the non-text fields, read through the same field getter as the rename
     * options, then one option per qualifier name found on the documents, read through a getter
     * that looks the qualifier up on the indexed document.
     */
    public List<OptionGroup<List<FieldOption<DocumentOperationException>>>> getQualifierOptions() throws DocumentOperationException {
        List<OptionGroup<List<FieldOption<DocumentOperationException>>>> groups = new ArrayList<OptionGroup<List<FieldOption<DocumentOperationException>>>>();
        List<FieldOption<DocumentOperationException>> fieldRename = new LinkedList<FieldOption<DocumentOperationException>>();
        for (DocumentField field : qualifierFields) {
            fieldRename.add(new FieldOption<DocumentOperationException>("fieldOption" + field.getCode(), field.getName(), field.getDescription(), fieldValueGetter, SequenceRenameUtils.encodeKey(field.getCode(), false, "APD")));
        }

        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(fieldRename, new Options.OptionValue("fieldsFromDocumentsHeadingCode", "Fields from this Document", "")));

        ValueGetter<DocumentOperationException> qualifierValueGetter = new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) throws DocumentOperationException {
                return SequenceRenameUtils.getQualifierValue(documents.get(index), SequenceRenameUtils.decodeKey(key));
            }
        };
        List<String> qualifierNames = SequenceRenameUtils.getAnnotatedQualifierNames(documents);
        List<FieldOption<DocumentOperationException>> qualifierFieldOptions = SequenceRenameUtils.createQualifierOptions(qualifierNames, qualifierValueGetter, "APD");
        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(qualifierFieldOptions, new Options.OptionValue("qualifierPropertiesHeadingCode", "Qualifier from a Document", "")));

        return groups;
    }

    /**
     * Reads the field named by the decoded key from the indexed document; a null value is returned
     * as the empty string.
     */
    protected final ValueGetter<DocumentOperationException> fieldValueGetter = new ValueGetter<DocumentOperationException>() {
        public String getValue(int index, String key) {
            Object value = documents.get(index).getFieldValue(SequenceRenameUtils.decodeKey(key));
            return value == null ? "" : value.toString();
        }
    };

    /**
     * Writes value into the indexed document's field whose code matches the decoded key, searching
     * its extended displayable fields; if several fields match, the last one found is used.
     */
    protected final ValueSetter<DocumentOperationException> fieldValueSetter = new ValueSetter<DocumentOperationException>() {
        public void setValue(int index, String key, String value) throws DocumentOperationException {
            AnnotatedPluginDocument doc = documents.get(index);
            DocumentField fieldToChange = null;
            for (DocumentField field : doc.getExtendedDisplayableFields()) {
                if (field.getCode().equals(SequenceRenameUtils.decodeKey(key))) {
                    fieldToChange = field;
                }
            }
            if (fieldToChange != null) {
                // In a test run the user is never prompted for a non-editable field: a message is
                // printed and the value is still written.
                if (!fieldToChange.isEditable() && TestGeneious.isRunningTest()) {
                    System.out.println("Whilst running test, the field " + fieldToChange.getCode() + " was flagged as not editable");
                }
                // Outside tests, a non-editable field prompts the user first; only the Cancel
                // choice aborts, by throwing Canceled, and any other answer falls through to the
                // write.
                if (!fieldToChange.isEditable() && !TestGeneious.isRunningTest()) {
                    String choice = Dialogs.showDialogWithDontShowAgain(new Dialogs.DialogOptions(new String[]{CONTINUE_LABEL, CANCEL_LABEL}, "Batch Rename"), "This value in this field may have come from an external source and should not be renamed. Rename anyway?", "batchRenameOperation.checkboxForRename", "Don't show me this again");

                    if (CANCEL_LABEL.equals(choice)) {
                        throw new DocumentOperationException.Canceled();


                    }

                }
                doc.setFieldValue(fieldToChange, value);
            } else {
                // A key with no matching field fails with an exception rather than being skipped.
                throw new DocumentOperationException("No field found for key: " + SequenceRenameUtils.decodeKey(key));
            }
        }
    };

    /**
     * Reports whether the indexed document has a displayable field with the decoded code, using
     * the same search as the setter so the check and setValue agree on which keys can be written.
     */
    protected final ValueCheck<DocumentOperationException> fieldExistsChecker = new ValueCheck<DocumentOperationException>() {

        public boolean check(int index, String key) {
            AnnotatedPluginDocument doc = documents.get(index);
            DocumentField field = null;
            for (DocumentField fieldEntry : doc.getExtendedDisplayableFields()) {
                if (fieldEntry.getCode().equals(SequenceRenameUtils.decodeKey(key))) {
                    field = fieldEntry;
                }
            }
            return field != null;
        }


    };

}
