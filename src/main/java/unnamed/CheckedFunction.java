package unnamed;

/**
 * Narrows apply so that implementations and callers need not handle Exception.
 */
public interface CheckedFunction<E,F> extends ThrowingFunction<E,F,Exception>{
    // E is the type of the input and F the type of the result; this variant throws no checked exception.
    F apply(E e);
}
