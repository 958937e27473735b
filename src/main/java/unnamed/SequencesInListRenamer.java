/*
 * Lets a batch renamer read and change the sequences held inside sequence list documents, rather
 * than the list documents themselves. The constructor flattens every list's nucleotide and amino
 * acid sequences into combined views and precomputes the text fields, non-text fields and
 * qualifier names for each alphabet. A "Rename:" combo box picks nucleotide, amino acid or all
 * sequences. Every index-based method (getCount, getSequence and the getters, setters and checks
 * built into the options) reads that choice on each call, so an index is only meaningful under the
 * choice that was active when getCount was taken. Names are changed in place, or by replacing an
 * immutable sequence with a renamed copy in an editable list.
 */
package unnamed;

import com.nordedex.geneious.privateApi.ListFromCombinationOfLists;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.Renamable;
import com.nordedex.geneious.publicapi.documents.sequence.AminoAcidSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.ExtendedEditableSequenceListDocument;
import com.nordedex.geneious.publicapi.documents.sequence.ImmutableSequence;
import com.nordedex.geneious.publicapi.documents.sequence.NucleotideSequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceListDocument;
import com.nordedex.geneious.publicapi.implementations.sequence.DefaultSequenceDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.plugins.batchRename.OptionGroup;
import com.nordedex.plugins.batchRename.OptionWithAssociatedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * This is a renamer that is specifically for renaming sequences that are inside a sequence list.
 * It allows renaming at the level of sequence properties rather than whole sequence list properties.
 */
public class SequencesInListRenamer implements RenameOperation<DocumentOperationException> {

    /**
     * Holds the single "Rename:" combo box; returned by getOptions so the host can show it to the
     * user.
     */
    private Options options;
    /**
     * The selected entry's associated alphabet drives every lookup; the "All Sequences" entry
     * carries null, which the other methods treat as meaning both alphabets.
     */
    private Options.ComboBoxOption<OptionWithAssociatedValue<SequenceDocument.Alphabet>> alphabetOption;

    /**
     * Kept in the same order as the sub-lists of the combined views, so sub-list number i maps to
     * the document at position i.
     */
    private List<SequenceListDocument> sequenceListDocuments;
    private ListFromCombinationOfLists<NucleotideSequenceDocument> nucleotideSequences;
    private ListFromCombinationOfLists<AminoAcidSequenceDocument> aminoAcidSequences;
    /**
     * Nucleotide sub-lists come first, then amino acid sub-lists; with n documents it has 2n
     * sub-lists, which getSequenceListDocument folds back with a modulo.
     */
    private ListFromCombinationOfLists<? extends SequenceDocument> allSequences;

    private final List<DocumentField> nucleotideTextFields;
    private final List<DocumentField> nucleotideNonTextFields;
    private final List<DocumentField> aminoAcidTextFields;
    private final List<DocumentField> aminoAcidNonTextFields;
    /**
     * Union of the nucleotide and amino acid text fields, used when the alphabet choice is null.
     */
    private final List<DocumentField> allTextFields;
    private final List<DocumentField> allNonTextFields;

    private final List<String> nucleotideQualifierNames;
    private final List<String> aminoAcidQualifierNames;
    /**
     * Sorted, duplicate-free union of both qualifier name lists, used when the alphabet choice is
     * null.
     */
    private final List<String> allQualifierNames;

    /**
     * An optional, additional group to render to users.
     */
    private List<OptionGroup<List<FieldOption<DocumentOperationException>>>> additionalGroups;

