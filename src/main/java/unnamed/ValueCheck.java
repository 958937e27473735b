package unnamed;

/**
 * Tells whether the value under key of the object at index can be written.
 */
public interface ValueCheck<F extends Exception> {
    boolean check(int index, String key) throws F;
}
