/*
 * Shows a full-screen guide dialog with two images placed by pixel margins computed from the
 * screen width. doCartGuide reads the "cart_guide" flag from the "guide" preferences and shows the
 * dialog only while the flag is false. onTouchEvent is the only place that sets the flag to true,
 * and then it dismisses the dialog.
 */
package com.taobao.etao.app.home.guide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.etao.app.R;
import com.taobao.sns.util.ISSharedPreferences;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.dialog.ISDialog;

public class CartGuideDialog extends ISDialog{
    private EtaoDraweeView mCartGuideTop;
    private EtaoDraweeView mCartGuideBottom;

    public CartGuideDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public CartGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A new dialog is created on every call while the flag is false, so the guide keeps appearing
     * until a touch has reached onTouchEvent.
     */
    public static void doCartGuide(Activity activity){
        ISSharedPreferences prefs = new ISSharedPreferences("guide");
        boolean isShow = prefs.getBoolean("cart_guide", false);
        if(!isShow){
            new CartGuideDialog(activity).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_guide_view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mCartGuideTop = (EtaoDraweeView) findViewById(R.id.cart_guide_top);
        mCartGuideBottom = (EtaoDraweeView) findViewById(R.id.cart_guide_bottom);

        // Anchors the top image near the right edge: with SCREEN_WIDTH_PIXELS 1080 and dp2px(50)
        // 150, left is 930. The cast requires the view's parent to be a FrameLayout.
        int left = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(50);
        int top = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCartGuideTop.getLayoutParams();
        params.setMargins(left, top,0,0);
        mCartGuideTop.setLayoutParams(params);

        // With width 1080, dp2px(25) 75 and dp2px(324) 972, left is 33, and top becomes dp2px(50).
        left = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(25) - LocalDisplay.dp2px(324);
        top += LocalDisplay.dp2px(50);
        params = (FrameLayout.LayoutParams) mCartGuideBottom.getLayoutParams();
        params.setMargins(left, top,0,0);
        mCartGuideBottom.setLayoutParams(params);


        mCartGuideTop.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.cart_guide_top));
        mCartGuideBottom.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.cart_guide_bottom));

        Window window = getWindow();
        // Top gravity with match-parent width and height lets the window span the display, so the
        // margins above are measured across its full width.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is stored before dismissing, so later doCartGuide calls skip the dialog.
        ISSharedPreferences prefs = new ISSharedPreferences("guide");
        prefs.edit().putBoolean("cart_guide", true).apply();
        dismiss();
        return super.onTouchEvent(event);
    }
}
