/*
 * Shows one of seven microphone images, chosen by the current volume level.
 */
package com.alibaba.mobileim.kit.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.etao.R;

/**
 * 按音量大小显示对应的麦克风图片
 */
public class MicView extends ImageView {
    private int[] resArray = new int[]{R.drawable.acp, R.drawable.acq, R.drawable.acr, R.drawable.acs, R.drawable.act, R.drawable.acu, R.drawable.acv};
    private double volumRate;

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

    private void init() {
        // Starting rate before any volume update; no image is set from it here.
        volumRate = 0.5;
    }

    public void toggleRecord() {
    }

    /**
     * @param volume 传递进来的音量大小0---10
     */
    public void updateVolumRate(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > 10) {
            volume = 10;
        }
        // Volume is clamped to 0..10 and then to the last index, 6. Levels 0 through 5 each pick
        // their own image, and 6 through 10 all show the last one.
        volumRate = volume > resArray.length - 1 ? resArray.length - 1 : volume;
        setImageResource(resArray[(int) volumRate]);
    }

}
