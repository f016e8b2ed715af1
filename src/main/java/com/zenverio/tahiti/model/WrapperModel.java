/*
 * Holds one page of paged results: the items, the cursor for the next page, and whether more pages
 * exist.
 */
package com.zenverio.tahiti.model;

import com.google.gson.annotations.Expose;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

/**
 * 针对分页数据的wrapper
 */
public class WrapperModel<E> {

    @Expose
    public List<E> list;

    @Expose
    public String nextCursor;

    @Expose
    public boolean hasNext;

    /**
     * True when the wrapper is null or Utils.isCollectionEmpty reports its list empty.
     */
    public static boolean assertNull(WrapperModel target) {
        return target == null || Utils.isCollectionEmpty(target.list);
    }
}