    /**
     * Builds every per-alphabet list eagerly, so fields or qualifiers added to the sequences later
     * are not offered until a new renamer is made. It throws if reading the fields or qualifiers
     * of any sequence fails.
     */
    public SequencesInListRenamer(List<SequenceListDocument> sequenceListDocuments, List<OptionGroup<List<FieldOption<DocumentOperationException>>>> additionalGroups) throws DocumentOperationException {

        /* The sub-lists in the ListFromCombinationOfLists objects below represent the sequences within
         * the SequenceListDocuments within the sequenceListDocuments list.
         */

        this.sequenceListDocuments = sequenceListDocuments;

        // One sub-list per document is added, in document order, so that getListNumber on a
        // combined view can be used directly as an index into sequenceListDocuments.
        List<List<NucleotideSequenceDocument>> nucleotideListOfSubLists = new ArrayList<List<NucleotideSequenceDocument>>();
        List<List<AminoAcidSequenceDocument>> aminoAcidListOfSubLists   = new ArrayList<List<AminoAcidSequenceDocument>>();
        for(SequenceListDocument sequenceList : sequenceListDocuments){
            nucleotideListOfSubLists.add(sequenceList.getNucleotideSequences());
            aminoAcidListOfSubLists.add(sequenceList.getAminoAcidSequences());
        }
        nucleotideSequences = new ListFromCombinationOfLists<NucleotideSequenceDocument>(nucleotideListOfSubLists);
        aminoAcidSequences  = new ListFromCombinationOfLists<AminoAcidSequenceDocument>(aminoAcidListOfSubLists);

        List<List<? extends SequenceDocument>> allListOfSubLists = new ArrayList<List<? extends SequenceDocument>>();
        // Copies the sub-lists as they are, nucleotide ones first, which gives allSequences the
        // layout that the modulo in getSequenceListDocument expects.
        for(List l : nucleotideSequences.subLists()){
            allListOfSubLists.add(l);
        }
        for(List l : aminoAcidSequences.subLists()){
            allListOfSubLists.add(l);
        }
        allSequences = new ListFromCombinationOfLists<SequenceDocument>(allListOfSubLists);

        nucleotideTextFields    = SequenceRenameUtils.getTextFields(nucleotideSequences);
        aminoAcidTextFields     = SequenceRenameUtils.getTextFields(aminoAcidSequences);
        // Passing the joined lists through a HashSet drops entries that are equal under
        // DocumentField.equals, but the result then follows the set's iteration order rather than
        // the sorted, name-first order of the two source lists.
        allTextFields           = new ArrayList<DocumentField>(new HashSet<DocumentField>(new ListFromCombinationOfLists<DocumentField>(nucleotideTextFields,aminoAcidTextFields)));

        nucleotideNonTextFields = SequenceRenameUtils.getNonTextFields(nucleotideSequences);
        aminoAcidNonTextFields  = SequenceRenameUtils.getNonTextFields(aminoAcidSequences);
        allNonTextFields        = new ArrayList<DocumentField>(new HashSet<DocumentField>(new ListFromCombinationOfLists<DocumentField>(nucleotideNonTextFields, aminoAcidNonTextFields)));

        nucleotideQualifierNames    = SequenceRenameUtils.getQualifierNames(nucleotideSequences);
        aminoAcidQualifierNames     = SequenceRenameUtils.getQualifierNames(aminoAcidSequences);
        // A TreeSet is used here, unlike for the fields, so the combined qualifier names stay
        // sorted as well as deduplicated.
        allQualifierNames           = new ArrayList<String>(new TreeSet<String>(new ListFromCombinationOfLists<String>(nucleotideQualifierNames, aminoAcidQualifierNames)));

        this.additionalGroups = additionalGroups;

        options = new Options(this.getClass());

        List<OptionWithAssociatedValue<SequenceDocument.Alphabet>> alphabetChoiceList = new ArrayList<OptionWithAssociatedValue<SequenceDocument.Alphabet>>(3);

        // The null associated value is what makes getAlphabet report "all sequences" for this
        // entry.
        alphabetChoiceList.add(new OptionWithAssociatedValue<SequenceDocument.Alphabet>("allSequencesInListOption","All Sequences","", null));
        // The per-alphabet choices are only offered when both kinds of sequence are present;
        // otherwise "All Sequences" already covers exactly one alphabet.
        if(nucleotideSequences.size()>0 && aminoAcidSequences.size()>0){
            alphabetChoiceList.add(new OptionWithAssociatedValue<SequenceDocument.Alphabet>("nucleotideSequencesOption","Nucleotide Sequences Only","", SequenceDocument.Alphabet.NUCLEOTIDE));
            alphabetChoiceList.add(new OptionWithAssociatedValue<SequenceDocument.Alphabet>("aminoAcidSequencesOption","Amino Acid Sequences Only","", SequenceDocument.Alphabet.PROTEIN));
        }

        // Defaults to the first entry, "All Sequences", so a new renamer starts with a null
        // alphabet.
        alphabetOption = options.addComboBoxOption("sequencesInSequenceListDocumentRenamableSequenceType", "Rename:", alphabetChoiceList, alphabetChoiceList.get(0));
    }

