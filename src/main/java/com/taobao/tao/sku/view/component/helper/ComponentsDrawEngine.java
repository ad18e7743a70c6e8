/*
 * Builds the views for SKU input components inside one container and keeps the groups it creates.
 * For each component, draw parses it and builds a vertical block: an optional title, the radio or
 * check group, then a divider. The block is then appended to the container. Every group is stored
 * in componentList, so update can later pass an ExtSkuComponentModel to all of them. That list is
 * reset only when draw finds the container empty, so redrawing without first clearing the
 * container keeps old groups receiving updates.
 */
package com.taobao.tao.sku.view.component.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.android.detail.sdk.model.sku.SkuCheckBoxData;
import com.taobao.android.detail.sdk.model.sku.SkuRadioBoxData;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.taobao.R;
import com.taobao.tao.sku.presenter.components.IComponentPresenter;
import com.taobao.tao.sku.view.component.IComponentView;
import com.taobao.tao.sku.view.component.widget.CheckViewGroup;
import com.taobao.tao.sku.view.component.widget.RadioViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ComponentsDrawEngine {
    public transient static volatile IpChange $ipChange;
    private Context mContext;
    private LinearLayout mContainer;
    /**
     * Passed unchanged to every group this engine creates.
     */
    private IComponentPresenter mPresenter;
    /**
     * Holds check groups too, since CheckViewGroup is stored as a RadioViewGroup. Entries are
     * cleared when a draw starts on an emptied container.
     */
    private List<RadioViewGroup> componentList = new ArrayList<RadioViewGroup>(); // 存储所有可选部件

    public ComponentsDrawEngine(LinearLayout container, Context mContext, IComponentPresenter presenter) {
        this.mContainer = container;
        this.mContext = mContext;
        this.mPresenter = presenter;

    }

    public void draw(ArrayList<BaseSkuInputComponent> components, IComponentView iView) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("draw.(Ljava/util/ArrayList;Lcom/taobao/tao/sku/view/component/IComponentView;)V", new Object[]{this, components, iView});
            return;
        }
        if (components == null) {
            return;
        }
        // If the container still has children, earlier groups are kept and new ones are appended
        // after them.
        if (mContainer.getChildCount() == 0) {
            componentList.clear();
        }

        for (BaseSkuInputComponent component : components) {
            LinearLayout linearLayout = createVLinearLayout();
            // The loop variable is replaced by the parsed result, so the title and the type checks
            // in drawComponents use the parsed object rather than the list entry.
            component = component.parse();
            // A title is added only when the text is non-empty after trimming. For example, "
            // Size " gives a "Size" title and "   " gives none.
            if (!TextUtils.isEmpty(component.text)) {
                String text = component.text.trim();
                if (!TextUtils.isEmpty(text)) {
                    addBaseInputViewTitle(linearLayout, text);
                }
            }

            // Adding views in this order sets the vertical order of title, group and divider. A
            // divider follows every block, including the last one.
            drawComponents(component, linearLayout, iView);
            // 在一组radio/checkbox之间添加分隔线
            addDividerLine(linearLayout);

            mContainer.addView(linearLayout);
        }

    }

    private void drawComponents(BaseSkuInputComponent component, ViewGroup viewGroup, IComponentView iView) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("drawComponents.(Lcom/taobao/android/detail/sdk/model/sku/BaseSkuInputComponent;Landroid/view/ViewGroup;Lcom/taobao/tao/sku/view/component/IComponentView;)V", new Object[]{this, component, viewGroup, iView});
            return;
        }
        // Check groups are not init()-ed here but radio groups are. A component of neither type
        // gets only its title and divider.
        if (component instanceof SkuCheckBoxData) {
            componentList.add(new CheckViewGroup(mContext, viewGroup, component, mPresenter, iView));
        } else if (component instanceof SkuRadioBoxData) {
            RadioViewGroup radioViewGroup = new RadioViewGroup(mContext, viewGroup, component, mPresenter, iView);
            componentList.add(radioViewGroup);
            radioViewGroup.init();
        }
    }

    private LinearLayout createVLinearLayout() {
        IpChange change = $ipChange;
        if (change != null) {
            return (LinearLayout) change.ipc$dispatch("createVLinearLayout.()Landroid/widget/LinearLayout;", new Object[]{this});
        }
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Full width, height of its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private void addBaseInputViewTitle(LinearLayout linearLayout, String desc) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addBaseInputViewTitle.(Landroid/widget/LinearLayout;Ljava/lang/String;)V", new Object[]{this, linearLayout, desc});
            return;
        }
        TextView textView = new TextView(mContext);
        textView.setText(desc);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The title uses a 14dip grey text with 12 units of bottom padding to separate it from the
        // group below.
        textView.setTextColor(mContext.getResources().getColor(R.color.detail_gray_666));
        textView.setPadding(0, 0, 0, CommonUtils.SIZE_12);
        linearLayout.addView(textView);
    }

    private void addBaseInputViewSubTitle(LinearLayout linearLayout, String desc) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addBaseInputViewSubTitle.(Landroid/widget/LinearLayout;Ljava/lang/String;)V", new Object[]{this, linearLayout, desc});
            return;
        }
        // A smaller 12dip grey line with 8 units of top padding, added after whatever the block
        // already holds.
        TextView subTV = new TextView(mContext);
        subTV.setText(desc);
        subTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTV.setTextColor(mContext.getResources().getColor(R.color.detail_gray_666));
        subTV.setPadding(0, CommonUtils.SIZE_8, 0, 0);
        linearLayout.addView(subTV);
    }

    private void addDividerLine(LinearLayout parent) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addDividerLine.(Landroid/widget/LinearLayout;)V", new Object[]{this, parent});
            return;
        }
        ImageView view = new ImageView(mContext);
        view.setBackgroundResource(R.color.tb_sku_dash);
        // -1 is MATCH_PARENT, so the line spans the block's width at a height of one pixel, with
        // 12 units of margin above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
        params.topMargin = CommonUtils.SIZE_12;
        params.bottomMargin = CommonUtils.SIZE_12;
        parent.addView(view, params);
    }

    public void update(ExtSkuComponentModel extSkuComponentModel) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("update.(Lcom/taobao/android/detail/sdk/model/sku/ExtSkuComponentModel;)V", new Object[]{this, extSkuComponentModel});
            return;
        }
        // Nothing to update until a draw has created at least one group.
        if (CheckUtils.isEmpty(componentList)) {
            return;
        }
        for (RadioViewGroup radioViewGroup : componentList) {
            // Every stored group receives the same model.
            radioViewGroup.updateUI(extSkuComponentModel);
        }
    }

}
