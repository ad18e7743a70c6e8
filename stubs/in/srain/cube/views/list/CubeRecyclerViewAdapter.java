/* Stand-in for the cube-sdk RecyclerView adapter CubeRecyclerViewAdapter (outside library, a later version than the
 * served cube-sdk 1.0.44): rows built by the library's ViewHolderBase classes registered per view type, optional
 * header and footer views around the data rows, and a click listener that gets the data position. */
package in.srain.cube.views.list;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CubeRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private List<T> mList;
    private final SparseArray<ViewHolderCreator<T>> mViewHolderCreators = new SparseArray<ViewHolderCreator<T>>();
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private OnItemClickListener mOnItemClickListener;

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void setViewHolderClass(int viewType, Object enclosingInstance, Class<?> cls, Object... args) {
        ViewHolderCreator<T> creator = LazyViewHolderCreator.create(enclosingInstance, cls, args);
        mViewHolderCreators.put(viewType, creator);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    /**
     * Number of rows between the headers and the footers.
     */
    public int getDataItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The item at a data position, or null when the position holds no item of the list.
     */
    public T getDataItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    protected int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Maps an adapter position to its data position; -1 for a header or footer row.
     */
    public int positionForDataItem(int adapterPosition) {
        int position = adapterPosition - mHeaderViews.size();
        if (position < 0 || position >= getDataItemCount()) {
            return -1;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getDataItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = mHeaderViews.size();
        if (position < headerCount) {
            return TYPE_HEADER_BASE + position;
        }
        int dataPosition = position - headerCount;
        int dataCount = getDataItemCount();
        if (dataPosition >= dataCount) {
            return TYPE_FOOTER_BASE + (dataPosition - dataCount);
        }
        return getDataItemViewType(dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        ViewHolderCreator<T> creator = mViewHolderCreators.get(viewType);
        if (creator == null) {
            throw new IllegalStateException("no view holder class set for view type " + viewType);
        }
        ViewHolderBase<T> holder = creator.createViewHolder();
        View view = holder.createView(LayoutInflater.from(parent.getContext()));
        return new DataViewHolder<T>(view, holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof DataViewHolder)) {
            return;
        }
        final int dataPosition = position - mHeaderViews.size();
        DataViewHolder<T> dataViewHolder = (DataViewHolder<T>) viewHolder;
        dataViewHolder.mHolder.setItemData(dataPosition, viewHolder.itemView);
        dataViewHolder.mHolder.showData(dataPosition, getDataItem(dataPosition));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, dataPosition);
                }
            }
        });
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class DataViewHolder<T> extends RecyclerView.ViewHolder {
        final ViewHolderBase<T> mHolder;

        DataViewHolder(View itemView, ViewHolderBase<T> holder) {
            super(itemView);
            mHolder = holder;
        }
    }
}
