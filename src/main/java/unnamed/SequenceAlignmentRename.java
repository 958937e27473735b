/*
 * Renames the individual sequences inside one or more alignments, treating all their rows as one
 * flat list. The constructor joins each alignment's sequence list into a combined list, and every
 * getter and setter maps a flat index back to an alignment via getListNumber and to a row via
 * getPositionWithinList. The only renamable option is the sequence name; fields, description and
 * qualifiers of the sequences, plus any groups passed in by the caller, are offered only as
 * read-only sources. A boolean option controls whether names are read from and written to the
 * sequences the alignment references.
 */
package unnamed;

import com.nordedex.geneious.privateApi.ListFromCombinationOfLists;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAlignmentDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.plugins.batchRename.OptionGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Performs rename operations for sequences in an alignment
 */
public class SequenceAlignmentRename implements RenameOperation<DocumentOperationException> {

    /**
     * Holds the follow-references flag; it is read on each get and set, so changing it between
     * calls changes which sequence is affected.
     */
    private Options options;
    private static final String FOLLOW_REFERENCES = "followAndRenameReferences";
    private List<SequenceAlignmentDocument> alignments;
    /**
     * Flat view over every alignment's sequences; its size is getCount and its indexes are the
     * ones passed to all getters and setters.
     */
    private ListFromCombinationOfLists<? extends SequenceDocument> sequences;
    /**
     * Fields and qualifier names gathered from the combined sequences at construction; they drive
     * the read-only options in getQualifierOptions.
     */
    private List<DocumentField> fields;
    private List<String> qualifierNames;
    /**
     * Groups supplied by the caller, appended after the sequence groups; may be null.
     */
    private List<OptionGroup<List<FieldOption<DocumentOperationException>>>> extraOptionGroups;

    public SequenceAlignmentRename(List<SequenceAlignmentDocument> alignments,
                                   List<OptionGroup<List<FieldOption<DocumentOperationException>>>> extraOptionGroups) throws DocumentOperationException {
        this.alignments = alignments;
        this.extraOptionGroups = extraOptionGroups;

        List<List<SequenceDocument>> allSequences = new ArrayList<List<SequenceDocument>>();
        for (SequenceAlignmentDocument alignment : alignments) {
            allSequences.add(alignment.getSequences());
        }
        this.sequences = new ListFromCombinationOfLists<SequenceDocument>(allSequences);
        fields = SequenceRenameUtils.getSequenceFields(sequences);
        qualifierNames = SequenceRenameUtils.getQualifierNames(sequences);
        options = new Options(SequenceAlignmentRename.class);
        // Defaults to true, so references are followed unless the user turns the option off.
        options.addBooleanOption(FOLLOW_REFERENCES, "Rename Original Sequences", true).setDescription("Follows links to sequences these alignments reference, and renames those sequences as well." +
                " This is recommended in most situations as not doing so will force Geneious to make a copy of the sequence and discard the link.");
    }

