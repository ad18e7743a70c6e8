/*
 * Progress dialog that shows its own layout, with a spinning image and an optional message. Either
 * setMessage overload stores the message in a field, and the text view gets it only once show has
 * set the layout and looked the view up. show then starts an endless rotation, which dismiss stops
 * before closing. When $ipChange is set, each method hands its call to it instead.
 */
package com.taobao.qui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 进度提示弹窗.
 */
public class CoProgressDialog extends ProgressDialog {
	public static transient volatile IpChange $ipChange;

	/**
	 * Milliseconds for one full turn of the progress image.
	 */
	private static final int DURATION = 1000;
    
	private ImageView progressView;
	
	private CharSequence message;
	
	private TextView messageView;
	
	public CoProgressDialog(Context context){
		
		super(context, R.style.hq);
	}
	
	@Override
    public void setMessage(CharSequence message) {
		
		if (null != $ipChange && $ipChange instanceof IpChange) {
			$ipChange.ipc$dispatch("setMessage.(Ljava/lang/CharSequence;)V", new Object[] { this, message });
			return;
		}

		// Stored first so show can apply it again; before the first show messageView is null and
		// only the field changes. An empty or null message hides the text view.
		this.message = message;
		if(messageView != null){
			
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
			messageView.setText(message);
		}
	}
	
	public void setMessage(int resId) {
		
		if (null != $ipChange && $ipChange instanceof IpChange) {
			$ipChange.ipc$dispatch("setMessage.(I)V", new Object[] { this, resId });
			return;
		}

		// Zero and negative ids are ignored and leave the current message in place.
		if(resId > 0){
			
			message = getContext().getString(resId);
			if(messageView != null){
				
				messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
				messageView.setText(message);
			}
		}
	}

    @Override
    public void show() {
    	
    	if (null != $ipChange && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("show.()V", new Object[] { this });
    		return;
    	}

        // The layout is set after super.show() on every show, replacing the platform's progress
        // content, so the views are looked up again each time.
        super.show();
        setContentView(R.layout.vh);
        setCanceledOnTouchOutside(false);
        
        messageView = (TextView)findViewById(R.id.text_view);
        // Applies any message set before show, since the text view did not exist then.
        setMessage(message);
        
        progressView = (ImageView) findViewById(R.id.b2a);

        // Turns 0 to 360 degrees about the image centre at constant speed, repeating without end
        // (-1), one turn per DURATION.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        
        progressView.startAnimation(animation);
    }
    
    @Override
    public void dismiss() {
    	
    	if (null != $ipChange && $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("dismiss.()V", new Object[] { this });
    		return;
    	}

		// progressView stays null until the first show, so a dismiss before then skips clearing
		// the animation.
		if(progressView != null){
			progressView.clearAnimation();
		}
		
		super.dismiss();
	}

    /**
     * The name's hash code selects super$show or super$dismiss, so a hook can still reach the
     * parent's behaviour; any other name throws InstantReloadException.
     */
    public static Object ipc$super(CoProgressDialog dialog, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -1373052399) {
                if (hashCode != -340027132) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/CoProgressDialog"));
                }
                dialog.super$show();
                return null;
            }
            dialog.super$dismiss();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast rethrows any Throwable without the method declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$show() {
        super.show();
    }

    private void super$dismiss() {
        super.dismiss();
    }
}
