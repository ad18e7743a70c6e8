/*
 * Implemented by host activities so their fragments can reach the shared DetailScrollView.
 */
package com.cyrarex.mobile.detail.share;

import com.cyrarex.mobile.detail.haitao.view.DetailScrollView;

public interface GetScrollView {
	DetailScrollView getScrollView();
}
