/*
 * Adds one flag to the BaseEntity envelope; it stays false unless the reply sets it.
 */
package com.selsavex.zixun.model;

/**
 * Reply telling whether the item is collected.
 */
public class CollectedStatusEntity extends BaseEntity {

    private boolean hasCollected;

    public boolean isHasCollected() {
        return hasCollected;
    }
}
