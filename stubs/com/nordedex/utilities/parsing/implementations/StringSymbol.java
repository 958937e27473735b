// Stand-in for the parsing library's StringSymbol (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import java.util.Map;

/**
 * A fixed text; null reads as "".
 */
public class StringSymbol extends Symbol {
    private final String value;

    public StringSymbol(String value, Map symbolTable) {
        this.value = value;
    }

    protected String evaluate() {
        return value == null ? "" : value;
    }
}
