/*
 * Manages a progress overlay held in a fixed container. Its layout is inflated into the parent,
 * and show and dismiss then only switch the container between visible and gone. Both need
 * setParentContainer to have run first, and neither adds, removes nor re-inflates views.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ProgressViewHolder extends FixedViewHolder {
	public transient static volatile IpChange $ipChange;
		

	public ProgressViewHolder(Context context) {
		super(context);
	}

	@Override
	public View inflateContentView() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){return (View)ipChange$$.ipc$dispatch("inflateContentView.()Landroid/view/View;",new Object[]{this});}
		// Attaches the layout to parent and returns parent, so makeView does not add it again.
		return View.inflate(context, R.layout.w8, parent);
	}

	public void show() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("show.()V",new Object[]{this});return;}
		parent.setVisibility(View.VISIBLE);
	}
	
	public void dismiss() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("dismiss.()V",new Object[]{this});return;}
		// GONE rather than INVISIBLE, so the hidden container takes up no layout space.
		parent.setVisibility(View.GONE);
	}

	// Super-call entry point for the instant reload runtime; no super methods are exposed.
	public static Object ipc$super(ProgressViewHolder instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/ui/holder/ProgressViewHolder"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	
}
