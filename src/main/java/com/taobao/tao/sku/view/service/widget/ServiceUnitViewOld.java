/*
 * Renders one service option as a row with a name, a price and a checkbox image. Checking only
 * toggles the checkbox, while the free and selectable flags set the text colors, the checkbox's
 * enabled state and the background. init inflates the layout, sets the default border and loads
 * the color style. displayData then copies a ServiceUnitVO in and calls setFree before
 * setCanSelect, because setCanSelect reads the free flag to pick one of four states in
 * updateState. When the static $ipChange hook is set, every method passes its name and arguments
 * to the hook and skips its own body.
 */
package com.taobao.tao.sku.view.service.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.entity.bean.ServiceUnitVO;
import com.taobao.tao.sku.widget.CheckableImageView;

public class ServiceUnitViewOld extends ServiceUnitView {
    public static transient volatile IpChange $ipChange;

    private TextView contentText;
    private TextView priceText;

    /**
     * Shows the checked state; its enabled flag follows the selectable flag through updateState.
     */
    private CheckableImageView checkBox;

    //非免费服务，可选
    private final int ENABLE_NOR_STATE = 1;
    //非免费服务，不可选
    private final int DISABLE_NOR_STATE = 2;
    //免费服务，可选
    private final int ENABLE_FREE_STATE = 3;
    //免费服务，不可选
    private final int DISABLE_FREE_STATE = 4;

    private int color_orange;
    private int color_black;
    private int color_gray;

    /**
     * Stored by setCanSelect and returned by isCanSelect; the visible styling is applied
     * separately by updateState.
     */
    private boolean mCanSelect;

    private boolean isChecked;
    private boolean isFree;
    private String mServiceId;

    /**
     * Only constructor; init must finish before setChecked or updateState, which use the views
     * that init looks up.
     */
    public ServiceUnitViewOld(Context context) {
        super(context);
        init(context);
    }

    @Override
    public boolean isCanSelect() {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("isCanSelect.()Z", new Object[]{this});
        }
        return mCanSelect;
    }

    @Override
    public void setCanSelect(boolean enable) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCanSelect.(Z)V", new Object[]{this, enable});
            return;
        }
        // Stores the flag and picks the state from isFree, so setFree must be called first; for
        // example, a paid service that is selectable gives ENABLE_NOR_STATE.
        mCanSelect = enable;
        if (isFree()) {
            updateState(enable ? ENABLE_FREE_STATE : DISABLE_FREE_STATE);
        } else {
            updateState(enable ? ENABLE_NOR_STATE : DISABLE_NOR_STATE);
        }
    }

    @Override
    public boolean isChecked() {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("isChecked.()Z", new Object[]{this});
        }
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setChecked.(Z)V", new Object[]{this, checked});
            return;
        }
        isChecked = checked;
        // Only the checkbox mirrors the flag; text and background are left alone, so a checked row
        // differs from an unchecked one only in its checkbox.
        checkBox.setChecked(isChecked);
    }

    @Override
    public boolean isFree() {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("isFree.()Z", new Object[]{this});
        }
        return isFree;
    }

    @Override
    public void setFree(boolean free) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setFree.(Z)V", new Object[]{this, free});
            return;
        }
        isFree = free;
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // color_orange is read here and may be replaced by loadColorStyle at the end of init;
        // updateState uses all three colors.
        color_orange = getResources().getColor(R.color.ms_common_orange_color);
        color_black = getResources().getColor(R.color.ms_common_black_color);
        color_gray = getResources().getColor(R.color.ms_gray_color);
        // Default border, the same one updateState uses for a selectable paid service, shown until
        // displayData picks a state.
        setBackgroundResource(R.drawable.ms_popup_border_bg);
        int padding_tb = CommonUtils.SIZE_10;
        setPadding(0, padding_tb, 0, padding_tb);
        LayoutInflater.from(context).inflate(R.layout.ms_item_service_unit, this, true);
        contentText = (TextView)findViewById(R.id.ms_item_service_unit_content_text);
        priceText = (TextView)findViewById(R.id.ms_item_service_unit_price_text);
        checkBox = (CheckableImageView)findViewById(R.id.ms_item_service_unit_checkbox);
        checkBox.setImageResource(R.drawable.sku_commitment_item_icon_bg);
        loadColorStyle();
    }

    @Override
    public void loadColorStyle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadColorStyle.()V", new Object[]{this});
            return;
        }
        // Keeps the init color when no style config or no resources are available; generalStyle 1
        // chooses orange for the price of a selectable paid service, and any other value chooses
        // red.
        SkuColorStyle skuColorStyle = SkuConfigs.getColorStyle();
        if (skuColorStyle == null) {
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        if (skuColorStyle.generalStyle != 1) {
            color_orange = resources.getColor(R.color.ms_sku_option_red);
        } else {
            color_orange = resources.getColor(R.color.ms_sku_option_orange);
        }
    }

    @Override
    public String getServiceId() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getServiceId.()Ljava/lang/String;", new Object[]{this});
        }
        return mServiceId;
    }

    @Override
    public void displayData(ServiceUnitVO unitVO) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("displayData.(Lcom/taobao/tao/sku/entity/bean/ServiceUnitVO;)V", new Object[]{this, unitVO});
            return;
        }
        // A null VO is ignored; an empty name or price keeps the earlier text.
        if (unitVO == null) {
            return;
        }
        mServiceId = unitVO.serviceId;
        if (!TextUtils.isEmpty(unitVO.name)) {
            contentText.setText(unitVO.name);
        }
        setFree(unitVO.isFree);
        if (!TextUtils.isEmpty(unitVO.priceText)) {
            priceText.setText(unitVO.priceText);
        }
        // These two calls can run in either order, because setChecked only updates the checkbox;
        // setFree above must still come before setCanSelect.
        setChecked(unitVO.checked);
        setCanSelect(unitVO.canCheck);
    }

    private void updateState(int state) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateState.(I)V", new Object[]{this, state});
            return;
        }
        // Only the selectable paid state uses the border drawable and the style-dependent price
        // color; the other three use a plain white background and color_gray price text. A state
        // value outside 1 to 4 changes nothing.
        switch (state) {
            case ENABLE_NOR_STATE:
                contentText.setTextColor(color_black);
                priceText.setTextColor(color_orange);
                checkBox.setEnabled(true);
                setBackgroundResource(R.drawable.ms_popup_border_bg);
                break;

            case DISABLE_NOR_STATE:
                contentText.setTextColor(color_gray);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(false);
                setBackgroundResource(R.color.ms_common_white_color);
                break;

            // A selectable free service keeps color_black name text and an enabled checkbox but
            // shows its price in color_gray.
            case ENABLE_FREE_STATE:
                contentText.setTextColor(color_black);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(true);
                setBackgroundResource(R.color.ms_common_white_color);
                break;
            case DISABLE_FREE_STATE:
                contentText.setTextColor(color_gray);
                priceText.setTextColor(color_gray);
                checkBox.setEnabled(false);
                setBackgroundResource(R.color.ms_common_white_color);
                break;
        }
    }

}
