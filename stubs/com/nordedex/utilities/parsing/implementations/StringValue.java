// Stand-in for the parsing library's StringValue (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

/**
 * A text that the caller may change between evaluations.
 */
public class StringValue extends Symbol {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public void set(String value) {
        this.value = value;
    }

    protected String evaluate() {
        return value;
    }
}
