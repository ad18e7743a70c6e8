/*
 * Renders one service option as a bordered card whose background drawable, text colors and alpha
 * show whether the service is free, selectable and checked. The constructor inflates the layout
 * and sets fixed drawables and colors. displayData then copies a ServiceUnitVO into the view and
 * calls setFree, setCanSelect and setChecked in that order, because setCanSelect reads the free
 * flag and setChecked reads the enabled state that setCanSelect has just set. updateState maps the
 * free and selectable flags to one of four states, and setChecked lays the checked look over that
 * state. When the static $ipChange hook is set, every method hands its name and arguments to the
 * hook and skips its own body.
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

public class ServiceUnitViewNew extends ServiceUnitView {
    public static transient volatile IpChange $ipChange;

    private TextView contentText;
    private TextView priceText;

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
     * Last value passed to setCanSelect, read back only through isCanSelect; the styling follows
     * the view's enabled state, which updateState sets.
     */
    private boolean mCanSelect;

    /**
     * Kept separately so updateState can reapply it through setChecked when a free service becomes
     * selectable.
     */
    private boolean isChecked;
    private boolean isFree;
    private String mServiceId;
    private int bgNor; //默认背景
    private int bgSel; //选中的背景
    /**
     * Each of these holds a drawable resource id, not a loaded drawable, and is resolved only when
     * applied.
     */
    private int bgDisable;

    private int txtColorSel; //选中的颜色
    private int txtColorNor; //默认的颜色
    private int txtColorDisable; //不可用的颜色

    /**
     * Only constructor; init must run here before any setter, because setChecked and updateState
     * write to the TextViews that init looks up.
     */
    public ServiceUnitViewNew(Context context) {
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
        // Stores the flag, then picks one of four states from the free flag, so setFree must
        // already have been called for the current data; for example, a free service that is not
        // selectable gives DISABLE_FREE_STATE.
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
        // Alpha is reset first so an earlier half-transparent checked state does not linger.
        this.setAlpha(1f);
        if (isChecked) {
            contentText.setTextColor(txtColorSel);
            priceText.setTextColor(txtColorSel);
            this.setBackgroundDrawable(getResources().getDrawable(bgSel));
            // A checked row that is disabled keeps the selected colors and border but shows at
            // half opacity; isEnabled reflects the last updateState call.
            if (!isEnabled()) {
                this.setAlpha(0.5f);
            }
        } else {
            // An unchecked row falls back to normal or disabled styling based on the enabled
            // state, matching what updateState applied.
            if (isEnabled()) {
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                this.setBackgroundDrawable(getResources().getDrawable(bgNor));
            } else {
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                this.setBackgroundResource(bgDisable);
            }
        }
        contentText.requestLayout();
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
        // Read once from resources here; loadColorStyle may replace color_orange at the end of
        // init.
        color_orange = getResources().getColor(R.color.ms_common_orange_color);
        color_black = getResources().getColor(R.color.ms_common_black_color);
        color_gray = getResources().getColor(R.color.ms_gray_color);

        bgSel = R.drawable.ms_popup_border_service_unit_selected;
        bgNor = R.drawable.ms_popup_border_service_unit;
        bgDisable = R.drawable.ms_popup_border_service_unit_disable;

        // ARGB literals; the disabled text color has the same RGB as the normal one but alpha 0x66
        // instead of 0xFF.
        txtColorSel = 0xFFFF5000;
        txtColorNor = 0xFF333333;
        txtColorDisable = 0x66333333;

        // Vertical padding only; left and right stay zero.
        int padding_tb = CommonUtils.SIZE_10;
        setPadding(0, padding_tb, 0, padding_tb);
        // Attaches the layout as children of this view, so the findViewById calls that follow
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.ms_item_service_unit_new, this, true);
        contentText = (TextView)findViewById(R.id.ms_item_service_unit_new_name);
        priceText = (TextView)findViewById(R.id.ms_item_service_unit_new_price);
        loadColorStyle();
    }

    @Override
    public void loadColorStyle() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadColorStyle.()V", new Object[]{this});
            return;
        }
        // Returns early and keeps the init colors when no style config or no resources are
        // available; generalStyle 1 selects the orange option color, and any other value, such as
        // 0 or 2, selects red.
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
        // A null VO leaves the view unchanged. An empty name or price keeps the earlier text
        // rather than clearing it, while the id and the flags are always overwritten.
        if (unitVO == null) {
            return;
        }
        mServiceId = unitVO.serviceId;
        if (!TextUtils.isEmpty(unitVO.name)) {
            contentText.setText(unitVO.name);
        }
        // Must come before setCanSelect, which reads isFree to choose the state.
        setFree(unitVO.isFree);
        if (!TextUtils.isEmpty(unitVO.priceText)) {
            priceText.setText(unitVO.priceText);
        }
        // setChecked runs last because it reads isEnabled, which setCanSelect sets through
        // updateState; for example, free, canCheck false and checked true gives
        // DISABLE_FREE_STATE, then the selected colors and border at alpha 0.5.
        setCanSelect(unitVO.canCheck);
        setChecked(unitVO.checked);
    }

    private void updateState(int state) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateState.(I)V", new Object[]{this, state});
            return;
        }
        // Each state sets the enabled flag, background and text colors together; a value outside 1
        // to 4 changes nothing except the redraw below.
        switch (state) {
            case ENABLE_NOR_STATE:
                this.setEnabled(true);
                // The disabled states leave alpha as it was and rely on setChecked to reset it.
                this.setAlpha(1f);
                this.setBackgroundResource(bgNor);
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                break;

            case DISABLE_NOR_STATE:
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                this.setEnabled(false);
                this.setBackgroundResource(bgDisable);
                break;

            case ENABLE_FREE_STATE:
                this.setEnabled(true);
                this.setBackgroundResource(bgNor);
                contentText.setTextColor(txtColorNor);
                priceText.setTextColor(txtColorNor);
                // Reapplies the stored checked flag, so a checked free service at once shows the
                // selected colors and border over the normal ones just set.
                setChecked(isChecked);
                break;
            case DISABLE_FREE_STATE:
                contentText.setTextColor(txtColorDisable);
                priceText.setTextColor(txtColorDisable);
                this.setEnabled(false);
                this.setBackgroundResource(bgDisable);
                break;
        }
        invalidate();
    }
}
