/*
 * Binds a list of VideoFeed entries to list rows, choosing one of four controller kinds per row
 * from the feed's fields. getView builds a controller or reuses the one tagged on a recycled view.
 * It then sends an exposure tracking event carrying the feed's UT parameters and registers the
 * controller in the shared VideoContext under the row's position. Data arrives through the
 * constructor, which takes one optional initial feed, or through updateData. Any exception while
 * building a row is logged, and an empty FrameLayout stands in, so the list is never handed a null
 * view.
 */
package com.taobao.android.interactive.timeline.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.AlbumController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.BlacklightVideoFeedController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.CustomizedVideoFeedController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.HorizontalScrollerController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoFeedController;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoListViewController;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;

import java.util.HashMap;
import java.util.LinkedList;

public class VideoListAdapter extends BaseAdapter {

    private VideoContext mVideoContext;
    LinkedList<VideoFeed> mVideoList = new LinkedList<VideoFeed>();
    VideoListViewController.CustomizedUtils mCustomUtils = null;

    public VideoListAdapter(VideoContext context, VideoFeed feed) {
        this.mVideoContext = context;
        if (feed != null) {
            mVideoList.add(feed);
        }
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mVideoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3), because the
        // list recycles views by type and casts the tag according to it.
        return 4;
    }

    /**
     * The checks run in a fixed order: recommend data wins over an album show, which wins over the
     * customized flag. For example, a customized feed at position 0 falls through to type 0, while
     * the same feed at position 2 becomes type 3.
     */
    @Override
    public int getItemViewType(int position) {
        VideoFeed feed = mVideoList.get(position);
        if (feed.detailRecommendData != null) {
            return 1;
        } else if (feed.show != null) {
            return 2;
        } else if (feed.customizedFlag && position !=0) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoFeedController videoFeedController = null;
        try {
            int type = getItemViewType(position);
            VideoFeed videoFeed = mVideoList.get(position);
            if (type == 0) {
                // Type 0 holds both plain feeds and a customized feed at position 0. A recycled
                // view whose tag is not a CustomizedVideoFeedController is dropped for a
                // customized feed, and a new one is built.
                if (convertView != null && videoFeed.customizedFlag && !(convertView.getTag() instanceof CustomizedVideoFeedController)) {
                    convertView = null;
                }
                if (convertView == null) {
                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("VideoListAdapter", "getView >>> position = " + position + "，创建convertView");
                    }
                    if (!videoFeed.customizedFlag) {
                        videoFeedController = new VideoFeedController(mVideoContext, videoFeed);
                    }else {
                        videoFeedController = new CustomizedVideoFeedController(mVideoContext, videoFeed);
                    }
                    videoFeedController.setPosition(position);
                    convertView = videoFeedController.getView();
                    if (convertView != null) {
                        convertView.setTag(videoFeedController);
                    }
                } else {
                    // The controller stored in the recycled view's tag is reused, and refresh
                    // loads the new feed into it instead of building a new view.
                    if (!videoFeed.customizedFlag) {
                        videoFeedController = (VideoFeedController)convertView.getTag();
                    }else {
                        videoFeedController = (CustomizedVideoFeedController)convertView.getTag();
                    }
                    videoFeedController.setPosition(position);
                    videoFeedController.refresh(videoFeed);
                    convertView = videoFeedController.getView();
                }
            } else if (type == 1) {
                // Type 1 and type 2 rows ignore convertView, so each call creates a new controller
                // and view for them.
                if (videoFeed.detailRecommendData != null) {
                    HorizontalScrollerController horizontalScrollerController = new HorizontalScrollerController(mVideoContext, videoFeed);
                    videoFeedController = horizontalScrollerController;
                    convertView = horizontalScrollerController.getView();
                    if (convertView != null) {
                        convertView.setTag(videoFeedController);
                    }
                }
            } else if (type == 2) {
                // An album show with no albums builds nothing. An empty FrameLayout is returned,
                // and null is stored as this position's controller.
                if (videoFeed.show != null && videoFeed.show.albums!= null && videoFeed.show.albums.size() > 0) {
                    AlbumController albumController = new AlbumController(mVideoContext, videoFeed);
                    videoFeedController = albumController;
                    convertView = albumController.getView();
                    if (convertView != null) {
                        convertView.setTag(videoFeedController);
                    }
                } else {
                    convertView = null;
                }
            } else if (type == 3) {
                // Type 3 reuses views like type 0. The cast relies on the list passing only type-3
                // views back here, and those views are always tagged with a
                // BlacklightVideoFeedController.
                if (convertView == null) {
                    videoFeedController = new BlacklightVideoFeedController(mVideoContext, videoFeed);
                    videoFeedController.setPosition(position);
                    convertView = videoFeedController.getView();
                    if (convertView != null) {
                        convertView.setTag(videoFeedController);
                    }
                } else {
                    videoFeedController = (BlacklightVideoFeedController)convertView.getTag();
                    videoFeedController.setPosition(position);
                    videoFeedController.refresh(videoFeed);
                    convertView = videoFeedController.getView();
                }
            }

            // Runs on every getView, including the rebinding of recycled rows. The feed's own UT
            // parameters come first, then feed_num and page are set on top; position 3, for
            // example, sends feed_num "3".
            HashMap<String, String> maps = new HashMap<String, String>();
            // If the feed's mUTParam is null, this throws. The view already built is still
            // returned, but the controller is not registered.
            maps.putAll(videoFeed.mUTParam);
            maps.put("feed_num", position + "");
            maps.put("page", videoFeed.mBizCode);
            TrackUtils.commitExposeEvent("Page_VideoTimeline", "show", maps);
            // This is the map that VideoContext.destroy later walks; for an empty album row the
            // value stored is null.
            mVideoContext.putVideoFeedController(position, videoFeedController);
        } catch (Exception e) {
            // A view built before the exception is kept. Registration in the context is skipped,
            // because it is the last step of the try block.
            if (convertView == null) {
                convertView = new FrameLayout(Globals.getApplication());
            }
            DWLogUtils.e(e.toString());
        }
        // Covers rows that produced no view, such as an empty album or a controller whose getView
        // returned null.
        if (convertView == null) {
            convertView = new FrameLayout(Globals.getApplication());
        }
        return convertView;
    }

    /**
     * Takes the given list itself, not a copy, and shares it with the context, so later changes
     * made by the caller show up in both places.
     */
    public void updateData(LinkedList<VideoFeed> list) {
        mVideoList = list;
        mVideoContext.mDataList = mVideoList;
    }

    public void setCustomUtils(VideoListViewController.CustomizedUtils customUtils) {
        mCustomUtils = customUtils;
    }
}
