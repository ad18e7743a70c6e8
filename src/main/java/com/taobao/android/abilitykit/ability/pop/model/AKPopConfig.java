/*
 * Parses the options for showing a pop-up from a fastjson object into a config that is only read
 * through getters afterwards. initWithJson, the only way to get an instance, reads each key
 * through three helpers. They fall back to a default on a null object or a missing key, and for
 * booleans and floats also on a value that cannot be converted. It then looks up the named
 * animation in a static registry shared by all configs and brings the two height ratios into line
 * with each other.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopBottomInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopFadeInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopLeftInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopRightInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopTopInOutAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框配置
 */
public class AKPopConfig {

    public static transient volatile IpChange $ipChange;

    /**
     * Key names for the input JSON; initWithJson passes each one it reads to a parse helper
     * together with the default used when the key is absent.
     */
    public static final String TAK_ABILITY_POP_CALLBACK_ON_CLOSE = "onClose";

    public static final String TAK_ABILITY_POP_RESULT = "result";

    public static final String TAK_ABILITY_SHOW_POP_URL = "url";

    public static final String TAK_ABILITY_SHOW_POP_POP_ID = "popId";

    public static final String TAK_ABILITY_SHOW_POP_ANIMATION = "animation";

    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE = "backgroundStyle";

    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_MODE = "backgroundMode";

    public static final String TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE = "tapEnable";

    public static final String TAK_ABILITY_SHOW_POP_PAN_ENABLE = "panEnable";

    public static final String TAK_ABILITY_SHOW_POP_CONFIG = "popConfig";

    public static final String TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT = "originHeight";

    public static final String TAK_ABILITY_SHOW_POP_MAX_HEIGHT = "maxHeight";

    /**
     * Animation key used when the JSON has no animation entry; it is resolved through the registry
     * like any other key.
     */
    private static final String DEFAULT_ANIMATION_KEY = "fadeInOut";

    private static final boolean DEFAULT_ENABLE_PAN = false;

    /**
     * Height ratio used for a missing or unparseable originHeight, and again when the parsed value
     * is zero or negative.
     */
    private static final float DEFAULT_HEIGHT_PERCENT = 0.9f;

    /**
     * One instance per built-in animation, added once when the class loads. getPopAnimation scans
     * the list in insertion order and returns the first match. Every config naming the same key
     * therefore gets the same object, along with any state that object keeps.
     */
    @NonNull
    private static final List<IAKPopAnimation> mPopAnimations = new ArrayList<>();

    static {
        mPopAnimations.add(new AKPopBottomInOutAnimation());
        mPopAnimations.add(new AKPopFadeInOutAnimation());
        mPopAnimations.add(new AKPopTopInOutAnimation());
        mPopAnimations.add(new AKPopLeftInOutAnimation());
        mPopAnimations.add(new AKPopRightInOutAnimation());
    }

    /**
     * Read from the onClose key; true when absent or not convertible to a boolean.
     */
    private boolean mOnClose;

    /**
     * 浮层的 url
     */
    private String mUrl;

    /**
     * 点击外侧是否可以关闭弹层
     */
    private boolean mEnableTap = true;

    /**
     * 是否可以拖动
     */
    private boolean mEnablePan = DEFAULT_ENABLE_PAN;

    /**
     * 弹层初始高度比例，默认 0.9
     */
    private float mInitShowHeight;

    /**
     * 浮层 id
     */
    private String mPopId;

    /**
     * 浮层背景模式
     */
    private String mBackgroundMode;

    /**
     * 背景样式
     */
    private String mBackgroundStyle;

    /**
     * 弹出框动画
     */
    private String mAnimationKey;

    /**
     * Resolved from mAnimationKey during initWithJson; null when the key is empty or matches no
     * registered animation.
     */
    @Nullable
    private IAKPopAnimation mPopAnimation;

    /**
     * 弹层最大高度比例，默认同初始高度
     */
    private float mMaxHeight;

