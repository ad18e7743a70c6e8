/*
 * Holds the state shared by one video list screen: the hosting activity, list view, data list, a
 * video manager, a Handler and the row controllers. VideoListAdapter publishes its list here
 * through updateData, which is the list isLastItem measures. getView registers each row's
 * controller by position, and other code looks controllers up by position. destroy tears all
 * registered controllers down and drops the activity and list view references.
 */
package com.taobao.android.interactive.timeline.recommend;

import android.app.Activity;
import android.os.Handler;
import android.widget.AbsListView;

import com.taobao.android.interactive.timeline.recommend.manager.VideoManager;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.viewcontroller.VideoFeedController;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VideoContext {
    public Activity mActivity;
    public LinkedList<VideoFeed> mDataList;
    private VideoManager mVideoManger;
    public AbsListView mListView;
    /**
     * The no-argument Handler constructor binds to the looper of the thread building this object,
     * so a VideoContext must be created on a thread that has one.
     */
    public Handler mHandler = new Handler();
    /**
     * Keyed by list position; putting a controller at a position that already has one replaces the
     * earlier entry.
     */
    private HashMap<Integer, VideoFeedController> mVideoControlls =
        new HashMap<Integer, VideoFeedController>();
    public String totalSoldQuantity = "";
    public String price = "";
    public boolean loadSucceed = false;

    public VideoManager getVideoManager(){
        return mVideoManger;
    }

    public void setVideoManager(VideoManager VideoManager){
        mVideoManger = VideoManager;
    }

    public void putVideoFeedController(int position, VideoFeedController videoController) {
        mVideoControlls.put(position, videoController);
    }

    public VideoFeedController getFeedController(int position) {
        return mVideoControlls.get(position);
    }

    public HashMap<Integer, VideoFeedController> getVideoControlls() {
        return mVideoControlls;
    }

    /**
     * With no data list yet, every position counts as last; with five feeds, only position 4 is
     * last.
     */
    public boolean isLastItem(int position) {
        if (mDataList == null) {
            return true;
        }
        return position == mDataList.size() - 1;
    }

    /**
     * Each non-null controller is destroyed before the map is cleared, and null entries are
     * skipped, since the adapter can store null for an empty album row. The data list, manager and
     * handler are kept.
     */
    public void destroy() {
        if (mVideoControlls != null) {
            for (Map.Entry<Integer, VideoFeedController> item : mVideoControlls.entrySet()) {
                if (item.getValue() != null) {
                    item.getValue().destroy();
                }
            }
            mVideoControlls.clear();
        }
        mActivity = null;
        mListView = null;
    }

    public interface ListViewScrollListener {
        boolean onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
        boolean onScrollStateChanged(AbsListView view, int scrollState, boolean autoStartPlay);
    }
}
