/*
 * Provides the purchase screen's fixed action bar. It inflates the bar's layout into the parent
 * container and routes taps on its one wired view to the activity's onBackClicked.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ActionBarViewHolder extends FixedViewHolder {
	public transient static volatile IpChange $ipChange;
		

	public ActionBarViewHolder(Context context) {
		super(context);
	}

	@Override
	public View inflateContentView() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){return (View)ipChange$$.ipc$dispatch("inflateContentView.()Landroid/view/View;",new Object[]{this});}
		// With a non-null parent, View.inflate attaches the layout to parent and returns parent
		// itself. makeView therefore sees contentView equal to parent and does not add it a second
		// time. setParentContainer must have run first.
		View view = View.inflate(context, R.layout.uo, parent);
		view.findViewById(R.id.l_).setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange$$ = $ipChange;
								if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this, v});return;}
				activity.onBackClicked(v);
			}
		});
		return view;
	}

	// Super-call entry point for the instant reload runtime; no super methods are exposed.
	public static Object ipc$super(ActionBarViewHolder instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/ui/holder/ActionBarViewHolder"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The cast to T is erased, so any Throwable, checked or not, leaves this method without a
	 * throws clause. The return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
