// Stand-in for the host application's ListFromCombinationOfLists (the host itself can't be had).
package com.nordedex.geneious.privateApi;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list over its sub-lists in order: with sub-lists of 3 and 2 elements, index 4 is position 1 of
 * list 1.
 */
public class ListFromCombinationOfLists<T> extends AbstractList<T> {
    private final List<List<? extends T>> lists;

    public ListFromCombinationOfLists(List<? extends List<? extends T>> lists) {
        this.lists = new ArrayList<List<? extends T>>(lists);
    }

    @SafeVarargs
    public ListFromCombinationOfLists(List<? extends T>... lists) {
        this(Arrays.asList(lists));
    }

    public T get(int index) {
        return lists.get(getListNumber(index)).get(getPositionWithinList(index));
    }

    public int size() {
        int size = 0;
        for (List<? extends T> list : lists) {
            size += list.size();
        }
        return size;
    }

    public int getListNumber(int index) {
        return locate(index)[0];
    }

    public int getPositionWithinList(int index) {
        return locate(index)[1];
    }

    public List<List<? extends T>> subLists() {
        return lists;
    }

    /**
     * @return the list number and the position within that list
     */
    private int[] locate(int index) {
        int position = index;
        for (int listNumber = 0; listNumber < lists.size(); listNumber++) {
            if (position >= 0 && position < lists.get(listNumber).size()) {
                return new int[] {listNumber, position};
            }
            position -= lists.get(listNumber).size();
        }
        throw new IndexOutOfBoundsException("Index " + index + " of " + size());
    }
}
