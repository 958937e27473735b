// Stand-in for the parsing library's IntegerSymbol (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import java.util.Map;

/**
 * A whole number that the caller may change between evaluations.
 */
public class IntegerSymbol extends Symbol {
    private int value;

    public IntegerSymbol(Map symbolTable, int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    protected String evaluate() {
        return Integer.toString(value);
    }
}
