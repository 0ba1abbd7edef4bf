package com.selsavex.common.indexablerecyclerview;

/**
 * An item of an IndexableLayout list.
 */
public interface IndexableEntity {

    /**
     * The text the item is indexed and sorted by: latin letters, or Chinese characters, which are
     * read by their pinyin.
     */
    String getFieldIndexBy();
}
