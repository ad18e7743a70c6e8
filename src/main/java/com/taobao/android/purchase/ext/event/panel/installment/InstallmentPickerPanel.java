/*
 * Shows an installment component as a swipe panel. inflate binds the views, and fillData fills
 * titles, the memo banner, the credit tip and the totals, then wires a list adapter and the save
 * button. The current selection lives in the adapter: every adapter data change redraws the list
 * and recomputes both totals from it. The component only receives the selection when save is
 * pressed, just before onPanelConfirm and dismiss.
 */
package com.taobao.android.purchase.ext.event.panel.installment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.purchase.ext.event.panel.SwipePanel;
import com.taobao.etao.R;

import java.util.List;

public class InstallmentPickerPanel extends SwipePanel<InstallmentPickerComponent> {

    private ListView listView;
    private View llTop;
    private TextView tvWarning;
    private TextView tvPoundageTag;
    public TextView tvPoundage;
    private TextView tvTotalPayTag;
    public TextView tvTotalPay;
    private TextView btnSave;
    public RelativeLayout interestFreeLayout;
    private TextView interestFreeText;
    private ImageView interestFreeIcon;

    /**
     * Set by fillData and read by the click and change listeners created there.
     */
    public InstallmentPickerComponent installmentPickerComponent;

    public InstallmentPickerPanel(Context context) {
        super(context);
    }

    @Override
    public View inflate() {
        View view = View.inflate(mContext, R.layout.cb, null);
        listView = (ListView) view.findViewById(R.id.aq3);
        interestFreeLayout = (RelativeLayout) view.findViewById(R.id.ahi);
        interestFreeText = (TextView) view.findViewById(R.id.ahk);
        interestFreeIcon = (ImageView) view.findViewById(R.id.ahj);
        llTop = view.findViewById(R.id.ap4);
        tvWarning = (TextView) view.findViewById(R.id.c1y);
        tvPoundageTag = (TextView) view.findViewById(R.id.c08);
        tvPoundage = (TextView) view.findViewById(R.id.c07);
        tvTotalPayTag = (TextView) view.findViewById(R.id.c1i);
        tvTotalPay = (TextView) view.findViewById(R.id.c1h);
        // The cast to Button is stored in a TextView field, which works because Button extends
        // TextView.
        btnSave = (Button) view.findViewById(R.id.m3);
        return view;
    }

    @Override
    public void fillData(InstallmentPickerComponent component) {
        this.installmentPickerComponent = component;
        String title = this.installmentPickerComponent.getPageTitle();
        // An empty page title falls back to the fixed label.
        setTitle(TextUtils.isEmpty(title) ? "分期购详情" : title);
        // A new adapter is built on each call, and it holds the selection until save is pressed.
        final InstallmentPickerAdapter adapter = new InstallmentPickerAdapter(mContext, installmentPickerComponent);
        String tipTxt = this.installmentPickerComponent.getCreditTip();
        String memo = this.installmentPickerComponent.getMemo();

        if (TextUtils.isEmpty(memo)) {
            interestFreeLayout.setVisibility(View.GONE);
        } else {
            interestFreeText.setText(memo);
            // The close icon only hides the banner. A later fillData call with a non-empty memo
            // makes it visible again.
            interestFreeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interestFreeLayout.setVisibility(View.GONE);
                }
            });
            interestFreeLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(tipTxt)) {
            llTop.setVisibility(View.GONE);
        } else {
            tvWarning.setText(tipTxt);
            llTop.setVisibility(View.VISIBLE);
        }

        // Labels come straight from the payload, so a missing key shows empty text.
        tvPoundageTag.setText(installmentPickerComponent.getPoundageTitle());
        tvTotalPayTag.setText(installmentPickerComponent.getTotalPayTitle());

        // Computes the totals once at open, before any change listener exists.
        refreshTotalPrice(tvPoundage, tvTotalPay, installmentPickerComponent, adapter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's selection is written into the component before onPanelConfirm
                // runs. setSelectedNumList ignores it when its size differs from the details
                // count.
                installmentPickerComponent.setSelectedNumList(adapter.getSelectedNumList());
                onPanelConfirm();
                dismiss();
            }
        });

        // Redraws the rows and the totals together so the summary always matches the current
        // selection.
        adapter.setDataChangeListener(new InstallmentPickerAdapter.DataChangeListener() {
            @Override
            public void notifyDataSetChanged() {
                adapter.notifyDataSetChanged();
                refreshTotalPrice(tvPoundage, tvTotalPay, installmentPickerComponent, adapter);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Prefixes both sums with the component's currency symbol. For example, with "￥" and a
     * poundage sum of "12.00" it shows "￥12.00". A selection list of the wrong size shows "￥0.00"
     * for both.
     */
    public void refreshTotalPrice(TextView tvPoundage, TextView tvTotalPay,
                                  InstallmentPickerComponent component, InstallmentPickerAdapter adapter) {
        List<Integer> selectedNums = adapter.getSelectedNumList();
        String poundage = component.getCurrencySymbol() + component.getPoundageBySelectedNumArray(selectedNums);
        String totalPay = component.getCurrencySymbol() + component.getTotalPayBySelectedNumArray(selectedNums);
        tvPoundage.setText(poundage);
        tvTotalPay.setText(totalPay);
    }

}
