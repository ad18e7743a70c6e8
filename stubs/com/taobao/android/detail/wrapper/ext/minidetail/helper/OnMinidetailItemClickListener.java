/* Stand-in for the mini detail page's item click (outside SDK): the item tapped and its place in the list. */
package com.taobao.android.detail.wrapper.ext.minidetail.helper;

public interface OnMinidetailItemClickListener {
    void onItemClick(Object item, int position);
}
