package unnamed;

/**
 * Lets intersectResults pass the getter's exact exception type through to its callers.
 */
public interface ThrowingFunction<E,F,G extends Exception> {
    // E is the type of the input, F the type of the result, and G the type of exception that may
    // happen within the function.
    F apply(E e) throws G;
}
