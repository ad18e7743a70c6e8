/*
 * Handles a tap on a search-history entry. The tapped TextView's tag supplies the item, whose
 * title is written into the search box with the cursor at its end. The title is then searched and
 * reported to user tracking.
 */
package com.taobao.etao.search.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;

public class OnHistoryItemClickListener
  implements View.OnClickListener
{
  public static transient volatile IpChange $ipChange;
  private SearchInputActivity mActivity;
  private EditText mSearchTextView;
  
  public OnHistoryItemClickListener(SearchInputActivity paramSearchInputActivity, EditText paramEditText)
  {
    this.mActivity = paramSearchInputActivity;
    this.mSearchTextView = paramEditText;
  }
  
  public void onClick(View paramView)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange)))
    {
      localIpChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, paramView });
      return;
    }
    // The view must be a TextView whose tag is a SearchSuggestItem, or the casts throw
    // ClassCastException.
    SearchSuggestDataModel.SearchSuggestItem localSearchSuggestItem = (SearchSuggestDataModel.SearchSuggestItem)((TextView)paramView).getTag();
    if (localSearchSuggestItem == null) {
      return;
    }
    String title = localSearchSuggestItem.title;
    // Nothing happens without a search box or with an empty title. mActivity is used without a
    // null check, so it must be set.
    if ((this.mSearchTextView != null) && (!TextUtils.isEmpty(localSearchSuggestItem.title)))
    {
      this.mSearchTextView.setText(title);
      // Places the cursor after the last character; a five-character title gives position 5.
      this.mSearchTextView.setSelection(title.length());
      // Passes null where the real-time suggestion listener passes a suggest item, along with a
      // fixed tracking string.
      this.mActivity.performSearch(title, null, "1002.8037780.1999201210.4922460");
      AutoUserTrack.SearchInputPage.triggerHistoryItem(title);
    }
  }
}
