/*
 * Base for purchase views that sit in a fixed container of the activity rather than in a list.
 * setParentContainer finds that container by id. makeView then gets the subclass's content through
 * inflateContentView, adds it to the container unless it is the container itself, and returns the
 * container. The context must be the PurchaseCoreActivity, since subclasses call back into it.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.PurchaseCoreActivity;

public abstract class FixedViewHolder extends PurchaseViewHolder {
	public transient static volatile IpChange $ipChange;
		
	public ViewGroup parent;
	public PurchaseCoreActivity activity;

	public FixedViewHolder(Context context) {
		super(context);
		// This cast throws ClassCastException if the context is of any other type.
		this.activity = (PurchaseCoreActivity) context;
	}

	public void setParentContainer(int id) {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("setParentContainer.(I)V",new Object[]{this, new Integer(id)});return;}
		// Must be called before makeView or inflateContentView, because until then parent is null.
		parent = (ViewGroup) activity.findViewById(id);
	}

	@Override
	public void bindData() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("bindData.()V",new Object[]{this});}
	}

	@Override
	public View makeView() {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){return (View)ipChange$$.ipc$dispatch("makeView.()Landroid/view/View;",new Object[]{this});}
		View contentView = inflateContentView();
		// Subclasses that inflate with parent as root get parent back, so this guard stops the
		// container from being added to itself.
		if (parent != contentView) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(contentView, lp);
		}

		// The caller receives the container, not the inflated content.
		return parent;
	}

	// Super-call entry point for the instant reload runtime; no super methods are exposed.
	public static Object ipc$super(FixedViewHolder instance, String methodName, Object... args) {
		try {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/ui/holder/FixedViewHolder"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public abstract View inflateContentView();

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
