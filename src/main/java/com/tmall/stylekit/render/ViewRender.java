/*
 * Applies style key/value maps to Android Views. render resolves a key through StyleManager's key
 * map, fetches that key's map from the group resources, and hands it to renderView. renderView
 * walks each entry and dispatches on the integer type that ViewAttributeType returns. Background,
 * border, corner and gradient entries merge into one CustomDrawable; size, margin, padding and
 * gravity are held in locals and applied after the loop. Alpha, minimum size, visibility and
 * resource backgrounds take effect at once, and the static helpers resolve a resource name through
 * HackResourceUtils before setting text, image or background.
 */
package com.tmall.stylekit.render;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.stylekit.config.ViewAttributeType;
import com.tmall.stylekit.datatype.BackgroundColorSelector;
import com.tmall.stylekit.datatype.BorderSelector;
import com.tmall.stylekit.datatype.GradientColorVO;
import com.tmall.stylekit.datatype.MarginVO;
import com.tmall.stylekit.datatype.PaddingVO;
import com.tmall.stylekit.drawable.CustomDrawable;
import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.manager.StyleManager;
import com.tmall.stylekit.util.HackResourceUtils;
import com.tmall.stylekit.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * View渲染器
 */
public class ViewRender extends ObjectRender {

    /**
     * Does nothing for a non-View object. When the resolved map is null or empty it also returns
     * silently, and the listener gets neither callback.
     */
    @Override
    public void render(Object baseView, String groupName, String keyName, IRenderObjectListener listener, String resourceType) {
        if (baseView instanceof View) {
            View GroupView = (View)baseView;
            // A mapped key replaces keyName only when it is non-empty, so an unmapped key is
            // looked up under its own name.
            String findKeyName = StyleManager.getInstance().getKeyMap(resourceType).get(keyName);
            String useKeyName = keyName;
            if (!TextUtils.isEmpty(findKeyName)) {
                // 映射表中存在对应key时，使用映射后的key
                useKeyName = findKeyName;
            }
            // The style for the resolved key within groupName and resourceType; each entry of this
            // map becomes one attribute in renderView.
            HashMap<String, Object> keyValues = StyleManager.getInstance().getGroupResourceMap(groupName, resourceType)
                    .get(useKeyName);
            // 入参中的View如果为空也无法进行渲染
            if (GroupView != null && keyValues != null && keyValues.size() != 0) {
                renderView(GroupView, keyValues, listener);
            }
        }
    }

    /**
     * Delegates to the five-argument render with an empty string as the group name; which map that
     * selects is up to StyleManager.
     */
    public void render(Object baseView, String keyName, IRenderObjectListener listener, String resourceType) {
        render(baseView, "", keyName, listener, resourceType);
    }

    /**
     * Applies a caller-supplied map straight to the view, skipping the key mapping and the
     * StyleManager lookup that render performs.
     */
    @Override
    public void renderSpecilObject(Object baseView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        if (baseView instanceof View) {
            View GroupView = (View)baseView;
            if (GroupView != null && keyValues != null && keyValues.size() != 0) {
                renderView(GroupView, keyValues, listener);
            }
        }
    }

