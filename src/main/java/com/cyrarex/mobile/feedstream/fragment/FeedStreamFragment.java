/*
 * Fragment that shows one channel's feed list inside a pager. init packs the channel's name, id
 * and type into the arguments, and onCreateView reads them back to build a
 * FeedStreamListViewWrapper that owns the list. Each onResume registers on the event bus and may
 * ask the server how many items are newer than the stored update time; a positive answer slides in
 * a tappable tip. Whether the tip is showing is tracked both in this instance and in a static flag
 * on FeedStreamListViewWrapper, and closeRefreshTips clears both. show pulls to refresh once the
 * stored server time is more than a minute old.
 */
package com.cyrarex.mobile.feedstream.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListUpdateTimeManager;
import com.cyrarex.mobile.common.listview.CommonListViewWrapper;
import com.cyrarex.mobile.common.listview.ViewPagerListView;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.feedchannel.data.FeedChannelItem;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedStreamParser;
import com.cyrarex.mobile.feedstream.listview.FeedStreamListViewWrapper;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * FeedStream(一淘晒晒主页fragment)
 */

public class FeedStreamFragment extends Fragment {

    /**
     * 回到页面的时间.
     */
    public static long returnTime;
    /**
     * 最新一淘晒卖家Banner tmsKey.<br>
     */
    public static final String FEED_STREAM_BANNER_TMS_URL = "feed_stream_banner";
    /**
     * Feedstream的Listview Wrapper.
     */
    public FeedStreamListViewWrapper listView;

    /**
     * 在列表顶端的一个Header.
     */
    private View headerView;
    /**
     * Set only by init and not put in the arguments bundle, so a fragment the framework rebuilds
     * from its arguments alone has position 0.
     */
    private int mPosition;

    /**
     * 根据cate和tagId, type来进行查询当前channel是属于哪个类别的.<br>
     */
    private String tagName = "";
    /**
     * Channel type; autoRefreshLogic reads it back from the arguments as a string and treats "1"
     * as the login variant.
     */
    private int type = 0;
    private String tagId = "";

    private ViewPagerListView mListView;

    private LayoutInflater layoutInflater;
    /**
     * Static and shared by all instances; onResume subtracts it from returnTime in milliseconds,
     * so while it keeps its initial 0 the difference is the whole current time and the refresh
     * check passes.
     */
    public static long leaveTime = 0;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //时间格式
    private TextView autoRefreshTips;      //"一淘提示用户刷新view"
    /**
     * Mirrors FeedStreamListViewWrapper.isShowingUpdateTips; closeRefreshTips animates the tip
     * away if either flag is true.
     */
    private boolean isShowingUpdateTips = false; //是否显示着更新提示（查询服务器触发）

    private LinearLayout refresh_layout;   //列表为空时显示的刷新层,下面有一个refresh_button

    private TextView refresh_button;      //列表为空时显示的刷新按钮

