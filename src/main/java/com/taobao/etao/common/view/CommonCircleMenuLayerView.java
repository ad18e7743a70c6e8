/*
 * Lays out a fan of icon buttons around a touch point, animates them out from it, and handles taps
 * on them. initIconList adds one child per data entry. setMenu converts the touch to view-local
 * coordinates and runs layoutMenu, which gives each entry an angle, turns it into x and y on a
 * circle of RADIUS, and rotates the whole fan in 15-degree steps while its bounding box crosses a
 * screen edge or the mask top. Children and mImageList are matched by index and share the computed
 * theta, x and y. Taps add a favorite, open a similar-items page or route to the entry's src, and
 * a collect event handler shows the result in mDialog.
 */
package com.taobao.etao.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.AddCollectDataModel;
import com.taobao.etao.common.dao.CommonCircleMenuData;
import com.taobao.etao.common.event.CollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class CommonCircleMenuLayerView extends FrameLayout implements View.OnClickListener {

    private static final String ADD_FAV = "add_fav";
    private static final String SIMILAR = "similar";
    private static final String JUMP = "jump";

    public CommonOptionTipDialog mDialog;

    /**
     * Size of one icon, read from the first child on each layout and used to center every icon on
     * its point.
     */
    private int menuWidth, menuHeight;
    private View mMenuLaylerView;

    /**
     * Distance in pixels from the touch point to each icon's center.
     */
    private final int RADIUS = LocalDisplay.dp2px(80f);
    private final int HEIGHT = LocalDisplay.dp2px(60f);

    private static final boolean DEBUG = true;
    /** icon dura */
    private static final int ICON_DURA = 500;
    /** icon delay*/
    private static final int ICON_DELAY = 50;
    /** tip delay*/
    private static final int TIP_DELAY = 200;
    /** tip dura */
    private static final int TIP_DURA = 500;

    /**
     * Y of the mask's top edge in screen coordinates; icons may not rise above it.
     */
    private int mBackgroundTop;

    private Paint mPaint;

    /**
     * Touch point in this view's own coordinates, which is the center of the fan.
     */
    private int fingerX, fingerY;
    /**
     * This view's position on screen, used to turn screen limits into local ones.
     */
    private int[] mLocation = new int[2];
    /**
     * Degrees every icon turns per adjust step.
     */
    private final double DIFF_THETA = 15;
    /**
     * Maximum number of adjust steps, so the fan turns at most 24 * 15 = 360 degrees.
     */
    private int adjustMaxTime = 24;
    private List<CommonCircleMenuData> mImageList;
    /**
     * Bounding box of all icons as left, top, right, bottom in local coordinates; it starts
     * inverted so the first computeBorder call sets it.
     */
    private int[] border = new int[] {
            LocalDisplay.SCREEN_WIDTH_PIXELS,
            LocalDisplay.SCREEN_HEIGHT_PIXELS,
            0,
            0
    };
    public final int LINE_COLOR = 0xf2ff4433;
    public String mItemId;

    public CommonCircleMenuLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonCircleMenuLayerView(Context context) {
        this(context, null);
    }

    public void initView() {
        bindEvent();
        mDialog = new CommonOptionTipDialog(getContext());
    }

    /** 初始化 icon列表  */
    public void initIconList(List<CommonCircleMenuData> dataList) {
        // Each added child matches the entry at the same index, and layoutMenu and onClick rely on
        // that, so the view should hold only these icons.
        mImageList = dataList;
        for (int i = 0; i < mImageList.size(); i++) {
            CommonCircleMenuIconView view = new CommonCircleMenuIconView(getContext());
            CommonCircleMenuData item = mImageList.get(i);
            view.setView(item.imgInt, item.name);
            addView(view);
        }
    }

    /** 设置 similar spmb  */
    public void setSimilarSpm(String spmB) {
        for (int i = 0; i < mImageList.size(); i++) {
            CommonCircleMenuData data = mImageList.get(i);
            if (TextUtils.equals(data.action, SIMILAR)) {
                data.spmB = spmB;
            }
        }
    }

    /**
     * 根据 触点坐标 布局菜单
     */
    public void setMenu(float bX, float bY, float bEX, String itemId) {
        // 底 background 遮罩上部 Y 坐标
        mBackgroundTop = (int) bX;
        // 获取当前控件在屏幕上的坐标
        getLocationOnScreen(mLocation);

        // bX is taken as the mask top, while bY and bEX are the touch point's screen X and Y,
        // shifted by this view's screen position into local coordinates.
        fingerX = (int) bY - mLocation[0];
        fingerY = (int) bEX - mLocation[1];

        // Kept for the favorite request and the similar-items link built in onClick.
        mItemId = itemId;

        // 布局子控件
        layoutMenu();
    }

    public void setHideView(View hideView) {
        mMenuLaylerView = hideView;
    }

    /**
     * 布局圆形 menu
     */
    private void layoutMenu() {
        // 清空 border
        clearBorder();
        // ①选定位置
        for (int i = 0; i < getChildCount(); i ++) {
            // 第一次循环前 程序初始化size，记录尺寸
            if (i == 0) {
                // Size comes from the laid-out child, so it is zero if the icons have not been
                // measured yet, and then icons are not offset by half their size.
                View child = getChildAt(0);
                menuHeight = child.getHeight();
                menuWidth = child.getWidth();
            }
            // 计算角度
            computeAngle(i);
            computeXY(mImageList.get(i));
            // 边界
            computeBorder(mImageList.get(i));
        }

        // The direction is fixed by this first check and reused for every step; the loop stops as
        // soon as no edge is crossed or after adjustMaxTime steps.
        int direction = isCollision();

        // 调整碰撞
        for (int i = 0; isCollision() != 0 && i < adjustMaxTime; i++) {
            // The border must be reset before adjust, because computeBorder only ever widens it.
            clearBorder();
            adjust(direction);
        }

        for (int i = 0; i < getChildCount(); i ++) {
            CommonCircleMenuIconView child = (CommonCircleMenuIconView) getChildAt(i);
            // Icons start invisible at the touch point and fly to their place; tagging each with
            // its entry lets onClick find the action.
            child.setAlpha(0);
            child.setTag(mImageList.get(i));
            child.setOnClickListener(this);

            //准备要播放的动画
            AnimatorSet set = new AnimatorSet();

            // X 方向平移
            ObjectAnimator trans = ObjectAnimator.ofFloat(child, "TranslationX", new float[] {
                    fingerX - menuWidth / 2,
                    mImageList.get(i).x - menuWidth / 2
            });

            // Both translations subtract half the icon size, so the icon's center, not its corner,
            // moves from the touch point to its computed x and y.
            ObjectAnimator trany = ObjectAnimator.ofFloat(child, "TranslationY", new float[] {
                    fingerY - menuHeight / 2,
                    mImageList.get(i).y - menuHeight / 2
            });

            ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "alpha", new float[] {
                0.0f, 1.0f
            });


            // Each icon starts 50 ms after the previous one; with three icons they start at 0, 50
            // and 100 ms, and each runs 500 ms.
            set.setStartDelay(i * ICON_DELAY);
            set.setDuration(ICON_DURA);
            set.setInterpolator(new AnticipateOvershootInterpolator());

            set.play(trans).with(trany).with(alpha);

            // Only the last icon's animation, which ends last, gets the border paint and the
            // listener that redraws on end.
            if (i == getChildCount() - 1) {
                if (DEBUG) {
                    initBorderDraw();
                    setListener(set);
                }
            }

            // The tip of icon i pops at (i + 1) * 50 + 200 ms, for example 350 ms for the third
            // icon, after that icon has started moving.
            set.start();
            // tip delay 动画
            child.tipPop((i + 1) * ICON_DELAY + TIP_DELAY, TIP_DURA);

        }
    }

    /**
     * 设置Button之间的相隔角度
     */
    private void computeAngle(int id) {
        // Icons spread over 30 degrees each, capped at 180; three icons give 90 degrees, and seven
        // give 180 rather than 210.
        double angleDiff = Math.min(mImageList.size() * 30, 180);
        // Angles run evenly from +angleDiff/2 for the first entry to -angleDiff/2 for the last;
        // three icons get 45, 0 and -45, and a single icon sits at 0.
        double angle = mImageList.size() > 1
                ? (0.5 - ((double) id / (double) (mImageList.size() - 1))) * angleDiff : 0;
        mImageList.get(id).theta = angle;
    }

    /**
     * 角度转弧度后 计算图标坐标
     */
    private void computeXY(CommonCircleMenuData node) {
        double theta = node.theta;
        // Zero degrees puts the icon straight above the touch point at y = fingerY - RADIUS, and
        // positive angles move it left, e.g. 45 degrees gives x = fingerX - 0.707 * RADIUS.
        double dvalue = theta / 180 * Math.PI;
        node.x = (int) (fingerX - Math.sin(dvalue) * RADIUS);
        node.y = (int) (fingerY - Math.cos(dvalue) * RADIUS);
    }

    /**
     * 计算四个边界
     */
    private void computeBorder(CommonCircleMenuData node) {
        // Each node widens the box by its icon's half size on every side.
        border[0] = Math.min(border[0], node.x - menuWidth / 2);
        border[1] = Math.min(border[1], node.y - menuHeight / 2);
        border[2] = Math.max(border[2], node.x + menuWidth / 2);
        border[3] = Math.max(border[3], node.y + menuHeight / 2);
    }



    /**
     * 判断 制作是否碰撞，如果碰撞 给出调整方式
     *
     * @return 1 逆时针调整 ，-1 顺时针调整
     */
    private int isCollision() {
        // 左右边部碰撞
        if (border[0] < -mLocation[0]) {
            // Screen edges are shifted by mLocation into local coordinates; only crossing the left
            // edge returns -1, which lowers every angle and swings the icons right.
            return -1;
        }
        // 顶部碰撞
        if (border[1] < mBackgroundTop - mLocation[1] ||
                border[2] > LocalDisplay.SCREEN_WIDTH_PIXELS - mLocation[0] ||
                border[3] > LocalDisplay.SCREEN_HEIGHT_PIXELS - mLocation[1]) {
            // Crossing the mask top, the right edge or the bottom returns 1, which raises every
            // angle and turns the fan toward the left.
            return 1;
        }
        return 0;
    }

    /**
     * 调角度 已经碰撞 图标重新调整
     *
     * @param flag 1 逆时针调整 ，-1 顺时针调整
     */
    private void adjust(int flag) {
        for (int i = 0; i < mImageList.size(); i++) {
            double theta = mImageList.get(i).theta;

            // flag is 1 or -1, so each call turns every icon by 15 degrees and then recomputes its
            // point and the border.
            theta += flag * DIFF_THETA;
            CommonCircleMenuData node = mImageList.get(i);
            node.theta = theta;
            // 重新计算
            computeXY(node);
            computeBorder(node);
        }
    }

    /**
     * icon 点击
     * 跳转　过去
     */
    @Override
    public void onClick(View view) {
        // The tag is the data entry set in layoutMenu.
        final CommonCircleMenuData data = (CommonCircleMenuData) view.getTag();

        // 添加收藏
        if (TextUtils.equals(data.action, ADD_FAV)) {

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    AddCollectDataModel model = new AddCollectDataModel();
                    model.appendParam("itemId", mItemId);
                    model.appendParam("favType", "1");
                    model.sendRequest();
                }
            };
            // The request is handed to checkLogin rather than sent here directly.
            UserDataModel.getInstance().checkLogin(runnable);

            AutoUserTrack.SomePage.triggerCollect();
        } else if (TextUtils.equals(data.action, SIMILAR)) {
            // href
            String href = "etao://similar?item_id=" + mItemId;
            // 拼接 spm
            if (!TextUtils.isEmpty(data.spmB)) {
                // The spm part is added only when setSimilarSpm gave this entry a non-empty value.
                href += ("&spm=" + data.spmB + ".2782161.1");
            }

            EtaoComponentManager.getInstance().getPageRouter().gotoPage(href);
        } else {
            // Any action other than add_fav and similar routes to the entry's own src.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(data.src);
        }

        // Safe Handle
        if (mMenuLaylerView != null) {
            // After any tap, the view given to setHideView is hidden, if one was set.
            mMenuLaylerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 绑定 Activity 绑定
     */
    private void bindEvent() {
        Context container = this.getContext();
        // Contexts that are not an Activity get no handler, so no result dialog is shown for them.
        if (!(container instanceof Activity)) {
            // 非activity容器机不初始化采集监听
            return;
        }

        EventCenter.bindContainerAndHandler(container, new SimpleEventHandler() {

            public void onEvent(CollectEvent event) {
                // 添加收藏夹
                if (event.isAdd && event.isReqSuccess) {
                    String contentMsg = CommonCircleMenuLayerView.this.getContext().getResources().getString(R.string.z5);
                    mDialog.setDialogView("已加入收藏夹", contentMsg);
                    mDialog.show();
                } else if (!event.isReqSuccess) {
                    String contentMsg = CommonCircleMenuLayerView.this.getContext().getResources().getString(R.string.z2);
                    mDialog.setDialogView("操作失败", contentMsg);
                    mDialog.show();
                }
            }
        });
    }

    private void clearBorder() {
        // Resets the box to inverted limits so the next computeBorder calls rebuild it from
        // scratch.
        border[0] = LocalDisplay.getScreenWidthPixels(getContext());
        border[1] = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        border[2] = 0;
        border[3] = 0;
    }


    private void setListener(AnimatorSet set) {
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redraws once the last icon's animation ends.
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initBorderDraw() {
        mPaint = new Paint();
        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(6f);
        // Lets onDraw run for this layout, which a ViewGroup skips by default.
        setWillNotDraw(false);
    }

    public void onDestroy() {
        // Closes the dialog if it is open before calling its own onDestroy.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.onDestroy();
    }
}
