package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.geneious.publicapi.plugin.Options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jebl.util.ProgressListener;

import unnamed.FieldOption;
import unnamed.FieldRenameOption;
import unnamed.RenameOperation;

/**
 * The options of a batch rename: what to rename and which field of it, what to search for and
 * replace it with, and a preview of the first renames that follows every change.
 */
public class BatchRenameOptions<U extends Exception> extends Options {
    private final ComboBoxOption<OptionWithAssociatedValue<RenameOperation<U>>> renameOperation;
    private final Map<RenameOperation<U>, ComboBoxOption<OptionWithAssociatedValue<FieldRenameOption<U>>>> renameFields = new HashMap<RenameOperation<U>, ComboBoxOption<OptionWithAssociatedValue<FieldRenameOption<U>>>>();
    private final StringOption search;
    private final StringOption replace;
    private final BooleanOption regex;
    private final BooleanOption caseInsensitive;
    private final LabelOption preview;

    /**
     * The first operation is chosen. Each operation's own options, with its field to rename and the
     * keys that Replace with can use, are shown under the operation's name.
     */
    public BatchRenameOptions(List<RenameOperation<U>> renameOperations) throws U {
        super(BatchRenameOptions.class);
        List<OptionWithAssociatedValue<RenameOperation<U>>> operationChoices = new ArrayList<OptionWithAssociatedValue<RenameOperation<U>>>();
        for (RenameOperation<U> operation : renameOperations) {
            operationChoices.add(new OptionWithAssociatedValue<RenameOperation<U>>(operation.getName(), operation.getDescription(), "", operation));
        }
        renameOperation = addComboBoxOption("renameOperation", "Rename:", operationChoices, operationChoices.get(0));

        for (RenameOperation<U> operation : renameOperations) {
            Options operationOptions = operation.getOptions() != null ? operation.getOptions() : new Options(operation.getClass());
            List<OptionWithAssociatedValue<FieldRenameOption<U>>> fieldChoices = new ArrayList<OptionWithAssociatedValue<FieldRenameOption<U>>>();
            for (OptionGroup<List<FieldRenameOption<U>>> group : operation.getFieldOptions()) {
                for (FieldRenameOption<U> field : group.getValue()) {
                    fieldChoices.add(field.toOption());
                }
            }
            renameFields.put(operation, operationOptions.addComboBoxOption("field", "Field to rename", fieldChoices, fieldChoices.get(0)));
            operationOptions.addLabel(describeKeys(operation));
            addChildOptions(operation.getName(), operation.getDescription(), "", operationOptions);
        }

        search = addStringOption("search", "Search for", "");
        replace = addStringOption("replace", "Replace with", "");
        regex = addBooleanOption("regex", "Regular expression", false);
        caseInsensitive = addBooleanOption("caseInsensitive", "Case insensitive", false);
        preview = addLabel("");

        addChangeListener(new Consumer<Option<?>>() {
            public void accept(Option<?> option) {
                // Setting the preview is a change too, which must not start it again
                if (option == preview) {
                    return;
                }
                try {
                    updatePreview();
                }
                catch (Exception e) {
                    // U can't be thrown from a listener, so it shows like a DocumentOperationException
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    preview.setValue(e.getMessage());
                }
            }
        });
        updatePreview();
    }

    /**
     * Each "{key} label" that Replace with can use, under its group's heading; an empty group is
     * left out.
     */
    private String describeKeys(RenameOperation<U> operation) throws U {
        StringBuilder keys = new StringBuilder("Replace with can use:");
        for (OptionGroup<? extends List<? extends FieldOption<U>>> group : getFieldGroups(operation)) {
            if (group.getHeading() != null && !group.getValue().isEmpty()) {
                keys.append("\n").append(group.getHeading().getLabel());
            }
            for (FieldOption<U> field : group.getValue()) {
                keys.append("\n  {").append(field.getFieldKey()).append("} ").append(field.toOption().getLabel());
            }
        }
        return keys.toString();
    }

    /**
     * The operation's field groups, then its qualifier groups.
     */
    private static <U extends Exception> List<OptionGroup<? extends List<? extends FieldOption<U>>>> getFieldGroups(RenameOperation<U> operation) throws U {
        List<OptionGroup<? extends List<? extends FieldOption<U>>>> groups = new ArrayList<OptionGroup<? extends List<? extends FieldOption<U>>>>(operation.getFieldOptions());
        groups.addAll(operation.getQualifierOptions());
        return groups;
    }

    /**
     * One "old -> new" line for each of the first renames, or the message of what stops them.
     */
    private void updatePreview() throws U {
        String text = "";
        try {
            for (Map.Entry<CharSequence, String> rename : RenameExecutor.previewNames(ProgressListener.EMPTY, this).entrySet()) {
                text += rename.getKey() + " -> " + rename.getValue() + "\n";
            }
        }
        catch (DocumentOperationException e) {
            text = e.getMessage();
        }
        preview.setValue(text);
    }

    public RenameOperation<U> getRenameOperation() {
        return renameOperation.getValue().getValue();
    }

    public FieldRenameOption<U> getRenameField() {
        return renameFields.get(getRenameOperation()).getValue().getValue();
    }

    /**
     * Every value the chosen operation offers, asked now, since its own options may change them.
     */
    public List<FieldOption<U>> getAdditionalFields() throws U {
        List<FieldOption<U>> fields = new ArrayList<FieldOption<U>>();
        for (OptionGroup<? extends List<? extends FieldOption<U>>> group : getFieldGroups(getRenameOperation())) {
            fields.addAll(group.getValue());
        }
        return fields;
    }

    public String getSearchString() {
        return search.getValue();
    }

    public String getReplacement() {
        return replace.getValue();
    }

    public boolean isRegex() {
        return regex.getValue();
    }

    public boolean isCaseInsensitive() {
        return caseInsensitive.getValue();
    }
}
