/* Stand-in for the mini detail page's pager adapter (outside SDK): one page per recommended item, its picture
 * (through the host's image loader), title and price; a tap on a page tells the click listener. */
package com.taobao.android.detail.wrapper.ext.minidetail.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.tao.recommend.model.RecommendItemModel;

import java.util.ArrayList;
import java.util.Map;

public class MinidetailListAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<RecommendItemModel> mData = new ArrayList<>();
    private Map<String, Map<String, String>> mTagMap;
    private OnMinidetailItemClickListener mListener;

    public MinidetailListAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<RecommendItemModel> data) {
        mData = data == null ? new ArrayList<RecommendItemModel>() : data;
    }

    /** Tags per item id (e.g. a label to show with the title). */
    public void setTagMap(Map<String, Map<String, String>> tagMap) {
        mTagMap = tagMap;
    }

    public void setOnItemClickListener(OnMinidetailItemClickListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mData = new ArrayList<>();
        mListener = null;
        mContext = null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RecommendItemModel item = mData.get(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        DetailImageView image = new DetailImageView(container.getContext());
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (DetailAdapterManager.getImageLoaderAdapter() != null && item.getPicUrl() != null) {
            DetailAdapterManager.getImageLoaderAdapter().loadImage(item.getPicUrl(), image);
        }
        TextView title = new TextView(container.getContext());
        String tag = null;
        if (mTagMap != null && mTagMap.get(item.getItemId()) != null) {
            tag = mTagMap.get(item.getItemId()).get("title");
        }
        title.setText(tag == null ? item.getTitle() : tag + " " + item.getTitle());
        page.addView(title);
        TextView price = new TextView(container.getContext());
        price.setText(item.getPrice());
        page.addView(price);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
