/*
 * Shows a full-screen guide dialog with four images, placed by pixel margins computed from the
 * screen size. Two images are centered near the top and two sit toward the lower left. doHomeGuide
 * checks the "home_guide" flag in the "guide" preferences and sets it to true before showing the
 * dialog, so later calls do nothing. Any touch that reaches onTouchEvent dismisses the dialog.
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
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.dialog.ISDialog;

public class HomeGuideDialog extends ISDialog{
    private EtaoDraweeView mTopLeftView;
    private EtaoDraweeView mTopRightView;
    private EtaoDraweeView mBottomLeftView;
    private EtaoDraweeView mBottomRightView;

    public HomeGuideDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public HomeGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void doHomeGuide(Activity activity){
        ISSharedPreferences prefs = new ISSharedPreferences("guide");
        boolean isShow = prefs.getBoolean("home_guide", false);
        if(!isShow){
            // Because the flag is written before show, the dialog is not shown again on later
            // calls, however this one is closed.
            prefs.edit().putBoolean("home_guide", true).apply();
            new HomeGuideDialog(activity).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_guide_view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mTopLeftView = (EtaoDraweeView) findViewById(R.id.home_guide_top_left_view);
        mTopRightView = (EtaoDraweeView) findViewById(R.id.home_guide_top_right_view);
        mBottomLeftView = (EtaoDraweeView) findViewById(R.id.home_guide_bottom_left_view);
        mBottomRightView = (EtaoDraweeView) findViewById(R.id.home_guide_bottom_right_view);

        // Centers a dp2px(266) span horizontally: width 1080 with dp2px(266) 798 gives left 141.
        int left = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(266))/2;
        int top = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLeftView.getLayoutParams();
        params.setMargins(left, top,0,0);
        mTopLeftView.setLayoutParams(params);

        // The second image starts dp2px(37) lower and centers a dp2px(335) span. Width 1080 with
        // 1005 gives 75, which integer division halves to 37.
        left = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(335))/2;
        top += LocalDisplay.dp2px(37);
        params = (FrameLayout.LayoutParams) mTopRightView.getLayoutParams();
        params.setMargins(left, top,0,0);
        mTopRightView.setLayoutParams(params);

        // Centers a dp2px(50) span in the first quarter of the width: 1080/4 is 270, minus 150
        // gives 120, halved to 60. top is the screen height minus the status bar height minus
        // dp2px(50).
        left = (LocalDisplay.SCREEN_WIDTH_PIXELS / 4 - LocalDisplay.dp2px(50))/2;
        top = LocalDisplay.SCREEN_HEIGHT_PIXELS - UiUtils.getStatusbarHeight() - LocalDisplay.dp2px(50);
        params = (FrameLayout.LayoutParams) mBottomLeftView.getLayoutParams();
        params.setMargins(left, top,0,0);
        mBottomLeftView.setLayoutParams(params);

        // Shifts right by half of dp2px(50) and up by dp2px(130): from 60 with dp2px(50) 150, left
        // becomes 135.
        left += (LocalDisplay.dp2px(50)/2);
        top -= LocalDisplay.dp2px(130);
        params = (FrameLayout.LayoutParams) mBottomRightView.getLayoutParams();
        params.setMargins(left, top,0,0);
        mBottomRightView.setLayoutParams(params);


        mTopLeftView.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.home_guide_top_left));
        mTopRightView.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.home_guide_top_right));
        mBottomLeftView.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.home_guide_bottom_left));
        mBottomRightView.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/" + R.drawable.home_guide_bottom_right));

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the dialog's views don't consume closes it; the flag was already stored in
        // doHomeGuide.
        dismiss();
        return super.onTouchEvent(event);
    }
}
