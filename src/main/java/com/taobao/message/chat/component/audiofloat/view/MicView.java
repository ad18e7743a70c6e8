/*
 * Shows a microphone image that changes with the recording volume: updateVolumRate clamps the
 * incoming level to the index range of resArray and displays the drawable at that index. Every
 * constructor runs init, which only sets the starting rate, so the constructors choose no image.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

@SuppressLint("AppCompatCustomView")
public class MicView extends ImageView {
    public static transient volatile IpChange $ipChange;

    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Seven drawables, indexed 0 to 6; the index shown equals the clamped volume, so callers pass
     * levels in that range.
     */
    private int[] resArray = new int[]{
            R.drawable.acg,
            R.drawable.ach,
            R.drawable.aci,
            R.drawable.acj,
            R.drawable.ack,
            R.drawable.acl,
            R.drawable.acm
    };

    private double volumRate ;
    private void init(){
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        volumRate = 0.5;
    }

    public void updateVolumRate(int volume){
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateVolumRate.(I)V", new Object[]{this, new Integer(volume)});
            return;
        }
        if (volume<0) {
            volume = 0;
        }
        // Negative input becomes 0 and anything above 6 becomes 6: volume 9 shows the drawable at
        // index 6, volume -3 shows index 0, and volume 4 shows index 4. The double volumRate is
        // cast back to int for the lookup.
        this.volumRate = volume > (resArray.length - 1) ? (resArray.length - 1):volume;
        setImageResource(resArray[(int) volumRate]);
    }

    /**
     * 热修复时派发到父类方法
     */
    public static Object ipc$super(MicView view, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/chat/component/audiofloat/view/MicView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void toggleRecord(){
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("toggleRecord.()V", new Object[]{this});
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
