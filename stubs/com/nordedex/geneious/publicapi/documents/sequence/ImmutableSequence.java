// Stand-in for the host application's ImmutableSequence (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents.sequence;

/**
 * A sequence that can't be changed, only copied.
 */
public interface ImmutableSequence {
    SequenceDocument createCopyWithNewName(String name);
}
