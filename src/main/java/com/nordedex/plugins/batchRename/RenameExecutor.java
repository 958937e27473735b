package com.nordedex.plugins.batchRename;

import com.nordedex.geneious.publicapi.plugin.DocumentOperationException;
import com.nordedex.utilities.parsing.ParsingFailedException;
import com.nordedex.utilities.parsing.ParsingUtilities;
import com.nordedex.utilities.parsing.SyntaxException;
import com.nordedex.utilities.parsing.implementations.DuplicateSymbol;
import com.nordedex.utilities.parsing.implementations.ExpressionParser;
import com.nordedex.utilities.parsing.implementations.IntegerSymbol;
import com.nordedex.utilities.parsing.implementations.MatcherValue;
import com.nordedex.utilities.parsing.implementations.SemanticsException;
import com.nordedex.utilities.parsing.implementations.StringSource;
import com.nordedex.utilities.parsing.implementations.StringSymbol;
import com.nordedex.utilities.parsing.implementations.StringValue;
import com.nordedex.utilities.parsing.implementations.ValueSymbol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jebl.util.CompositeProgressListener;
import jebl.util.ProgressListener;

import unnamed.Evaluator;
import unnamed.FieldOption;
import unnamed.FieldRenameOption;
import unnamed.RenameOperation;

/**
 * <p>
 * Applies the renaming described by a {@link BatchRenameOptions}.
 * </p>
 */
public class RenameExecutor {

    /**
     *
     * @param mainProgress the progress listener
     * @param batchRenameOptions a set of options specifying how to rename
     * @param <U> an arbitrary subclass of {@link Exception}
     * @throws U if the options throw it
     * @throws DocumentOperationException if the parser fails or the operation is canceled
     */
    public static <U extends Exception> void applyRenames(ProgressListener mainProgress, BatchRenameOptions<U> batchRenameOptions) throws U, DocumentOperationException {
        computeNames(mainProgress, batchRenameOptions, false);
    }

    /**
     * Previews the renaming that would be applied by {@link #applyRenames}.
     * @return the first (at most 20) original values mapped to their new names
     */
    static <U extends Exception> Map<CharSequence,String> previewNames(ProgressListener progressListener, BatchRenameOptions<U> options) throws U, DocumentOperationException {
        return computeNames(progressListener, options, true);
    }

