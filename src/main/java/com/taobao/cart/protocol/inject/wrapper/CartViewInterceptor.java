/*
 * Static facade over an injected ViewInterceptor. Each method forwards to it when one is present
 * and otherwise returns null, except reorderComponent, which falls back to the list it was given,
 * so callers must handle null holders and adapters with their own defaults.
 */
package com.taobao.cart.protocol.inject.wrapper;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.cart.protocol.inject.definition.ViewInterceptor;
import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.ActionBarViewHolder;
import com.taobao.cart.protocol.view.holder.BottomChargeViewHolder;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public class CartViewInterceptor {

	//使用 @ExternalInject 注解的变量会自动填充
	@ExternalInject
	public static ViewInterceptor viewInterceptor;

	/**
	 * Takes the type before the context, the reverse of the interface's order, so the arguments
	 * are swapped when forwarding.
	 */
	public static CartBaseViewHolder getCustomViewHolder(
			int customCompontentType, Context context) {
		if (viewInterceptor != null) {
			return viewInterceptor.getCustomViewHolder(context,
					customCompontentType);
		}
		return null;
	}

	public static ActionBarViewHolder getActionBarView(Context context,
			ViewGroup parent, String tag) {
		ActionBarViewHolder headerViewHolder = null;
		if (viewInterceptor != null) {
			headerViewHolder = viewInterceptor.getActionBarView(context,
					parent);
		}
		return headerViewHolder;
	}

	public static BottomChargeViewHolder getBottomChargeViewHolder(Context context, ViewGroup viewGroup) {
		BottomChargeViewHolder bottomViewHolder = null;
		if (viewInterceptor != null) {
			bottomViewHolder = viewInterceptor.getBottomChargeViewHolder(context,viewGroup);
		}
		return bottomViewHolder;
	}

	/**
	 * With no interceptor set, result stays null and is replaced by the input, so the call returns
	 * null only when list itself is null.
	 */
	public static List<Component> reorderComponent(List<Component> list) {
		List<Component> result = null;
		if (viewInterceptor != null) {
			result = viewInterceptor.reorderComponent(list);
		}
		// 未返回重排结果时沿用原列表
		if (result == null){
			result = list;
		}
		return result;
	}

	public static CartAbstractAdapter getCartAdapter(Context context) {
		CartAbstractAdapter adapter = null;
		if (viewInterceptor != null) {
			adapter = viewInterceptor.getAdapter(context);
		}
		return adapter;
	}

}
