package unnamed;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotation;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceAnnotationQualifier;
import com.nordedex.geneious.publicapi.documents.sequence.SequenceDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.DocumentType;
import com.nordedex.geneious.publicapi.utilities.SequenceUtilities;
import com.nordedex.plugins.batchRename.OptionWithAssociatedValue;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SequenceRenameUtils {

    /**
     * Keeps the items of the first result that also appear in every later result, in the first
     * result's order. For example, [a,b,c], [b,c,d] and [c,b] give [b,c]. Empty input gives an
     * empty list, and a single input is returned as a copy. Any exception from the getter stops
     * the loop and propagates.
     */
    public static <ObjectType, CommonThingType, ExceptionThatCouldHappenInGetting extends Exception> List<CommonThingType> intersectResults(List<ObjectType> input, ThrowingFunction<ObjectType, List<CommonThingType>, ExceptionThatCouldHappenInGetting> getter) throws ExceptionThatCouldHappenInGetting {
        List<CommonThingType> common = new ArrayList<CommonThingType>();
        boolean firstItem = true;
        for (ObjectType item : input) {
            List<CommonThingType> available = getter.apply(item);
            if (firstItem) {
                for (CommonThingType from : available) {
                    common.add(from);
                }
                firstItem = false;
            } else {
                List<CommonThingType> toRemove = new LinkedList<CommonThingType>();
                for (CommonThingType existing : common) {
                    if (available.contains(existing)) {
                        // keep
                    } else {
                        toRemove.add(existing);
                    }
                }
                // removeAll drops every occurrence, so duplicates in the first result survive only
                // while every later result contains the item.
                common.removeAll(toRemove);
            }
        }
        return common;
    }

    /**
     * Returns a list of all the fields that can be displayed by a list of sequences, suitable for putting into the
     * rename code.
     *
     * @param sequences A list of sequences, probably the contents of a SequenceListDocument
     * @return A list of fields that are displayed by any of the sequences
     * @throws DocumentOperationException if there is a problem getting the fields from any of the sequences
     */
    public static List<DocumentField> getSequenceFields(List<? extends SequenceDocument> sequences) throws DocumentOperationException {
        // The comparator compares by code only. Fields with equal codes therefore count as one,
        // and the first one seen is kept. The result is sorted by code, with the name field moved
        // to the front.
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (SequenceDocument sequence : sequences) {
            List<DocumentField> sequenceFields = sequence.getDisplayableFields();
            if (sequenceFields != null) fields.addAll(sequenceFields);
        }

        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    public static List<DocumentField> getAnnotatedFields(List<AnnotatedPluginDocument> documents) throws DocumentOperationException {
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (AnnotatedPluginDocument apd : documents) {
            List<DocumentField> docFields = apd.getExtendedDisplayableFields();
            if (docFields != null) fields.addAll(docFields);
        }

        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    /**
     * Get the list of sequence fields that are of type String
     * @param sequences the sequences to choose the fields from
     * @return The list of {@link com.nordedex.geneious.publicapi.documents.DocumentField}'s
     */
    public static List<DocumentField> getTextFields(List<? extends SequenceDocument> sequences) throws DocumentOperationException {
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (SequenceDocument sequence : sequences) {
            List<DocumentField> sequenceFields = sequence.getDisplayableFields();
            if(sequenceFields==null){
                continue;
            }
            for (DocumentField field : sequenceFields) {
                // Only fields whose value type is exactly String count as text. Getters returning
                // other types go to getNonTextFields, so every field lands in exactly one of the
                // two lists.
                if (field.getValueType() == String.class) {
                    fields.add(field);
                }
            }
        }
        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    /**
     * Get the list of sequence fields that are not of type String
     * @param sequences the sequences to choose the fields from
     * @return The list of {@link com.nordedex.geneious.publicapi.documents.DocumentField}'s
     */
    public static List<DocumentField> getNonTextFields(List<? extends SequenceDocument> sequences) throws DocumentOperationException {
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (SequenceDocument sequence : sequences) {
            List<DocumentField> sequenceFields = sequence.getDisplayableFields();
            if(sequenceFields==null){
                continue;
            }
            for (DocumentField field : sequenceFields) {
                if (field.getValueType() != String.class) {
                    fields.add(field);
                }
            }
        }
        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    /**
     * Get the list of annotated document fields that are of type String
     * @param documents The document to choose the fields from
     * @return the list of {@link com.nordedex.geneious.publicapi.documents.DocumentField}'s
     */
    public static List<DocumentField> getAnnotatedTextFields(List<AnnotatedPluginDocument> documents) throws DocumentOperationException {
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (AnnotatedPluginDocument document : documents) {
            List<DocumentField> docFields = document.getExtendedDisplayableFields();
            if (docFields != null) {
                for (DocumentField field : docFields) {
                    if (field.getValueType() == String.class) {
                        fields.add(field);
                    }
                }
            }
        }
        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    /**
     * Get the list of annotated document fields that are not of type String
     * @param documents The document to choose the fields from
     * @return the list of {@link com.nordedex.geneious.publicapi.documents.DocumentField}'s
     */
    public static List<DocumentField> getAnnotatedNonTextFields(List<AnnotatedPluginDocument> documents) throws DocumentOperationException {
        Set<DocumentField> fields = new TreeSet<DocumentField>(fieldComparator);
        for (AnnotatedPluginDocument document : documents) {
            List<DocumentField> docFields = document.getExtendedDisplayableFields();
            if (docFields != null) {
                for (DocumentField field : docFields) {
                    if (field.getValueType() != String.class) {
                        fields.add(field);
                    }
                }
            }
        }
        List<DocumentField> fieldList = new ArrayList<DocumentField>(fields);
        return moveNameFieldFirst(fieldList);
    }

    public static List<String> getQualifierNames(List<? extends SequenceDocument> sequences) throws DocumentOperationException {
        // Only qualifiers on annotations covering the whole sequence are considered, because
        // getSequenceAnnotations filters the rest out.
        Set<String> qualifiers = new TreeSet<String>();  // Sorted set

        for (SequenceDocument sequence : sequences) {
            List<String> theseQualifiers = Lists.transform(getQualifiers(getSequenceAnnotations(sequence)), new Function<SequenceAnnotationQualifier, String>() {
                public String apply(SequenceAnnotationQualifier sequenceAnnotationQualifier) {
                    return sequenceAnnotationQualifier.getName();
                }
            });
            qualifiers.addAll(theseQualifiers);
        }

        return new ArrayList<String>(qualifiers);
    }

    public static List<String> getAnnotatedQualifierNames(List<AnnotatedPluginDocument> documents) throws DocumentOperationException {
        Set<String> qualifiers = new TreeSet<String>();  // Sorted set

        for (AnnotatedPluginDocument document : documents) {
            List<String> theseQualifiers = Lists.transform(getQualifiers(getAnnotations(document)), new Function<SequenceAnnotationQualifier, String>() {
                public String apply(SequenceAnnotationQualifier sequenceAnnotationQualifier) {
                    return sequenceAnnotationQualifier.getName();
                }
            });
            qualifiers.addAll(theseQualifiers);
        }

        return new ArrayList<String>(qualifiers);
    }

    public static List<FieldOption<DocumentOperationException>> createFieldOptions(List<DocumentField> fields, ValueGetter<DocumentOperationException> getter, String uniqueStringForDocument) throws DocumentOperationException {
        List<FieldOption<DocumentOperationException>> options = new ArrayList<FieldOption<DocumentOperationException>>();
        for (DocumentField field : fields) {
            options.add(new FieldOption<DocumentOperationException>("fieldOption" + field.getCode(), field.getName(), field.getDescription(), getter, encodeKey(field.getCode(), false, uniqueStringForDocument)));
        }
        return options;
    }

    public static List<FieldOption<DocumentOperationException>> createQualifierOptions(List<String> qualifiers, ValueGetter<DocumentOperationException> getter, String uniqueStringForDocument) throws DocumentOperationException {
        List<FieldOption<DocumentOperationException>> options = new ArrayList<FieldOption<DocumentOperationException>>();
        for (String qualifier : qualifiers) {
            // Qualifier keys are encoded with the "@" prefix. For example, "gene_name" with "SLD"
            // becomes "@gene__name_SLD".
            options.add(new FieldOption<DocumentOperationException>("qualifierOption" + qualifier, qualifier, "", getter, encodeKey(qualifier, true, uniqueStringForDocument)));
        }
        return options;
    }

    public static List<OptionWithAssociatedValue<DocumentField>> createFieldChoices(List<DocumentField> fields) {
        List<OptionWithAssociatedValue<DocumentField>> choices = new ArrayList<OptionWithAssociatedValue<DocumentField>>();
        for (DocumentField field : fields) {
            choices.add(new OptionWithAssociatedValue<DocumentField>("fieldOption" + field.getCode(), field.getName(), field.getDescription(), field));
        }
        return choices;
    }

    /**
     * The first qualifier with a matching name wins, across all whole-sequence annotations. A
     * missing qualifier gives an empty string.
     */
    public static String getQualifierValue(SequenceDocument sequence, String qualifierName) throws DocumentOperationException {
        List<SequenceAnnotationQualifier> qualifiers = getQualifiers(getSequenceAnnotations(sequence));
        for (SequenceAnnotationQualifier qualifier : qualifiers) {
            if (qualifier.getName().equals(qualifierName)) return qualifier.getValue();
        }
        return "";
    }

    /**
     * @param key as encoded by {@link #encodeKey(String, boolean, String)} see {@link #encodeKey(String, boolean, String)} for information on the
     *            code string
     * @return returns the {@link com.nordedex.geneious.publicapi.documents.DocumentField} code or qualifier name
     */
    public static String decodeKey(String key) {
        // The key must start with "@" or "$". That first character is skipped, so qualifier and
        // field keys decode the same way.
        if (!key.startsWith("@") && !key.startsWith("$")) {
            throw new IllegalArgumentException("Not a valid key, " + key + " didn't begin with @ or $");
        }
        StringBuffer toReturn = new StringBuffer();
        for (int i = 1; i < key.length(); i++) { //we start at 1 to skip the $ or @ that indicates whether it is a qualifier
            char c = key.charAt(i);
            // A doubled "__" is one underscore in the name, and the first single "_" ends the
            // name. For example, "$my__field_SLD" decodes to "my_field", and "$a___SLD" decodes to
            // "a_".
            if ((c == '_') && (i != key.length() - 1) && key.charAt(i + 1) == '_') {
                toReturn.append(c);
                i++;
            } else {
                if (c == '_') { //a single '_' starts the document suffix
                    return toReturn.toString(); //just return the first part
                }
                toReturn.append(c);
            }
        }
        return toReturn.toString();
    }

    /**
     * @param fieldName               the name of the field to encode/escape
     * @param isQualifier             true if this field is a qualifier reference, false if it is a normal {@link com.nordedex.geneious.publicapi.documents.DocumentField}
     * @param uniqueStringForDocument a unique string to distinguish the document type, this is necessary as plugins can potentially reference both
     *                                qualifiers and {@link com.nordedex.geneious.publicapi.documents.DocumentField}'s from different document types, and we need to know when a qualifier from
     *                                one type belongs to another when we reference it (i.e. a css_gene qualifier on an mRNA or CDS only belongs to CDS's as
     *                                only they can have it). This string must be able to uniquely distinguish the document (which will be within the
     *                                same set of batch options), and cannot contain an '_' character.
     * @return can be made into a string. Start with @ if it is a qualifier reference, or $ if it is a field reference. Followed by
     *         all the characters of the name with any '_' escaped with an additional '_' (i.e field_name becomes @field__name).
     *         May be followed with _uniqueStringForDocument
     */
    public static String encodeKey(String fieldName, boolean isQualifier, String uniqueStringForDocument) {
        // The suffix may not contain "_", because decodeKey treats the first single underscore as
        // the end of the name.
        if (uniqueStringForDocument == null || uniqueStringForDocument.contains("_")) {
            throw new IllegalArgumentException("unique encoding string cannot be null, and contain an _ character");
        }
        StringBuffer sb = new StringBuffer(isQualifier ? "@" : "$");
        for (char c : fieldName.toCharArray()) {
            if (c == '_') {
                sb.append('_');
            }
            sb.append(c);
        }
        // An empty suffix adds no separator, so "$name" is produced rather than "$name_".
        if (uniqueStringForDocument.length() > 0) {
            sb.append('_');
            sb.append(uniqueStringForDocument);
        }
        return sb.toString();
    }

    public static String getQualifierValue(AnnotatedPluginDocument document, String qualifierName) throws DocumentOperationException {
        List<SequenceAnnotationQualifier> qualifiers = getQualifiers(getAnnotations(document));
        for (SequenceAnnotationQualifier qualifier : qualifiers) {
            if (qualifier.getName().equals(qualifierName)) return qualifier.getValue();
        }
        return "";
    }

    /**
     * Collects the qualifiers of all the given annotations
     *
     * @param sequenceAnnotations the annotations
     * @return the list of qualifiers
     */
    public static List<SequenceAnnotationQualifier> getQualifiers(List<SequenceAnnotation> sequenceAnnotations) {
        List<SequenceAnnotationQualifier> qualifiers = new LinkedList<SequenceAnnotationQualifier>();
        for (SequenceAnnotation sequenceAnnotation : sequenceAnnotations) {
            qualifiers.addAll(sequenceAnnotation.getQualifiers());
        }
        return qualifiers;
    }

    public static List<SequenceAnnotation> getAnnotations(AnnotatedPluginDocument document) throws DocumentOperationException {
        // Documents that are not sequences have no annotations and yield the shared immutable
        // empty list.
        if (DocumentType.isSequence(document)) {
            return getSequenceAnnotations((SequenceDocument) document.getDocument());
        } else {
            return Collections.emptyList();
        }
    }

    public static List<SequenceAnnotation> getSequenceAnnotations(SequenceDocument sequenceDocument) {
        List<SequenceAnnotation> sequenceAnnotations = new ArrayList<SequenceAnnotation>();
        for (SequenceAnnotation annotation : SequenceUtilities.getSequenceAndTrackAnnotations(sequenceDocument)) {
            // Only annotations with exactly one interval as long as the whole sequence are kept.
            // For example, on a 500-residue sequence, an interval of length 500 is kept, while one
            // of length 499, or two intervals, are not. The start of the interval is not checked.
            if (annotation.getIntervals().size() == 1 && annotation.getIntervals().get(0).getLength() == sequenceDocument.getSequenceLength()) {
                sequenceAnnotations.add(annotation);
            }
        }
        return sequenceAnnotations;
    }

    private static final Comparator<DocumentField> fieldComparator = new Comparator<DocumentField>() {

        public int compare(DocumentField documentField, DocumentField documentField1) {
            return compareFields(documentField, documentField1);
        }

        // Null codes are equal to each other and sort before every non-null code. Non-null codes
        // use case-sensitive String ordering.
        public int compareFields(DocumentField lhs, DocumentField rhs) {
            if (lhs.getCode() == null) {
                if (rhs.getCode() == null) return 0;
                else return -1;
            } else if (rhs.getCode() == null) {
                if (lhs.getCode() == null) return 0;
                else return 1;
            }
            return lhs.getCode().compareTo(rhs.getCode());
        }
    };

    /**
     * Searches the list of DocumentField objects for one that has the code 'name' (same as the static field NAME_FIELD
     * in DocumentField)
     *
     * @param fields list of fields to search
     * @return Returns true if any of the elements has the 'name' code, otherwise returns false
     */
    public static boolean hasNameField(List<DocumentField> fields) {
        for (DocumentField field : fields) {
            if (field.getCode().equals(DocumentField.NAME_FIELD.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the DocumentField with code 'name' (same as DocumentField.NAME_FIELD.getCode) to the front of the list.
     * If there is no such field, returns the list unchanged. The list is modified in place and the same reference
     * is returned.
     *
     * @param fields the list of DocumentFields to check/modify
     * @param <T>    A list of DocumentField
     * @return A list if type T with the 'name' field first if it exists, otherwise, the input list unchanged.
     */
    public static <T extends List<DocumentField>> T moveNameFieldFirst(T fields) {
        // The name field swaps places with the first element, so that element moves to the name
        // field's old slot. For example, [a,b,name,c] becomes [name,b,a,c]. Only the first name
        // field is moved, and the list must support set.
        int position = 0;

        for (DocumentField field : fields) {
            if (field.getCode().equals(DocumentField.NAME_FIELD.getCode())) {
                DocumentField swap = fields.get(0);
                fields.set(0, field);
                fields.set(position, swap);
                break;
            }
            position++;
        }

        return fields;
    }

}