    /**
     * 通过频道信息来初始化ViewPager的每个页面fragment.<br>
     * 
     * @param feedChannelListItem
     *            频道(类别名称、ID、type)
     * @param position
     *            页面的位置
     * @return
     */
    public static FeedStreamFragment init(FeedChannelListItem feedChannelListItem, int position) {
        // The channel name goes under the key "cate", which onCreateView, autoRefreshLogic and
        // isNeedRefresh all read back, directly or through tagName.
        FeedStreamFragment fragment = new FeedStreamFragment();

        Bundle args = new Bundle();
        args.putString("cate", feedChannelListItem.name);
        args.putString("tagId", feedChannelListItem.id);
        args.putInt("type", feedChannelListItem.type);

        fragment.setArguments(args);

        fragment.mPosition = position;
        return fragment;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The header is inflated with a null parent, so the root layout attributes of
     * feed_stream_header take effect only once it is attached to a parent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(TaoApplication.context);
        headerView = layoutInflater.inflate(R.layout.feed_stream_header, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.feed_stream_list_fragment, container, false);

        Bundle args = getArguments();

        FeedChannelItem mItem = new FeedChannelItem();
        // Without arguments the fields keep "" and 0, and mItem is passed to the wrapper without a
        // type, id or name.
        if (args != null) {
        	tagId = args.getString("tagId");
        	type = args.getInt("type");
            tagName = args.getString("cate");
            mItem.setType(type);
            mItem.setId(tagId);
            mItem.setName(tagName);
        }
        
        autoRefreshTips = (TextView) contentView.findViewById(R.id.auto_refresh_tips);
        mListView = (ViewPagerListView) contentView.findViewById(R.id.common_listview);
        mListView.setVerticalScrollBarEnabled(false);
        refresh_layout = (LinearLayout) contentView.findViewById(R.id.refresh_layout);
        refresh_button = (TextView) contentView.findViewById(R.id.refresh_button);

        listView = new FeedStreamListViewWrapper(R.id.feed_stream_listview, contentView, getActivity(),
                mItem);
        listView.initView(true);

        // Offsets the list vertically by SCROLL_X only when a channel name was supplied.
        if (!TextUtils.isEmpty(tagName)) {
            mListView.scrollTo(0, FeedStreamListViewWrapper.SCROLL_X);
        }

        refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can refresh; this hides the empty-list layout and shows
                // the list again, undoing what onEventHandler did.
                if (LoginInfo.getInstance().isLogin()) {
                    listView.doStartSearchRefreshForFeedStream();
                    refresh_layout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(getActivity(), "请重新登录一下吧");
                }
            }
        });

        return contentView;
    }

    /**
     * Registration here is paired with unregister in onPause, so bus events reach this fragment
     * only while it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        returnTime = System.currentTimeMillis();
        
        // The configured value is in seconds; for example 300 becomes 300,000 ms, and
        // autoRefreshLogic runs only when more time than that has passed since leaveTime.
        int homeRefreshTime = GlobalConfig.getInstance().getInt("home_refresh_time");
        if(returnTime - leaveTime > (homeRefreshTime*1000)) {
        autoRefreshLogic();
        }
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

   /**
    * 自动刷新逻辑,取出上次的更新时间设置到查询参数中，然后请求服务端查询更新条目数，有更新时显示刷新提示
    */
    private void autoRefreshLogic() {
        // Both values are read from the arguments again; type is the boxed int turned into text,
        // so a type of 1 becomes "1".
        final String tagId = getArguments().getString("tagId");
        final String type = getArguments().get("type").toString();
        if (tagId != null && !tagId.equals("") && type != null && !type.equals("")) {
            autoRefreshTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通知列表开始刷新
                    Message msg2 = Message.obtain();
                    // The wrapper's handler receives this message code, and the tip is then closed
                    // over 400 ms.
                    msg2.what = 4444444;
                    listView.handler.sendMessage(msg2);
                    closeRefreshTips(400);
                }
            });

            final Map<String, String> params = new HashMap<String, String>();
            params.put("n", String.valueOf(0));
            params.put("tagId", tagId);

            MtopApiInfo info = MtopApiInfo.FEED_STREAM_LIST_GET_UPDATE;
            // Built from the parser's simple class name plus the channel name, the same key
            // isNeedRefresh builds from tagName, so both read the stored times of one channel.
            final String activityName = FeedStreamParser.class.getSimpleName() + getArguments().getString("cate");
            // Type "1" uses the login update API and the stored refresh time; every other type
            // uses the default API and the stored server time.
            if (type.equals("1")) {
                info = MtopApiInfo.FEED_STREAM_LIST_LOGIN_GET_UPDATE;
                setMtopParas(params, activityName, CommonListUpdateTimeManager.UpdateType.UPDATE_REFRESH_TIME);
            } else {
                setMtopParas(params, activityName, CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
            }

            new EtaoMtopConnector(info).asyncRequest(params, new EtaoMtopStandardHandler() {

                @Override
                public void onSuccessInUI(EtaoMtopResult mtopResult) {

                    ListResultDO updateResult = (ListResultDO) mtopResult.getData();
                    if (updateResult != null) {
                        Integer updateCount = updateResult.getUpdateCount();
                        // Only a positive count shows the tip; 0 or a negative count leaves it
                        // hidden. A count of 3, for example, yields the text 一淘为您找到了3条新推荐，点击刷新.
                        if (!(updateCount == 0) && updateCount > 0) {
                            autoRefreshTips.setText("一淘为您找到了" + updateCount + "条新推荐，点击刷新");

                            // Slides the tip down by its own height over 800 ms; when it ends, the
                            // listener sets the top margin to 0 and clears the animation.
                            autoRefreshTips.setAnimation(refreshTipsAnimation(0f, 0f, 0f, 1f, 800, autoRefreshTips));
                            autoRefreshTips.setVisibility(View.VISIBLE);
                            isShowingUpdateTips = true;
                            FeedStreamListViewWrapper.isShowingUpdateTips = true;
                            // Created in the UI callback, this handler closes the tip over 800 ms
                            // after 5 seconds; if a tap already closed it, closeRefreshTips skips
                            // the animation and only clears the flags.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeRefreshTips(800);
                                }
                            }, 5000);
                        }
                    }
                }

                // Errors are ignored, so the tip stays in whatever state it was in.
                @Override
                public void onErrorInUI(EtaoMtopResult mtopResult) {
                    
                }
            });

        }
    }

    /**
     * When no time is stored for this key, the request goes out without an updateTime parameter.
     */
    private void setMtopParas(Map<String, String> params, String activityName,
            CommonListUpdateTimeManager.UpdateType type) {
        String time = CommonListUpdateTimeManager.getValue(activityName, type);
        if (!TextUtils.isEmpty(time)) {
            params.put("updateTime", time);
        }
    }

    /**
     * Animates only while either flag says the tip is shown, but clears both flags every time.
     */
    private void closeRefreshTips(final int closeMilliSecond) {
        if (isShowingUpdateTips || FeedStreamListViewWrapper.isShowingUpdateTips) {
            // Moves the tip up by its own height; when it ends, the listener sets a negative top
            // margin of that height.
            autoRefreshTips.setAnimation(refreshTipsAnimation(0f, 0f, 0f, -1f, closeMilliSecond, autoRefreshTips));
            autoRefreshTips.setVisibility(View.GONE);
        }

        isShowingUpdateTips = false;
        FeedStreamListViewWrapper.isShowingUpdateTips = false;
    }

    /**
     * Callers here always pass 0 for both X values, so only the vertical offset, measured in
     * multiples of the tip's height, changes.
     */
    private Animation refreshTipsAnimation(float fromXValue, float toXValue, float fromYValue, final float toYValue,
            int animationTime, final TextView autoRefreshTips) {
        TranslateAnimation inFromLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXValue,
                TranslateAnimation.RELATIVE_TO_SELF, toXValue, TranslateAnimation.RELATIVE_TO_SELF, fromYValue,
                TranslateAnimation.RELATIVE_TO_SELF, toYValue);
        inFromLeft.setDuration(animationTime);
        // Holds the last frame until onAnimationEnd replaces the translation with real layout
        // params and clears the animation.
        inFromLeft.setFillAfter(true);
        inFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        inFromLeft.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The tip's parent must be a RelativeLayout for these params to apply; the height
                // is taken from the tip's current measured height.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        autoRefreshTips.getHeight());
                lp.leftMargin = 0;
                // Any toYValue other than 1 or -1 leaves the top margin at its default 0. With a
                // height of 60 and toYValue -1, the margin becomes -1 * 60 = -60, because the cast
                // applies to toYValue alone.
                if (toYValue == 1) {
                    lp.topMargin = 0;
                } else if (toYValue == -1) {
                    lp.topMargin = (int) toYValue * autoRefreshTips.getHeight();
                }
                autoRefreshTips.setLayoutParams(lp);
                autoRefreshTips.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return inFromLeft;
    }

    /**
     * Reacts only to the event for this fragment's own channel name, swapping the list for the
     * refresh layout.
     */
    @Subscribe
    public void onEventHandler(CommonListViewWrapper.EmptyListFirstEvent event) {
        if (tagName.equals(event.getChannelName())) {
            refresh_layout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides a conditional pull refresh, it always closes any visible tip over 400 ms.
     */
    public void show() {
        if (isNeedRefresh()) {
            listView.startPullRefresh();
        }
        closeRefreshTips(400);
    }

    public void hide() {
    }

    public boolean checkContentHasReachTop() {
        boolean result = true;
        // An empty list counts as being at the top; else its first row must be shown from its top.
        if (mListView.getChildCount() != 0) {
            View v = mListView.getChildAt(0);
            if (mListView.getFirstVisiblePosition() > 0 || v.getTop() < 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares the stored server time with TimeStampUtil's current time; for example a stored
     * 100,000 and a current 170,000 differ by 70,000 ms, more than 60,000, so the result is true.
     * A missing or non-numeric stored value makes parseLong throw, which is caught, so the result
     * is false.
     */
    private boolean isNeedRefresh() {
        String storedTime = CommonListUpdateTimeManager.getValue(FeedStreamParser.class.getSimpleName() + tagName,
                CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
        try {
            long l = Long.parseLong(storedTime);
            long n = TimeStampUtil.getInstance().getCurrentTime();
            if (n - l > (1000 * 60)) {
                return true;
            }
        } catch (Exception e) {
            // do nothing to the exception.
        }
        return false;
    }

    /**
     * Any exception from the superclass or from the wrapper's onDestroy is printed and swallowed,
     * so teardown continues.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            if (listView != null) {
                listView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this fragment's tag id which was specified when the fragment was
     * instantiated using {@link #init(FeedChannelListItem, int)}.
     */
    public String getTagId() {
        // Holds "" until onCreateView has read the arguments.
        return tagId;
    }

}
