// Stand-in for the parsing library's ValueSymbol (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

import java.util.Map;

/**
 * A symbol that reads a value the caller keeps, such as a StringValue or a MatcherValue.
 */
public class ValueSymbol extends Symbol {
    private final Symbol value;

    public ValueSymbol(Map symbolTable, Symbol value) {
        this.value = value;
    }

    public String evaluate(Integer argument, int position) throws ParsingFailedException {
        return value.evaluate(argument, position);
    }

    protected String evaluate() throws ParsingFailedException {
        return value.evaluate();
    }
}
