/*
 * Handles a tap on a real-time suggestion tag. The tapped text is joined after the parent
 * suggestion's title and written into the search box. It is then searched with that suggestion
 * attached and reported to tracking.
 */
package com.taobao.etao.search.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;

public class OnRealTimeSuggestItemTagClickListener
  implements View.OnClickListener
{
  public static transient volatile IpChange $ipChange;
  private SearchInputActivity mActivity;
  
  public OnRealTimeSuggestItemTagClickListener(SearchInputActivity paramSearchInputActivity)
  {
    this.mActivity = paramSearchInputActivity;
  }
  
  public void onClick(View paramView)
  {
    Object localObject = $ipChange;
    if ((localObject != null) && ((localObject instanceof IpChange)))
    {
      ((IpChange)localObject).ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, paramView });
      return;
    }
    TextView localTextView = (TextView)paramView;
    SearchSuggestDataModel.SearchSuggestItem localSearchSuggestItem = (SearchSuggestDataModel.SearchSuggestItem)localTextView.getTag();
    // The query comes from the view's visible text, not from the tag, and empty text ends the
    // call.
    String query = localTextView.getText().toString();
    if (TextUtils.isEmpty(query)) {
      return;
    }
    if ((this.mActivity != null) && (!this.mActivity.isFinishing()))
    {
      // Prefixes the parent title and a space, so title "phone" and text "case" give "phone case".
      // Without a title the text is searched alone.
      if ((localSearchSuggestItem != null) && (!TextUtils.isEmpty(localSearchSuggestItem.title))) {
        query = localSearchSuggestItem.title + " " + query;
      }
      this.mActivity.updateSearchText(query);
      this.mActivity.performSearch(query, localSearchSuggestItem, "1002.8037780.1999201210.4922458");
      AutoUserTrack.SearchInputPage.triggerRelatedWords(query, 1);
    }
  }
}
