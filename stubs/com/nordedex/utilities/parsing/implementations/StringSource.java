// Stand-in for the parsing library's StringSource (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

/**
 * The text of an expression, as handed to an evaluator.
 */
public class StringSource {
    private final String string;

    public StringSource(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
