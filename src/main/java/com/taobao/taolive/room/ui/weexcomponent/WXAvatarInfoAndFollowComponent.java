/*
 * Backs the Weex component "tl-avatar-follow", which hosts an avatar/info view and a follow
 * control inside one inflated FrameLayout. Weex properties arrive through setProperty. Visibility,
 * text colors, length limits and head size go straight to the LiveAvatarController, and
 * "backgroundColor" goes to the follow control. The container background's gradient, radius and
 * padding are only stored and flagged through needLoadStyle, then drawn onto the view bgu when
 * bindData runs updateBackground. destroy releases both controllers and empties the root.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.gardelix.aliliveframework.component.ComponentFactory;
import com.taobao.gardelix.aliliveframework.component.IBaseComponent;
import com.taobao.gardelix.aliliveframework.component.IFollow;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.avatarinfo.LiveAvatarController;
import com.taobao.taolive.room.ui.follow.FollowController;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class WXAvatarInfoAndFollowComponent extends WXComponent<FrameLayout> {
    public static final String NAME = "tl-avatar-follow";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String ALL_BACKGROUND_COLOR = "bgColor";
    private static final String ANCHOR_TEXT_COLOR = "accountTextColor";
    private static final String LOCATION_TEXT_COLOR = "locationTextColor";
    private static final String PROP_HEAD_SIZE = "imgSize";
    private static final String SHOW_HEAD_IMG = "showHeadImg";
    private static final String SHOW_LOCATION = "showLocation";
    private static final String LOCATION_LIMITED = "locationLimited";
    private static final String ACCOUNT_LIMITED = "accountLimited";
    private static final String ALL_BACKROUND_RADIUS = "bgRadius";
    private static final String BACKGROUND_PADDING = "padding";



    /**
     * Raw JSON text holding startColor and endColor; it is parsed only in updateBackground.
     */
    private String backgroundColor;
    /**
     * Raw JSON text with left, top, right and bottom values in Weex width units.
     */
    private String padding;
    private String backroundRadius;
    private FrameLayout mRoot;
    private LiveAvatarController mLiveAvatarController;
    private IBaseComponent mFollowController;
    /**
     * Set by each of the three style setters and never cleared, so every later bindData redraws
     * the background from the stored strings.
     */
    private boolean needLoadStyle = false;
    private Context mContext;

    public WXAvatarInfoAndFollowComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        init();
    }

    public WXAvatarInfoAndFollowComponent(WXSDKInstance instance, WXVContainer parent, int type,
                                          BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        init();
    }

    /**
     * Builds both controllers before any view exists; initComponentHostView later hands them their
     * ViewStubs. If the factory returns null for "follow", the local FollowController is used, so
     * mFollowController is non-null afterwards.
     */
    private void init() {
        mContext = getContext();
        mLiveAvatarController = new LiveAvatarController(getContext());
        mFollowController = ComponentFactory.newInstance("follow", getContext(), false);
        if (mFollowController == null) {
            mFollowController = new FollowController(getContext(), false);
        }
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        // Each controller inflates its own part by being given a ViewStub from this layout. The
        // null checks keep a missing controller from stopping the root from being returned.
        mRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.x4, null);
        if (mLiveAvatarController != null) {
            mLiveAvatarController.initView((ViewStub) mRoot.findViewById(R.id.bhb));
        }
        if (mFollowController != null) {
            mFollowController.initView((ViewStub) mRoot.findViewById(R.id.bk6));
        }
        return mRoot;
    }

    /**
     * Rounds the existing background of bgu, but only when it is a GradientDrawable; any other
     * drawable type leaves the call without effect.
     */
    public void setBackgroundRadius(final float radius) {
        try {
            if (mRoot == null || mRoot.findViewById(R.id.bgu) == null || !(mRoot.findViewById(R.id.bgu).getBackground() instanceof GradientDrawable)) {
                return;
            }
            GradientDrawable background = (GradientDrawable)mRoot.findViewById(R.id.bgu).getBackground();
            // mutate gives this view its own drawable state, so the new radius does not spread to
            // other views sharing the same drawable resource.
            background.mutate();
            background.setCornerRadius(radius);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setBackgroundPadding(int left,int top,int right,int bottom) {
        if (mRoot != null && mRoot.findViewById(R.id.bgu) != null) {
            mRoot.findViewById(R.id.bgu).setPadding(left, top, right, bottom);
        }

    }

    /**
     * Replaces the background of bgu with a two-stop left-to-right gradient. Both strings must be
     * non-empty, and a color string that getColor rejects with IllegalArgumentException leaves the
     * old background in place.
     */
    public void setAllBackgroundColor(String value, String color) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int[] colors = new int[2];
            colors[0] = WXResourceUtils.getColor(value);
            colors[1] = WXResourceUtils.getColor(color);
            GradientDrawable mBackground = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            mRoot.findViewById(R.id.bgu).setBackgroundDrawable(mBackground);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Each branch handles one key, and super.setProperty still runs afterwards for every key,
        // known or not.
        switch(key) {
            case SHOW_HEAD_IMG:
                setShowHeadImg(WXUtils.getBoolean(param, true));
                break;
            case SHOW_LOCATION:
                setShowLocation(WXUtils.getBoolean(param, true));
                break;
            case BACKGROUND_COLOR:
                setBackgroundColor(WXUtils.getString(param, null));
                break;
            // The String overload is called here, so the radius is only stored until bindData, not
            // applied at once.
            case ALL_BACKROUND_RADIUS:
                setBackgroundRadius(WXUtils.getString(param, null));
                break;

            case ALL_BACKGROUND_COLOR:
                // One-argument overload: stores the gradient JSON for updateBackground rather than
                // painting immediately.
                setAllBackgroundColor(WXUtils.getString(param, null));
                break;
            case ANCHOR_TEXT_COLOR:
                setAnchorTextColor(WXUtils.getString(param, null));
                break;
            case LOCATION_TEXT_COLOR:
                setLocationTextColor(WXUtils.getString(param, null));
                break;
            case ACCOUNT_LIMITED:
                setNickMaxEms(WXUtils.getInt(param));
                break;
            case LOCATION_LIMITED:
                setLocMaxEms(WXUtils.getInt(param));
                break;
            case BACKGROUND_PADDING:
                setBackgroundPadding(WXUtils.getString(param, null));
                break;
            case PROP_HEAD_SIZE:
                // The value is converted from Weex width units to real pixels and truncated to
                // int. "0", or any value that converts below 1 px, is ignored, and non-numeric
                // text is caught and ignored.
                if (!TextUtils.isEmpty(WXUtils.getString(param, ""))) {
                    try {
                        int headSize = (int)WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(param, "0")));
                        if (headSize > 0) {
                            setHeadSize(headSize);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return super.setProperty(key, param);
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        // Stored style is applied only after the base binding has run, so the host view exists
        // when updateBackground looks up bgu.
        updateBackground();
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        if (mLiveAvatarController == null) {
            return;
        }

        // One try covers every step, so a bad radius string stops the background from being set,
        // while padding already applied in the earlier step stays.
        if (needLoadStyle) {
            try {

                if (!TextUtils.isEmpty(padding)) {
                    JSONObject jsonObject = JSON.parseObject(padding);
                    if (jsonObject != null) {
                        // getIntValue yields 0 for a missing key. For example, {"left":10} pads
                        // only the left side, by 10 Weex units converted to pixels.
                        int left = (int)WXViewUtils.getRealPxByWidth(jsonObject.getIntValue("left"));
                        int right = (int)WXViewUtils.getRealPxByWidth(jsonObject.getIntValue("right"));
                        int top = (int)WXViewUtils.getRealPxByWidth(jsonObject.getIntValue("top"));
                        int bottom = (int)WXViewUtils.getRealPxByWidth(jsonObject.getIntValue("bottom"));
                        mRoot.findViewById(R.id.bgu).setPadding(left,top,right,bottom);
                    }
                }

                GradientDrawable drawable = new GradientDrawable();
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // If the JSON fails to parse, both stops stay -1, which as an ARGB int is
                    // opaque white.
                    int startColor = -1;
                    int endColor = -1;
                    JSONObject obj = JsonUtils.parseObject(backgroundColor);
                    if (obj != null) {
                        startColor = WXResourceUtils.getColor(obj.getString("startColor"));
                        endColor = WXResourceUtils.getColor(obj.getString("endColor"));
                    }

                    // From API 16 both stops form a left-to-right gradient. Older versions get
                    // only the start color as a solid fill.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        int[] colors = {startColor, endColor};
                        drawable.setColors(colors);
                    } else {
                        drawable.setColor(startColor);
                    }
                }

                // -1 marks "no radius given"; an explicit "0" still passes the >= 0 check and sets
                // square corners.
                float radius = -1;
                if (!TextUtils.isEmpty(backroundRadius)) {
                    radius = WXViewUtils.getRealPxByWidth(Float.valueOf(backroundRadius));
                }
                if (radius >= 0) {
                    drawable.setCornerRadius(radius);
                }
                // setBackground was added in API 16; older versions fall back to the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRoot.findViewById(R.id.bgu).setBackground(drawable);
                } else {
                    mRoot.findViewById(R.id.bgu).setBackgroundDrawable(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setNickMaxEms(int maxEms) {
        if (mLiveAvatarController != null) {
            mLiveAvatarController.setNickMaxEms(maxEms);
        }
    }

    /**
     * Only records the JSON string; parsing and pixel conversion happen in updateBackground.
     */
    public void setBackgroundPadding(String padding) {
        this.padding = padding;
        needLoadStyle = true;
    }

    public void setAnchorTextColor(String color) {
        if (mLiveAvatarController != null && !TextUtils.isEmpty(color)) {
            try {
                mLiveAvatarController.setAnchorTextColor(WXResourceUtils.getColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The given size is halved before use, so "28" becomes 14. A non-numeric string throws
     * NumberFormatException here because nothing catches it.
     */
    public void setAnchorTextSize(String size) {
        if (mLiveAvatarController != null && !TextUtils.isEmpty(size)) {
            float fontSize = Float.valueOf(size);
            mLiveAvatarController.setAnchorTextSize(fontSize/2);
        }
    }

    /**
     * Same halving as setAnchorTextSize, applied to the info text through setInfoTextSize.
     */
    public void setLocationTextSize(String size) {
        if (mLiveAvatarController != null && !TextUtils.isEmpty(size)) {
            float fontSize = Float.valueOf(size);
            mLiveAvatarController.setInfoTextSize(fontSize/2);
        }
    }

    public void setLocMaxEms(int maxEms) {
        if (mLiveAvatarController != null) {
            mLiveAvatarController.setLocMaxEms(maxEms);
        }
    }

    public void setShowHeadImg(boolean show) {
        if (mLiveAvatarController != null) {
            mLiveAvatarController.showHeadImg(show);
        }
    }

    public void setShowLocation(boolean showLocation) {
        if (mLiveAvatarController != null) {
            mLiveAvatarController.showLocation(showLocation);
        }
    }

    /**
     * Color strings that getColor rejects are caught, leaving the previous info text color
     * unchanged.
     */
    public void setLocationTextColor(String color) {
        if (mLiveAvatarController != null && !TextUtils.isEmpty(color)) {
            try {
                mLiveAvatarController.setInfoTextColor(WXResourceUtils.getColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides the Weex background handling: the value is read as JSON with startColor and
     * endColor and passed only to the follow control. It takes effect only when that control
     * implements IFollow; otherwise, or when parsing fails, nothing changes.
     */
    @Override
    public void setBackgroundColor(String value) {
        if (TextUtils.isEmpty(value) || mFollowController == null) {
            return;
        }
        JSONObject obj = JsonUtils.parseObject(value);
        if (obj != null) {
            if (mFollowController instanceof IFollow)
                ((IFollow)mFollowController).setColor(obj.getString("startColor"), obj.getString("endColor"));
        }
    }

    public void setHeadSize(int headSize) {
        if (mLiveAvatarController != null) {
            mLiveAvatarController.setHeadSize(headSize);
        }
    }


    /**
     * Overwrites any earlier gradient value; only the last string before bindData is drawn.
     */
    public void setAllBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        needLoadStyle = true;
    }

    public void setBackgroundRadius(String backroundRadius) {
        this.backroundRadius = backroundRadius;
        needLoadStyle = true;
    }

    /**
     * The controllers are destroyed after the base component. Views are then removed from mRoot,
     * though the reference itself is kept.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mLiveAvatarController != null) {
            mLiveAvatarController.destroy();
        }
        if (mFollowController != null) {
            mFollowController.destroy();
        }
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
    }
}