    /**
     * 根据获取到的KeyValues对View以及其功能对象进行渲染
     * 
     * @param currentView
     * @param keyValues
     * @param listener
     */
    protected void renderView(View currentView, HashMap<String, Object> keyValues, IRenderObjectListener listener) {
        // Returns before renderObjectStart, so for empty input the listener sees no start and no
        // finish.
        if (currentView == null || keyValues == null || keyValues.size() == 0) {
            return;
        }
        if (listener != null) {
            listener.renderObjectStart(currentView);
        }
        // Values gathered during the loop and applied after it. A layout value of 0 means "not
        // given". The drawable is created by whichever drawable-related key comes first, so all
        // such keys merge into one background whatever their order in the map.
        MarginVO marginVO = null;
        PaddingVO paddingVO = null;
        CustomDrawable drawable = null;
        // Kept outside the loop because setLayout also adds it to a positive width and height.
        int strokeWidth = 0;

        int height = 0;
        int width = 0;
        int gravity = 0;
        // HashMap order is unspecified, so entries applied immediately run in no fixed order. Any
        // CustomDrawable built here is set after the loop, so it replaces a background set earlier
        // by an "@drawable/" entry.
        Iterator<Map.Entry<String, Object>> iterator = keyValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = String.valueOf(entry.getKey());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object properties = entry.getValue();
            // An exception from one entry, such as a failed cast or a bad number, is logged and
            // skips only that entry. Setters already applied to the drawable for earlier entries
            // stay in place.
            try {
                int viewOrAttributeType = ViewAttributeType.getViewTypeByKey(key);
                switch (viewOrAttributeType) {
                    case 10003:
                        // The value must already be a JSONObject, because a string here fails the
                        // cast and is caught below. A null conversion skips the entry without
                        // creating the drawable.
                        BackgroundColorSelector backgroundSelector = StyleManager.getInstance().convertJsonString2Object((JSONObject)properties, BackgroundColorSelector.class);
                        if (backgroundSelector == null) {
                            continue;
                        }
                        if (drawable == null) {
                            drawable = new CustomDrawable();
                        }
                        // Each of the four state colors is resolved separately through
                        // HackResourceUtils.getColor.
                        drawable.setBackgroundNormalColor(HackResourceUtils.getColor(backgroundSelector.backgroundNormalColor));
                        drawable.setBackgroundSelectedColor(HackResourceUtils.getColor(backgroundSelector.backgroundSelectedColor));
                        drawable.setBackgroundPressedColor(HackResourceUtils.getColor(backgroundSelector.backgroundHighlightedColor));
                        drawable.setBackgroundUnEnableColor(HackResourceUtils.getColor(backgroundSelector.backgroundDisabledColor));
                        break;
                    case 10004:
                        if (drawable == null) {
                            drawable = new CustomDrawable();
                        }
                        drawable.setBackgroundColor(HackResourceUtils.getColor(properties.toString()));
                        break;
                    case 10018:
                        if (drawable == null) {
                            drawable = new CustomDrawable();
                        }
                        drawable.setCornerRadius(HackResourceUtils.getDimensionPixelSize(properties.toString()));
                        break;
                    case 10019:
                        // Parsed again from its string form, so the value may be a JSONObject or
                        // JSON text. Without a "colors" key the entry changes nothing.
                        JSONObject object = JSONObject.parseObject(properties.toString());
                        if (object.containsKey("colors")) {
                            JSONArray array = object.getJSONArray("colors");
                            if (array == null || array.size() == 0) {
                                continue;
                            }
                            GradientColorVO vo = new GradientColorVO();
                            int length = array.size();
                            vo.colors = new int[length];
                            for (int i = 0; i < length; i++) {
                                // Color.parseColor takes literal color strings only. For example,
                                // ["#FF0000","#0000FF"] gives {0xFFFF0000, 0xFF0000FF}. A bad item
                                // throws, and the whole gradient entry is dropped.
                                vo.colors[i] = Color.parseColor(array.get(i).toString());
                            }
                            // When "type" is absent, vo.type keeps GradientColorVO's default
                            // value.
                            if (object.containsKey("type")) {
                                vo.type = Integer.parseInt(object.get("type").toString());
                            }
                            if (drawable == null) {
                                drawable = new CustomDrawable();
                            }
                            drawable.setGradientColorVO(vo);
                        }
                        break;
                    case 10013:
                    case 10014:
                        // Both codes write the same variable, so whichever is iterated last wins.
                        // A non-positive result leaves the drawable untouched, but strokeWidth
                        // keeps that value for setLayout.
                        strokeWidth = HackResourceUtils.getDimensionPixelSize(properties.toString());
                        if (strokeWidth > 0) {
                            if (drawable == null) {
                                drawable = new CustomDrawable();
                            }
                            drawable.setBorderWidth(strokeWidth);
                        }
                        break;
                    case 10015:
                    case 10016:
                        if (drawable == null) {
                            drawable = new CustomDrawable();
                        }
                        drawable.setBorderColor(HackResourceUtils.getColor(properties.toString()));
                        break;
                    case 10017:
                        BorderSelector selector = StyleManager.getInstance().convertJsonString2Object((JSONObject)properties, BorderSelector.class);
                        if (selector == null) {
                            continue;
                        }
                        if (drawable == null) {
                            drawable = new CustomDrawable();
                        }
                        drawable.setBorderNormalColor(HackResourceUtils.getColor(selector.borderNormalColor));
                        drawable.setBorderSelectedColor(HackResourceUtils.getColor(selector.borderSelectedColor));
                        drawable.setBorderPressedColor(HackResourceUtils.getColor(selector.borderHighlightedColor));
                        drawable.setBorderUnEnableColor(HackResourceUtils.getColor(selector.borderDisabledColor));
                        break;
                    case 10005:
                        String renderDrawableText = properties.toString();
                        // Names with the "@drawable/" prefix are resolved locally. Any other value
                        // goes to the listener registered on StyleManager, and is ignored when no
                        // listener is registered.
                        if (renderDrawableText.startsWith("@drawable/")) {
                            setBackground(currentView, HackResourceUtils.getDrawable(renderDrawableText));
                        } else {
                            if (StyleManager.getInstance().getListener() != null) {
                                StyleManager.getInstance().getListener().setBackgroundDrawable(currentView, properties.toString());
                            }
                        }
                        break;
                    case 10020:
                        // Text that is not a float throws NumberFormatException, which is logged
                        // by the catch below.
                        currentView.setAlpha(Float.parseFloat(properties.toString()));
                        break;
                    case 10011:
                    case 10012:
                        // Both codes fill the same marginVO, and the last one iterated wins. The
                        // margins are applied later in setLayout, together with the size.
                        marginVO = StyleManager.getInstance().convertJsonString2Object((JSONObject)properties, MarginVO.class);
                        break;
                    case 10010:
                        paddingVO = StyleManager.getInstance().convertJsonString2Object((JSONObject)properties, PaddingVO.class);
                        break;
                    case 10008:
                    case 10009:
                        // Held until setLayout so the stroke width can be added. For example,
                        // height 40px with strokeWidth 2px becomes 42px.
                        height = HackResourceUtils.getDimensionPixelSize(properties.toString());
                        break;
                    case 10006:
                    case 10007:
                        width = HackResourceUtils.getDimensionPixelSize(properties.toString());
                        break;
                    case 10021:
                        // A position code from 1 to 19, decoded by getRealGravity. For example,
                        // "5" becomes CENTER_VERTICAL | CENTER_HORIZONTAL.
                        gravity = Integer.parseInt(properties.toString());
                        break;
                    case 10210:
                        currentView.setMinimumHeight(HackResourceUtils.getDimensionPixelSize(properties.toString()));
                        break;
                    case 10211:
                        currentView.setMinimumWidth(HackResourceUtils.getDimensionPixelSize(properties.toString()));
                        break;
                    case 10002:
                        // The integer code is mapped to a visibility constant by setVisible.
                        setVisible(currentView, Integer.parseInt(properties.toString()));
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                LogUtils.printStackTrace(e);
                continue;
            }
        }
        // Called even when no layout key was present. The weight argument is always 0 here, so
        // layout weight is never changed.
        setLayout(currentView, width, height, strokeWidth, 0, gravity, marginVO);
        if (paddingVO != null) {
            setPadding(currentView, paddingVO);
        }
        if (drawable != null) {
            // getTMDrawable receives the view, so the drawable is built for this particular view.
            setBackground(currentView, drawable.getTMDrawable(currentView));
        }
        if (listener != null) {
            listener.renderObjectFinish(currentView);
        }
    }

