/*
 * Adapts the debug list for a RecyclerView, showing each entry's title and passing row taps on to
 * that entry's own listener. The adapter itself is the click listener for every row.
 * onBindViewHolder stores the row's position in the view's tag, and onClick reads it back to find
 * the matching entry.
 */
package com.taobao.sns.app.uc.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.ItemViewHolder> implements View.OnClickListener {
    private View mTopView;
    private List<DebugItemData> mList = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mTopView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jt, null);
        mTopView.setOnClickListener(this);
        return new ItemViewHolder(mTopView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A position beyond the list returns early and leaves the row's earlier text in place.
        if (position >= mList.size()) {
            return;
        }
        DebugItemData mDebugItemData = mList.get(position);
        holder.titltTV.setText(mDebugItemData.title);
        holder.topView.setOnClickListener(this);
        holder.topView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<DebugItemData> data) {
        // Appends rather than replaces, so a second call adds the entries again. No change
        // notification is sent, so the data should be set before the adapter is attached.
        mList.addAll(data);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position stored by onBindViewHolder.
        int position = (Integer) view.getTag();
        if (position >= mList.size()) {
            return;
        }
        DebugItemData mDebugItemData = mList.get(position);
        mDebugItemData.listener.onClick(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View topView;
        public TextView titltTV;

        public ItemViewHolder(View v) {
            super(v);
            topView = v;
            titltTV = (TextView) topView.findViewById(R.id.xn);
        }
    }
}
