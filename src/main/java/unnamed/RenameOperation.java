package unnamed;

import com.nordedex.geneious.publicapi.plugin.Options;
import com.nordedex.plugins.batchRename.OptionGroup;

import java.util.List;

/**
 * Represents a rename operation over a set of objects, such as documents or
 * the sequences in them
 */
public interface RenameOperation<F extends Exception> {

    /**
     * @return The group of options that allows a user to specify how this
     *         operation will function.
     */
    public Options getOptions();

    /**
     * Returns a list of lists of options representing the ways that this
     * rename code can be customized by modifying the parts of the original name
     */
    public List<OptionGroup<List<FieldRenameOption<F>>>> getFieldOptions()
            throws F;

    /**
     * Returns the number of objects that will be renamed by this operation
     *
     * @return the number of objects that will be renamed
     */
    public int getCount();

    /**
     * Returns a description string that can be used to describe the objects
     * being renamed.
     *
     * @return A description string that can be used to describe what we are
     *         renaming in this rename operation
     */
    public String getDescription();

    /**
     * Returns the name of this rename operation.
     *
     * @return the name of this rename operation.
     */
    public String getName();

    /**
     * Returns option groups whose values can be read into a new name. They are typed as
     * FieldOption rather than FieldRenameOption, so they expose no value setter.
     */
    public List<OptionGroup<List<FieldOption<F>>>> getQualifierOptions() throws F;
}
