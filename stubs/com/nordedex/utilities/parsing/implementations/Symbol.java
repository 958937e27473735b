// Stand-in for the parsing library's common symbol type (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

/**
 * A value that an expression refers to by name, as {name} or {name(N)}.
 */
public abstract class Symbol {

    /**
     * @param argument the N of {name(N)}, or null for {name}
     * @param position where N stands in the expression, or where the reference starts without one
     */
    public String evaluate(Integer argument, int position) throws ParsingFailedException {
        if (argument != null) {
            throw new SemanticsException("This value takes no number", position);
        }
        return evaluate();
    }

    /**
     * The value of {name}.
     */
    protected abstract String evaluate() throws ParsingFailedException;
}
