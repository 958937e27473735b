package unnamed;

/**
 * Reads the value under key of the object at index.
 */
public interface ValueGetter<F extends Exception> {
    String getValue(int index, String key) throws F;
}
