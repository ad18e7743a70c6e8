/*
 * Sets up the list view for one feed channel and reports which items were on screen when scrolling
 * stopped. The constructor builds the request parameters from the channel item and passes them to
 * the base wrapper's init. It then attaches a floating time label to the scroll-bar panel. When
 * scrolling stops, it reads the FeedStreamItem tagged on each visible row's picture view, pulls
 * numeric ids out of the item URLs and sends them as one statistics event. The isTTQ flag and the
 * repeating timer task are shared with the lifecycle methods, which cancel the task and timer and
 * reset the flag.
 */
package com.cyrarex.mobile.feedstream.listview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrarex.mobile.common.listview.CommonListViewWrapper;
import com.cyrarex.mobile.common.listview.ExtendedListView;
import com.cyrarex.mobile.feedchannel.data.FeedChannelItem;
import com.cyrarex.mobile.feedstream.adapter.FeedStreamListAdapter;
import com.cyrarex.mobile.feedstream.data.FeedStreamItem;
import com.cyrarex.util.DateUtil;
import com.taobao.etao.R;
import com.taobao.etao.searchlist.DownLoadState;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedStreamListViewWrapper extends CommonListViewWrapper implements  Handler.Callback,AbsListView.OnScrollListener,AdapterView.OnItemClickListener, View.OnClickListener{
    protected ExtendedListView mlist;

    /**
     * Request parameters (tag, tagId, type), filled once in the constructor and reused by initView
     * and showTimeTips.
     */
    TreeMap<String, String> dataMap = null;
    /**
     * Static, so it is shared by every instance; it holds the getScrollY value of whichever list
     * last changed scroll state.
     */
    public static int SCROLL_X = 0;
    protected Activity mActivity;
    /**
     * Static and shared across instances; read only through the private getter.
     */
    public static boolean isShowingUpdateTips = false;

    /**
     * The single repeating task: updateTTQ replaces it and onStop cancels it.
     */
    private TimerTask task;

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so timer ticks from
     * the Timer thread are handled on that thread. Returning false lets the Handler's own
     * handleMessage run too.
     */
    Handler myHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            FeedStreamListAdapter listAdapter = (FeedStreamListAdapter)requestFlow.getListAdapter();
            if(listAdapter != null){
            	for(int j=0;j<listView.getChildCount();j++){
            		View view = listView.getChildAt(j);
            		 if(view.findViewById(R.id.feed_stream_item_pic)!=null){
                         Object tag = view.findViewById(R.id.feed_stream_item_pic).getTag();
            		 }
            	}
            }
            return false;
        }
    });

    /**
     * The channel item must be non-null, because its name, id and type are read straight away.
     */
    public FeedStreamListViewWrapper(int layoutID,View header,Activity activity,FeedChannelItem item) {
    	super(layoutID, header, 12);
    	DownLoadState downloadState = new DownLoadState(3,item.getName());
    	super.setDownloadState(downloadState);
    	this.mActivity = activity;
    	dataMap = new TreeMap<String, String>();
        dataMap.put("tag", item.getName());
        dataMap.put("tagId",item.getId());
        // Stored as a string, so showTimeTips compares it with "-1" rather than a number.
        dataMap.put("type", String.valueOf(item.getType())); 
        super.init(activity, dataMap,false);
        // Runs after dataMap is filled, because showTimeTips reads its "type" entry.
        showTimeTips();
    }
    
    /**
     * Reuses the constructor's dataMap; cacheOnly is passed through unchanged.
     */
    public void initView(boolean cacheOnly){
        super.initView(mActivity, dataMap,cacheOnly);
    }

    private void addRefreshView() {
    }

    /**
     * Formats the month-and-day second line of the scroll label for dates that are not today;
     * static, so all instances share it.
     */
    private static SimpleDateFormat daySF = new SimpleDateFormat("M月dd日");

    /**
     * Set to true only once showTTQ finds non-empty adapter data; onStop clears it so onResume
     * runs showTTQ again.
     */
    private boolean isTTQ = false;

    /**
     * One Timer per wrapper; its background thread ends when onDestroy cancels it.
     */
    private Timer timer = new Timer();

    /**
     * Synchronized so the check and the setting of isTTQ happen as one step. If there is no
     * adapter or no data, the method returns without setting the flag, so the next scroll or
     * resume tries again.
     */
    private synchronized void showTTQ() {
        if (isTTQ == false) {
            FeedStreamListAdapter listAdapter = (FeedStreamListAdapter)requestFlow.getListAdapter();
            if (null == listAdapter) {
                return;
            }
            List<Object> data = listAdapter.getData();
            if(data != null && data.size() != 0){
            	isTTQ = true;
            	for (int i = 0; i < data.size(); i++) {
            		FeedStreamItem item = (FeedStreamItem)data.get(i);
            	}
            }
        }
    }

    private void updateTTQ() {
        // Cancels the previous task first, so at most one repeating task is live per wrapper.
        if (task != null) {
            task.cancel();
            task = null;
        }

        task = new TimerTask() {

            @Override
            public void run() {
                myHandler.sendEmptyMessage(1);
            }

        };
        // First run has no delay, then it repeats every 1000 ms, posting message 1 each time.
        // Timer.schedule throws IllegalStateException once onDestroy has cancelled the timer.
        timer.schedule(task, 0, 1000);
    }

    public void onChildScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll event, so showTTQ keeps retrying until data has arrived.
        if (isTTQ == false) {
            showTTQ();
        }

        int position = view.getFirstVisiblePosition();
        View child = view.getChildAt(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	 // Recorded before the base class handles the state change.
    	 SCROLL_X = view.getScrollY();
        super.onScrollStateChanged(view, scrollState);
        if(isShowingUpdateTips()){
        }

        // Ids are collected only when the list comes to rest, not on every fling step.
        if (scrollState == SCROLL_STATE_IDLE) {// 滚动暂停时，记录可视区域
            StringBuilder sb4wanke = new StringBuilder();
            StringBuilder sb4item = new StringBuilder();
            for(int j=0;j<listView.getChildCount();j++){
                View v = listView.getChildAt(j);
                if(v.findViewById(R.id.feed_stream_item_pic)!=null){
                    Object tag = v.findViewById(R.id.feed_stream_item_pic).getTag();
                    if (tag != null) {
                        try {
                            FeedStreamItem item = (FeedStreamItem)tag;
                            String url = item.getUrl();
                            // The capture group includes the 9-character prefix "wanke_id=". For a
                            // URL containing "wanke_id=123", tempId is "wanke_id=123" and
                            // substring(9) leaves "123".
                            String tempId = findIdFromUrl("(wanke_id=\\d+)", url);
                            if(tempId!=null){
                                sb4wanke.append(tempId.substring(9, tempId.length())).append("_");
                            }
                            // The same step with the 4-character prefix "nid=", so "nid=45" gives
                            // "45".
                            tempId = findIdFromUrl("(nid=\\d+)", url);
                            if(tempId!=null){
                                sb4item.append(tempId.substring(4, tempId.length())).append("_");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Drops the trailing underscore, so "123_456_" becomes "wanke_id=123_456"; with no ids
            // the result is empty.
            String wanke_id = sb4wanke.length() == 0 ? "" :"wanke_id=" + sb4wanke.toString().substring(0, sb4wanke.length()-1);
            String item_id = sb4item.length() == 0 ? "" :"item_id=" + sb4item.toString().substring(0, sb4item.length()-1);
            String items_ids = "";
            // With both kinds of id the value is, for example, "wanke_id=123,item_id=45"; with
            // only one kind, that part alone is sent.
            if (wanke_id.equals("")) {
            	items_ids = item_id;
			}else if(item_id.equals("")){
				items_ids = wanke_id;
			}else{
				items_ids = wanke_id+","+item_id;
			}
            // A non-empty value always includes its prefix, so this sends the event only when at
            // least one id was found.
            if(wanke_id.length()>1 ||item_id.length()>1 ){
                TBS.Adv.ctrlClicked(CT.Button, "ScrollStop", items_ids);
            }
        }
    }

    private boolean isShowingUpdateTips(){
        return isShowingUpdateTips;
    }

    /**
     * Compiles the pattern on every call and returns group 1 of the first match, or null when
     * nothing matches. The regex must contain a capture group, or group(1) throws.
     */
    public String findIdFromUrl(String regex, String sourceUrl) {
        Pattern pt = Pattern.compile(regex);
        Matcher mc = pt.matcher(sourceUrl);
        return mc.find() ? mc.group(1) : null;
    }

    private void showTimeTips() {
        // mlist is looked up only once. Channel type "-1" starts item positions at 1 and every
        // other type starts at 0.
        if(mlist==null){
            mlist = (ExtendedListView)getListView();
            mlist.setCacheColorHint(0);
            if(dataMap.get("type").equals("-1")){
                mlist.setBeginItemPosition(1);
            }else{
                mlist.setBeginItemPosition(0);
            }
        }
        mlist.setOnPositionChangedListener(new ExtendedListView.OnPositionChangedListener() {
            @Override
            public int onPositionChanged(ExtendedListView listView, int index, View scrollBarPanelView) {
                // Returns -1 for a missing or empty list; otherwise it returns the index it
                // actually used.
                if(listView==null || listView.getCount()<=0){
                    return -1;
                }
                if (index >= listView.getCount()) {
                    // Clamps to the last item: with 10 items, index 12 becomes 9.
                    index = listView.getCount()-1;
                }
                TextView tv = (TextView)scrollBarPanelView;
                Object item = listView.getItemAtPosition(index);
                if (item != null) {
                    Date date = ((FeedStreamItem)item).getOnlineTime();
                    // An item with no online time hides both the scroll bar and the label.
                    if(date==null){
                        listView.setVerticalScrollBarEnabled(false);
                        scrollBarPanelView.findViewById(R.id.sroll_text_view).setVisibility(View.GONE);
                    }else{
                        listView.setVerticalScrollBarEnabled(true);
                        scrollBarPanelView.findViewById(R.id.sroll_text_view).setVisibility(View.VISIBLE);
                        String timetip = DateUtil.timeTips(((FeedStreamItem)item).getOnlineTime());
                        if(DateUtil.isSameDay(date)){
                            // For today's items, a tip containing a colon after its first
                            // character is drawn at size 14, and any other tip at size 12.
                            if(timetip.indexOf(":")>0){
                                tv.setTextSize(14);
                            }else{
                                tv.setTextSize(12);
                            }
                            tv.setText(timetip);
                        }else{
                            tv.setTextSize(12);
                            // For other days the label has two lines: the tip, then the formatted
                            // date in grey.
                            tv.setText(Html.fromHtml(timetip + "<br/><font color='#cccccc'>"+ daySF.format(date)  +"</font>"));
                        }
                    }
                }
                return index;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the timer cannot be used again, so updateTTQ must not be called later.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStop(){
        // The task is cancelled but the field keeps its reference. isTTQ is reset so onResume runs
        // showTTQ again.
        if (task != null) {
            isTTQ = false;
            task.cancel();
        }
    }

    @Override
    public void onResume() {
        if (isTTQ == false) {
            showTTQ();
        }
    }

}
