// Stand-in for the parsing library's ParsingFailedException (the library itself can't be had).
package com.nordedex.utilities.parsing;

/**
 * An expression could not be parsed or evaluated; the position is the 0-based index of the
 * offending character, or -1 when it is not known.
 */
public class ParsingFailedException extends Exception {
    private final int positionOfError;

    public ParsingFailedException(String message, int positionOfError) {
        super(message);
        this.positionOfError = positionOfError;
    }

    public int getPositionOfError() {
        return positionOfError;
    }
}
