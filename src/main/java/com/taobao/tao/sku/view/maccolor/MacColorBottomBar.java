/*
 * Shows the chosen color in a bottom bar and passes that color's value id to a listener when the
 * confirm button is tapped. The bar does not inflate anything itself: it looks up its image, text
 * and button views inside the parent it is given. setSelectedColorDesc fills the text, stores the
 * vid and tints the swatch. onClick later hands the stored vid to the listener.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.tao.sku.R;

public class MacColorBottomBar implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;

    /**
     * Parent passed in by the caller; every child view is found inside it, so its layout must
     * already hold the three bar ids.
     */
    private View container;
    private Context context;

    private AliImageView ivSelectedColor;
    private TextView tvSelectedColorDesc;
    private Button btConfirm;

    private BottomConfirmClickListener confirmClickListener;

    // 当前选中的颜色vid
    private String propValueId;


    /**
     * initView must run before setViewListener, because the listener is attached to btConfirm,
     * which only exists after the lookup.
     */
    public MacColorBottomBar(ViewGroup parent, Context context) {
        this.container = parent;
        this.context = context;
        initView();
        setViewListener();
    }


    private void initView() {
        ivSelectedColor = container.findViewById(R.id.btf_iv_mac_color_bar_selected_color);
        tvSelectedColorDesc = container.findViewById(R.id.btf_tv_mac_color_bar_selected_desc);
        btConfirm = container.findViewById(R.id.btf_bt_mac_color_bar_confirm);

    }

    private void setViewListener() {
        btConfirm.setOnClickListener(this);
    }

    /**
     * A null value returns early and leaves the earlier text, vid and swatch color unchanged.
     */
    public void setSelectedColorDesc(SkuBaseNode.SkuPropertyValue colorPropertyValue) {
        if (colorPropertyValue == null) {
            return;
        }

        // The string resource receives the color name and colorMaterial as its two format
        // arguments.
        tvSelectedColorDesc.setText(context.getString(R.string.btf_mac_color_bar_selected, colorPropertyValue.name, colorPropertyValue.colorMaterial));
        propValueId = colorPropertyValue.vid;
        setColorPropView(colorPropertyValue.colorValue);
    }

    /**
     * The swatch is recolored only when the string is non-empty and the image background is a
     * GradientDrawable; otherwise nothing changes.
     */
    public void setColorPropView(String colorStr) {

        if (!TextUtils.isEmpty(colorStr) && ivSelectedColor.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) ivSelectedColor.getBackground();
            drawable.setColor(ColorUtils.parseColor(colorStr));
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before any setSelectedColorDesc call, propValueId is still null, and that null is what
        // the listener receives.
        if (id == R.id.btf_bt_mac_color_bar_confirm) {
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick(propValueId);
            }
        }
    }

    public void setConfirmClickListener(BottomConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }


    /**
     * Receives the vid stored by the most recent non-null setSelectedColorDesc call.
     */
    public interface BottomConfirmClickListener {
        void onConfirmClick(String propValueId);
    }
}
