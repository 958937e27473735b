package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.plugin.Options;

/**
 * Options shown together under a heading; the heading may be null.
 */
public class OptionGroup<T> {
    private T value;
    private Options.OptionValue heading;

    public OptionGroup(T value, Options.OptionValue heading) {
        this.value = value;
        this.heading = heading;
    }

    public T getValue() {
        return value;
    }

    public Options.OptionValue getHeading() {
        return heading;
    }
}
