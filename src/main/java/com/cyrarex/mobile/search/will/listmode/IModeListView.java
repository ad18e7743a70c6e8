/*
 * Lets one controller drive every result view the same way: data, mode, scroll and pull listeners,
 * end of refresh, tags, status and position. getCurrentPosition and goToPosition share one
 * position scheme, so a position read in one mode can be applied in another.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.widget.AbsListView;

import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.search.srp.view.SearchHeaderTagsView;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.mobile.search.will.views.ListStatus;

import java.util.ArrayList;

public interface IModeListView {
    public void showListData(ArrayList<SearchListItem> listData);
    public void showMode(ListViewMode mode);
    public void setOnScrollListener(AbsListView.OnScrollListener listener) ;
    public void setXListViewListener(PullListView.IXListViewListener listener);
    public void refreshComplete();
    public void showTags(ArrayList<SearchTagDo> tags);
    public ListViewMode getViewMode();
    public void showListStatus(ListStatus listStratus);
    public SearchHeaderTagsView getHeadView();
    public int getCurrentPosition();
    public void goToPosition(int position);
}