    /**
     * With true it returns the non-text fields (offered as read-only values in
     * getQualifierOptions); with false it returns the text fields (offered as renamable in
     * getFieldOptions). The list comes from the alphabet currently selected.
     */
    protected List<DocumentField> getFields(boolean getNonTextFields){
        if(getAlphabet()==SequenceDocument.Alphabet.NUCLEOTIDE){
            return getNonTextFields? nucleotideNonTextFields : nucleotideTextFields;
        }
        else if(getAlphabet()== SequenceDocument.Alphabet.PROTEIN){
            return getNonTextFields? aminoAcidNonTextFields : aminoAcidTextFields;
        }
        else{
            return getNonTextFields? allNonTextFields : allTextFields;
        }
    }

    protected List<String> getQualifierNames(){
        if(getAlphabet()==SequenceDocument.Alphabet.NUCLEOTIDE){
            return nucleotideQualifierNames;
        }
        else if(getAlphabet()== SequenceDocument.Alphabet.PROTEIN){
            return aminoAcidQualifierNames;
        }
        else{
            return allQualifierNames;
        }
    }

    /**
     * Returns the alphabet attached to the selected combo entry: NUCLEOTIDE, PROTEIN, or null for
     * all sequences.
     */
    protected SequenceDocument.Alphabet getAlphabet(){
        return alphabetOption.getValue().getValue();
    }

    /**
     *
     * @param index - of the sequence within the ListFromCombinationOfLists of sequences selected by the
     *                alphabet option: nucleotide, amino acid, or all sequences when no alphabet is chosen.
     * @return The sequence
     */
    private SequenceDocument getSequence(int index){
        SequenceDocument sequence;
        // The same three-way alphabet test appears in getCount, getSequenceListDocument and
        // getPositionWithinList; they must stay in step or an index would select a sequence from
        // one view and a document or position from another.
        if(getAlphabet()== SequenceDocument.Alphabet.PROTEIN){
            sequence = aminoAcidSequences.get(index);
        }
        else if(getAlphabet()==SequenceDocument.Alphabet.NUCLEOTIDE){
            sequence = nucleotideSequences.get(index);
        }
        else{
            sequence = allSequences.get(index);
        }
        return sequence;
    }

    /**
     *
     * @param index - of a sequence within the ListFromCombinationOfLists of sequences selected by the
     *                alphabet option: nucleotide, amino acid, or all sequences when no alphabet is chosen.
     * @return The SequenceListDocument that the sequence with that index in the combination of lists is
     * part of.
     */
    private SequenceListDocument getSequenceListDocument(int index){
        SequenceDocument.Alphabet alphabet = getAlphabet();
        SequenceListDocument sequenceListDocument;
        if(alphabet== SequenceDocument.Alphabet.PROTEIN){
            sequenceListDocument = sequenceListDocuments.get(aminoAcidSequences.getListNumber(index));
        }
        else if(alphabet==SequenceDocument.Alphabet.NUCLEOTIDE){
            sequenceListDocument = sequenceListDocuments.get(nucleotideSequences.getListNumber(index));
        }
        else if(alphabet==null){
            // all nucleotide sub-lists come first, followed by all amino acid sub-lists
            sequenceListDocument = sequenceListDocuments.get(((allSequences.getListNumber(index))%sequenceListDocuments.size()));
        }
        else{
            // Reached only if the combo holds an alphabet other than the two added in the
            // constructor.
            throw new IllegalStateException("Expected null here, yet we got alphabet type: "+alphabet);
        }
        return sequenceListDocument;
    }

