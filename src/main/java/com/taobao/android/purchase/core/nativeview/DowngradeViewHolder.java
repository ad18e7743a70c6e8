/*
 * Renders a component as a white row of up to eight text views filled from the component's fields.
 * The constructor creates the LinearLayout root. onCreateView inflates the layout into that root
 * and caches the text views. onBindData then sets the row's orientation from the container name
 * and shows or hides each text view by its field. onCreateView must run before onBindData, because
 * binding writes to the cached views. The holder registers itself as the row's click listener, but
 * its local onClick does nothing. Each method defers to $ipChange when that field holds an
 * IpChange.
 */
package com.taobao.android.purchase.core.nativeview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.trade.utils.SizeUtils;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DowngradeViewHolder extends AbsViewHolder implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Field keys read in onBindData; some lookups there use the literal string rather than the
     * constant, with the same value.
     */
    private static final String KEY_COUNT = "count";
    private static final String KEY_DESC = "desc";
    private static final String KEY_NAME = "name";
    private static final String KEY_PRICE = "price";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_SUB_TITLE = "subTitle";
    private static final String KEY_TITLE = "title";
    private static final String KEY_VALUE = "value";
    /**
     * Container names whose rows stack their views vertically; any other container name, including
     * a missing one, gets a horizontal row.
     */
    private static final Set<String> VERTICAL_TYPES = new HashSet(Arrays.asList("buy_address", "buy_itemInfo"));
    /**
     * Factory the view engine calls for new holders; each create call returns a fresh
     * DowngradeViewHolder unless routed through $ipChange.
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        public static transient volatile IpChange $ipChange;

        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new DowngradeViewHolder(viewEngine) : (AbsViewHolder) ipChange.ipc$dispatch("create.(Lcom/alibaba/android/ultron/vfw/core/ViewEngine;)Lcom/alibaba/android/ultron/vfw/viewholder/AbsViewHolder;", new Object[]{this, viewEngine});
        }
    };
    public static final String TAG = "downgrade";
    /**
     * The text views are cached by onCreateView and rewritten on every bind that gets past the
     * null checks.
     */
    private TextView mCountView;
    private TextView mDescView;
    private LinearLayout mLinearLayout;
    private TextView mNameView;
    private TextView mPriceView;
    private TextView mQuantityView;
    private TextView mSubTitleView;
    private TextView mTitleView;
    private TextView mValueView;

    public DowngradeViewHolder(ViewEngine viewEngine) {
        super(viewEngine);
        // The root is created once per holder, so onCreateView inflates into this same instance
        // and returns it.
        this.mLinearLayout = new LinearLayout(viewEngine.getContext());
    }

    @Override
    public View onCreateView(@Nullable ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With attachToRoot true, the inflated content becomes children of mLinearLayout, so
            // the findViewById calls below search inside it.
            LayoutInflater.from(this.mEngine.getContext()).inflate(R.layout.c4, (ViewGroup) this.mLinearLayout, true);
            this.mTitleView = (TextView) this.mLinearLayout.findViewById(R.id.i);
            this.mSubTitleView = (TextView) this.mLinearLayout.findViewById(R.id.h);
            this.mNameView = (TextView) this.mLinearLayout.findViewById(R.id.e);
            this.mValueView = (TextView) this.mLinearLayout.findViewById(R.id.j);
            this.mDescView = (TextView) this.mLinearLayout.findViewById(R.id.d);
            this.mCountView = (TextView) this.mLinearLayout.findViewById(R.id.c);
            this.mQuantityView = (TextView) this.mLinearLayout.findViewById(R.id.g);
            this.mPriceView = (TextView) this.mLinearLayout.findViewById(R.id.f);
            this.mLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One converted 12 dp value serves as the left and right margin and as the top and
            // bottom padding.
            int dp2px = SizeUtils.dp2px(this.mLinearLayout.getContext(), 12.0f);
            layoutParams.leftMargin = dp2px;
            layoutParams.rightMargin = dp2px;
            this.mLinearLayout.setPadding(0, dp2px, 0, dp2px);
            // The row uses MATCH_PARENT width and WRAP_CONTENT height; the margins take effect
            // only if the parent honours margin layout params.
            this.mLinearLayout.setLayoutParams(layoutParams);
            // Clicks reach onClick below, which acts only when $ipChange holds an IpChange.
            this.mLinearLayout.setOnClickListener(this);
            return this.mLinearLayout;
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
    }

    @Override
    public void onBindData(@NonNull IDMComponent iDMComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null component, null fields or missing container info returns without touching the
            // views, so they keep whatever the previous bind set.
            if (iDMComponent != null) {
                JSONObject fields = iDMComponent.getFields();
                if (fields != null && iDMComponent.getContainerInfo() != null) {
                    // Orientation 1 is LinearLayout.VERTICAL and 0 is HORIZONTAL. For example, a
                    // container named buy_itemInfo stacks its texts, while any other name lays
                    // them out side by side.
                    if (VERTICAL_TYPES.contains(iDMComponent.getContainerInfo().getString("name"))) {
                        this.mLinearLayout.setOrientation(1);
                    } else {
                        this.mLinearLayout.setOrientation(0);
                    }
                    // Every field follows one rule. A missing or empty value sets its view to GONE,
                    // and any other value sets the text and makes the view VISIBLE, so no text from
                    // an earlier bind stays on screen.
                    String string = fields.getString("title");
                    if (TextUtils.isEmpty(string)) {
                        this.mTitleView.setVisibility(View.GONE);
                    } else {
                        this.mTitleView.setText(string);
                        this.mTitleView.setVisibility(View.VISIBLE);
                    }
                    String string2 = fields.getString(KEY_SUB_TITLE);
                    if (TextUtils.isEmpty(string2)) {
                        this.mSubTitleView.setVisibility(View.GONE);
                    } else {
                        this.mSubTitleView.setText(string2);
                        this.mSubTitleView.setVisibility(View.VISIBLE);
                    }
                    String string3 = fields.getString("name");
                    if (TextUtils.isEmpty(string3)) {
                        this.mNameView.setVisibility(View.GONE);
                    } else {
                        this.mNameView.setText(string3);
                        this.mNameView.setVisibility(View.VISIBLE);
                    }
                    String string4 = fields.getString("value");
                    if (TextUtils.isEmpty(string4)) {
                        this.mValueView.setVisibility(View.GONE);
                    } else {
                        this.mValueView.setText(string4);
                        this.mValueView.setVisibility(View.VISIBLE);
                    }
                    String string5 = fields.getString(KEY_DESC);
                    if (TextUtils.isEmpty(string5)) {
                        this.mDescView.setVisibility(View.GONE);
                    } else {
                        this.mDescView.setText(string5);
                        this.mDescView.setVisibility(View.VISIBLE);
                    }
                    String string6 = fields.getString(KEY_COUNT);
                    if (TextUtils.isEmpty(string6)) {
                        this.mCountView.setVisibility(View.GONE);
                    } else {
                        this.mCountView.setText(string6);
                        this.mCountView.setVisibility(View.VISIBLE);
                    }
                    String string7 = fields.getString("quantity");
                    if (TextUtils.isEmpty(string7)) {
                        this.mQuantityView.setVisibility(View.GONE);
                    } else {
                        this.mQuantityView.setText(string7);
                        this.mQuantityView.setVisibility(View.VISIBLE);
                    }
                    String string8 = fields.getString(KEY_PRICE);
                    if (TextUtils.isEmpty(string8)) {
                        this.mPriceView.setVisibility(View.GONE);
                    } else {
                        this.mPriceView.setText(string8);
                        this.mPriceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onBindData.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, iDMComponent});
        }
    }

    /**
     * Receives super-method calls routed by name; no name is matched, so every call ends in an
     * InstantReloadException, rethrown unchecked.
     */
    public static Object ipc$super(DowngradeViewHolder downgradeViewHolder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/nativeview/DowngradeViewHolder"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        // Without a dispatched handler, a click on the row has no effect.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
