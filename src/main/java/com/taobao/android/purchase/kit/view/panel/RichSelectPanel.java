/*
 * Shows a single-choice popup for a rich-select component. The title is the option title, or the
 * component title when that is empty, and an optional warning line sits above a list built by
 * RichSelectAdapter. The OK button is hidden and the cancel button is relabelled, so a choice is
 * made by tapping an option. That tap writes the option id straight into the component, redraws
 * the list and closes the panel 250 ms later.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.RichSelectAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;

public class RichSelectPanel extends PopupPanel<RichSelectComponent> implements CompoundButton.OnCheckedChangeListener {

    private TextView tvWarning;
    private ListView listView;

    private RichSelectAdapter adapter;

    public RichSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.purchase_rich_select_panel, null);
        tvWarning = (TextView) view.findViewById(R.id.c0e);
        listView = (ListView) view.findViewById(R.id.apx);
        return view;
    }

    @Override
    public void fillData(RichSelectComponent richSelectComponent) {
        String optionTitle = richSelectComponent.getOptionTitle();
        setTitle(TextUtils.isEmpty(optionTitle) ? richSelectComponent.getTitle() : optionTitle);
        String optionWarn = richSelectComponent.getOptionWarn();
        // A null or empty warning hides the view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(optionWarn)) {
            tvWarning.setText(optionWarn);
            tvWarning.setVisibility(View.VISIBLE);
        } else {
            tvWarning.setVisibility(View.GONE);
        }
        adapter = new RichSelectAdapter(activity, richSelectComponent);
        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(this);
    }

    @Override
    public void confirm() {
        dismiss();
    }

    @Override
    public void initTvOK() {
        // With OK hidden, tapping an option is the only way to choose.
        TextView tvOK = (TextView) vContent.findViewById(R.id.bva);
        tvOK.setVisibility(View.GONE);
    }

    @Override
    public void initTvCancel() {
        // The parent setup runs first, then the label is replaced.
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.bvo);
        tvCancel.setText(activity.getString(R.string.a_p));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RichSelectOption item = (RichSelectOption) buttonView.getTag();
        // The choice is stored in the component at once, with no separate confirm step.
        adapter.getComponent().setSelectedId(item.getOptionId());
        adapter.notifyDataSetChanged();
        // Dismissal is deferred by 250 ms, so the redrawn list is on screen briefly before the
        // panel closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 250);
    }

}
