/*
 * Describes one value that a new name can draw on. It holds a code, name and description for
 * offering it as a choice, a ValueGetter that reads it for an object by index and key, and the
 * field key by which a Replace with expression refers to it. toOption turns the instance into a
 * selectable option.
 */
package unnamed;

import com.nordedex.plugins.batchRename.OptionWithAssociatedValue;

/**
 * A value of the objects being renamed that a new name can use, under its field key.
 */
public class FieldOption<F extends Exception> {
    protected String code;
    protected String name;
    protected String description;
    protected ValueGetter<F> valueGetter;
    protected String fieldKey;

    public FieldOption(final String code,
                       final String name,
                       final String description,
                       final ValueGetter<F> valueGetter,
                       final String fieldKey) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.valueGetter = valueGetter;
        this.fieldKey = fieldKey;
    }

    /**
     * The option carries this instance as its associated value, so picking it returns the
     * FieldOption itself; describeKeys prints this option's label after each key.
     */
    public OptionWithAssociatedValue<? extends FieldOption<F>> toOption() {
        return new OptionWithAssociatedValue<FieldOption<F>>(
                code,
                name,
                description,
                this);
    }

    public ValueGetter<F> getValueGetter() {
        return valueGetter;
    }

    public String getFieldKey() {
        return fieldKey;
    }
}
