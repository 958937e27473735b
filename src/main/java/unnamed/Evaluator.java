package unnamed;

import com.nordedex.utilities.parsing.ParsingFailedException;
import com.nordedex.utilities.parsing.implementations.StringSource;

/**
 * Evaluates an expression read from its source.
 */
public interface Evaluator<T> {
    T evaluate(StringSource source) throws ParsingFailedException;
}
