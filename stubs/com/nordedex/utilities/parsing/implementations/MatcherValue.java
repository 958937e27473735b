// Stand-in for the parsing library's MatcherValue (the library itself can't be had).
package com.nordedex.utilities.parsing.implementations;

import com.nordedex.utilities.parsing.ParsingFailedException;

import java.util.regex.Matcher;

/**
 * The current match of a regular expression: {match} is the whole match, {match(N)} its group N,
 * "" for a group that took no part in the match.
 */
public class MatcherValue extends Symbol {
    private final Matcher matcher;

    public MatcherValue(Matcher matcher) {
        this.matcher = matcher;
    }

    public String evaluate(Integer argument, int position) throws ParsingFailedException {
        if (argument == null) {
            return evaluate();
        }
        if (argument > matcher.groupCount()) {
            throw new SemanticsException("The regular expression has no group " + argument, position);
        }
        String group = matcher.group(argument);
        return group == null ? "" : group;
    }

    protected String evaluate() {
        return matcher.group();
    }
}
