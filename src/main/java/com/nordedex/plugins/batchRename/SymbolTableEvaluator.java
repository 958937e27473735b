package com.nordedex.plugins.batchRename;

import com.nordedex.utilities.parsing.ParsingFailedException;
import com.nordedex.utilities.parsing.SyntaxException;
import com.nordedex.utilities.parsing.implementations.SemanticsException;
import com.nordedex.utilities.parsing.implementations.StringSource;
import com.nordedex.utilities.parsing.implementations.Symbol;

import java.util.Map;

import unnamed.Evaluator;

/**
 * Evaluates a "Replace with" expression against a symbol table. Text is copied as it stands,
 * {name} inserts the value of the symbol name, and {name(N)} passes it the whole number N. A name
 * is any characters but braces and parentheses. The table is read at each evaluation, so the
 * caller may change it between calls.
 */
class SymbolTableEvaluator implements Evaluator<String> {
    private final Map symbolTable;

    SymbolTableEvaluator(Map symbolTable) {
        this.symbolTable = symbolTable;
    }

    public String evaluate(StringSource source) throws ParsingFailedException {
        String text = source.getString();
        StringBuilder result = new StringBuilder();
        int position = 0;
        while (position < text.length()) {
            char c = text.charAt(position);
            if (c == '}') {
                throw new SyntaxException("A '}' closes no reference", position);
            }
            if (c != '{') {
                result.append(c);
                position++;
                continue;
            }
            int start = position;
            int end = start + 1;
            while (end < text.length() && "{}()".indexOf(text.charAt(end)) == -1) {
                end++;
            }
            String name = text.substring(start + 1, end);
            Integer argument = null;
            // Where the number stands, or the reference's start when it has none
            int argumentPosition = start;
            if (end < text.length() && text.charAt(end) == '(') {
                argumentPosition = end + 1;
                end = argumentPosition;
                while (end < text.length() && text.charAt(end) >= '0' && text.charAt(end) <= '9') {
                    end++;
                }
                if (end < text.length()) {
                    if (end == argumentPosition || text.charAt(end) != ')') {
                        throw new SyntaxException("Expected a whole number followed by ')'", end);
                    }
                    argument = Integer.valueOf(text.substring(argumentPosition, end));
                    end++;
                }
            }
            if (end == text.length()) {
                throw new SyntaxException("This '{' is not closed", start);
            }
            if (text.charAt(end) != '}') {
                throw new SyntaxException("Expected '}'", end);
            }
            Symbol symbol = (Symbol) symbolTable.get(name);
            if (symbol == null) {
                throw new SemanticsException("Unknown name '" + name + "'", start);
            }
            result.append(symbol.evaluate(argument, argumentPosition));
            position = end + 1;
        }
        return result.toString();
    }
}
