/*
 * Handles a tap on a hot-search tag. A tag with a URL is opened through the page router, after its
 * "query" parameter is reported to tracking and its display keyword is added to search history. A
 * tag without a URL but with a keyword is put in the search box and searched directly.
 */
package com.taobao.etao.search.listener;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.model.SearchHotTagDataModel;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;

public class OnHotSearchTagClickListener
  implements View.OnClickListener
{
  public static transient volatile IpChange $ipChange;
  private SearchInputActivity mActivity;
  
  public OnHotSearchTagClickListener(SearchInputActivity paramSearchInputActivity)
  {
    this.mActivity = paramSearchInputActivity;
  }
  
  public void onClick(View paramView)
  {
    Object localObject1 = $ipChange;
    if ((localObject1 != null) && ((localObject1 instanceof IpChange)))
    {
      ((IpChange)localObject1).ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, paramView });
      return;
    }
    // The tapped view must be a TextView tagged with a SearchHotTag, and a null tag ends the call.
    SearchHotTagDataModel.SearchHotTag localSearchHotTag = (SearchHotTagDataModel.SearchHotTag)((TextView)paramView).getTag();
    if (localSearchHotTag == null) {
      return;
    }
    if (!TextUtils.isEmpty(localSearchHotTag.url))
    {
      localObject1 = Uri.parse(localSearchHotTag.url);
      String query;
      // getQueryParameter only works on hierarchical URIs, so opaque ones fall back to an empty
      // query. A URL ending in ?query=shoes yields "shoes", which is then tracked.
      if (((Uri)localObject1).isHierarchical()) {
        query = ((Uri)localObject1).getQueryParameter("query");
      } else {
        query = "";
      }
      if (!TextUtils.isEmpty(query)) {
        AutoUserTrack.SearchInputPage.triggerSuggest(query);
      }
      localObject1 = new Bundle();
      // This is also false when mActivity is null, which leaves the bundle empty.
      if ((this.mActivity instanceof SearchInputActivity)) {
        ((Bundle)localObject1).putInt("searchType", this.mActivity.getChosenTabIndex());
      }
      // History gets the tag's display keyword, not the URL's query, and only while the activity
      // is alive.
      if ((this.mActivity != null) && (!this.mActivity.isFinishing()))
      {
        Object localObject2 = new SearchSuggestDataModel.SearchSuggestItem();
        ((SearchSuggestDataModel.SearchSuggestItem)localObject2).title = localSearchHotTag.displayKeyword;
        this.mActivity.updateSearchHistroy((SearchSuggestDataModel.SearchSuggestItem)localObject2);
      }
      // Navigation runs even when the activity is finishing, with the chosen tab carried in the
      // bundle.
      EtaoComponentManager.getInstance().getPageRouter().gotoPage(localSearchHotTag.url, (Bundle)localObject1, 1000);
      return;
    }
    // A tag with neither a URL nor a keyword is ignored.
    if (TextUtils.isEmpty(localSearchHotTag.displayKeyword)) {
      return;
    }
    if ((this.mActivity != null) && (!this.mActivity.isFinishing()))
    {
      this.mActivity.updateSearchText(localSearchHotTag.displayKeyword);
      this.mActivity.performSearch(localSearchHotTag.displayKeyword, null, "1002.8037780.1999201210.4922459");
      AutoUserTrack.SearchInputPage.triggerSuggest(localSearchHotTag.displayKeyword);
    }
  }
}
