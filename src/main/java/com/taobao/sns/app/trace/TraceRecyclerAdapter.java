/*
 * Lists trace items as text rows, or a single retry row after a failed request. getItemCount and
 * onBindViewHolder both switch on isReqSuccess, which the two setResult overloads set. Tapping the
 * retry row asks the shared TraceDataModel to send the request again.
 */
package com.taobao.sns.app.trace;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.xs.meteor.collection.Lists;

import java.util.List;

public class TraceRecyclerAdapter extends RecyclerView.Adapter<TraceRecyclerAdapter.TraceItemViewHoldr> {

    /**
     * Starts true, so the initial empty list shows zero rows.
     */
    private boolean isReqSuccess = true;
    private List<TraceDataModel.TraceItem> mTraceItemList = Lists.newArrayList();
    private TraceDataModel mDataModel ;

    public TraceRecyclerAdapter(TraceDataModel mDataModel) {
        this.mDataModel = mDataModel;
    }

    /**
     * Changes only the success flag and keeps the list. With false, one retry row is shown
     * whatever the list holds.
     */
    public void setResult(boolean isSuccess) {
        isReqSuccess = isSuccess;
        notifyDataSetChanged();
    }

    public void setResult(List<TraceDataModel.TraceItem> traceResult) {
        isReqSuccess = true;
        // Stored as given, and getTraceItemList returns the same reference.
        mTraceItemList = traceResult;
        notifyDataSetChanged();
    }

    public List<TraceDataModel.TraceItem> getTraceItemList() {
        return mTraceItemList;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         if(mDataModel != null){
           mDataModel.sendRequest();
          }
        }
    };

    @Override
    public TraceRecyclerAdapter.TraceItemViewHoldr onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trace_item_view_layout, viewGroup, false);
        return new TraceItemViewHoldr(rootView);
    }

    @Override
    public void onBindViewHolder(TraceRecyclerAdapter.TraceItemViewHoldr traceItemViewHoldr, int position) {
       // Both views' visibility is set on every bind because holders are reused between the
       // success and failure layouts.
       if(isReqSuccess){
           TraceDataModel.TraceItem item = mTraceItemList.get(position);
           traceItemViewHoldr.mTextView.setVisibility(View.VISIBLE);
           traceItemViewHoldr.mRetryBtn.setVisibility(View.GONE);
           traceItemViewHoldr.mTextView.setText(item.result);
       } else {
           traceItemViewHoldr.mTextView.setVisibility(View.GONE);
           traceItemViewHoldr.mRetryBtn.setVisibility(View.VISIBLE);
           traceItemViewHoldr.mRetryBtn.setOnClickListener(mClickListener);
       }
    }

    @Override
    public int getItemCount() {
        // Example: success with 3 items gives 3 rows, and failure gives 1 retry row even if the
        // list still holds items.
        return isReqSuccess? mTraceItemList.size() : 1;
    }


    /**
     * Holds the text view and the retry view found in each inflated item layout.
     */
    public static class TraceItemViewHoldr extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView mRetryBtn;

        public TraceItemViewHoldr(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.trace_item_title);
            mRetryBtn = (TextView) itemView.findViewById(R.id.trace_item_net_error);
        }
    }
}
