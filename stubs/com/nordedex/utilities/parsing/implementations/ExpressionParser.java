// Stand-in for the parsing library's ExpressionParser (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

import unnamed.Evaluator;

public class ExpressionParser<T> {
    private final Evaluator<T> evaluator;

    public ExpressionParser(Evaluator<T> evaluator) {
        this.evaluator = evaluator;
    }

    public T parseAndEvaluate(String text) throws ParsingFailedException {
        return evaluator.evaluate(new StringSource(text));
    }
}
