/*
 * Watches the search box and acts only in onTextChanged. Non-empty text passes true to
 * hideSearchClearView and requests suggestions for the whole current text. Empty text passes false
 * and hides the real-time suggestion view. The before and after callbacks do nothing unless the
 * IpChange hook is set.
 */
package com.taobao.etao.search.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.manager.SearchDataManager;

public class OnSearchEditChangeListener
  implements TextWatcher
{
  public static transient volatile IpChange $ipChange;
  private SearchInputActivity mActivity;
  
  public OnSearchEditChangeListener(SearchInputActivity paramSearchInputActivity)
  {
    this.mActivity = paramSearchInputActivity;
  }
  
  /**
   * Nothing runs here apart from the hook forward.
   */
  public void afterTextChanged(Editable paramEditable)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange))) {
      localIpChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[] { this, paramEditable });
    }
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange))) {
      localIpChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[] { this, paramCharSequence, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3) });
    }
  }
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange)))
    {
      localIpChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[] { this, paramCharSequence, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3) });
      return;
    }
    // Uses the whole current text, not just the changed range. Typing "b" after "a" therefore
    // requests suggestions for "ab".
    if (!TextUtils.isEmpty(paramCharSequence.toString()))
    {
      this.mActivity.hideSearchClearView(true);
      SearchDataManager.getSearchSuggest(paramCharSequence.toString());
      return;
    }
    // mActivity is used here before the null check below, so it must be non-null.
    this.mActivity.hideSearchClearView(false);
    // Hiding the suggestion view is skipped once the activity is finishing.
    if ((this.mActivity != null) && (!this.mActivity.isFinishing())) {
      this.mActivity.hideRealTimeSuggestView();
    }
  }
}
