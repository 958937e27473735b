// Stand-in for the parsing library's ParsingUtilities (the library itself can't be had).
package com.nordedex.utilities.parsing;

import com.nordedex.utilities.parsing.implementations.StringSymbol;

import java.util.Map;

public class ParsingUtilities {

    /**
     * Adds the symbols every expression may use: {lbrace} and {rbrace} give a literal brace.
     */
    public static void addDefaultSymbols(Map symbolTable) {
        symbolTable.put("lbrace", new StringSymbol("{", symbolTable));
        symbolTable.put("rbrace", new StringSymbol("}", symbolTable));
    }

    /**
     * Pads the number with leading zeros to at least the given number of digits.
     */
    public static String padNumber(String number, int digits) {
        StringBuilder padded = new StringBuilder(number);
        while (padded.length() < digits) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }
}
