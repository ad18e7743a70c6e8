/*
 * A swipe panel where the user picks gifts for an ActivityComponent. fillData binds the component,
 * takes a snapshot of each gift's selected flag, and sets up the header, list and save button.
 * With a maximum of one, a tap selects that gift alone and confirms after a short delay; otherwise
 * taps toggle gifts and the save button confirms once isValidQuantity passes. Confirm paths close
 * through super.dismiss, while this class's dismiss restores the snapshot, so closing without
 * confirming undoes the picks.
 */
package com.taobao.android.purchase.ext.event.panel.gift;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.ext.event.panel.SwipePanel;
import com.taobao.etao.R;

import java.util.List;

public class GiftPickerPanel extends SwipePanel<ActivityComponent> implements AdapterView.OnItemClickListener{

    private ListView listView;

    private GiftPickAdapter adapter;

    private Button btnSave;

    public ActivityComponent activityComponent;

    private TextView tvTitle;

    /**
     * head view
     */
    private View vHeader;

    /**
     * 关闭时用于恢复之前选择的信息
     */
    public boolean[] prevSelected;

    public GiftPickerPanel(Context context) {
        super(context);
    }

    /**
     * 备份
     */
    private void backupPrevSelectedInfo(List<ActivityGift> gifts) {
        int len = gifts != null ? gifts.size() : 0;
        prevSelected = new boolean[len];

        for (int i = 0; i < len; ++i) {
            prevSelected[i] = gifts.get(i).isSelected();
        }
    }

    /**
     * 恢复
     */
    private void recoveryPrevSelectedInfo(List<ActivityGift> gifts) {
        if (gifts != null) {
            // The restore indexes gifts by snapshot position, so it requires the list to have kept
            // its size and order since fillData.
            for (int i = 0; i < prevSelected.length; ++i) {
                gifts.get(i).setSelected(prevSelected[i]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 第一行是header
        int index = i - 1;

        // A tap on the header gives -1 and is ignored.
        if (index < 0)
            return;

        final ActivityGift gift = adapter.getItem(index);
        // In single-pick mode, a tap on an unselected gift makes it the only selection.
        if (activityComponent.getMaxGiftQuantity()==1) {
            if (!gift.isSelected()) {
                gift.setSelected(true);

                for (int selected_branch = 0; selected_branch < adapter.getCount(); ++selected_branch) {
                    if (selected_branch == index)
                        continue;

                    ActivityGift temp = adapter.getItem(selected_branch);
                    temp.setSelected(false);
                }
                adapter.notifyDataSetChanged();
                // The 250 ms delay keeps the panel open while the refreshed rows are drawn before
                // it confirms and closes. super.dismiss skips the restore, so the pick stays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Pair<Boolean, String> result = activityComponent.isValidQuantity();
                        onPanelConfirm();
                        GiftPickerPanel.super.dismiss();
                    }
                }, 250);


            } else {
                // A tap on the gift that is already selected closes through this class's dismiss,
                // which restores the snapshot.
                this.dismiss();
            }
        } else {
            // In multi-pick mode taps toggle freely, and limits are checked only when save is
            // pressed.
            gift.setSelected(!gift.isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View inflate() {
        View panel = View.inflate(mContext, R.layout.c8, null);

        listView = (ListView) panel.findViewById(R.id.aq2);
        btnSave = (Button) panel.findViewById(R.id.m3);

        vHeader = View.inflate(mContext, R.layout.c9, null);
        tvTitle = (TextView) vHeader.findViewById(R.id.abq);

        return panel;
    }

    @Override
    public void fillData(ActivityComponent data) {
        activityComponent = data;


        setTitle(mContext.getString(R.string.d8));


        backupPrevSelectedInfo(activityComponent.gifts);

        // The save button is hidden in single-pick mode, because there a tap confirms instead.
        if (activityComponent.getMaxGiftQuantity() == 1) {
            btnSave.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<Boolean, String> result = activityComponent.isValidQuantity();

                // On success super.dismiss keeps the new selection instead of restoring the
                // snapshot; on failure the message from isValidQuantity is shown.
                if (result.first) {
                    GiftPickerPanel.super.dismiss();
                    onPanelConfirm();
                }else {
                    Toast.makeText(mContext, result.second, Toast.LENGTH_SHORT).show();
                }

            }
        });
        tvTitle.setText(activityComponent.getDescription());
        // The header becomes list position 0, which onItemClick offsets by one.
        listView.addHeaderView(vHeader);

        adapter = new GiftPickAdapter(mContext, activityComponent.gifts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring after closing puts back the selection captured in fillData, which undoes
        // unconfirmed taps.
        recoveryPrevSelectedInfo(activityComponent.gifts);
    }
}
