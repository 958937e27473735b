// Stand-in for the host application's Options (the host itself can't be had): named options that
// the host shows to the user before an operation runs, with child options inside them.
package com.nordedex.geneious.publicapi.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public class Options {
    private final Map<String, Option<?>> options = new LinkedHashMap<String, Option<?>>();
    private final Map<String, Options> childOptions = new LinkedHashMap<String, Options>();
    private final List<Consumer<Option<?>>> changeListeners = new ArrayList<Consumer<Option<?>>>();

    /**
     * The owner class is ignored here, whereas the host uses it to save and restore option values
     * as preferences.
     */
    public Options(Class owner) {
    }

    public BooleanOption addBooleanOption(String name, String label, Boolean defaultValue) {
        return add(new BooleanOption(name, label, defaultValue));
    }

    public StringOption addStringOption(String name, String label, String defaultValue) {
        return add(new StringOption(name, label, defaultValue));
    }

    public <T extends OptionValue> ComboBoxOption<T> addComboBoxOption(String name, String label, List<? extends T> values, T defaultValue) {
        return add(new ComboBoxOption<T>(name, label, values, defaultValue));
    }

    /**
     * A text shown to the user; its value is the text.
     */
    public LabelOption addLabel(String text) {
        return add(new LabelOption("label" + options.size(), text));
    }

    /**
     * A change to an option of the child is a change of these options too.
     */
    public void addChildOptions(String name, String label, String description, Options child) {
        // The label and description are ignored here, whereas the host shows them with the child
        // options.
        childOptions.put(name, child);
        child.addChangeListener(new Consumer<Option<?>>() {
            public void accept(Option<?> option) {
                fireChanged(option);
            }
        });
    }

    public Option<?> getOption(String name) {
        return options.get(name);
    }

    public Collection<Option<?>> getOptions() {
        return options.values();
    }

    public Map<String, Options> getChildOptions() {
        return childOptions;
    }

    /**
     * The listener is told of each option whose value changes, here or in a child.
     */
    public void addChangeListener(Consumer<Option<?>> listener) {
        changeListeners.add(listener);
    }

    private void fireChanged(Option<?> option) {
        for (Consumer<Option<?>> listener : new ArrayList<Consumer<Option<?>>>(changeListeners)) {
            listener.accept(option);
        }
    }

    private <O extends Option<?>> O add(O option) {
        option.owner = this;
        options.put(option.getName(), option);
        return option;
    }

    /**
     * One choice of a combo box.
     */
    public static class OptionValue {
        private final String name;
        private final String label;
        private final String description;

        public OptionValue(String name, String label, String description) {
            this.name = name;
            this.label = label;
            this.description = description;
        }

        public OptionValue(String name, String label, String description, boolean enabled) {
            this(name, label, description);
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }
    }

    public abstract static class Option<V> {
        private final String name;
        private final String label;
        private String description = "";
        private V value;
        Options owner;

        Option(String name, String label, V value) {
            this.name = name;
            this.label = label;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public V getValue() {
            return value;
        }

        public void setValue(V value) {
            if (!Objects.equals(this.value, value)) {
                this.value = value;
                owner.fireChanged(this);
            }
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Sets the value from the text a user typed.
         */
        public abstract void setValueFromString(String text);

        public String getValueAsString() {
            return String.valueOf(value);
        }
    }

    public static class BooleanOption extends Option<Boolean> {
        BooleanOption(String name, String label, Boolean value) {
            super(name, label, value);
        }

        public void setValueFromString(String text) {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException(getName() + " takes true or false, not " + text);
            }
            setValue(Boolean.valueOf(text));
        }
    }

    public static class StringOption extends Option<String> {
        StringOption(String name, String label, String value) {
            super(name, label, value);
        }

        public void setValueFromString(String text) {
            setValue(text);
        }
    }

    public static class LabelOption extends StringOption {
        LabelOption(String name, String text) {
            super(name, "", text);
        }
    }

    public static class ComboBoxOption<T extends OptionValue> extends Option<T> {
        private final List<? extends T> values;

        ComboBoxOption(String name, String label, List<? extends T> values, T value) {
            super(name, label, value);
            this.values = values;
        }

        /**
         * A choice is given by its name or its label.
         */
        public void setValueFromString(String text) {
            List<String> labels = new ArrayList<String>();
            for (T choice : values) {
                if (choice.getName().equals(text) || choice.getLabel().equals(text)) {
                    setValue(choice);
                    return;
                }
                labels.add(choice.getName() + " (" + choice.getLabel() + ")");
            }
            throw new IllegalArgumentException(getName() + " has no choice " + text + "; its choices: " + String.join(", ", labels));
        }

        public String getValueAsString() {
            return getValue().getLabel();
        }
    }
}
