// Stand-in for ConvenientBanner's OnItemClickListener: told which banner item was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
