/*
 * Holds one header block for IndexableLayout. index is its label in the side bar, indexTitle is
 * the text of its title row, and the adapter supplies the block's row holders and click listener;
 * the adapter's own data is not read.
 */
package com.selsavex.common.indexablerecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of items shown above the sorted list (for example hot cities) under its own title and
 * index label, drawn with the rows of the given IndexableAdapter.
 */
public class IndexHeaderAdapter<T extends IndexableEntity> {

    private final IndexableAdapter<T> adapter;
    private final String index;
    private final String indexTitle;
    private final List<T> datas;

    public IndexHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        // A null list becomes empty. A given list is kept as is, so later changes to it show at
        // the layout's next rebuild.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public IndexableAdapter<T> getAdapter() {
        return adapter;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public List<T> getDatas() {
        return datas;
    }
}