    /**
     * The only editable option is the name, whose check always passes; its getter and setter both
     * consult the follow-references flag so they look at the same sequence.
     */
    public List<OptionGroup<List<FieldRenameOption<DocumentOperationException>>>> getFieldOptions() throws DocumentOperationException {
        List<FieldRenameOption<DocumentOperationException>> renameName = Arrays.asList(new FieldRenameOption<DocumentOperationException>("manuallyAddedNameOption", "Name", "The name of the sequence", SequenceRenameUtils.encodeKey("name", false, "SAD"), new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) throws DocumentOperationException {


                SequenceAlignmentDocument alignment = alignments.get(sequences.getListNumber(index));
                int positionWithinAlignment = sequences.getPositionWithinList(index);


                // With the flag on and a referenced document present for that row, the referenced
                // document's name is returned; otherwise the alignment's own sequence name is
                // used.
                if (isFollowReferencesEnabled() && alignment.getReferencedDocument(positionWithinAlignment) != null) {
                    return alignment.getReferencedDocument(positionWithinAlignment).getName();
                }
                return alignment.getSequence(positionWithinAlignment).getName();
            }
        }, new ValueSetter<DocumentOperationException>() {
            public void setValue(int index, String key, String value) throws DocumentOperationException {
                // The flag is passed through, leaving it to the alignment whether the referenced
                // sequence is renamed as well.
                alignments.get(sequences.getListNumber(index)).setSequenceName(sequences.getPositionWithinList(index), value, isFollowReferencesEnabled());
            }
        }, new ValueCheck<DocumentOperationException>() {
            public boolean check(int index, String key) {
                return true;
            }
        }));


        // The group has no heading, so null is passed in its place.
        return Arrays.asList(new OptionGroup<List<FieldRenameOption<DocumentOperationException>>>(renameName, null));
    }


    public int getCount() {
        return sequences.size();
    }

    public String getDescription() {
        return "Sequences in alignment";
    }

    public String getName() {
        return "SequencesInAlignmentRename";
    }

    /**
     * Boolean.TRUE.equals treats a null or non-Boolean option value as false.
     */
    private boolean isFollowReferencesEnabled() {
        return Boolean.TRUE.equals(options.getOption(FOLLOW_REFERENCES).getValue());
    }

    public Options getOptions() {
        return options;
    }

    public List<OptionGroup<List<FieldOption<DocumentOperationException>>>> getQualifierOptions() throws DocumentOperationException {
        List<OptionGroup<List<FieldOption<DocumentOperationException>>>> groups = new LinkedList<OptionGroup<List<FieldOption<DocumentOperationException>>>>();
        // Reads a sequence field by decoded key from the indexed row; null becomes the empty
        // string.
        ValueGetter<DocumentOperationException> fieldValueGetter = new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) {
                Object value = alignments.get(sequences.getListNumber(index)).getSequence(sequences.getPositionWithinList(index)).getFieldValue(SequenceRenameUtils.decodeKey(key));
                return value == null ? "" : value + "";
            }
        };
        // Joins the generated field options and a hand-made description option into one list shown
        // under a single heading.
        List<FieldOption<DocumentOperationException>> fieldOptions = new ListFromCombinationOfLists<FieldOption<DocumentOperationException>>(new List[]{
                SequenceRenameUtils.createFieldOptions(fields, fieldValueGetter, "SAD"),
                Collections.singletonList(
                new FieldOption<DocumentOperationException>("descriptionOption", "Description", "A short description of the sequence", new ValueGetter<DocumentOperationException>() {
                    public String getValue(int index, String key) throws DocumentOperationException {
                        SequenceAlignmentDocument alignment = alignments.get(sequences.getListNumber(index));
                        int positionWithinList = sequences.getPositionWithinList(index);
                        // The description field value wins; when it is null the sequence's
                        // getDescription is used, and a null there yields the empty string.
                        Object descriptionValue = alignment.getSequence(positionWithinList).getFieldValue(DocumentField.DESCRIPTION_FIELD.getCode());
                        if (descriptionValue != null) {
                            return descriptionValue.toString();
                        }
                        return alignment.getSequence(positionWithinList).getDescription() == null ?
                                "" : alignment.getSequence(positionWithinList).getDescription();
                    }
                }, SequenceRenameUtils.encodeKey(DocumentField.DESCRIPTION_FIELD.getCode(), false, "SAD"))
        )});
        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(fieldOptions, new Options.OptionValue("fieldPropertiesHeadingCode", "Fields of Sequences in Alignment", "")));
        ValueGetter<DocumentOperationException> qualifierValueGetter = new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) throws DocumentOperationException {
                return SequenceRenameUtils.getQualifierValue(alignments.get(sequences.getListNumber(index)).getSequence(sequences.getPositionWithinList(index)), SequenceRenameUtils.decodeKey(key));
            }
        };
        groups.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(SequenceRenameUtils.createQualifierOptions(qualifierNames, qualifierValueGetter, "SAD"), new Options.OptionValue("qualifierPropertiesHeadingCode", "Qualifiers from Sequences in Alignment", "")));
        if (extraOptionGroups != null) {
            groups.addAll(extraOptionGroups);
        }
        return groups;
    }

}
