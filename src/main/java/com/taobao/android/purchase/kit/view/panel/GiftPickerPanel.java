/*
 * Swipe panel that lets the user pick gifts for an activity component by changing each gift's
 * selected flag in place. fillData saves the current flags into prevSelected before the list is
 * shown, and dismiss writes that snapshot back, undoing any edits. When only one gift is allowed,
 * a tap selects it and the panel closes after a short delay through the parent's dismiss, which
 * keeps the new choice. When several are allowed, taps toggle gifts, and changes are kept only
 * when the save button passes the component's quantity check.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.kit.view.adapter.GiftPickAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityGift;

import java.util.List;

public class GiftPickerPanel extends SwipePanel<ActivityComponent> implements AdapterView.OnItemClickListener {

    private ListView listView;

    private TextView tvTitle;

    private View vHeader;

    private GiftPickAdapter adapter;

    private Button btnSave;

    public ActivityComponent activityComponent;

    /**
     * 备份之前选定信息
     */
    public boolean[] prevSelected;

    public GiftPickerPanel(Activity activity) {
        super(activity);
    }

    /**
     * Copies each gift's flag by index; a null list gives an empty snapshot.
     */
    private void backupPrevSelectedInfo(List<ActivityGift> gifts) {
        int size = null != gifts ? gifts.size() : 0;
        prevSelected = new boolean[size];
        for (int i = 0; i < size; i++) {
            prevSelected[i] = gifts.get(i).isSelected();
        }
    }

    /**
     * Restores the flags by index, relying on the list having the same order and at least the same
     * size as when it was backed up.
     */
    private void recoveryPrevSelectedInfo(List<ActivityGift> gifts) {
        if (null == gifts) {
            return;
        }

        for (int i = 0; i < prevSelected.length; i++) {
            gifts.get(i).setSelected(prevSelected[i]);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so list position 1 is gift 0 and taps on the header are
        // ignored.
        int giftIndex = position - 1;
        if (giftIndex < 0) {
            return;
        }

        ActivityGift activityGift = adapter.getItem(giftIndex);
        // With a limit of one, tapping an unselected gift makes it the only selected one, while
        // tapping the already selected gift closes the panel.
        if (activityComponent.getMaxGiftQuantity() == 1) {
            if (!activityGift.isSelected()) {
                activityGift.setSelected(true);

                // 同一个活动的赠品一次只能选择一个,故不选中其他的
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i != giftIndex) {
                        adapter.getItem(i).setSelected(false);
                    }
                }

                // 通过notifyDataSetChanged()把赠品选中情况同步到ListView。
                adapter.notifyDataSetChanged();

                // 选赠品，显示效果，延迟关闭界面。
                new Handler().postDelayed(new Runnable() {
                    @SuppressWarnings("unused")
                    @Override
                    public void run() {
                        Pair<Boolean, String> ret = activityComponent.isValidQuantity();
                        GiftPickerPanel.super.dismiss();
                    }
                }, 250);
            } else {
                // This class's dismiss restores the flags from the snapshot taken in fillData.
                dismiss();
            }
        } else {
            // With more than one gift allowed, a tap only toggles the gift; the quantity is
            // checked when saving.
            activityGift.setSelected(!activityGift.isSelected());
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.vn, null);
        listView = (ListView) view.findViewById(R.id.apu);
        btnSave = (Button) view.findViewById(R.id.lr);

        // The header holding the summary is inflated separately and added to the list in fillData.
        vHeader = View.inflate(activity, R.layout.purchase_gift_picker_header, null);
        tvTitle = (TextView) vHeader.findViewById(R.id.ab3);

        return view;
    }

    @Override
    public void fillData(ActivityComponent activityComponent) {
        this.activityComponent = activityComponent;

        setTitle(activity.getString(R.string.u));
        backupPrevSelectedInfo(this.activityComponent.getGifts());

        if (this.activityComponent.getMaxGiftQuantity() == 1) {
            // The save button is needed only when several gifts can be picked, because single
            // picks are committed on tap.
            btnSave.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A valid selection closes through the parent's dismiss, so it is kept. An invalid
                // one leaves the panel open and shows the component's message as a toast.
                Pair<Boolean, String> ret = GiftPickerPanel.this.activityComponent.isValidQuantity();
                if (ret.first) {
                    GiftPickerPanel.super.dismiss();
                } else {
                    Toast.makeText(activity, ret.second, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvTitle.setText(this.activityComponent.getSummary());
        // The header is added before setAdapter, and the index offset in onItemClick depends on
        // it.
        listView.addHeaderView(vHeader);
        adapter = new GiftPickAdapter(activity, this.activityComponent.getGifts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        // Any close through this method undoes every edit made since fillData by writing the
        // snapshot back.
        super.dismiss();
        recoveryPrevSelectedInfo(activityComponent.getGifts());
    }

}
