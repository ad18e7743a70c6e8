/*
 * Broadcasts the current sort type and display mode to every registered sort view, so several sort
 * bars stay in step. Views are only added, never removed, and with no duplicate check a view added
 * twice receives each update twice.
 */
package com.cyrarex.mobile.search.will.listmode;

import com.cyrarex.mobile.search.srp.view.SearchSortView;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.cyrarex.mobile.search.will.data.SortType;

import java.util.ArrayList;
import java.util.List;

public class SearchHeaderManager {
    
    private List<SearchFakeHeader> headers = new ArrayList<SearchFakeHeader>();
    private List<SearchSortView> sortViews = new ArrayList<SearchSortView>();

    public SearchHeaderManager() {
    }
    
    
    public void addSearchSortView( SearchSortView sortView ){
        sortViews.add(sortView);
    }
    
    public void addSearchSortView( List<SearchSortView> allSortViews ){
        sortViews.addAll(allSortViews);
    }
    
    
    public void notifySortChanged(SortType sortType){
        for (SearchSortView tempsSortView : sortViews) {
            tempsSortView.setCurrentSortType(sortType);
        }
    }
    
    public void notifyShowModeChanged(ListViewMode mode){
        for(SearchSortView tempSortView : sortViews){
            tempSortView.setListViewMode(mode);
        }
    }
}
