package unnamed;

/**
 * Writes the value under key of the object at index.
 */
public interface ValueSetter<F extends Exception> {
    void setValue(int index, String key, String value) throws F;
}
