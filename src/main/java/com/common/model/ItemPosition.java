package com.common.model;

/**
 * Where an item stands: its offset and its index.
 */
public class ItemPosition {
    private final int offset;
    private final int index;

    public ItemPosition(int offset, int index) {
        this.offset = offset;
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }
}
