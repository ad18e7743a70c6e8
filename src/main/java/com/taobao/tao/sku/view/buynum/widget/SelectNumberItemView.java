/*
 * A selectable option tile that shows one line of text, built on PropValueView. The constructor
 * stores the context and builds a centred 12dip TextView. It hides the parent's colour image and
 * description views and picks the text colours and backgrounds for the selected and normal looks.
 * updateState switches between those two looks, and the global SKU colour style can swap the
 * selected background for a dark variant. Every method first checks $ipChange; if it is set, the
 * call is forwarded to it and the local body is skipped, while ipc$super lets forwarded code reach
 * the superclass setText.
 */
package com.taobao.tao.sku.view.buynum.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.taobao.R;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.view.property.widget.PropValueView;

public class SelectNumberItemView extends PropValueView {
    public transient static volatile IpChange $ipChange;

    /**
     * The only visible child added here; setText writes the caption into it.
     */
    private TextView tv;
    /**
     * Kept apart from the displayed text and read or written only through getValue and setValue.
     */
    private String value;

    private int txtColorSel;
    private int txtColorNor;
    private int bgNor;
    private int bgSel;
    private Context mContext;

    public SelectNumberItemView(Context context) {
        super(context);
        this.mContext = context;
        // initView builds the TextView from mContext, so the context must be stored before this
        // call.
        initView();

    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // These are the defaults; loadColorStyle, run at the end of initView, may replace bgSel.
        bgSel = R.drawable.tb_selector_attr;
        bgNor = R.drawable.tb_selector_attr_no_line;
        txtColorNor =  getResources().getColor(R.color.detail_gray_666);
        txtColorSel =  getResources().getColor(R.color.detail_main_router_checked);

        tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 12);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setPadding(CommonUtils.SIZE_12, CommonUtils.SIZE_8, CommonUtils.SIZE_12, CommonUtils.SIZE_8);
        addView(tv);

        // These two views belong to PropValueView and are hidden so that only the caption TextView
        // shows.
        this.ivColorProperty.setVisibility(View.GONE);
        this.tvDescProperty.setVisibility(View.GONE);

        // 加载Sku全局的颜色语言
        loadColorStyle();
    }

    @Override
    public void updateState(int state){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateState.(I)V", new Object[]{this, new Integer(state)});
            return;
        }
        // Any state other than 1 or 2 leaves the current colour and background unchanged.
        switch(state){
            case 1: // 选中
                tv.setTextColor(txtColorSel);
                setBackgroundResource(bgSel);
                break;
            case 2: // 普通
                tv.setTextColor(txtColorNor);
                this.setBackgroundResource(bgNor);
                break;
            default:
                break;

        }
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setValue.(Ljava/lang/String;)V", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    /**
     * 加载全局的颜色语言（选中背景）
     */
    private void loadColorStyle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadColorStyle.()V", new Object[]{this});
            return;
        }
        // With no global style, bgSel keeps the default set in initView. A generalStyle of 1
        // selects the dark drawable, and any other value keeps the normal one.
        SkuColorStyle skuColorStyle = SkuConfigs.getColorStyle();
        if (skuColorStyle == null) {
            return;
        }
        if (skuColorStyle.generalStyle != 1) {
            bgSel = R.drawable.tb_selector_attr;
        } else {
            bgSel = R.drawable.tb_selector_attr_dark;
        }
    }

    @Override
    public void setText(String text){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setText.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        // The text goes to the parent as well as the caption view, so parent logic that reads it
        // still sees the same string.
        super.setText(text);
        tv.setText(text);
    }

    public static Object ipc$super(SelectNumberItemView view, String name, Object... args) {
        try {
            // 仅支持 setText.(Ljava/lang/String;)V
            if (name.hashCode() != -494636544) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/tao/sku/view/buynum/widget/SelectNumberItemView"));
            }
            view.super$setText((String) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The generic cast is erased at run time, so the original throwable, checked or not,
     * propagates unchanged. The RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static ipc$super call PropValueView.setText on a given instance, bypassing the
     * override above.
     */
    private void super$setText(String text) {
        super.setText(text);
    }
}
