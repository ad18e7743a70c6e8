/*
 * Shows a full-screen, non-cancelable four-step guide overlay. onCreate builds one ImageView per
 * NewImageInfo, places each with pixel margins converted from dp, and leaves only the first
 * visible. Each image's tag is its index. Tapping an image hides it and reveals the next one, and
 * tapping the last image dismisses the dialog. The jump view dismisses it at any step. The two
 * views lists are filled in the same order, so an index means the same step in both.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.etao.app.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.dialog.ISDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeNewUserDialog extends ISDialog implements View.OnClickListener {

    private FrameLayout mTopView;

    private View mJump;

    /**
     * Layout specs in dp for each step; the order here is the order in which the steps are shown.
     */
    private List<NewImageInfo> mImageList = new ArrayList<>();

    /**
     * Views in step order, indexed by the tag stored on each view.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();

    private Context mContext;

    public HomeNewUserDialog(Context context) {
        super(context, R.style.common_guide_nodim_dialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.home_new_user_dialog, null);
        mJump = mTopView.findViewById(R.id.dialog_jump);
        mJump.setOnClickListener(this);
        DisplayMetrics metric = UiUtils.getScreenMetrics();
        float density = metric.density;
        // Divides the screen width into four tab columns for placing the last two steps. For
        // example, a width of 360 dp gives 90 dp per column.
        int perTabWidth = LocalDisplay.SCREEN_WIDTH_DP / 4;
        // Centres the 298 dp image horizontally. For a 360 dp screen, (360-298)/2 = 31 dp from the
        // left.
        mImageList.add(new NewImageInfo(R.drawable.new_guide_first_step, 298, 271, (LocalDisplay.SCREEN_WIDTH_DP - 298) / 2, 147));
        mImageList.add(new NewImageInfo(R.drawable.new_guide_second_step, 298, 178, (LocalDisplay.SCREEN_WIDTH_DP - 298) / 2, 243));
        // Horizontal offset from the middle of the third column: 90*2.5-201 = 24 dp on a 360 dp
        // screen. The top margin is the screen height minus the status bar (pixels divided by
        // density to get dp), minus 5, minus the 266 dp image height.
        mImageList.add(new NewImageInfo(R.drawable.new_guide_third_step, 298, 266, (int) (perTabWidth * 2.5) - 201, LocalDisplay.SCREEN_HEIGHT_DP - (int)(UiUtils.getStatusbarHeight()/density) - 5 - 266));
        // Measured from the middle of the fourth column, the same way: 90*3.5-266 = 49 dp on a 360
        // dp screen.
        mImageList.add(new NewImageInfo(R.drawable.new_guide_forth_step, 309, 266, ((int) (perTabWidth * 3.5)) - 266, LocalDisplay.SCREEN_HEIGHT_DP - (int)(UiUtils.getStatusbarHeight()/density) - 5 - 266));

        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            NewImageInfo info = mImageList.get(i);
            imageView.setImageResource(info.imgInt);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);
            // The index stored here is what onClick uses to find the next step.
            imageView.setTag(i);
            if (i != 0) {
                imageView.setVisibility(View.INVISIBLE);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LocalDisplay.dp2px(info.width), LocalDisplay.dp2px(info.height));
            lp.leftMargin = LocalDisplay.dp2px(info.marginLeft);
            lp.topMargin = LocalDisplay.dp2px(info.marginTop);
            imageView.setLayoutParams(lp);
            mTopView.addView(imageView, lp);
            mImageViewList.add(imageView);
        }
        setContentView(mTopView);
        // Stretches the window to the full screen so the dp margins are measured from the screen
        // edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses cannot close the guide; only the jump view or the last step can.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mJump) {
            dismiss();
            AutoUserTrack.HomePage.triggerNewCOLSE();
        } else {
            int pos = (int) v.getTag();
            // The last index, or anything beyond it, ends the guide and records a "next" event.
            if (pos >= mImageViewList.size() - 1) {
                dismiss();
                AutoUserTrack.HomePage.triggerNewNEXT();
            } else {
                v.setVisibility(View.INVISIBLE);
                if ( pos+1 < mImageViewList.size()&&  mImageViewList.get(pos + 1) != null) {
                    mImageViewList.get(pos + 1).setVisibility(View.VISIBLE);
                    AutoUserTrack.HomePage.triggerNewNEXT();
                }
            }
        }
    }

    /**
     * Size and margins in dp for one guide image, plus its drawable id. The constructor takes
     * marginLeft before marginTop.
     */
    public class NewImageInfo {
        public int imgInt;
        public int width;
        public int height;
        public int marginTop;
        public int marginLeft;

        public NewImageInfo(int imgInt, int width, int height, int marginLeft, int marginTop) {
            this.imgInt = imgInt;
            this.width = width;
            this.height = height;
            this.marginTop = marginTop;
            this.marginLeft = marginLeft;
        }
    }

}
