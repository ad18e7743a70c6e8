/*
 * Defines the contract for the header component: Interface lists the operations a header offers,
 * Props holds its configuration, and Event names the strings used for header clicks and setter
 * requests. Props carries fields for the same slots the Interface setters touch (title, subtitle,
 * left, right, more, colors, visibility), and each Interface setter has a matching SET_ event
 * name.
 */
package com.taobao.message.container.ui.component.header;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeaderContract {
    /**
     * Header operations: each of the five item slots has a set and an update method taking a
     * DynamicViewVO, and background, font colors and visibility are set directly.
     */
    public interface Interface{
        /**
         * SOURCE retention means the key check exists only for Android lint at compile time; at
         * run time any String can still be passed, so implementations may receive keys outside
         * these five.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({HeaderItemKey.TITLE,HeaderItemKey.SUBTITLE,HeaderItemKey.LEFT,HeaderItemKey.RIGHT,HeaderItemKey.MORE})
        @interface HeaderItemKey{
            String TITLE = "title";
            String SUBTITLE = "subtitle";
            String LEFT = "left";
            String RIGHT = "right";
            String MORE = "more";
        }

        /**
         * Both lookups are marked Nullable, so a caller must handle null for any key.
         */
        @Nullable DynamicViewVO getItemVO(@HeaderItemKey String key);

        @Nullable View getItemView(@HeaderItemKey String key);

        void setTitle(DynamicViewVO vo);

        void updateTitle(DynamicViewVO vo);

        void setSubTitle(DynamicViewVO vo);

        void updateSubTitle(DynamicViewVO vo);

        void setLeftItem(DynamicViewVO vo);

        void updateLeftItem(DynamicViewVO vo);

        void setRightItem(DynamicViewVO vo);

        void updateRightItem(DynamicViewVO vo);

        void setMoreItem(DynamicViewVO vo);

        void updateMoreItem(DynamicViewVO vo);

        /**
         * Color arguments are strings; the action bridge passes them with a leading hash, such as
         * #ffffff.
         */
        void setBackgroundColor(String color);

        void setBackgroundColorWithImmersive(String color);

        void setBackground(Drawable drawable);

        void setBackgroundWithImmersive(Drawable drawable);

        void setFontColor(String color);

        void setStatusFontColor(String color);

        /**
         * Takes a primitive int, whereas Props.visible is a boxed Integer that can be null.
         */
        void setVisibility(int v);

        boolean isActionBar();
    }
    /**
     * Plain configuration holder for the header: every object field stays null until its setter is
     * called, and only useActionBar has a default.
     */
    public static class Props{
        private DynamicViewVO left;

        private DynamicViewVO right;

        private DynamicViewVO more;

        private DynamicViewVO title;

        private DynamicViewVO subTitle;

        private Integer visible;

        private String fontColor;

        private String bgColor;

        /**
         * Held apart from bgColor so the plain and immersive background colors can be configured
         * independently, matching the two color setters on Interface.
         */
        private String bgColorImmersive;

        /**
         * Defaults to true, so it reads true unless setUseActionBar(false) is called; Interface
         * exposes a matching isActionBar query.
         */
        private boolean useActionBar = true;

        public DynamicViewVO getLeft() {
            return left;
        }

        public void setLeft(DynamicViewVO left) {
            this.left = left;
        }

        public DynamicViewVO getRight() {
            return right;
        }

        public void setRight(DynamicViewVO right) {
            this.right = right;
        }

        public DynamicViewVO getMore() {
            return more;
        }

        public void setMore(DynamicViewVO more) {
            this.more = more;
        }

        public DynamicViewVO getTitle() {
            return title;
        }

        public void setTitle(DynamicViewVO title) {
            this.title = title;
        }

        public DynamicViewVO getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(DynamicViewVO subTitle) {
            this.subTitle = subTitle;
        }

        public Integer getVisible() {
            return visible;
        }

        public void setVisible(Integer visible) {
            this.visible = visible;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgColorImmersive() {
            return bgColorImmersive;
        }

        public void setBgColorImmersive(String bgColorImmersive) {
            this.bgColorImmersive = bgColorImmersive;
        }

        public boolean isUseActionBar() {
            return useActionBar;
        }

        public void setUseActionBar(boolean useActionBar) {
            this.useActionBar = useActionBar;
        }
    }
    /**
     * Event name constants, formatted as event.header.<target>.<action>: names ending in click or
     * longClick cover header items, and names ending in set pair one to one with the Interface
     * setters.
     */
    public static class Event{
        public static final String CLICK_EXTEND ="event.header.extend.click";
        public static final String CLICK_LEFT = "event.header.left.click";
        public static final String CLICK_RIGHT = "event.header.right.click";
        public static final String CLICK_TITLE = "event.header.title.click";
        public static final String CLICK_SUB_TITLE = "event.header.subTitle.click";
        public static final String CLICK_MORE = "event.header.more.click";
        public static final String LONG_CLICK_TITLE = "event.header.title.longClick";
        public static final String SET_TITLE = "event.header.title.set";
        public static final String SET_SUB_TITLE = "event.header.subTitle.set";
        public static final String SET_LEFT_ITEM = "event.header.left.set";
        public static final String SET_RIGHT_ITEM = "event.header.right.set";
        public static final String SET_MORE_ITEM = "event.header.more.set";

        /**
         * The drawable and immersive variants get their own names, so listeners can tell
         * setBackground from setBackgroundWithImmersive and the two color setters apart.
         */
        public static final String SET_BG_DRAWABLE = "event.header.bgDrawable.set";
        public static final String SET_BG_DRAWABLE_IMSV = "event.header.bgDrawableImsv.set";
        public static final String SET_BG_COLOR = "event.header.bgColor.set";
        public static final String SET_BG_COLOR_IMSV = "event.header.bgColorImsv.set";
        public static final String SET_FONT_COLOR = "event.header.fontColor.set";
        public static final String SET_STATUS_FONT_COLOR = "event.header.statusFontColor.set";
        public static final String SET_VISIBLE = "event.header.visible.set";
    }
}
