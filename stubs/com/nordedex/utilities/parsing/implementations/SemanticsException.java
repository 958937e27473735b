// Stand-in for the parsing library's SemanticsException (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

/**
 * The expression is well formed but means nothing, such as a reference to an unknown name.
 */
public class SemanticsException extends ParsingFailedException {
    public SemanticsException(String message, int positionOfError) {
        super(message, positionOfError);
    }
}
