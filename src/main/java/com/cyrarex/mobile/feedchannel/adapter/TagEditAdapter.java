/*
 * Drives a grid where the user edits feed channel tags. One instance shows either the subscribed
 * or the unsubscribed list. Items move between the lists through two-step calls:
 * fetchItemForDelete then finishDelete, and addItem then finishAdd. Each change refreshes the
 * grid, and ViewHolder draws each cell from the item's pending, deleting and type flags.
 */
package com.cyrarex.mobile.feedchannel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItemInUI;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListWrapper;
import com.taobao.etao.R;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;

public class TagEditAdapter extends ListViewDataAdapter<FeedChannelListItemInUI> {

    /**
     * Fixed at construction; decides where addItem(item) and positionForAddingItem place new
     * items.
     */
    private boolean mIsForSubscribedList = false;
    /**
     * Position saved by fetchItemForDelete for finishDelete; -1 when no delete is under way.
     */
    private int mIndexInDeleting = -1;
    /**
     * Item inserted by addItem, kept until finishAdd clears its pending flag.
     */
    private FeedChannelListItemInUI mItemInAdding;

    public TagEditAdapter(boolean forSubscribedList) {
        mIsForSubscribedList = forSubscribedList;
        forceCreateView(true);
        setViewHolderCreator(new ViewHolderCreator<FeedChannelListItemInUI>() {

            @Override
            public ViewHolderBase<FeedChannelListItemInUI> createViewHolder() {
                return new ViewHolder();
            }
        });
    }

    /**
     * Appends fresh UI items rebuilt from the wrapper's JSON to whatever is already held, without
     * refreshing the view.
     */
    public void setFeedChannelList(FeedChannelListWrapper list) {
        mItemDataList.addAll(list.getUIList());
    }

    private class ViewHolder extends ViewHolderBase<FeedChannelListItemInUI> {

        private TextView mTextView;
        private View mDeleteIcon;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View convertView = layoutInflater.inflate(R.layout.subscribe_category_item, null);
            mTextView = (TextView) convertView.findViewById(R.id.text_item);
            mDeleteIcon = convertView.findViewById(R.id.icon_delete);

            // A cell is a quarter of the screen width less 54dp, rounded down by integer division.
            // For example, if dp2px(54) is 162 on a 1080-pixel screen, the cell is 918 / 4 = 229
            // pixels wide.
            int gridViewItemWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(54);
            gridViewItemWidth /= 4;
            int gridViewItemHeight = LocalDisplay.dp2px(40);
            convertView.setLayoutParams(new AbsListView.LayoutParams(gridViewItemWidth, gridViewItemHeight));
            return convertView;
        }

        @Override
        public void showData(int position, FeedChannelListItemInUI listItem) {

            if (listItem.isInDeleting()) {
                mDeleteIcon.setVisibility(View.VISIBLE);
            } else {
                mDeleteIcon.setVisibility(View.GONE);
            }

            // A pending item keeps its slot but shows no text until its add or delete is finished.
            if (listItem.isPending()) {
                mTextView.setText("");
            } else {
                mTextView.setText(listItem.getGridItemName());
            }

            // 不能删除的频道通过type为-1标记， 系统频道type为0， 自定义频道为1
            if (listItem.type == -1) {
                mTextView.setTextColor(0xff999999);
                mTextView.setEnabled(false);
            } else {
                mTextView.setTextColor(0xff000000);
                mTextView.setEnabled(true);
            }
        }

    }

    /**
     * Records the position and blanks the item's text, then returns the item so the caller can
     * place it elsewhere; finishDelete must follow.
     */
    public FeedChannelListItemInUI fetchItemForDelete(int position) {

        mIndexInDeleting = position;
        FeedChannelListItemInUI item = getItem(position);
        item.setIsPending(true);
        notifyDataSetChanged();
        return item;
    }

    /**
     * Must follow fetchItemForDelete, whose saved index it removes.
     */
    public void finishDelete() {
        mItemDataList.remove(mIndexInDeleting);
        mIndexInDeleting = -1;
        notifyDataSetChanged();
    }

    /**
     * Only customized items (type 1) get the delete icon.
     */
    public void enterDeleteMode() {
        for (int i = 0; i < mItemDataList.size(); i++) {
            FeedChannelListItemInUI item = mItemDataList.get(i);
            if (item.isCustomized()) {
                item.setIsInDeleting(true);
            }
        }
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        for (int i = 0; i < mItemDataList.size(); i++) {
            FeedChannelListItemInUI item = mItemDataList.get(i);
            item.setIsInDeleting(false);
        }
        notifyDataSetChanged();
    }

    /**
     * A negative position appends; any other inserts there. The item shows no text until
     * finishAdd.
     */
    public void addItem(int position, FeedChannelListItemInUI item) {
        mItemInAdding = item;
        item.setIsPending(true);
        if (position >= 0) {
            mItemDataList.add(position, item);
        } else {
            mItemDataList.add(item);
        }
        notifyDataSetChanged();
    }

    public void addItem(FeedChannelListItemInUI item) {
        if (mIsForSubscribedList) {
            int position = positionForAddingItem();
            addItem(position, item);
        } else {
            addItem(-1, item);
        }
    }

    /**
     * Must follow addItem, whose saved item it reads.
     */
    public void finishAdd() {
        mItemInAdding.setIsPending(false);
        mItemInAdding = null;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mItemDataList.size()) {
            mItemDataList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the dragged item a second time, then removes the old slot, allowing for the shift.
     * With [A,B,C,D], drag 0 to 2 adds A at 3 and then removes index 0, giving [B,C,A,D]; drag 2
     * to 0 adds C at 0 and then removes index 3, giving [C,A,B,D].
     */
    public void exchange(int dragPosition, int dropPosition) {
        FeedChannelListItemInUI dragItem = getItem(dragPosition);
        if (dragPosition < dropPosition) {
            mItemDataList.add(dropPosition + 1, dragItem);
            mItemDataList.remove(dragPosition);
        } else {
            mItemDataList.add(dropPosition, dragItem);
            mItemDataList.remove(dragPosition + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * The wrapper holds the same item objects, in grid order.
     */
    public FeedChannelListWrapper getFeedList() {
        ArrayList<FeedChannelListItem> result = new ArrayList<FeedChannelListItem>();
        for (int i = 0; i < mItemDataList.size(); i++) {
            result.add(mItemDataList.get(i));
        }
        return new FeedChannelListWrapper(result);
    }

    /**
     * Matches by exact name, not id.
     */
    public boolean hasTag(String tag) {
        for (int i = 0; i < mItemDataList.size(); i++) {
            if (mItemDataList.get(i).name.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCustomized() {
        for (int i = 0; i < mItemDataList.size(); i++) {
            if (mItemDataList.get(i).isCustomized()) {
                return true;
            }
        }
        return false;
    }

    /**
     * For the subscribed list, a new item goes at index 1, or at 2 when index 1 is the named
     * channel and is not pending. For the other list the result is size minus one, which is -1
     * when the list is empty.
     */
    public int positionForAddingItem() {

        if (mIsForSubscribedList) {
            if (mItemDataList.size() >= 2 && mItemDataList.get(1).name.equals("白菜") && !mItemDataList.get(1).isPending()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return mItemDataList.size() - 1;
        }
    }
}
