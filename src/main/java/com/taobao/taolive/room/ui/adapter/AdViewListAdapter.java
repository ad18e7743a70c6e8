/*
 * Shows a list of TypedObject items in a RecyclerView, delegating view creation to
 * TaoliveRoomViewHolderFactory, which receives each item's view type and the host activity. The
 * list passed to setDataList is kept as given. Each item's dataType picks its view type, and
 * binding passes the item to the holder's bindData.
 */
package com.taobao.taolive.room.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.ui.component.BaseViewHolder;
import com.taobao.taolive.room.ui.component.TaoliveRoomViewHolderFactory;

import java.util.ArrayList;

public class AdViewListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private ArrayList<TypedObject> mDataList;
    private Activity mHostActivity;

    public AdViewListAdapter(Activity c) {
        this.mHostActivity = c;
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TaoliveRoomViewHolderFactory.createViewHolder(parent, viewType, this.mHostActivity);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // mDataList is not null-checked here, because getItemCount reports 0 rows for a null list
        // and so no bind is requested.
        holder.bindData(this.mDataList.get(position));
    }

    public void setDataList(ArrayList<TypedObject> list) {
        this.mDataList = list;
    }

    public int getItemCount() {
        return this.mDataList != null ? this.mDataList.size() : 0;
    }

    public int getItemViewType(int position) {
        // A dataType of 1013 yields view type 1013, while an unrecognised value such as 999 falls
        // back to 1011, so the factory only ever sees 1011 to 1015.
        switch (this.mDataList.get(position).dataType) {
            case 1011:
                return 1011;
            case 1012:
                return 1012;
            case 1013:
                return 1013;
            case 1014:
                return 1014;
            case 1015:
                return 1015;
            default:
                return 1011;
        }
    }
}
