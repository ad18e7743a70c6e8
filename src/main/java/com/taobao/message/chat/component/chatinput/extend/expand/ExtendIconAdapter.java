/*
 * Adapts a list of chat input tools to grid cells, building an icon-font cell for type 2 items and
 * an image cell for type 0 items, each given a fixed width from resources. Each getView call fills
 * the cell's icon, title, new-feature dot and content description from the item. Optional
 * lifecycle callbacks wrap the binding: onViewCreated fires only for freshly built cells, while
 * onViewBindBefore and onViewBindAfter fire on every call.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandIconFont;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * 扩展工具图标的适配器
 */
public class ExtendIconAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChatInputItemVO> mIconInfoList;
    private int mItemWidth;
    private ExtendIconViewLifecyleListener lifecyleListener;

    public ExtendIconAdapter(Context mContext, List<ChatInputItemVO> mIconInfoList){
        this.mContext = mContext;
        this.mIconInfoList = mIconInfoList;
        // Fixed cell width in pixels, applied to every created cell with wrap-content height.
        this.mItemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.oh);
    }

    @Override
    public int getCount() {
        return mIconInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIconInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so it must stay within 0 to 2 to fit the count
        // of 3 declared above. This also makes any recycled convertView match the item's type,
        // which the casts below depend on.
        return mIconInfoList.get(position).type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatInputItemVO vo = mIconInfoList.get(position);
        // type 2: icon font, type 0: image
        if (convertView == null) {
            if (vo.type == 2) {
                convertView = new ToolExpandIconFont(mContext);
            } else if (vo.type == 0) {
                convertView = new ToolExpandImageView(mContext);
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            if (lifecyleListener != null) {
                // Fires once per new cell, before its first bind, so a listener can set the view
                // up before onViewBindBefore sees it.
                lifecyleListener.onViewCreated(position, convertView);
            }
        }

        //绑定数据之前回调
        if (lifecyleListener != null) {
            lifecyleListener.onViewBindBefore(position, convertView);
        }

        RelativeLayout background = null;
        TIconFontTextView tIconFontTextView = null;
        TextView titleTextView = null;
        TUrlImageView tUrlImageView = null;
        ImageView newTipView = null;
        if (vo.type == 2) {
            ToolExpandIconFont toolExpandItemFont = (ToolExpandIconFont) convertView;
            toolExpandItemFont.setChatInputItem(vo);
            background = toolExpandItemFont.background;
            tIconFontTextView = toolExpandItemFont.iconFontTextView;
            titleTextView = toolExpandItemFont.textView;
            newTipView = toolExpandItemFont.newIcon;
        } else if (vo.type == 0) {
            ToolExpandImageView toolExpandItem = (ToolExpandImageView) convertView;
            toolExpandItem.setChatInputItem(vo);
            background = toolExpandItem.background;
            tUrlImageView = toolExpandItem.tUrlImageView;
            titleTextView = toolExpandItem.textView;
            newTipView = toolExpandItem.newIcon;
        }

        if(vo.type == 2) {
            // For icon-font cells the iconURL string is shown as glyph text; for image cells it is
            // loaded as an image URL.
            tIconFontTextView.setText(vo.iconURL);
        } else if(vo.type == 0){
            tUrlImageView.setImageUrl(vo.iconURL);
        }
        if (vo.showNewTip) {
            newTipView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's layout space whether or not it shows.
            newTipView.setVisibility(View.INVISIBLE);
        }
        titleTextView.setText(vo.title);

        convertView.setContentDescription(vo.contentDescription);



        //绑定数据之后回调
        if (lifecyleListener != null) {
            lifecyleListener.onViewBindAfter(position, convertView);
        }
        return convertView;
    }

    /**
     * Cell lifecycle hooks; pos is the index within this adapter's own list.
     */
    public interface ExtendIconViewLifecyleListener {
        void onViewCreated(int pos, View view);
        void onViewBindBefore(int pos, View view);
        void onViewBindAfter(int pos, View view);
    }
}
