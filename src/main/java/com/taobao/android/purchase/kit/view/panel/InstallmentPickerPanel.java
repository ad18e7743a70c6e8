/*
 * Shows a swipe panel for choosing installment options and keeps its fee and total-pay footer in
 * step with the current choice. inflate binds the view fields and must run before fillData, which
 * reads them. fillData sets the title and the credit tip, builds an adapter over the component and
 * fills the footer. The adapter's change listener then redraws the rows and recomputes the footer.
 * The save button is the one place the adapter's selection is written back to the component.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.InstallmentPickerAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

import java.util.List;

//分期详情
public class InstallmentPickerPanel extends SwipePanel<InstallmentPickerComponent> {

    private ListView listView;
    private View llTop;
    private TextView tvWarning;
    private TextView tvPoundageTag;
    public TextView tvPoundage;
    private TextView tvTotalPayTag;
    public TextView tvTotalPay;
    private TextView btnSave;

    /**
     * Public and replaced on each fillData call; both listeners read it through the outer
     * instance, so they use the most recently filled component.
     */
    public InstallmentPickerComponent installmentPickerComponent;

    public InstallmentPickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.vw, null);
        listView = (ListView) view.findViewById(R.id.apw);
        llTop = view.findViewById(R.id.aot);
        tvWarning = (TextView) view.findViewById(R.id.c0e);
        tvPoundageTag = (TextView) view.findViewById(R.id.byi);
        tvPoundage = (TextView) view.findViewById(R.id.byh);
        tvTotalPayTag = (TextView) view.findViewById(R.id.bzx);
        tvTotalPay = (TextView) view.findViewById(R.id.bzw);
        btnSave = (Button) view.findViewById(R.id.lr);
        return view;
    }

    @Override
    public void fillData(final InstallmentPickerComponent installmentPickerComponent) {
        this.installmentPickerComponent = installmentPickerComponent;
        String title = this.installmentPickerComponent.getPageTitle();
        // Falls back to a fixed title when the component gives a null or empty one.
        setTitle(TextUtils.isEmpty(title) ? "分期购详情" : title);

        // A new adapter is made on every fillData call, and both listeners below capture this
        // instance, so the selection they read matches the list on screen.
        final InstallmentPickerAdapter adapter = new InstallmentPickerAdapter(activity, this.installmentPickerComponent);
        //credit tip
        String creditTip = this.installmentPickerComponent.getCreditTip();
        // A null or empty tip hides the whole top container, not just the text view.
        if (TextUtils.isEmpty(creditTip)) {
            llTop.setVisibility(View.GONE);
        } else {
            tvWarning.setText(creditTip);
            llTop.setVisibility(View.VISIBLE);
        }

        tvPoundageTag.setText(this.installmentPickerComponent.getPoundageTitle());
        tvTotalPayTag.setText(this.installmentPickerComponent.getTotalPayTitle());
        // Footer is computed once from the initial selection so it is filled before any option
        // changes.
        refreshTotalPrice(tvPoundage, tvTotalPay, this.installmentPickerComponent, adapter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here does the adapter's selection reach the component; the panel closes
                // right after.
                InstallmentPickerPanel.this.installmentPickerComponent.setSelectedNumList(adapter.getSelectedNumList());
                dismiss();
            }
        });

        adapter.setDataChangeListener(new InstallmentPickerAdapter.DataChangeListener() {
            @Override
            public void notifyDataSetChanged() {
                // Rows are redrawn before the footer is recomputed, so both show the new
                // selection.
                adapter.notifyDataSetChanged();
                refreshTotalPrice(tvPoundage, tvTotalPay, InstallmentPickerPanel.this.installmentPickerComponent, adapter);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Each text is the currency symbol followed by the component's figure for the selected list,
     * e.g. symbol "¥" and poundage "12.50" give "¥12.50".
     */
    public void refreshTotalPrice(TextView tvPoundage, TextView tvTotalPay, InstallmentPickerComponent installmentPickerComponent, InstallmentPickerAdapter adapter) {
        List list = adapter.getSelectedNumList();
        String poundage = installmentPickerComponent.getCurrencySymbol() +
                installmentPickerComponent.getPoundageBySelectedNumArray(list);
        String totalPay = installmentPickerComponent.getCurrencySymbol() +
                installmentPickerComponent.getTotalPayBySelectedNumArray(list);
        tvPoundage.setText(poundage);
        tvTotalPay.setText(totalPay);
    }
}
