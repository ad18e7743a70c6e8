/*
 * Shows a floating image over the home screen that the user can drag, and that snaps to the nearer
 * side edge when released. onResume takes the popup data, sizes and places the image from its
 * width and height in dp, loads the image and records the target URL. A tap then runs the data's
 * click handling and opens that URL. setCloseVisibily shows a close icon; its click reports a
 * close event for each request description in the data, hides the view, and stores the close time
 * and URL locally. The fields mLastX, mLastY and isClick carry touch state across the DOWN, MOVE
 * and UP events of one gesture.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unweventparse.popup.DialogData;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ali.protodb.lsdb.Key;
import com.alibaba.fastjson.JSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.Date;

public class HomeSuspendView extends FrameLayout implements View.OnTouchListener {
    /**
     * Storage key for the time in epoch milliseconds when the user last closed the view.
     */
    private static final String LASTTIME = "sus_lasttime";
    /**
     * Storage key for the target URL that was set when the user last closed the view.
     */
    private static final String LASTURL = "sus_lasturl";
    public Context mContext;
    private Date today;
    /**
     * Raw screen coordinates of the previous touch event, updated on DOWN and after each MOVE, so
     * each move is measured from the last event rather than from the gesture start.
     */
    private float mLastX;
    private float mLastY;
    /**
     * True from ACTION_DOWN until a move passes the hasMoved threshold; on ACTION_UP it decides
     * between tap and drag.
     */
    private boolean isClick = false;
    //视图展示
    public RelativeLayout mSuspendImage;
    /**
     * Image inside mSuspendImage; the container mSuspendImage is the part that is dragged and gets
     * layout params.
     */
    public EtaoDraweeView mSuspendImageReal;
    public ImageView closeImg;
    /**
     * Popup data from the last non-null onResume call, used for tap and close reporting.
     */
    public DialogData mData;
    public String mUrl;
    private static String FORMAT = "yyyyMMdd";

    public HomeSuspendView(Context context) {
        this(context, null);
    }

    public HomeSuspendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        today = TimeUtil.getInstance().getTodayDateLong();
        initView();
    }

    /**
     * The touch listener goes on the container, so both dragging and tapping are handled in
     * onTouch rather than by a click listener.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ov, this);
        mSuspendImage = view.findViewById(R.id.ae9);
        mSuspendImageReal = view.findViewById(R.id.ae_);
        closeImg = view.findViewById(R.id.bfa);
        mSuspendImage.setOnTouchListener(this);
    }

    /**
     * Sets the event name inside the nested params object and returns the same JSON object,
     * changed in place. It returns null when the object or its params is missing. For example,
     * {"params":{"a":1}} with "close" becomes {"params":{"a":1,"event":"close"}}.
     */
    public JSONObject replaceMtopJson(JSONObject mtopJson, String event) {
        if (mtopJson == null) {
            return null;
        }
        JSONObject mtopData = mtopJson.getJSONObject("params");
        if (mtopData == null) {
            return null;
        }
        mtopData.put("event", event);
        mtopJson.remove("params");
        mtopJson.put("params", mtopData);
        return mtopJson;
    }

    public static class ViewDataEvent {
        public DialogData dialogData;

        public ViewDataEvent(DialogData dialogData) {
            this.dialogData = dialogData;
        }
    }

    /**
     * Does nothing if the close view was not found in the layout.
     */
    public void setCloseVisibily(String closeUrl) {
        if (closeImg != null) {
            Phenix.instance().load(closeUrl).into(closeImg);
            closeImg.setVisibility(VISIBLE);
            closeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭逻辑
                    //1.上报关闭事件
                    if (mData != null && mData.mtopJsons != null) {
                        // When the IEvent service is absent, no close event is sent, but the view
                        // is still hidden and the time is still stored.
                        IEvent ievent = UNWManager.getInstance().getService(IEvent.class);
                        if (ievent != null) {
                            for (JSONObject mtopJson : mData.mtopJsons) {
                                // The event and event_type fields are written onto the objects
                                // held by mData itself. Entries without params are skipped.
                                JSONObject curMtopJson = replaceMtopJson(mtopJson, "close");;
                                if (curMtopJson != null) {
                                    curMtopJson.put("event_type", "mtop");
                                    ievent.parseJson(curMtopJson);
                                }
                            }
                        }
                    }
                    //2.UI隐藏
                    HomeSuspendView.this.setVisibility(GONE);
                    //3.存储当前时间+当前url
                    ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);
                    if (lsdb != null) {
                        lsdb.insertLong(new Key(LASTTIME), System.currentTimeMillis());
                        lsdb.insertString(new Key(LASTURL), mUrl);
                    }
                }
            });
        }
    }

    /**
     * A move counts as a drag only when either axis changes by more than the pixel threshold since
     * the last event. The threshold is 2 when the brand is samsung and 1 otherwise, so a 1.5 px
     * move counts only on other brands.
     */
    private boolean hasMoved(float diffX, float diffY) {
        if (TextUtils.equals(Build.BRAND, "samsung")) {
            // 三星机型使用更大的移动阈值
            return Math.abs(diffX) > 2 || Math.abs(diffY) > 2;
        } else {
            return Math.abs(diffX) > 1 || Math.abs(diffY) > 1;
        }
    }


    /**
     * Always returns true so the container keeps receiving MOVE and UP events for the gesture.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getRawX() - mLastX;
                float diffY = event.getRawY() - mLastY;
                if (hasMoved(diffX, diffY)) {
                    isClick = false;
                    // Moves horizontally only when it is going left while the left edge is at or
                    // right of 0, or going right while the right edge is within the parent width.
                    // A single step can still pass an edge, for example left 5 with diffX -10
                    // gives left -5. ACTION_UP then realigns it.
                    if (mSuspendImage.getLeft() >= 0 && diffX <= 0
                            || mSuspendImage.getRight() <= getWidth() && diffX >= 0) {
                        mSuspendImage.offsetLeftAndRight((int) diffX);
                    }

                    if (mSuspendImage.getTop() >= 0 && diffY <= 0
                            || mSuspendImage.getBottom() <= getHeight() && diffY >= 0) {
                        mSuspendImage.offsetTopAndBottom((int) diffY);
                    }
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    click();
                } else {
                    // Snaps horizontally. If the centre is right of the parent's middle, the image
                    // goes flush to the right edge; otherwise it goes to the left edge. Example:
                    // in a parent 1080 wide, an image 200 wide at left 700 has its centre at 800,
                    // which is more than 540, so it moves 1080-200-700 = 180 to left 880.
                    int centerX = mSuspendImage.getLeft() + mSuspendImage.getWidth() / 2;
                    if (centerX > getWidth() / 2) {
                        int diff = getWidth() - mSuspendImage.getWidth() - mSuspendImage.getLeft();
                        mSuspendImage.offsetLeftAndRight(diff);
                    } else {
                        mSuspendImage.offsetLeftAndRight(-mSuspendImage.getLeft());
                    }

                    // Vertically the image is only clamped back inside the parent, not snapped.
                    // For example, top -30 moves down by 30.
                    if (mSuspendImage.getTop() < 0) {
                        mSuspendImage.offsetTopAndBottom(-mSuspendImage.getTop());
                    } else if (mSuspendImage.getBottom() > getHeight()) {
                        mSuspendImage.offsetTopAndBottom(getHeight() - mSuspendImage.getBottom());
                    }
                }
                isClick = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void click() {
        if (mData != null) {
            mData.click();
        }
        if (!TextUtils.isEmpty(mUrl)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl);
        }
    }

    /**
     * Returns whether the view is now showing. The data needs non-zero integer width and height
     * plus a non-empty img and url. Otherwise, or if data is null or a size fails to parse, the
     * view is hidden and false is returned.
     */
    public boolean onResume(DialogData data) {
        if (data != null) {
            mData = data;
            try {
                // parseInt throws on null or non-numeric text, and the catch below turns that into
                // a hidden view.
                if (Integer.parseInt(data.width) != 0 && Integer.parseInt(data.height) != 0 &&
                        !TextUtils.isEmpty(data.img) && !TextUtils.isEmpty(data.url)) {
                    LayoutParams layoutParams = new LayoutParams(LocalDisplay.dp2px(Integer.parseInt(data.width)),
                            LocalDisplay.dp2px(Integer.parseInt(data.height)));
                    // The image starts flush with the right screen edge and centred vertically.
                    // For example, on a 1080x1920 px screen with a size of 150x300 px, leftMargin
                    // is 930 and topMargin is 960-150 = 810.
                    layoutParams.leftMargin = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(Integer.parseInt(data.width));
                    layoutParams.topMargin = LocalDisplay.SCREEN_HEIGHT_PIXELS / 2 - LocalDisplay.dp2px(Integer.parseInt(data.height)) / 2;
                    mSuspendImage.setLayoutParams(layoutParams);
                    mSuspendImageReal.setFitCenter();
                    mSuspendImageReal.setImageURI(Uri.parse(data.img));
                    mUrl = data.url;
                    setVisibility(VISIBLE);
                    mData.exposeUt();
                } else {
                    setVisibility(GONE);
                    return false;
                }
                return true;
            } catch (Exception e) {
                setVisibility(GONE);
                return false;
            }
        } else {
            setVisibility(GONE);
            return false;
        }
    }
}
