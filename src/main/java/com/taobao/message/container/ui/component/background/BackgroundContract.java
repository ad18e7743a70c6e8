/*
 * Groups what a background component deals with: an Interface of operations, a Props holder for
 * its color, image url and gradient, and Event name constants. The Interface names match the calls
 * BackgroundActionBridge makes: a '#'-prefixed color string for setBackground, and urls for the
 * image setters. The nested types share no state.
 */
package com.taobao.message.container.ui.component.background;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.message.container.common.model.Style;

public class BackgroundContract {
    /**
     * Each image can be set either from a ready Drawable or from a url string, with one overload
     * for each form.
     */
    public interface Interface {
        void setBackground(String colorString);

        void setBackground4BackImage(Drawable backImage);

        void setBackground4BackImage(String url);

        void setBackground4ForeImage(Drawable foreImage);

        void setBackground4ForeImage(String url);

        void setBackgroundGradient(Style.BgGradientColor bgGradientColor, int orientation);

        void setErrorVisibility(int visibility);

        /**
         * 错误界面
         *
         * @param errorIcon    错误图标，传递原名，UI层根据判断区自适应大小
         * @param errorMessage 错误提示文字，空则不展示
         * @param actionText   错误补偿提示文字，空则不展示
         * @param onClickListener
         */
        void showErrorView(String errorIcon, String errorMessage, int errorMessagePosition, String actionText, View.OnClickListener onClickListener);

        void showErrorViewStr(String s);
    }

    /**
     * A plain mutable holder with no checks; every field stays null until its setter is called.
     */
    public static class Props {
        private String bgColor;
        private String bgImageUrl;
        private Style.BgGradientColor bgGradientColor;

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public Style.BgGradientColor getBgGradientColor() {
            return bgGradientColor;
        }

        public void setBgGradientColor(Style.BgGradientColor bgGradientColor) {
            this.bgGradientColor = bgGradientColor;
        }
    }

    /**
     * Event names are plain strings, so senders and listeners match only when both use these
     * constants with exactly the same spelling.
     */
    public static class Event {
        public static final String SET_BACK_COLOR = "event.back.color.set";
        public static final String SET_BACK_IMAGE = "event.back.image.set";
        public static final String SET_FORE_IMAGE = "event.fore.image.set";
        public static final String SET_ERROR_SHOW = "event.error.show.set";
        public static final String SET_ERROR_VISIBILITY = "event.error.visibility.set";
    }
}
