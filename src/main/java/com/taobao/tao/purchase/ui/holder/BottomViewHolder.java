/*
 * Drives the purchase screen's bottom bar, which holds a confirm button and a total price label.
 * bindData reads a BottomSyntheticComponent and passes its submit-order part to
 * updateConfirmButton, and its real-pay part together with the submit part to updateTotalPrice.
 * The button's enabled state, text and colours follow the submit component, and its background is
 * a StateListDrawable built by getBtnConfirm. A tap asks the activity's viewBuilder to create the
 * order.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.tao.purchase.model.BottomSyntheticComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

public class BottomViewHolder extends FixedViewHolder {
	public transient static volatile IpChange $ipChange;
	

	public Button btnConfirm;
	public TextView tvTotalPrice;

	public BottomViewHolder(Context context) {
		super(context);
	}

	@Override
	public View inflateContentView() {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			return (View) ipChange$$.ipc$dispatch("inflateContentView.()Landroid/view/View;", new Object[] { this });
		}
		View view = View.inflate(context, R.layout.uq, parent);
		// initView must run before bindData, because the bindData helpers use btnConfirm and
		// tvTotalPrice, which are assigned here.
		initView(view);
		return view;
	}

	public void initView(View view) {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			ipChange$$.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[] { this, view });
			return;
		}
		btnConfirm = (Button) view.findViewById(R.id.lb);
		tvTotalPrice = (TextView) view.findViewById(R.id.bzy);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange$$ = $ipChange;
				if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
					ipChange$$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
					return;
				}
				activity.viewBuilder.executeCreateOrder();
			}
		});
	}

	@Override
	public void bindData() {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			ipChange$$.ipc$dispatch("bindData.()V", new Object[] { this });
			return;
		}
		// The bound component must be a BottomSyntheticComponent; any other type throws
		// ClassCastException here.
		BottomSyntheticComponent component = (BottomSyntheticComponent) this.component;
		SubmitOrderComponent submit = component.submitOrderComponent;
		updateConfirmButton(submit);
		updateTotalPrice(component.realPayComponent, submit);

	}

	private void updateConfirmButton(Component component) {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			ipChange$$.ipc$dispatch("updateConfirmButton.(Lcom/taobao/wireless/trade/mbuy/sdk/co/Component;)V", new Object[] { this, component });
			return;
		}
		// Visibility is reset on every bind, so a button made invisible by an earlier HIDDEN
		// status appears again when the status changes.
		btnConfirm.setVisibility(View.VISIBLE);

		// With no submit component the button is disabled, and its text and background keep
		// whatever the previous bind left.
		if (component == null) {
			btnConfirm.setEnabled(false);
			btnConfirm.setClickable(false);
			return;
		}
		// A status other than these three leaves enabled and clickable as they were.
		ComponentStatus status = component.getStatus();
		if (status == ComponentStatus.DISABLE) {
			btnConfirm.setEnabled(false);
			btnConfirm.setClickable(false);
		}else if(status == ComponentStatus.NORMAL) {
			btnConfirm.setEnabled(true);
			btnConfirm.setClickable(true);
		}else if(status == ComponentStatus.HIDDEN) {
			btnConfirm.setEnabled(false);
			btnConfirm.setClickable(false);
			btnConfirm.setVisibility(View.INVISIBLE);
		}
		// The cast holds because bindData passes a SubmitOrderComponent.
		SubmitOrderComponent submit = (SubmitOrderComponent) component;
		String text = submit.getSubmitTitle();
		// Only a null title falls back to the default label; an empty title is shown as empty.
		btnConfirm.setText(text == null ? "确认" : text);

		TextStyle textStyle = submit.getTextStyle();
		int defaultTextColor = activity.getResources().getColor(R.color.br);
		int defaultBackgroundColor = activity.getResources().getColor(R.color.bu);
		if (textStyle != null) {
			int textColor = defaultTextColor;
			int backgroundColor = defaultBackgroundColor;
			String textColorString = textStyle.getHighlightColor();
			String backgroundColorString = textStyle.getBackgroundColor();
			// Both colour strings must be non-empty before either is parsed. If the first parses
			// and the second throws, for example "#FF0000" and "abc", the pressed colour becomes
			// red while the normal background stays at the resource default.
			if (!TextUtils.isEmpty(textColorString) && !TextUtils.isEmpty(backgroundColorString)) {
				try {
					textColor = Color.parseColor(textColorString);
					backgroundColor = Color.parseColor(backgroundColorString);
				} catch (Exception e) {
				}
			}
			defaultTextColor = textColor;
			defaultBackgroundColor = backgroundColor;
		}
		// The highlight colour is never applied to the text; it becomes the pressed-state fill in
		// getBtnConfirm.
		btnConfirm.setBackgroundDrawable(getBtnConfirm(defaultTextColor, defaultBackgroundColor));
	}

	private StateListDrawable getBtnConfirm(int textColor, int backgroundColor) {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			return (StateListDrawable) ipChange$$.ipc$dispatch("getBtnConfirm.(II)Landroid/graphics/drawable/StateListDrawable;", new Object[] {
					this,
					new Integer(textColor),
					new Integer(backgroundColor) });
		}
		StateListDrawable statelistDrawable = new StateListDrawable();
		ColorDrawable pressed = new ColorDrawable(textColor);
		ColorDrawable normal = new ColorDrawable(backgroundColor);
		ColorDrawable disabled = new ColorDrawable(activity.getResources().getColor(R.color.bw));
		// StateListDrawable uses the first entry whose states all match, so pressed-and-enabled
		// must come before enabled-and-not-pressed. A disabled button matches only the last entry,
		// whether or not it is pressed.
		statelistDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		statelistDrawable.addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled }, normal);
		statelistDrawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		return statelistDrawable;
	}

	private void updateTotalPrice(RealPayComponent realPay, SubmitOrderComponent submit) {
		IpChange ipChange$$ = $ipChange;
		if (ipChange$$ != null && ipChange$$ instanceof IpChange) {
			ipChange$$.ipc$dispatch("updateTotalPrice.(Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/RealPayComponent;Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/SubmitOrderComponent;)V", new Object[] {
					this,
					realPay,
					submit });
			return;
		}
		// Without a real-pay component, the label shows zero in the submit component's currency: a
		// symbol of "¥" gives "¥0.00". If both components are null, the old text stays.
		if (realPay == null) {
			if (submit != null) {
				tvTotalPrice.setText(submit.getCurrencySymbol() + "0.00");
			}
			return;
		}
		String price = realPay.getPrice();
		if (price == null || price.isEmpty()) {
			price = "0.00";
		}
		// For example, symbol "¥" and price "12.50" give "¥12.50"; the price string is shown as
		// received, not reformatted.
		price = realPay.getCurrencySymbol() + price;

		tvTotalPrice.setText(price);
	}

	// Super-call entry point for the instant reload runtime; no super methods are exposed.
	public static Object ipc$super(BottomViewHolder instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/ui/holder/BottomViewHolder"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