    /**
     * Works in two passes. The first evaluates the replacement for every row. The second
     * re-evaluates only the rows that used dup. In preview mode it returns at most 20
     * source-to-destination pairs and writes nothing; otherwise it writes the names back and
     * returns null.
     */
    static <U extends Exception> Map<CharSequence,String> computeNames(ProgressListener progressListener, final BatchRenameOptions<U> options, boolean previewOnly) throws U, DocumentOperationException {
        RenameOperation<U> renameOperation = options.getRenameOperation();
        FieldRenameOption<U> renameField = options.getRenameField();
        List<FieldOption<U>> additionalFields = options.getAdditionalFields();
        String searchString = options.getSearchString();
        String replacement = options.getReplacement();
        // Literal matching lowercases both sides, and regex matching adds CASE_INSENSITIVE.
        boolean caseInsensitive = options.isCaseInsensitive();
        boolean isRegex = options.isRegex();


        // Two subtasks, calculating and renaming. A preview returns before the second one starts.
        CompositeProgressListener mainProgress = new CompositeProgressListener(progressListener, 2);

        // Keep the symbol table and names of values we may include to add to it
        final Map symbolTable = new TreeMap<>();

        ParsingUtilities.addDefaultSymbols(symbolTable);


        Evaluator<String> renamer = new SymbolTableEvaluator(symbolTable);

        // Add the 'count' symbol so we have it available.
        // It increments only when the rename is successful
        final IntegerSymbol count = new IntegerSymbol(symbolTable, 1);
        symbolTable.put("count",count);

        final String variableName = "dupRename";
        // Rows that used dup are re-evaluated later with only variableName defined, so their
        // first-pass text must still parse with that name alone.
        final DuplicateSymbol dup = new DuplicateSymbol(variableName, symbolTable, false);
        symbolTable.put("dup", dup);

        // Keep track of values that are the same
        final Map<String,Integer[]> seen = new TreeMap<String,Integer[]>();
        List<Integer> dupRows = new ArrayList<Integer>();
        List<String> sourceValues = new ArrayList<String>();
        List<String> destinationValues = new ArrayList<String>();

        int rows = renameOperation.getCount();
        mainProgress.beginSubtask("Calculating names...");
        for(int i = 0; i < rows; i++) {
            // Get the value to rename from
            String replaced = renameField.getValueGetter().getValue(i, renameField.getFieldKey());

            if(mainProgress.setProgress(i,rows)) {
                throw new DocumentOperationException.Canceled();
            }

            // Null becomes "", so the replace functions and the preview keys never receive null.
            if(replaced == null) {
                replaced = "";
            }
            sourceValues.add(replaced);

            // Add any symbols into the symbol table so they can be accessed by the renamer
            List<String> newSymbols = new LinkedList<String>();
            // Field symbols are added for this row only and removed at the end of it. A name that
            // already has a meaning, such as count, dup, match or a default symbol, throws instead
            // of overriding it.
            if(additionalFields != null) for(FieldOption<U> fieldOption : additionalFields) {
                if(symbolTable.containsKey(fieldOption.getFieldKey())) {
                    throw new IllegalStateException("The keyword '"+fieldOption.getFieldKey()+"' already has a meaning "+
                    "in Batch Rename. The new meaning cannot override the existing one");
                }
                newSymbols.add(fieldOption.getFieldKey());

                symbolTable.put(fieldOption.getFieldKey(), new StringSymbol(fieldOption.getValueGetter().getValue(i, fieldOption.getFieldKey()), symbolTable));
            }


            try {
                if(isRegex) {
                    // If the search string is a regex
                    Pattern pattern;
                    try {
                        pattern = Pattern.compile(searchString, caseInsensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
                        Matcher match = pattern.matcher(replaced);
                        // Make the regex match available to the replacement expression
                        symbolTable.put("match", new ValueSymbol(symbolTable,new MatcherValue(match)));
                        replaced = replaceRegex(replaced, match, replacement, renamer);
                    }
                    catch(PatternSyntaxException ee) {
                        ee.printStackTrace();
                        String moreInfo = "";
                        if(ee.getMessage().contains("Illegal repetition")) {
                            moreInfo = "In Java regex, braces are used in representing repetitions of groups of characters. If you want to insert a brace character, escape it using \\{ or \\}";
                        }
                        // The message is HTML-escaped so Java's text, including the pattern and
                        // its caret line, shows literally inside pre.
                        throw new DocumentOperationException("<html>" + "Java reports a syntax error in your regular expression." + "<pre>"+ee.getMessage().replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+"</pre><br>"+moreInfo+"</html>");
                    }
                }
                else {
                    // The search string is a literal string
                    replaced = replaceLiteral(replaced, searchString, replacement, caseInsensitive, renamer);
                }
            }
            catch(ParsingFailedException ee) {
                // This call always throws, so a failing row never reaches the count update.
                reportParsingError(ee, replacement);
            }

            count.setValue(count.getValue() + 1);

            // remember the rows whose replacement used the $dup value
            if(dup.wasUsed()) {
                // seen counts how many rows produced each first-pass text, which decides whether
                // that text needs numbering.
                dupRows.add(i);
                Integer[] seenCount = seen.get(replaced);
                if(seenCount == null) {
                    seenCount = new Integer[] {0};
                    seen.put(replaced, seenCount);
                }
                seenCount[0]++;
                dup.setUsed(false);
            }
            destinationValues.add(replaced);
            // remove any symbols that were just added
            for(String aName : newSymbols) {
                symbolTable.remove(aName);
            }
        }

        // Process duplicates
        if(!dupRows.isEmpty()) {
            // This is a bit tricky:
            // We want to iterate over the duplicates in sorted order.
            // But we also want the $dup value to reflect the ugly truth of how they show up in the table view
            // so we create another map that represents the current state that will get incremented each time we rename one.
            final Map<String, Integer[]> currentState = new TreeMap<String, Integer[]>(seen);
            // Numbering restarts at 1 for each distinct text and follows row order. For example,
            // three rows producing the same text get 1, 2 and 3.
            for(Map.Entry<String,Integer[]> state : currentState.entrySet()) {
                state.setValue(new Integer[] {1});
            }


            // From here on only the dupRename variable resolves: default symbols, count and the
            // field symbols are gone.
            symbolTable.clear();

            final StringValue vdup = new StringValue("");
            symbolTable.put(variableName, new ValueSymbol(symbolTable, vdup));

            for (Integer row : dupRows) {
                if (progressListener.isCanceled()) {
                    throw new DocumentOperationException.Canceled();
                }
                String renamed = destinationValues.get(row);
                Integer[] counts  = seen.get(renamed);
                // Text produced by a single row gets an empty dup. Otherwise the number is padded
                // by padNumber to getMinimumDigits, and -1 means no padding.
                if (counts[0] > 1) {
                    String c = dup.getMinimumDigits() == -1 ? currentState.get(renamed)[0] + "" : ParsingUtilities.padNumber(currentState.get(renamed)[0] + "", dup.getMinimumDigits());
                    currentState.get(renamed)[0]++;
                    vdup.set(c);
                }
                else {
                    vdup.set("");
                }
                try {
                    destinationValues.set(row, renamer.evaluate(new StringSource(destinationValues.get(row))));
                } catch (ParsingFailedException e) {
                    throw new DocumentOperationException("Batch renamed failed", e);
                }
            }
        }


        if(previewOnly) {
            Map<CharSequence,String> results = new LinkedHashMap<CharSequence, String>();
            // Keyed by source value, so rows sharing a source collapse into one entry, which keeps
            // the first position and the last destination.
            for(int i = 0; i < Math.min(20, sourceValues.size()); i++) {
                results.put(sourceValues.get(i), destinationValues.get(i));

            }
            return results;
        }

        mainProgress.beginSubtask("Renaming...");

        for(int i = 0; i < rows; i++) {
            if(mainProgress.setProgress(i+1, rows)) {
                throw new DocumentOperationException.Canceled();
            }
            String dest = destinationValues.get(i);
            // Rows that fail the validator keep their current value even though a destination was
            // computed for them.
            if (renameField.getValidator().check(i, renameField.getFieldKey())) {
                renameField.getValueSetter().setValue(i, renameField.getFieldKey(), dest);
            }
        }
        mainProgress.setComplete();
        return null;
    }

    /**
     * Always throws. When the position is known, a caret is placed under it; for example, position
     * 4 gives four spaces, then ^ under the fifth character of the expression.
     */
    private static void reportParsingError(ParsingFailedException ee, String replacement) throws DocumentOperationException {
        if(ee.getPositionOfError() != -1) {
            String error = "";
            error += "<html><b>";
            error += (ee instanceof SyntaxException) ? "Syntax e" : (ee instanceof SemanticsException) ? "Semantic e" : "E";
            error += "rror in \"Replace with\" expression.</b><br><br>";
            error += ee.getMessage();
            error += "<br><br>";
            error += "<pre>";
            error += replacement;
            error += "\n";
            for(int i = 0; i < ee.getPositionOfError(); i++) {
                error += ' ';
            }
            error += "^</pre></html>";

            throw new DocumentOperationException(error);
        }
        else {
            throw new DocumentOperationException("<html>" + "<b>Unknown error in \"Replace with\" expression.</b><br><br>" + ee.getMessage() + "</html>");
        }
    }

    /**
     * Every occurrence gets a fresh evaluation of the replacement. Matching runs on lowercased
     * copies, but unmatched text is copied from the original, so its case is kept. An empty source
     * yields the evaluated replacement only when the search string is also empty; an empty search
     * string leaves any other source unchanged.
     */
    private static String replaceLiteral(final String replaced, String searchString, String replacement, boolean caseInsensitive, Evaluator<String> renamer) throws ParsingFailedException {
        if(replaced.length() == 0) {
            if(searchString.length() == 0) {
                return (String)new ExpressionParser(renamer).parseAndEvaluate(replacement);
            }
            return "";
        }
        if(searchString.length() == 0) {
            // Like replaceRegex, which skips zero-length matches, an empty search string leaves a
            // non-empty source as it is.
            return replaced;
        }

        final String testString = caseInsensitive ? searchString.toLowerCase() : searchString;
        final String stringUnderLoop = caseInsensitive ? replaced.toLowerCase() : replaced;

        int begin  = 0;
        int end;
        final int length = testString.length();

        StringBuffer builder = new StringBuffer("");
        while(true) {
            end = stringUnderLoop.indexOf(testString, begin);
            if(end == -1) {
                builder.append(replaced.substring(begin, replaced.length()));
                break;
            }
            String s = (String)new ExpressionParser(renamer).parseAndEvaluate(replacement);
            builder.append(replaced.substring(begin, end));
            builder.append(s);
            // Matches do not overlap: searching "aa" in "aaa" replaces once and keeps the final
            // "a".
            begin = end + length;
        }
        return builder.toString();
    }

    /**
     * The match symbol shares this Matcher, so each evaluation of the replacement sees the current
     * match's groups.
     */
    private static String replaceRegex(final String replaced, Matcher match, String replacement, Evaluator<String> renamer) throws ParsingFailedException {
        int begin = 0;
        StringBuffer buffer = new StringBuffer("");

        if(replaced.length() == 0) {
            // For an empty source, any match, even a zero-length one, yields the evaluated
            // replacement.
            if(match.find()) {
                return (String)new ExpressionParser(renamer).parseAndEvaluate(replacement);
            }
            return "";
        }

        while(true) {
            if(!match.find()) {
                buffer.append(replaced.substring(begin, replaced.length()));
                break;
            }
            else if(match.group().length() == 0) {
                // Zero-length matches are skipped, so a pattern such as "x*" replaces only actual
                // runs of x; find moves past the empty match by itself.
                continue;
            }
            int end = match.start();
            final String s = (String)new ExpressionParser(renamer).parseAndEvaluate(replacement);
            buffer.append(replaced.substring(begin, end));
            buffer.append(s);
            // This equals match.end(), the point where the next unmatched text begins.
            begin = end + match.group().length();
        }
        return buffer.toString();
    }
}
