/*
 * Fills a view with text or an image URL and sets its visibility in the same step. Non-empty
 * content shows the view and fills it; empty content hides it with GONE or INVISIBLE, depending on
 * the filler. The four public helpers pick one of four shared, stateless Simple fillers, and
 * callers may pass their own Filler. The four-argument fill falls back to the second content when
 * the main one is empty.
 */
package com.alibaba.android.cart.kit.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.imagecompat.AliImageView;

/**
 * 填充View，用于帮助在填充内容时，自动处理View的显隐
 */
@SuppressWarnings("WeakerAccess")
public class ViewFiller {
    /**
     * 填充TextView
     *
     * @param textV   要填充的TextView
     * @param content 要填充的文本
     */
    public static <T extends TextView> void fillTextWhenNotInvisible(T textV, CharSequence content) {
        fill(textV, content, textFillerInvisible);
    }

    public static <T extends TextView> void fillTextWhenNotGone(T textV, CharSequence content) {
        fill(textV, content, textFillerGone);
    }

    /**
     * 填充ImageView
     *
     * @param imgV    要填充的ImageView
     * @param content 要填充的图片链接
     */
    public static <T extends AliImageView> void fillImgWhenNotInvisible(T imgV, CharSequence content) {
        fill(imgV, content, imgFillerInvisible);
    }

    public static <T extends AliImageView> void fillImgWhenNotGone(T imageV, CharSequence imgUrl) {
        fill(imageV, imgUrl, imgFillerGone);
    }

    public static <T extends View> void fill(T view, CharSequence content, Filler<T> filler) {
        fill(view, content, null, filler);
    }

    /**
     * 执行填充效果
     *
     * @param view   要填充内容的View
     * @param main   主要内容，如果不为空，则填充该主要内容
     * @param second 次要内容，当主要内容为空时，填充次要内容
     * @param filler
     * @param <T>
     */
    public static <T extends View> void fill(T view, CharSequence main, CharSequence second, Filler<T> filler) {
        // A null view or filler does nothing, and the view's visibility is left as it was.
        if (filler == null || view == null) {
            return;
        }
        // For example, main "" with second "Sold out" shows "Sold out"; when both are empty, the
        // view is hidden.
        CharSequence fillContent = TextUtils.isEmpty(main) ? second : main;
        if (!TextUtils.isEmpty(fillContent)) {
            // The view is shown before it is filled, so a view hidden by an earlier call becomes
            // visible again.
            filler.showView(view);
            filler.fillView(view, fillContent);
        } else {
            filler.hideView(view);
        }
    }

    /**
     * These static instances are built when the class loads and reused for every view, which works
     * because they hold only a visibility constant.
     */
    private static final Simple<TextView> textFillerInvisible = new Simple<TextView>(View.INVISIBLE) {
        @Override
        public void fillView(TextView v, CharSequence content) {
            v.setText(content);
        }
    };

    private static final Simple<TextView> textFillerGone = new Simple<TextView>(View.GONE) {
        @Override
        public void fillView(TextView v, CharSequence content) {
            v.setText(content);
        }
    };

    private static final Simple<AliImageView> imgFillerInvisible = new Simple<AliImageView>(View.INVISIBLE) {
        @Override
        public void fillView(AliImageView v, CharSequence content) {
            // The content is non-empty here, because fill calls fillView only after the emptiness
            // check.
            ACKImageLoader.loadImage(content.toString(), v);
        }
    };

    private static final Simple<AliImageView> imgFillerGone = new Simple<AliImageView>(View.GONE) {
        @Override
        public void fillView(AliImageView v, CharSequence content) {
            ACKImageLoader.loadImage(content.toString(), v);
        }
    };

    public interface Filler<T extends View> {
        void fillView(T v, CharSequence content);

        void hideView(T v);

        void showView(T v);
    }

    public static abstract class Simple<T extends View> implements Filler<T> {
        /**
         * The constructor always overwrites this initial VISIBLE value.
         */
        private int visibility = View.VISIBLE;

        /**
         * 填充效果对象
         *
         * @param visibility 隐藏的可见性，仅接受 GONE 或者 INVISIBLE
         */
        public Simple(int visibility) {
            // Any argument other than INVISIBLE becomes GONE, so passing VISIBLE makes hideView
            // use GONE.
            this.visibility = (visibility == View.INVISIBLE ? View.INVISIBLE : View.GONE);
        }

        @Override
        public void showView(T v) {
            v.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideView(T v) {
            v.setVisibility(visibility);
        }

        @Override
        public abstract void fillView(T v, CharSequence content);
    }
}
