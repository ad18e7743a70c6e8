/*
 * Shows a floating tip bar whose text and visibility come from a FloatTipsComponent. The layout is
 * inflated straight into the parent container, and bindData toggles that whole container. The
 * container is gone when there is no component or its status is HIDDEN, and visible otherwise,
 * with the tip text taken from the component's content.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;

public class FloatTipsViewHolder extends FixedViewHolder {
	public transient static volatile IpChange $ipChange;
		

	public FloatTipsViewHolder(Context context) {
		super(context);
	}

	@Override
	public View inflateContentView() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){return (View)ipChange$$.ipc$dispatch("inflateContentView.()Landroid/view/View;",new Object[]{this});}

		// Returns parent, because inflating with a non-null root attaches the layout and returns
		// the root.
		return View.inflate(context, R.layout.us, parent);
	}

	@Override
	public void bindData() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("bindData.()V",new Object[]{this});return;}
		if (component == null) {
			parent.setVisibility(View.GONE);
			return;
		}
		FloatTipsComponent floatTipsComponent = (FloatTipsComponent) component;
		parent.setVisibility(View.VISIBLE);
		// The text view is looked up under parent because the layout was attached there rather
		// than kept as a separate view.
		TextView tipsTextView = (TextView) parent.findViewById(R.id.bx3);
		tipsTextView.setText(floatTipsComponent.getContent());
		ComponentStatus status = floatTipsComponent.getStatus();
		// The text is set before this check, so a hidden tip still holds the latest content for
		// the next bind.
		parent.setVisibility(status == ComponentStatus.HIDDEN ? View.GONE : View.VISIBLE);
	}

	// Super-call entry point for the instant reload runtime; no super methods are exposed.
	public static Object ipc$super(FloatTipsViewHolder instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/ui/holder/FloatTipsViewHolder"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
