/*
 * Splits the tool list into ViewPager pages of eight, each page a four-column GridView backed by
 * an ExtendIconAdapter over that page's slice of the list. Page height is the keyboard height
 * minus a resource margin, and the vertical spacing spreads two rows of 85dp cells evenly across
 * it. A tap on a cell is dropped for fast double taps and shows a toast when offline. Otherwise it
 * refreshes the cell's new-feature dot and reports the item, with its index in the full list, to
 * the listener. changedMap tracks built pages so that notifyDataSetChanged makes the pager rebuild
 * them all.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandIconFont;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具栏Pager的适配器
 */
public class ExtendPageAdapter extends PagerAdapter {
    /*扩展工具单页个数*/
    public static final int EXTEND_TOOL_PAGE_SIZE = 8;
    public static final String TAG = "ExtendPageAdapter";

    private int mCount;
    private List<ChatInputItemVO> mData = new ArrayList<>();
    private final int mHeight;
    private final int mWidth;
    private final int mItemWidth;
    public Context mContext;
    public OnExtendToolselectedListener mListener;
    private Map<Object, Integer> changedMap = new HashMap<>();

    public ExtendPageAdapter(@NonNull Context context, @NonNull List<ChatInputItemVO> data, OnExtendToolselectedListener listener) {
        mCount = 0;
        mContext = context;
        mData = data;
        mListener = listener;
        // Page count rounds up: 19 items give ceil(19 / 8.0) = 3 pages, and an empty list gives 0.
        mCount = (int) Math.ceil(data.size() / (double) EXTEND_TOOL_PAGE_SIZE);
        mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources().getDimension(R.dimen.oe));
        mWidth = DensityUtil.getScreenWidth(context);
        mItemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.oh);
    }

    public void setData(List<ChatInputItemVO> data) {
        this.mData = data;
        // Only the data and count change here; pages already built keep their old grids until
        // notifyDataSetChanged rebuilds them.
        mCount = (int) Math.ceil(data.size() / (double) EXTEND_TOOL_PAGE_SIZE);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages built since the last notifyDataSetChanged map to POSITION_UNCHANGED. Any other
        // page returns POSITION_NONE, which tells the pager to destroy and recreate it.
        Integer index = changedMap.get(object);
        if (index != null) {
            return Integer.valueOf(index).intValue();
        }
        return POSITION_NONE;
    }

    @NonNull
    public List<ChatInputItemVO> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first makes every current page unknown to getItemPosition, so the pager
        // rebuilds all pages against the current data.
        changedMap.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.d(TAG, "instantiateItem " + position);
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The width left after four cells is split into tenths, and one tenth is used as each side
        // margin; e.g. width 1080 and cell 200 give (1080 - 800) / 10 = 28.
        int gridViewMargin = (mWidth - 4 * mItemWidth) / 10;
        final GridView gridView = new GridView(mContext);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        int expandToolHorizontalSpacing = DensityUtil.dip2px(mContext, 85.0f);
        // The grid is sized to two 85dp rows plus one spacing, and the spacing is the page height
        // left over, split into three gaps.
        int verticalSpacing = calGridBetween(expandToolHorizontalSpacing, 2, mHeight);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setSelector(R.drawable.ku);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            expandToolHorizontalSpacing * 2 + verticalSpacing);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(gridViewMargin, 0, gridViewMargin, 0);
        gridView.setLayoutParams(params);
        int start = 0;
        int end = 0;
        if (gridView.getAdapter() == null) {
            start = position * EXTEND_TOOL_PAGE_SIZE;
            // The last page ends at the list size, so a short final page takes only the remaining
            // items: with 19 items, page 2 covers indices 16 to 18.
            if (position == getCount() - 1) {
                end = mData.size();
            } else {
                end = (position + 1) * EXTEND_TOOL_PAGE_SIZE;
            }
            // subList is a view backed by mData, not a copy, so the grid reads mData's elements
            // directly.
            gridView.setAdapter(new ExtendIconAdapter(mContext, mData.subList(start, end)));
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "onItemLongClick");
                    return false;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int relativePos, long id) {
                    if(UiUtils.isFastDoubleClick()) {
                        return;
                    }

                    if(!NetworkUtil.isNetworkAvailable()) {
                        Toast.makeText(mContext, R.string.a7g, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final ChatInputItemVO vo = (ChatInputItemVO) gridView.getAdapter().getItem(relativePos);
                    showHideNewTip(view, vo);

                    if (mListener != null) {
                        // Converts the cell's position on this page to its index in the whole
                        // list: cell 3 on page 1 gives 1 * 8 + 3 = 11.
                        mListener.onExtendToolsSelected((position *EXTEND_TOOL_PAGE_SIZE + relativePos), vo);
                    }
                }
            });
        }
        item.addView(gridView);
        container.addView(item);
        // Marks this page as current, so getItemPosition keeps it until the next
        // notifyDataSetChanged.
        changedMap.put(item, POSITION_UNCHANGED);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
        Object object) {
        container.removeView((View) object);
    }

    private int calGridBetween(int gridHeight, int line, int height) {
        // Splits the leftover height into line + 1 equal gaps, clamped at 0 when the rows
        // overflow: height 500 with two 170px rows gives (500 - 340) / 3 = 53.
        int gridVerticalBetween = (height - gridHeight * line) / (line + 1);
        return gridVerticalBetween < 0 ? 0 : gridVerticalBetween;
    }

    public interface OnExtendToolselectedListener {
        void onExtendToolsSelected(int relativePos, ChatInputItemVO vo);
    }

    /**
     * 根据 showNewTip 显示或隐藏新功能提示
     */
    public void showHideNewTip(View view, ChatInputItemVO vo) {
        ImageView newIcon = null;
        if (view instanceof ToolExpandIconFont) {
            newIcon = ((ToolExpandIconFont) view).newIcon;
        } else if (view instanceof ToolExpandImageView) {
            newIcon = ((ToolExpandImageView) view).newIcon;
        }

        // Views of any other type have no dot, so nothing is changed.
        if (newIcon == null) {
            return;
        }

        if (vo.showNewTip) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
