/*
 * A more-action menu entry labelled with the localized cancel string, whose click handler does
 * nothing.
 */
package com.taobao.sns.moreAction;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;

public class CancelActionItem extends MoreActionItem {
    @Override
    public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
    	
    }

	@Override
	public String getTitle() {
		return ISApplication.context.getString(R.string.is_cancel);
	}
}
