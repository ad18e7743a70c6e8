/*
 * Drives a pinned header and a bottom delete bar for the footprint list. The constructor looks up
 * child views inside the two given layouts and wires their clicks to the FootprintEditManager
 * singleton. The done button stops editing and restores the top delete button's alpha, the delete
 * button removes the selected items, and select-all toggles selection for the day of
 * mCurrentTopItem. refresh must run with the current top item before select-all does anything,
 * because refresh stores that item and redraws the header.
 */
package com.taobao.sns.footprint;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class FixedHeaderDeleteContainer {
    public static transient volatile IpChange $ipChange;
    private LinearLayout mBottomDelete;
    /**
     * Set by refresh and read by the select-all click. While it is null, select-all clicks are
     * ignored.
     */
    public FootprintDataModel.FootprintItem mCurrentTopItem;
    private LinearLayout mFixedDate;
    private TextView mDateInfo;
    private TextView mDeleteChosen;
    private TextView mDeleteDone;
    public LinearLayout mSelectAll;
    private ImageView mSelector;
    public TextView mTopDeleteBtn;

    public FixedHeaderDeleteContainer(TextView topDeleteBtn, LinearLayout fixedHeader, LinearLayout deleteBgView) {
        mTopDeleteBtn = topDeleteBtn;
        mFixedDate = fixedHeader;
        mDateInfo = (TextView) mFixedDate.findViewById(R.id.by_);
        mSelectAll = (LinearLayout) mFixedDate.findViewById(R.id.aoy);
        // mSelectAll must exist inside the header, because its own child is looked up immediately
        // afterwards.
        mSelector = (ImageView) mSelectAll.findViewById(R.id.agp);
        mBottomDelete = deleteBgView;
        mDeleteDone = (TextView) mBottomDelete.findViewById(R.id.byl);
        mDeleteChosen = (TextView) mBottomDelete.findViewById(R.id.bya);
        mDeleteDone.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                FootprintEditManager.getInstance().stopEditting();
                // The null check lets the container be built without a top delete button.
                if (mTopDeleteBtn != null) {
                    mTopDeleteBtn.setAlpha(1.0f);
                }
            }
        });
        mDeleteChosen.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    FootprintEditManager.getInstance().deleteSelectedGoodsItems();
                }
            }
        });
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if (mCurrentTopItem != null) {
                    // The toggle reads and flips the view's own selected state. refresh changes
                    // only the selector icon, never this state.
                    if (mSelectAll.isSelected()) {
                        mSelectAll.setSelected(false);
                        FootprintEditManager.getInstance().unselectCertainDate(mCurrentTopItem.day);
                        return;
                    }
                    mSelectAll.setSelected(true);
                    FootprintEditManager.getInstance().selectCertainDate(mCurrentTopItem.day);
                }
            }
        });
    }

    public LinearLayout getFixedHeader() {
        IpChange change = $ipChange;
        if (change != null) {
            return (LinearLayout) change.ipc$dispatch("getFixedHeader.()Landroid/widget/LinearLayout;", new Object[]{this});
        }
        return mFixedDate;
    }

    public LinearLayout getBottomDelete() {
        IpChange change = $ipChange;
        if (change != null) {
            return (LinearLayout) change.ipc$dispatch("getBottomDelete.()Landroid/widget/LinearLayout;", new Object[]{this});
        }
        return mBottomDelete;
    }

    public void refresh(FootprintDataModel.FootprintItem item) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("refresh.(Lcom/taobao/sns/footprint/FootprintDataModel$FootprintItem;)V", new Object[]{this, item});
            return;
        }
        // A null item hides the header but leaves the previous mCurrentTopItem in place. Nothing
        // in this method makes the header visible again.
        if (item != null) {
            mCurrentTopItem = item;
            // Only items of type 257 redraw the header; any other item is just stored. Example:
            // type 257 with editMode 769 and selectStatus 514 shows select-all with the ae_ icon.
            // editMode 770 hides select-all with INVISIBLE, so it keeps its layout space. Any
            // other selectStatus leaves the previous icon.
            if (item.type == 257) {
                if (item.editMode == 769) {
                    mSelectAll.setVisibility(View.VISIBLE);
                    if (item.selectStatus == 513) {
                        mSelector.setImageResource(R.drawable.ae8);
                    } else if (item.selectStatus == 514) {
                        mSelector.setImageResource(R.drawable.ae_);
                    }
                } else if (item.editMode == 770) {
                    mSelectAll.setVisibility(View.INVISIBLE);
                }
                // The title is parsed as HTML. An empty title keeps the previous date text instead
                // of clearing it.
                if (!TextUtils.isEmpty(item.title)) {
                    mDateInfo.setText(Html.fromHtml(item.title));
                }
            }
        } else {
            mFixedDate.setVisibility(View.INVISIBLE);
        }
        // The bottom bar follows the global edit state whatever the item is.
        if (FootprintEditManager.getInstance().isEditting()) {
            mBottomDelete.setVisibility(View.VISIBLE);
            return;
        }
        mBottomDelete.setVisibility(View.GONE);
    }
}
