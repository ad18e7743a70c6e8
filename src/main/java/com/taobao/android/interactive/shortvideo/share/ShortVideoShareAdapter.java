/*
 * Adapts share targets to a RecyclerView for the short-video share panel. Each row shows an icon
 * and label and passes clicks to OnShareItemClickListener. The download row registers its holder
 * with the ShortVideoDownloader singleton under the id from VideoIdProvider, so its label tracks
 * download progress. The adapter unregisters that id when such a row detaches from the window.
 */
package com.taobao.android.interactive.shortvideo.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive_sdk.downloader.ShortVideoDownloader;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoShareAdapter extends RecyclerView.Adapter<ShortVideoShareAdapter.ShortVideoShareViewHolder> {
    /**
     * Holds its own copy of the items, so later changes to a list passed to fillItems do not reach
     * the adapter.
     */
    private final List<ShortVideoShareableTarget> mItems = new ArrayList<ShortVideoShareableTarget>();

    @NonNull
    private final OnShareItemClickListener onShareItemClickListener;

    @NonNull
    private final VideoIdProvider videoIdProvider;


    public ShortVideoShareAdapter(@NonNull OnShareItemClickListener onShareItemClickListener, @NonNull VideoIdProvider videoIdProvider) {
        this.onShareItemClickListener = onShareItemClickListener;
        this.videoIdProvider = videoIdProvider;
    }

    /**
     * Sends no change notification; the caller must notify the adapter or use fillItemsWithUpdata.
     */
    public void fillItems(@NonNull List<ShortVideoShareableTarget> newItems) {
        this.mItems.clear();
        this.mItems.addAll(newItems);
    }

    public void updateItem(ShortVideoShareableTarget oldItem, ShortVideoShareableTarget newItem) {
        // Matching uses equals, and only the first equal item is replaced; if oldItem is absent,
        // nothing changes.
        if (mItems.contains(oldItem)) {
            int oldIndex = mItems.indexOf(oldItem);
            // Inserting first pushes the old item one place right, where it is removed, e.g.
            // [A,B,C] replacing B gives [A,X,B,C], then [A,X,C].
            mItems.add(oldIndex, newItem);
            mItems.remove(oldIndex + 1);
            notifyItemChanged(oldIndex);
        }
    }

    public void fillItemsWithUpdata(@NonNull List<ShortVideoShareableTarget> newItems) {
        fillItems(newItems);
        // Reports every item as newly inserted from position 0, which matches the view only if it
        // showed no items before.
        notifyItemRangeInserted(0, newItems.size());
    }

    public boolean isSupportDownload() {
        // True as soon as any item's target is DOWNLOAD.
        for (ShortVideoShareableTarget target : mItems) {
            if (ShareTarget.DOWNLOAD == target.shareTarget){
                return true;
            }
        }
        return false;
    }



    @Override
    public ShortVideoShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ict_fullscreen_share_item, parent, false);
        return new ShortVideoShareViewHolder(this, view, onShareItemClickListener, videoIdProvider);
    }

    @Override
    public void onBindViewHolder(ShortVideoShareViewHolder holder, int position) {
        holder.onBind(mItems.get(position));
    }



    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onViewDetachedFromWindow(ShortVideoShareViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a detaching download row unregisters, using the id the provider returns now, so it
        // matches the registered id only while that id stays unchanged.
        if (holder != null && holder.mListItem != null && ShareTarget.DOWNLOAD.equals(
                holder.mListItem.shareTarget)) {
            long videoId = videoIdProvider.provideVideoId();
            ShortVideoDownloader.getInstance().unregister(videoId);
        }
    }

    static class ShortVideoShareViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, ShortVideoDownloader.Listener {
        private final TUrlImageView mUrlImageView;
        private final TextView mTextView;
        private final OnShareItemClickListener mShareItemClickListener;
        /**
         * Public so the adapter can see which target a detaching holder shows.
         */
        public ShortVideoShareableTarget mListItem;
        @NonNull
        private final VideoIdProvider videoIdProvider;
        private final ShortVideoShareAdapter shareAdapter;

        ShortVideoShareViewHolder(ShortVideoShareAdapter shareAdapter,View itemView,
                @NonNull OnShareItemClickListener listener, @NonNull VideoIdProvider videoIdProvider) {
            super(itemView);
            this.shareAdapter = shareAdapter;
            mUrlImageView = (TUrlImageView) itemView.findViewById(R.id.img_short_video_share_item);
            mTextView = (TextView) itemView.findViewById(R.id.tv_short_video_share_item);
            mShareItemClickListener = listener;
            this.videoIdProvider = videoIdProvider;
            itemView.setOnClickListener(this);
        }

        void onBind(ShortVideoShareableTarget listItem) {
            this.mListItem = listItem;
            mUrlImageView.setImageUrl(listItem.imageUrl);

            // Asked on each bind, so a later bind can pick up a different video id.
            long videoId = videoIdProvider.provideVideoId();
            if (listItem.shareTarget.equals(ShareTarget.DOWNLOAD)) {
                // Registration lets the downloader callbacks below rewrite this row's label.
                ShortVideoDownloader.getInstance().register(videoId, this);
                mTextView.setText(R.string.fullscreen_short_video_share_download);
            } else {
                mTextView.setText(listItem.text);
            }
        }

        @Override
        public void onClick(View v) {
            mShareItemClickListener.onShareItemClick(mListItem);
        }

        @Override
        public void onDownloadFinish(long videoId, @Nullable ShortVideoDownloader.Error e) {
            if (e == null) {
                mTextView.setText(R.string.fullscreen_short_video_share_downloaded);
            } else {
                mTextView.setText(R.string.fullscreen_short_video_share_download_error);
            }
        }

        @Override
        public void onDownloadProgress(long videoId, int percent) {
           // At 100 the finished label is shown; any other value is formatted into the progress
           // string, e.g. 42 fills its format argument with 42.
           if (percent == 100){
               mTextView.setText(R.string.fullscreen_short_video_share_downloaded);
           }else {
               String text = mUrlImageView.getContext().getString(R.string.fullscreen_short_video_share_download_progress,percent);
               mTextView.setText(text);
           }

        }
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(ShortVideoShareableTarget target);
    }

    /**
     * Queried on every bind and every download-row detach, never cached by the adapter.
     */
    public interface VideoIdProvider {
        long provideVideoId();
    }
}
