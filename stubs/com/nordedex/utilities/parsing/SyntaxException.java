// Stand-in for the parsing library's SyntaxException (the library itself can't be had).
package com.nordedex.utilities.parsing;

/**
 * The expression is not well formed, such as an unclosed brace.
 */
public class SyntaxException extends ParsingFailedException {
    public SyntaxException(String message, int positionOfError) {
        super(message, positionOfError);
    }
}
