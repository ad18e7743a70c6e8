/*
 * Wraps an Android Dialog around a content view that the subclass supplies, with a title and
 * cancel/OK buttons found inside that view. The constructor builds the dialog and wires both
 * buttons, and show(data) fills the view from the data before displaying it. Cancel only dismisses
 * the dialog, while OK dismisses it and then queues confirm() on the same thread's message queue.
 */
package com.taobao.tao.purchase.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public abstract class BaseDialog<T> implements Screen<T> {
	public transient static volatile IpChange $ipChange;
		
	public Activity activity;
	public Dialog dialog;
	public View contentView;

	public TextView tvTitle;
	public TextView tvCancel;
	public TextView tvOK;

	public BaseDialog(Activity activity) {
		super();
		this.activity = activity;
		dialog = new Dialog(activity,R.style.hq);
		// inflate() runs inside this constructor, so a subclass override runs before that
		// subclass's own field initialisers. The returned view must contain the three ids looked
		// up below.
		contentView = inflate();
		tvTitle = (TextView) contentView.findViewById(R.id.bzr);
		tvCancel = (TextView) contentView.findViewById(R.id.bvo);
		tvOK = (TextView) contentView.findViewById(R.id.bva);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange$$ = $ipChange;
									if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this, v});return;}
				dialog.dismiss();

			}
		});

		tvOK.setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange$$ = $ipChange;
									if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this, v});return;}
				dialog.dismiss();
				// Posting makes confirm() run only after this click handler has returned and
				// dismiss has been called. new Handler() uses the current thread's Looper, which
				// for a click is the main thread.
				new Handler().post(new Runnable() {
					public transient static volatile IpChange $ipChange;
					
					@Override
					public void run() {
						IpChange ipChange$$ = $ipChange;
												if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("run.()V",new Object[]{this});return;}
						confirm();
					}
				});

			}
		});
	}

	@Override
	public void show(T data) {
		IpChange ipChange$$ = $ipChange;
				if(ipChange$$!=null && ipChange$$ instanceof IpChange){ipChange$$.ipc$dispatch("show.(Ljava/lang/Object;)V",new Object[]{this, data});return;}
		fillData(data);
		dialog.setContentView(contentView);
		dialog.show();
	}
	

}
