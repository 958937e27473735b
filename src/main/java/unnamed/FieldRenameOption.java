/*
 * Extends a read-only field option with a setter and a validity check, so one option can both
 * supply a field's current value and write the new one back; toOption wraps the option itself as
 * the associated value, so whoever handles the chosen option can reach its setter and check.
 */
package unnamed;

import com.nordedex.plugins.batchRename.OptionWithAssociatedValue;

/**
 * A field option that can also set and check the value it renames.
 */
public class FieldRenameOption<F extends Exception> extends FieldOption<F> {
    protected ValueSetter<F> valueSetter;
    protected ValueCheck<F> validator;

    public FieldRenameOption(final String code,
                             final String name,
                             final String description,
                             final String fieldKey,
                             final ValueGetter<F> valueGetter,
                             final ValueSetter<F> valueSetter,
                             ValueCheck<F> validator) {
        super(code, name, description, valueGetter, fieldKey);
        this.valueSetter = valueSetter;
        this.validator = validator;
    }

    @Override
    public OptionWithAssociatedValue<FieldRenameOption<F>> toOption() {
        return new OptionWithAssociatedValue<FieldRenameOption<F>>(
                code,
                name,
                description,
                this);
    }

    public ValueSetter<F> getValueSetter() {
        return valueSetter;
    }

    public ValueCheck<F> getValidator() {
        return validator;
    }
}