    /**
     * Private, so instances only come from initWithJson.
     */
    private AKPopConfig() {
    }

    @Nullable
    private IAKPopAnimation getPopAnimation(String animationKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IAKPopAnimation) ipChange.ipc$dispatch("getPopAnimation.(Ljava/lang/String;)Lcom/taobao/android/abilitykit/ability/pop/animation/IAKPopAnimation;", new Object[]{this, animationKey});
        }

        // An empty or null key returns null without scanning.
        if (TextUtils.isEmpty(animationKey)) {
            return null;
        }
        for (IAKPopAnimation popAnimation : mPopAnimations) {
            if (popAnimation == null) {
                continue;
            }
            // The match is exact and case-sensitive through String.equals, so "FadeInOut" would
            // not match "fadeInOut".
            if (animationKey.equals(popAnimation.animationKey())) {
                return popAnimation;
            }
        }
        return null;
    }

    /**
     * 从 json 中解析弹框所有参数
     *
     * @param obj 参数 json
     * @return AKPopConfig
     */
    public static AKPopConfig initWithJson(@Nullable JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (AKPopConfig) ipChange.ipc$dispatch("initWithJson.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/android/abilitykit/ability/pop/model/AKPopConfig;", new Object[]{obj});
        }

        // Keys are read in a fixed order because maxHeight's default depends on the originHeight
        // already parsed; a null obj gives every field its default.
        AKPopConfig akPopConfig = new AKPopConfig();
        akPopConfig.mPopId = akPopConfig.parseJsonString(obj, TAK_ABILITY_SHOW_POP_POP_ID, "");
        akPopConfig.mUrl = akPopConfig.parseJsonString(obj, TAK_ABILITY_SHOW_POP_URL, "");
        akPopConfig.mBackgroundMode = akPopConfig.parseJsonString(obj, TAK_ABILITY_SHOW_POP_BACKGROUND_MODE, "normal");
        akPopConfig.mAnimationKey = akPopConfig.parseJsonString(obj, TAK_ABILITY_SHOW_POP_ANIMATION, DEFAULT_ANIMATION_KEY);
        akPopConfig.mBackgroundStyle = akPopConfig.parseJsonString(obj, TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE, "");
        akPopConfig.mEnableTap = akPopConfig.parseJsonBoolean(obj, TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE, true);
        akPopConfig.mEnablePan = akPopConfig.parseJsonBoolean(obj, TAK_ABILITY_SHOW_POP_PAN_ENABLE, DEFAULT_ENABLE_PAN);
        akPopConfig.mInitShowHeight = akPopConfig.parseJsonFloat(obj, TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT, DEFAULT_HEIGHT_PERCENT);
        // maxHeight falls back to the parsed originHeight, or to 0.9 when originHeight is <=0.
        // For example, originHeight "0" with no maxHeight gives max 0.9 and init 0.9.
        akPopConfig.mMaxHeight = akPopConfig.parseJsonFloat(obj, TAK_ABILITY_SHOW_POP_MAX_HEIGHT, akPopConfig.mInitShowHeight > 0 ? akPopConfig.mInitShowHeight : DEFAULT_HEIGHT_PERCENT);
        akPopConfig.mOnClose = akPopConfig.parseJsonBoolean(obj, TAK_ABILITY_POP_CALLBACK_ON_CLOSE, true);
        // Runs after mAnimationKey is set, so a JSON without an animation entry looks up the
        // default key.
        akPopConfig.mPopAnimation = akPopConfig.getPopAnimation(akPopConfig.mAnimationKey);
        // Non-positive initial ratios are replaced only here; mMaxHeight gets no such check, so an
        // explicit maxHeight is kept as given.
        if (akPopConfig.mInitShowHeight <= 0) {
            akPopConfig.mInitShowHeight = DEFAULT_HEIGHT_PERCENT;
        }
        // Clamping keeps the initial ratio at or below the maximum. For example, originHeight
        // "0.6" with maxHeight "0.5" gives an initial ratio of 0.5 and a maximum of 0.5.
        if (akPopConfig.mInitShowHeight > akPopConfig.mMaxHeight) {
            akPopConfig.mInitShowHeight = akPopConfig.mMaxHeight;
        }
        return akPopConfig;
    }

    /**
     * Returns the key's text as getString gives it, or defaultValue when obj is null or the key is
     * missing; an empty string in the JSON is returned as is.
     */
    private String parseJsonString(@Nullable JSONObject obj, @NonNull String key, @Nullable String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("parseJsonString.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, obj, key, defaultValue});
        }

        if (obj == null) {
            return defaultValue;
        }
        String result = obj.getString(key);
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Any exception from fastjson's boolean conversion falls through to defaultValue, so a value
     * it cannot turn into a boolean behaves like a missing key.
     */
    private boolean parseJsonBoolean(@Nullable JSONObject obj, @NonNull String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("parseJsonBoolean.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Z)Z", new Object[]{this, obj, key, new Boolean(defaultValue)});
        }

        if (obj == null) {
            return defaultValue;
        }
        try {
            Boolean result = obj.getBoolean(key);
            if (result == null) {
                return defaultValue;
            }
            return result;
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    /**
     * Reads the value as text and parses it with Float.parseFloat. A null obj, missing or empty
     * text, or text that fails to parse, such as "abc", all return defaultValue, while "0.5"
     * returns 0.5f. No range check is done here.
     */
    private float parseJsonFloat(@Nullable JSONObject obj, @NonNull String key, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("parseJsonFloat.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;F)F", new Object[]{this, obj, key, new Float(defaultValue)})).floatValue();
        }

        if (obj == null) {
            return defaultValue;
        }
        try {
            String ratio = obj.getString(key);
            if (!TextUtils.isEmpty(ratio)) {
                defaultValue = Float.parseFloat(ratio);
            }
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    @Nullable
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }

        // Empty, not null, when the JSON had no url.
        return mUrl;
    }

    public boolean isEnableTap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("isEnableTap.()Z", new Object[]{this});
        }

        return mEnableTap;
    }

    public boolean isEnablePan() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("isEnablePan.()Z", new Object[]{this});
        }

        return mEnablePan;
    }

    public float getInitShowHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getInitShowHeight.()F", new Object[]{this})).floatValue();
        }

        // Already adjusted by initWithJson: 0.9 replaces a missing or non-positive originHeight,
        // and the result is clamped to getMaxHeight.
        return mInitShowHeight;
    }

    @Nullable
    public String getPopId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getPopId.()Ljava/lang/String;", new Object[]{this});
        }

        return mPopId;
    }

    @Nullable
    public String getBackgroundMode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getBackgroundMode.()Ljava/lang/String;", new Object[]{this});
        }

        // Defaults to "normal" when the JSON has no backgroundMode.
        return mBackgroundMode;
    }

    @Nullable
    public String getBackgroundStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getBackgroundStyle.()Ljava/lang/String;", new Object[]{this});
        }

        return mBackgroundStyle;
    }

    public boolean getOnClose() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("getOnClose.()Z", new Object[]{this});
        }

        return mOnClose;
    }

    @Nullable
    public IAKPopAnimation getPopAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IAKPopAnimation) ipChange.ipc$dispatch("getPopAnimation.()Lcom/taobao/android/abilitykit/ability/pop/animation/IAKPopAnimation;", new Object[]{this});
        }

        // Null when the animation key matched no registry entry.
        return mPopAnimation;
    }

    public float getMaxHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getMaxHeight.()F", new Object[]{this})).floatValue();
        }

        // Defaults to originHeight when that is positive, else 0.9; an explicit maxHeight is
        // returned unchanged, with no range check.
        return mMaxHeight;
    }
}
