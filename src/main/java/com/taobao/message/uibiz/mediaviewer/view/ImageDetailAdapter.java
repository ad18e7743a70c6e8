/*
 * Backs a RecyclerView of full-screen black pages with the detail view's messageVOList, which it
 * reads on every call instead of keeping a copy. Items of ImageItem.TYPE_VIDEO get a page holding
 * a VideoProxyView with an IMMediaController along its bottom edge. All other items get a
 * fit-center TUrlImageView and a hidden bottom button that holds a text view. The pages are built
 * in code in onCreateViewHolder. onBindViewHolder lets the detail view wire a video page's player
 * and controller before the video loads, or sets the picture's url. Taps, double taps, long
 * presses and the start of a pinch on a picture are passed to the detail view.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The pages of the image detail view, one per item of its list: a picture that reports its touches to
 * the view, or a video with its controller that the view sets up.
 */
public class ImageDetailAdapter extends RecyclerView.Adapter<ImageDetailView.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;

    final ImageDetailView detailView;

    public ImageDetailAdapter(ImageDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the list, so the detail view must notify the adapter
        // whenever it changes that list.
        return detailView.messageVOList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than video is shown as a picture.
        return detailView.messageVOList.get(position).getType() == ImageItem.TYPE_VIDEO ? TYPE_VIDEO : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public ImageDetailView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout page = new FrameLayout(context);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setBackgroundColor(Color.BLACK);
        ImageDetailView.ViewHolder holder = new ImageDetailView.ViewHolder(page);
        // Each holder gets the fields of only one kind; onBindViewHolder tells the kinds apart by
        // which fields are non-null.
        if (viewType == TYPE_VIDEO) {
            holder.videoProxyView = new VideoProxyView(context);
            page.addView(holder.videoProxyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.mMediaController = new IMMediaController(context);
            FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            controllerParams.gravity = android.view.Gravity.BOTTOM;
            page.addView(holder.mMediaController, controllerParams);
        } else {
            holder.tUrlImageView = new TUrlImageView(context);
            holder.tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(holder.tUrlImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.bottomButton = new RelativeLayout(context);
            holder.downloadOriginal = new TextView(context);
            holder.downloadOriginal.setTextColor(Color.WHITE);
            holder.bottomButton.addView(holder.downloadOriginal);
            // Hidden at creation; nothing in this adapter shows it.
            holder.bottomButton.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            page.addView(holder.bottomButton, buttonParams);
            attachTouches(holder.tUrlImageView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageDetailView.ViewHolder holder, int position) {
        ImageItem item = detailView.messageVOList.get(position);
        // Only video holders have a videoProxyView, and only picture holders have a tUrlImageView.
        if (holder.videoProxyView != null) {
            // Runs before loadVideo, so the detail view has set up this holder's player and
            // controller by the time the video is loaded.
            detailView.setupAbutVideo(holder, holder.videoProxyView, holder.mMediaController);
            detailView.setupVideoPlayListener(holder, holder.videoProxyView);
            holder.videoProxyView.loadVideo(item.getThumbnailPath(), item.getImagePath());
        } else if (holder.tUrlImageView != null) {
            // Prefers the full image path and falls back to the thumbnail when that path is null
            // or empty.
            String path = !TextUtils.isEmpty(item.getImagePath()) ? item.getImagePath() : item.getThumbnailPath();
            holder.tUrlImageView.setImageUrl(path);
        }
    }

    private void attachTouches(final TUrlImageView imageView) {
        final GestureDetector gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the touch listener consume ACTION_DOWN,
                // so the view keeps getting the rest of the gesture and taps and long presses can
                // be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap does not also report a
                // single tap.
                detailView.onSingleTouch();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                detailView.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                detailView.onLongTouch(imageView);
            }
        });
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Only the start of a pinch is reported; no scaling is applied here.
                        detailView.onScaleBegin();
                        return true;
                    }
                });
        imageView.setOnTouchListener((v, event) -> {
            // The scale detector sees every event, but its result is ignored; the gesture
            // detector's result alone decides whether the event is consumed.
            scaleDetector.onTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        });
    }
}
