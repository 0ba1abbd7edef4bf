// Stand-in for the BRVAH recycler adapter library: a list item that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
