/*
 * Lists a product's property name and value pairs in a RecyclerView, one row for each entry in the
 * PropsNode's propList. notifyData only swaps the node, so the caller must still notify the
 * adapter for the rows to refresh.
 */
package com.taobao.etao.detail.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.sdk.model.node.PropsNode;
import com.taobao.etao.detail.R;

public class EtaoDetailPropRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until notifyData is called, and while null the list shows no rows.
     */
    private PropsNode mPropsNode;

    public void notifyData(PropsNode propsNode) {
        mPropsNode = propsNode;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.etao_detail_prop_layout, parent, false);
        PropItemViewHolder viewHolder = new PropItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PropItemViewHolder) {
            // Each position indexes propList directly; first is the property name and second is
            // its value.
            Pair<String, String> propPairItem = mPropsNode.propList.get(position);
            PropItemViewHolder viewHolder = (PropItemViewHolder) holder;
            viewHolder.mPropName.setText(propPairItem.first);
            viewHolder.mPropValue.setText(propPairItem.second);
        }
    }

    @Override
    public int getItemCount() {
        // A null node gives zero rows, so binding never runs before data arrives. A non-null node
        // must have a non-null propList.
        if (mPropsNode == null) {
            return 0;
        } else {
            return mPropsNode.propList.size();
        }
    }

    public static class PropItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mPropName;
        private TextView mPropValue;

        public PropItemViewHolder(View itemView) {
            super(itemView);
            mPropName = (TextView) itemView.findViewById(R.id.etao_detail_prop_name);
            mPropValue = (TextView) itemView.findViewById(R.id.etao_detail_prop_value);
        }
    }
}
