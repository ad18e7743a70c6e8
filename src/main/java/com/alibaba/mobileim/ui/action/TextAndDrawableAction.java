/*
 * Provides a title-bar action whose view holds an image button and a text button, and switchStatus
 * makes one of them visible. buildContentView inflates and styles the view once and caches it, so
 * later calls return the same container. setVisible, setEnabled and setActionListener do nothing
 * until buildContentView has run. Sizes are given in dp and converted with QUI.dp2px for the given
 * context.
 */
package com.alibaba.mobileim.ui.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.taobao.etao.R;
import com.taobao.qui.QUI;
import com.taobao.qui.component.titlebar.Action;

public class TextAndDrawableAction extends Action {


    /**
     * 默认的ActionBar高度
     */
    private static final int DEFAULT_HEIGHT = 40;

    /**
     * 平板上默认的ActionBar高度
     */
    private static final int DEFAULT_HEIGHT_PAD = 48;

    /**
     * 默认的垂直padding
     */
    private static final int DEFAULT_VER_PADDING = 8;
    /**
     * Text size in sp, applied to the text button through titleSize.
     */
    private static final float TEXT_SIZE = 16;

    /**
     * STATUS_BACK shows the image and STATUS_CANCEL shows the text; the value is kept even before
     * the views exist.
     */
    private int status = STATUS_BACK;
    public static final int STATUS_BACK = 0;
    public static final int STATUS_CANCEL = 1;

    private RelativeLayout container = null;
    private ImageView imageBtn;
    private TextView textBtn;

    /**
     * -1 means no image; initImageBtn sets an image only for a positive id.
     */
    private int imageResId = -1;
    private int textResId = -1;
    private float titleSize = TEXT_SIZE;
    private View.OnClickListener onClickListener;

    public TextAndDrawableAction(int textResId, int imageResId) {
        this.textResId = textResId;
        this.imageResId = imageResId;
    }

    @Override
    public View buildContentView(Context context) {
        // Inflates only once: later calls, even with another context, return the first container
        // and its styling.
        if (container == null) {
            container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.h2, null);
            imageBtn = (ImageView) container.findViewById(R.id.image_btn);
            textBtn = (TextView) container.findViewById(R.id.text_btn);
            initImageBtn(context);
            initTextBtn(context);

        }
        return container;
    }

    private void initImageBtn(Context context) {
        // Horizontal padding reuses Action's left and right values; top and bottom both get 8 dp.
        int paddingLeft = QUI.dp2px(context, leftPadding(context));
        int paddingRight = QUI.dp2px(context, rightPadding(context));
        int paddingTop = QUI.dp2px(context, DEFAULT_VER_PADDING);

        imageBtn.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
        // Fixed height of 40 dp, or 48 dp on tablets; on a phone with density 3.0 that is 120 px.
        int height = QUI.dp2px(context, QUI.isTabletDevice(context) ? DEFAULT_HEIGHT_PAD : DEFAULT_HEIGHT);
        if (imageResId > 0) {
            imageBtn.setImageResource(imageResId);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        imageBtn.setLayoutParams(params);
        // CENTER_INSIDE keeps the image within the fixed height and never scales it up.
        imageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void initTextBtn(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A left margin equal to Action's left padding sits outside the same amount of inner left
        // padding.
        params.setMargins(QUI.dp2px(context, Action.leftPadding(context)), 0, 0, 0);
        textBtn.setLayoutParams(params);
        int paddingLeft = QUI.dp2px(context, leftPadding(context));
        int paddingRight = QUI.dp2px(context, rightPadding(context));
        textBtn.setPadding(paddingLeft, 0, paddingRight, 0);
        textBtn.setTextSize(titleSize);
        textBtn.setTextColor(ContextCompat.getColor(context, R.color.a4i));
        textBtn.setGravity(Gravity.CENTER);
        textBtn.setSingleLine();
        // Long labels stay on one line and are cut in the middle.
        textBtn.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // textResId is read as a string resource id.
        textBtn.setText(textResId);
    }


    @Override
    public void setVisible(boolean visible) {
        if (container == null) {
            return;
        }

        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (container == null) {
            return;
        }
        container.setEnabled(enabled);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setActionListener(View.OnClickListener listener) {
        // A listener passed before buildContentView is dropped, not kept for later.
        if (container == null) {
            return;
        }
        onClickListener = listener;
        this.container.setOnClickListener(listener);
    }


    @UiThread
    public void switchStatus(int status) {
        this.status = status;
        // Visibility changes only when both views exist; any other status value is stored but
        // changes nothing on screen.
        if (status == STATUS_BACK && imageBtn != null && textBtn != null) {
            imageBtn.setVisibility(View.VISIBLE);
            textBtn.setVisibility(View.GONE);
        } else if (status == STATUS_CANCEL && imageBtn != null && textBtn != null) {
            imageBtn.setVisibility(View.GONE);
            textBtn.setVisibility(View.VISIBLE);
        }
    }

    public int getStatus() {
        return status;
    }
}
