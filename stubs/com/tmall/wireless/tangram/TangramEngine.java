/* Stand-in for the layout engine's TangramEngine (outside SDK): shows a page given as JSON (an array of cards, each with a
 * "type" and "items", each item with a "type") in a RecyclerView: each item becomes a view of the class registered for its
 * type, its card deciding how many stand side by side. Clicks go to the added SimpleClickSupport; services registered with
 * register() are found by the cell views through BaseCell.serviceManager. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.card.GridCard;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TangramEngine {

    /** Divisible by 1 to 6 columns. */
    private static final int SPAN_COUNT = 60;

    private final Context mContext;
    private final Map<String, Class<? extends View>> mCellClasses;
    private final Map<String, Class<?>> mCardClasses;
    private final List<String> mViewTypes = new ArrayList<String>();
    private final List<BaseCell> mCells = new ArrayList<BaseCell>();
    private final Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();
    private final GridLayoutManager mLayoutManager;
    private final CellAdapter mAdapter = new CellAdapter();
    private SimpleClickSupport mClickSupport;
    private RecyclerView mRecyclerView;
    private boolean mAutoLoadMore = true;

    public TangramEngine(Context context, Map<String, Class<? extends View>> cells, Map<String, Class<?>> cards) {
        mContext = context;
        mCellClasses = cells;
        mCardClasses = cards;
        mLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= mCells.size()) {
                    return SPAN_COUNT;
                }
                Card card = mCells.get(position).parent;
                int column = card == null ? 1 : Math.max(1, card.getColumnCount());
                return SPAN_COUNT / column;
            }
        });
    }

    public void addSimpleClickSupport(SimpleClickSupport clickSupport) {
        mClickSupport = clickSupport;
    }

    public <T> void register(Class<T> type, T service) {
        mServices.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(mServices.get(type));
    }

    public void enableAutoLoadMore(boolean enable) {
        mAutoLoadMore = enable;
    }

    public boolean isAutoLoadMore() {
        return mAutoLoadMore;
    }

    public GridLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void bindView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(JSONArray data) {
        mCells.clear();
        appendCards(data);
        mAdapter.notifyDataSetChanged();
    }

    public void appendData(JSONArray data) {
        int start = mCells.size();
        appendCards(data);
        mAdapter.notifyItemRangeInserted(start, mCells.size() - start);
    }

    /** Nothing to do when a page scrolls: images load as their views bind. */
    public void onScrolled() {
    }

    public void onClick(View view, BaseCell cell, int eventType) {
        if (mClickSupport != null) {
            mClickSupport.onClick(view, cell, eventType);
        }
    }

    public void destroy() {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        mCells.clear();
        mServices.clear();
        mClickSupport = null;
    }

    private void appendCards(JSONArray data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject cardJson = data.optJSONObject(i);
            if (cardJson == null) {
                continue;
            }
            Card card = createCard(cardJson.optString("type"));
            card.parseStyle(cardJson.optJSONObject("style"));
            JSONArray items = cardJson.optJSONArray("items");
            if (items == null) {
                continue;
            }
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                if (item == null) {
                    continue;
                }
                BaseCell cell = new BaseCell();
                cell.stringType = item.optString("type");
                cell.extras = item;
                cell.serviceManager = this;
                card.addCell(cell);
                mCells.add(cell);
            }
        }
    }

    // A registered card class, else a grid whose column count comes from the type name (container-twoColumn: 2)
    private Card createCard(String type) {
        Class<?> cardClass = mCardClasses.get(type);
        if (cardClass != null) {
            try {
                Card card = (Card) cardClass.newInstance();
                card.stringType = type;
                return card;
            } catch (Exception e) {
                // falls back to a grid below
            }
        }
        final int column = columnOf(type);
        Card card = new GridCard() {
            @Override
            public int getColumnCount() {
                int styled = super.getColumnCount();
                return styled > 1 ? styled : column;
            }
        };
        card.stringType = type;
        return card;
    }

    private static int columnOf(String type) {
        if (type == null) {
            return 1;
        }
        String[] names = {"one", "two", "three", "four", "five"};
        for (int i = 0; i < names.length; i++) {
            if (type.contains(names[i] + "Column")) {
                return i + 1;
            }
        }
        return 1;
    }

    private View createCellView(String type) {
        Class<? extends View> viewClass = mCellClasses.get(type);
        if (viewClass != null) {
            try {
                Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
                return constructor.newInstance(mContext);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create view for cell type " + type, e);
            }
        }
        View empty = new View(mContext);
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return empty;
    }

    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            String type = mCells.get(position).stringType;
            int index = mViewTypes.indexOf(type);
            if (index < 0) {
                mViewTypes.add(type);
                index = mViewTypes.size() - 1;
            }
            return index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = createCellView(mViewTypes.get(viewType));
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseCell cell = mCells.get(position);
            holder.itemView.setTag(cell);
            if (holder.itemView instanceof ITangramViewLifeCycle) {
                ITangramViewLifeCycle lifeCycle = (ITangramViewLifeCycle) holder.itemView;
                lifeCycle.cellInited(cell);
                lifeCycle.postBindView(cell);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            Object tag = holder.itemView.getTag();
            if (holder.itemView instanceof ITangramViewLifeCycle && tag instanceof BaseCell) {
                ((ITangramViewLifeCycle) holder.itemView).postUnBindView((BaseCell) tag);
            }
        }

        @Override
        public int getItemCount() {
            return mCells.size();
        }
    }
}
