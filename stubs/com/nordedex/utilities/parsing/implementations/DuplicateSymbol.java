// Stand-in for the parsing library's DuplicateSymbol (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

import java.util.Map;

/**
 * Marks the rows whose names are numbered when they clash: {dup} or {dup(N)} records that it was
 * used and N as the minimum digits (-1 without one), and leaves {variableName} in the text for
 * the caller's second pass to fill in.
 */
public class DuplicateSymbol extends Symbol {
    private final String variableName;
    private final boolean numberRequired;
    private boolean used;
    private int minimumDigits = -1;

    public DuplicateSymbol(String variableName, Map symbolTable, boolean numberRequired) {
        this.variableName = variableName;
        this.numberRequired = numberRequired;
    }

    public String evaluate(Integer argument, int position) throws ParsingFailedException {
        if (argument == null && numberRequired) {
            throw new SemanticsException("This value needs the minimum number of digits", position);
        }
        used = true;
        minimumDigits = argument == null ? -1 : argument;
        return evaluate();
    }

    protected String evaluate() {
        return "{" + variableName + "}";
    }

    public boolean wasUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getMinimumDigits() {
        return minimumDigits;
    }
}
