/*
 * Pairs an option choice with a value of any type E, so picking an entry yields an object as well
 * as its name. The second constructor copies an existing choice's name, label and description.
 */
package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.plugin.Options;

public class OptionWithAssociatedValue<E> extends Options.OptionValue {
    private E value;

    public OptionWithAssociatedValue(String name, String label, String description, E value) {
        super(name, label, description, true);
        this.value = value;
    }

    public OptionWithAssociatedValue(Options.OptionValue optionValue, E associatedValue) {
        this(optionValue.getName(), optionValue.getLabel(), optionValue.getDescription(), associatedValue);
    }


    public E getValue() {
        return value;
    }
}