    /**
     * 1 gives VISIBLE, 0 gives GONE and -1 gives INVISIBLE. Any other value falls back to VISIBLE.
     */
    private void setVisible(View currentView, int visibleByte) {
        switch (visibleByte) {
            case 1:
                currentView.setVisibility(View.VISIBLE);
                break;
            case 0:
                currentView.setVisibility(View.GONE);
                break;
            case -1:
                currentView.setVisibility(View.INVISIBLE);
                break;
            default:
                currentView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Chooses the LayoutParams class from the parent's type, reusing the view's existing params or
     * creating WRAP_CONTENT ones. A parent of any other type leaves the params unchanged.
     */
    private void setLayout(View currentView, int width, int height, int strokeWidth, int weight, int gravity, MarginVO marginVO) {
        View parentView = (View)currentView.getParent();
        // Adds the stroke width so the border does not eat into the content. For example, width
        // 100 and strokeWidth 3 give 103. A width of 0 stays 0, meaning "keep the current width".
        if (width > 0) {
            width = (int)((float)width + strokeWidth);
        }
        if (height > 0) {
            height = (int)((float)height + strokeWidth);
        }
        if (parentView != null) {
            if (parentView instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)currentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                }
                // Accepts MATCH_PARENT (-1), WRAP_CONTENT (-2) and positive sizes. 0 and values
                // below -2 leave the existing width.
                if (width >= MarginLayoutParams.WRAP_CONTENT && width != 0) {
                    layoutParams.width = width;
                }
                if (height >= MarginLayoutParams.WRAP_CONTENT && height != 0) {
                    layoutParams.height = height;
                }
                if (marginVO != null) {
                    layoutParams.setMargins(HackResourceUtils.getDimensionPixelSize(marginVO.marginLeft), HackResourceUtils.getDimensionPixelSize(marginVO.marginTop), HackResourceUtils.getDimensionPixelSize(marginVO.marginRight), HackResourceUtils.getDimensionPixelSize(marginVO.marginBottom));
                }
                // Only a positive weight is written, so a 0 never clears a weight already set.
                if (weight > 0) {
                    layoutParams.weight = weight;
                }
                // Gravity here sets the view's own content gravity, and only a LinearLayout view
                // takes it. A gravity of 0 means "not given" and keeps the view's current gravity.
                if (currentView instanceof LinearLayout && gravity != 0) {
                    ((LinearLayout)currentView).setGravity(getRealGravity(gravity));
                }
                currentView.setLayoutParams(layoutParams);
            } else if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)currentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                }
                if (width >= MarginLayoutParams.WRAP_CONTENT && width != 0) {
                    layoutParams.width = width;
                }
                if (height >= MarginLayoutParams.WRAP_CONTENT && height != 0) {
                    layoutParams.height = height;
                }
                if (currentView instanceof LinearLayout && gravity != 0) {
                    ((LinearLayout)currentView).setGravity(getRealGravity(gravity));
                }
                if (marginVO != null) {
                    layoutParams.setMargins(HackResourceUtils.getDimensionPixelSize(marginVO.marginLeft), HackResourceUtils.getDimensionPixelSize(marginVO.marginTop), HackResourceUtils.getDimensionPixelSize(marginVO.marginRight), HackResourceUtils.getDimensionPixelSize(marginVO.marginBottom));

                }
                currentView.setLayoutParams(layoutParams);
            } else if (parentView instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)currentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                }
                if (width >= MarginLayoutParams.WRAP_CONTENT && width != 0) {
                    layoutParams.width = width;
                }
                if (height >= MarginLayoutParams.WRAP_CONTENT && height != 0) {
                    layoutParams.height = height;
                }
                // Always resets the view's layout_gravity inside the FrameLayout to TOP. The
                // gravity argument only sets the content gravity of a LinearLayout view.
                layoutParams.gravity = Gravity.TOP;
                if (currentView instanceof LinearLayout && gravity != 0) {
                    ((LinearLayout)currentView).setGravity(getRealGravity(gravity));
                }
                if (marginVO != null) {
                    layoutParams.setMargins(HackResourceUtils.getDimensionPixelSize(marginVO.marginLeft), HackResourceUtils.getDimensionPixelSize(marginVO.marginTop), HackResourceUtils.getDimensionPixelSize(marginVO.marginRight), HackResourceUtils.getDimensionPixelSize(marginVO.marginBottom));
                }
                currentView.setLayoutParams(layoutParams);
            } else if (parentView instanceof ListView) {
                android.widget.AbsListView.LayoutParams layoutParams = (android.widget.AbsListView.LayoutParams)currentView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AbsListView.LayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                }
                if (width >= MarginLayoutParams.WRAP_CONTENT && width != 0) {
                    layoutParams.width = width;
                }
                if (height >= MarginLayoutParams.WRAP_CONTENT && height != 0) {
                    layoutParams.height = height;
                }
                if (currentView instanceof LinearLayout && gravity != 0) {
                    ((LinearLayout)currentView).setGravity(getRealGravity(gravity));
                }
                currentView.setLayoutParams(layoutParams);
            }
        } else {
            // With no parent, a margin is required to change anything; width, height and gravity
            // given without a margin are dropped.
            if (marginVO == null) {
                return;
            }
            try {
                // A new MarginLayoutParams replaces any params the view already had. Exceptions in
                // this branch are discarded silently.
                MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                if (width >= MarginLayoutParams.WRAP_CONTENT && width != 0) {
                    layoutParams.width = width;
                }
                if (height >= MarginLayoutParams.WRAP_CONTENT && height != 0) {
                    layoutParams.height = height;
                }
                if (marginVO != null) {
                    layoutParams.setMargins(HackResourceUtils.getDimensionPixelSize(marginVO.marginLeft), HackResourceUtils.getDimensionPixelSize(marginVO.marginTop), HackResourceUtils.getDimensionPixelSize(marginVO.marginRight), HackResourceUtils.getDimensionPixelSize(marginVO.marginBottom));
                }
                if (currentView instanceof LinearLayout && gravity != 0) {
                    ((LinearLayout)currentView).setGravity(getRealGravity(gravity));
                }
                currentView.setLayoutParams(layoutParams);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Each side is resolved to pixels on its own. The call replaces all four paddings, including
     * those the PaddingVO leaves unset.
     */
    private void setPadding(View currentView, PaddingVO paddingVO) {
        currentView.setPadding(HackResourceUtils.getDimensionPixelSize(paddingVO.paddingLeft),
                HackResourceUtils.getDimensionPixelSize(paddingVO.paddingTop),
                HackResourceUtils.getDimensionPixelSize(paddingVO.paddingRight),
                HackResourceUtils.getDimensionPixelSize(paddingVO.paddingBottom));
    }

    /**
     * @param gravity
     *            1-9与11-19按行依次为上/中/下方位, 每行内依次为左/中/右方位
     * @return 组合后的Gravity
     */
    protected int getRealGravity(int gravity) {

        // ORs the row result with the column result. For example, 13 gives TOP | RIGHT and 7 gives
        // BOTTOM | LEFT. Codes 10, 0 or above 19 give 0.
        int realGravity = 0;
        int vGrivity = getVercialGravity(gravity);
        int hGravity = getHorizontalGravity(gravity);
        realGravity = vGrivity | hGravity;
        return realGravity;
    }

    /**
     * 渲染背景Drawable
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderBackgroundDrawable(View baseView, String resourceName) {
        // Goes through setBackground, so a null drawable leaves the current background in place.
        setBackground(baseView, HackResourceUtils.getDrawable(resourceName));
    }

    /**
     * 渲染背景Resource Id
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderBackgroundResource(View baseView, String resourceName) {
        // Goes through setBackgroundResource, so an id of 0 leaves the background unchanged.
        setBackgroundResource(baseView, HackResourceUtils.getDrawableResourceId(resourceName));
    }

    /**
     * 渲染背景Color
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderBackgroundColor(View baseView, String resourceName) {
        // Replaces the whole background, including any CustomDrawable set by renderView, with a
        // plain color.
        baseView.setBackgroundColor(HackResourceUtils.getColor(resourceName));
    }

    /**
     * 渲染文字颜色
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderTextColor(TextView baseView, String resourceName) {
        baseView.setTextColor(HackResourceUtils.getColor(resourceName));
    }

    /**
     * 渲染文字大小
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderTextSize(TextView baseView, String resourceName) {
        // Uses pixel units because getDimension already returns pixels. Setting the size in the
        // default SP unit would scale it a second time.
        baseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HackResourceUtils.getDimension(resourceName));
    }

    /**
     * 渲染文字内容
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderTextValue(TextView baseView, String resourceName) {
        // Sets the string resolved for resourceName as the view's text.
        baseView.setText(HackResourceUtils.getString(resourceName));
    }

    /**
     * 渲染图片Drawable
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderImageDrawable(ImageView baseView, String resourceName) {
        // Sets the drawable resolved for resourceName. Unlike the background helpers, there is no
        // null check before the call.
        baseView.setImageDrawable(HackResourceUtils.getDrawable(resourceName));
    }

    /**
     * 渲染图片Resource Id
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderImageResource(ImageView baseView, String resourceName) {
        // Passes the id from getDrawableResourceId straight to the view, with no check for 0 as
        // setBackgroundResource makes.
        baseView.setImageResource(HackResourceUtils.getDrawableResourceId(resourceName));
    }

    /**
     * 渲染图片Color
     * 
     * @param baseView
     * @param resourceName
     */
    public static void renderImageColor(ImageView baseView, String resourceName) {
        // Wraps the color in a ColorDrawable because this helper sets it through setImageDrawable.
        baseView.setImageDrawable(new ColorDrawable(HackResourceUtils.getColor(resourceName)));
    }

    /**
     * 设置背景drawable,根据系统版本是否支持setBackground分别设置
     * 
     * @param baseView
     * @param drawable
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private static void setBackground(View baseView, Drawable drawable) {
        if (baseView == null || drawable == null) {
            return;
        }
        // View.setBackground exists from API 16 (JELLY_BEAN). Older releases need the deprecated
        // setBackgroundDrawable, and the two annotations silence lint for this split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            baseView.setBackground(drawable);
        } else {
            baseView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置背景Resource Id
     * 
     * @param baseView
     * @param resourceId
     */
    private static void setBackgroundResource(View baseView, int resourceId) {
        if (baseView == null || resourceId == 0) {
            return;
        }
        baseView.setBackgroundResource(resourceId);
    }

    /**
     * 将1-9方位转换为RelativeLayout的水平对齐规则
     */
    private int getHorizontalAlign(int gravity) {
        // Uses the column of the 1–9 grid: 1, 4 and 7 give ALIGN_PARENT_LEFT, 2, 5 and 8 give
        // CENTER_HORIZONTAL, and 3, 6 and 9 give ALIGN_PARENT_RIGHT. Other values return 0.
        int hGravity = 0;
        if (gravity > 0 && gravity <= 9) {

            switch (gravity) {
                case 1:
                case 4:
                case 7:
                    hGravity = RelativeLayout.ALIGN_PARENT_LEFT;
                    break;
                case 2:
                case 5:
                case 8:
                    hGravity = RelativeLayout.CENTER_HORIZONTAL;
                    break;
                case 3:
                case 6:
                case 9:
                    hGravity = RelativeLayout.ALIGN_PARENT_RIGHT;
                    break;
            }
        }
        return hGravity;
    }

    /**
     * 将1-9方位转换为RelativeLayout的垂直对齐规则
     */
    private int getVercialAlign(int gravity) {
        // Uses the row of the 1–9 grid. For example, 8 is in the bottom row and gives
        // ALIGN_PARENT_BOTTOM, while values outside 1–9 return 0.
        int vGravity = 0;
        if (gravity > 0 && gravity <= 9) {

            switch (gravity) {
                case 1:
                case 2:
                case 3:
                    vGravity = RelativeLayout.ALIGN_PARENT_TOP;
                    break;
                case 4:
                case 5:
                case 6:
                    vGravity = RelativeLayout.CENTER_VERTICAL;
                    break;
                case 7:
                case 8:
                case 9:
                    vGravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    break;
            }
        }

        return vGravity;
    }

    /**
     * 将方位值转换为水平方向的Gravity
     */
    protected int getHorizontalGravity(int gravity) {
        // Codes 11–19 repeat the columns of 1–9, so 14 gives LEFT just as 4 does. Code 10 matches
        // no case and gives 0.
        int hGravity = 0;
        if (gravity > 0 && gravity <= 19) {

            switch (gravity) {
                case 1:
                case 4:
                case 7:
                case 11:
                case 14:
                case 17:
                    hGravity = Gravity.LEFT;
                    break;
                case 2:
                case 5:
                case 8:
                case 12:
                case 15:
                case 18:
                    hGravity = Gravity.CENTER_HORIZONTAL;
                    break;
                case 3:
                case 6:
                case 9:
                case 13:
                case 16:
                case 19:
                    hGravity = Gravity.RIGHT;
                    break;
            }
        }
        return hGravity;
    }

    /**
     * 将方位值转换为垂直方向的Gravity
     */
    protected int getVercialGravity(int gravity) {
        // Uses the same rows for 1–9 and 11–19. For example, 16 gives CENTER_VERTICAL, while 10
        // and out-of-range codes give 0.
        int vGravity = 0;
        if (gravity > 0 && gravity <= 19) {

            switch (gravity) {
                case 1:
                case 2:
                case 3:
                case 11:
                case 12:
                case 13:
                    vGravity = Gravity.TOP;
                    break;
                case 4:
                case 5:
                case 6:
                case 14:
                case 15:
                case 16:
                    vGravity = Gravity.CENTER_VERTICAL;
                    break;
                case 7:
                case 8:
                case 9:
                case 17:
                case 18:
                case 19:
                    vGravity = Gravity.BOTTOM;
                    break;
            }
        }

        return vGravity;
    }
}