    /**
     * @param index - of a sequence within the ListFromCombinationOfLists of sequences selected by the
     *                alphabet option: nucleotide, amino acid, or all sequences when no alphabet is chosen.
     * @return The position of the sequence with the index 'index' in the combination of lists within its
     * 'input' list. Inputs lists here are those lists used as input in the constructor for the
     * ListFromCombinationOfLists object this class uses.
     */
    private int getPositionWithinList(int index){
        SequenceDocument.Alphabet alphabet = getAlphabet();
        int positionInList;
        if(alphabet== SequenceDocument.Alphabet.PROTEIN){
            positionInList = aminoAcidSequences.getPositionWithinList(index);
        }
        else if(alphabet==SequenceDocument.Alphabet.NUCLEOTIDE){
            positionInList = nucleotideSequences.getPositionWithinList(index);
        }
        else if(alphabet==null){
            // For the combined view this is the position inside that document's nucleotide or
            // amino acid list alone, which is what the replace calls in the name setter need.
            positionInList = allSequences.getPositionWithinList(index);
        }
        else{
            throw new IllegalStateException("Expected null here, yet we got alphabet type: "+alphabet);
        }
        return positionInList;
    }

    public List<OptionGroup<List<FieldRenameOption<DocumentOperationException>>>> getFieldOptions() {

        List<FieldRenameOption<DocumentOperationException>> options = new LinkedList<FieldRenameOption<DocumentOperationException>>();
        // Heading for the group of renamable values; getQualifierOptions reuses the same code and
        // label for its read-only field group.
        Options.OptionValue fieldHeading = new Options.OptionValue("fieldHeading", "Fields of Sequences in this List", "");

        // Key "$name_SLD": the "SLD" suffix tags these keys as belonging to sequences in a list,
        // and decodeKey strips it to give back "name".
        options.add(new FieldRenameOption<DocumentOperationException>("manuallyAddedNameOption", "Name", "The name of the sequence", SequenceRenameUtils.encodeKey("name", false, "SLD"),
                new ValueGetter<DocumentOperationException>() {
                    public String getValue(int index, String key) throws DocumentOperationException {
                        SequenceDocument sequence = getSequence(index);
                        return sequence.getName();
                    }
                },
                new ValueSetter<DocumentOperationException>() {
                    // Resolves the sequence, its document and its position before any change,
                    // under the same alphabet choice, so all three refer to the same entry.
                    public void setValue(int index, String key, String value) throws DocumentOperationException {

                        Object sequence = getSequence(index);
                        SequenceListDocument sequenceList = getSequenceListDocument(index);
                        int positionInList = getPositionWithinList(index);

                        // A Renamable sequence is renamed in place. It is still replaced in an
                        // editable list below, with the same object at the same position.
                        if(sequence instanceof Renamable){
                            ((Renamable)sequence).setName(value);
                        }
                        else if((sequence instanceof ImmutableSequence) && (sequenceList instanceof ExtendedEditableSequenceListDocument)){
                            // Immutable sequences cannot be renamed, so a renamed copy is made; it
                            // only takes effect because the branch below puts it back into the
                            // list.
                            sequence = ((ImmutableSequence)sequence).createCopyWithNewName(value);
                        }
                        else{
                            throw new DocumentOperationException("Attempting to rename a sequence that is not renamable: "+sequence.getClass());
                        }

                        // For a non-editable list nothing more is done, which is only correct for
                        // the Renamable case; the check below rejects immutable sequences in such
                        // lists.
                        if(sequenceList instanceof ExtendedEditableSequenceListDocument){
                            ExtendedEditableSequenceListDocument editableSequenceList = (ExtendedEditableSequenceListDocument)sequenceList;
                            if(sequence instanceof NucleotideSequenceDocument){
                                // The replace method is chosen by the sequence's own type, because
                                // the position is counted within that alphabet's list only.
                                editableSequenceList.replaceNucleotideSequence(positionInList, (NucleotideSequenceDocument) sequence);
                            }
                            else if(sequence instanceof AminoAcidSequenceDocument){
                                editableSequenceList.replaceAminoAcidSequence(positionInList, (AminoAcidSequenceDocument) sequence);
                            }
                            else{
                                throw new IllegalStateException(
                                        "Attempted to rename an Sequence of class "+sequence.getClass()+
                                                ". This class is netiher an AminoAcidSequenceDocument nor" +
                                                " a NucleotideSequenceDocument. Hence the ExtendedEditableSequenceListDocument it is a part of " +
                                                "has no way of adding the copy with a new name."
                                );
                            }
                        }
                    }
                },
                new ValueCheck<DocumentOperationException>() {
                    public boolean check(int index, String key) {
                        SequenceDocument sequence = getSequence(index);
                        SequenceListDocument sequenceList = getSequenceListDocument(index);
                        // Because && binds tighter than ||, this is true for any Renamable
                        // sequence, or for an immutable one whose list is editable, which are the
                        // same cases the setter accepts without throwing.
                        return ((sequence instanceof Renamable) || (sequence instanceof ImmutableSequence) && sequenceList instanceof ExtendedEditableSequenceListDocument);
                    }
                }
        ));


        // Each text field becomes a renamable option, with a key such as "$my__code_SLD" for code
        // "my_code"; its underscore is doubled so that decodeKey can tell it apart from the "_SLD"
        // suffix.
        for (DocumentField field : getFields(false)) {
            options.add(new FieldRenameOption<DocumentOperationException>("fieldOption" + field.getCode(), field.getName(), field.getDescription(),
                    SequenceRenameUtils.encodeKey(field.getCode(), false, "SLD"), fieldValueGetter, fieldValueSetter, fieldValueEnabled));
        }
        return Arrays.asList(new OptionGroup<List<FieldRenameOption<DocumentOperationException>>>(options, fieldHeading));
    }

