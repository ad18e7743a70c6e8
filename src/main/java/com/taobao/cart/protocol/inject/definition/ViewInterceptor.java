/*
 * Customisation points for the cart UI: a host can supply its own view holder per custom component
 * type, action bar, bottom charge bar, adapter and component ordering. CartViewInterceptor calls
 * these through an injected instance and treats null results as no override, except for
 * reordering, where null keeps the original list.
 */
package com.taobao.cart.protocol.inject.definition;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.ActionBarViewHolder;
import com.taobao.cart.protocol.view.holder.BottomChargeViewHolder;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public interface ViewInterceptor extends Definition {

	/** 定制组件**/
	public CartBaseViewHolder getCustomViewHolder(Context context,
			int customCompontentType);

	/**定制actionbar**/
	public ActionBarViewHolder getActionBarView(Context context,
			ViewGroup parent);

	/** 定制bottomview**/
	public BottomChargeViewHolder getBottomChargeViewHolder(Context context,
			ViewGroup parent);

	//购物车组件重排
	public List<Component> reorderComponent(List<Component> list);

	/**定制adapter**/
	public CartAbstractAdapter getAdapter(Context context );

}