    /**
     * The count always matches the view that getSequence indexes, so indices 0 to getCount()-1 are
     * valid under the current alphabet choice.
     */
    public int getCount() {
        int size;
        if(getAlphabet()== SequenceDocument.Alphabet.PROTEIN){
            size = aminoAcidSequences.size();
        }
        else if(getAlphabet()==SequenceDocument.Alphabet.NUCLEOTIDE){
            size = nucleotideSequences.size();
        }
        else{
            size = allSequences.size();
        }
        return size;
    }

    public String getDescription() {
        return "Sequences in list";
    }

    public String getName() {
        return "SequencesInListRename";
    }

    public Options getOptions() {
        return options;
    }

    /**
     * An implementation of {@link RenameOperation#getQualifierOptions()} for convenience.
     * @return A list of options for all of the qualifiers on these sequences.
     */
    @Override
    public List<OptionGroup<List<FieldOption<DocumentOperationException>>>> getQualifierOptions() throws DocumentOperationException {
        // Groups come out in a fixed order: non-text fields with Description and Length, then
        // qualifiers, then any additional groups from the caller.
        List<OptionGroup<List<FieldOption<DocumentOperationException>>>> out = new LinkedList<OptionGroup<List<FieldOption<DocumentOperationException>>>>();

        List<FieldOption<DocumentOperationException>> propertyOptions = new LinkedList<FieldOption<DocumentOperationException>>();
        Options.OptionValue propertiesHeading = new Options.OptionValue("fieldHeading", "Fields of Sequences in this List", "");

        for (DocumentField field : getFields(true)) {
            propertyOptions.add(new FieldOption("fieldOption" + field.getCode(), field.getName(), field.getDescription(),
                    fieldValueGetter, SequenceRenameUtils.encodeKey(field.getCode(), false, "SLD")));
        }

        propertyOptions.add(new FieldOption("manuallyAddedDescriptionOption", "Description", "A description of the sequence", new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) {
                SequenceDocument sequence = getSequence(index);
                // A null description is shown as an empty string, so a missing value never appears
                // as the text "null".
                return sequence.getDescription() == null ? "" : sequence.getDescription();
            }
        }, SequenceRenameUtils.encodeKey("description", false, "SLD")));

        propertyOptions.add(new FieldOption("manuallyAddedLengthOption", "Length", "The length of the sequence", new ValueGetter<DocumentOperationException>() {
            public String getValue(int index, String key) {
                SequenceDocument sequence = getSequence(index);
                // The length is converted to text by concatenating it with an empty string; for a
                // sequence of 1500 residues this gives "1500".
                return sequence.getSequenceLength() + "";
            }
        }, SequenceRenameUtils.encodeKey("length", false, "SLD")));
        out.add(new OptionGroup<List<FieldOption<DocumentOperationException>>>(propertyOptions, propertiesHeading));

        OptionGroup<List<FieldOption<DocumentOperationException>>> qualifierOptions = new OptionGroup<List<FieldOption<DocumentOperationException>>>(
                SequenceRenameUtils.createQualifierOptions(getQualifierNames(), new ValueGetter<DocumentOperationException>() {
                    public String getValue(int index, String key) throws DocumentOperationException {
                        return SequenceRenameUtils.getQualifierValue(getSequence(index), SequenceRenameUtils.decodeKey(key));
                    }
                }, "SLD"), new Options.OptionValue("qualifiersInSequenceListPropertiesHeadingCode",
                "Qualifiers from Sequences in this Sequence List", ""));

        out.add(qualifierOptions);

        if (additionalGroups != null) {
            out.addAll(additionalGroups);
        }

        return out;
    }

    /**
     * Reads the field named by the decoded key from the sequence at the index; a missing value
     * becomes "", and any other value is converted with string concatenation.
     */
    protected final ValueGetter<DocumentOperationException> fieldValueGetter = new ValueGetter<DocumentOperationException>() {
        public String getValue(int index, String key) {
            Object value = getSequence(index).getFieldValue(SequenceRenameUtils.decodeKey(key));
            return value == null ? "" : value + "";
        }
    };

    /**
     * Only DefaultSequenceDocument sequences can store a new value. For any other kind the call
     * does nothing, so callers should consult fieldValueEnabled first.
     */
    protected final ValueSetter<DocumentOperationException> fieldValueSetter = new ValueSetter<DocumentOperationException>() {
        public void setValue(int index, String key, String newValue) throws DocumentOperationException {
            SequenceDocument sequence = getSequence(index);
            if(sequence instanceof DefaultSequenceDocument){
                ((DefaultSequenceDocument)sequence).setFieldValue(SequenceRenameUtils.decodeKey(key),newValue);
            }
        }
    };
    /**
     * Enables a field option only where fieldValueSetter would actually write, that is for
     * DefaultSequenceDocument sequences.
     */
    protected final ValueCheck<DocumentOperationException> fieldValueEnabled = new ValueCheck<DocumentOperationException>() {
        public boolean check(int index, String key) {
            SequenceDocument sequence = getSequence(index);
            return sequence instanceof DefaultSequenceDocument;
        }
    };

}
