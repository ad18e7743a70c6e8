/*
 * Adds a floating debug panel to an activity's view tree for a MUS page and, when the bundle URL's
 * path marks a dev or scan build, loads mock JSON from a server derived from the wlm URL. The
 * constructor inflates and wires the panel, then either reports "no mock" through mMockPrepared or
 * starts requestMock and shows the panel. requestMock fetches a newline-separated list,
 * onMockListSucc fetches every listed entry in parallel, and the last reply selects entry 0
 * through useMock. Each HTTP reply is posted to the main thread and dropped if mMockGeneration
 * moved on since the request was sent. mRequstReload decides whether a result goes to the refresh
 * callback or to the initial mMockPrepared callback.
 */
package com.alibaba.aliweex.weexv2;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.aliweex.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSDebugPanel implements View.OnTouchListener {

    /**
     * Receives the parsed mock JSON, or null when no mock applies or loading failed; the shown
     * code never reads the returned boolean.
     */
    public interface OnMockDataReady {
        boolean onMockDataReady(@Nullable JSONObject data);
    }

    /**
     * Gets every event that onTouch forwards, so a tap on the draggable button without a drag
     * toggles the panel.
     */
    public class GesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onRoundButtonClick();
            return true;
        }
    }

    /**
     * Guards pop and hide so that repeated calls do nothing.
     */
    private boolean mIsShown = false;
    private boolean mIsLogShown = false;
    /**
     * Non-null exactly while a log view is attached, which is how onLogClick decides between
     * adding and removing it.
     */
    private MUSLogView mLogView;

    private final OnMockDataReady mRefreshCallback;
    private final OnMockDataReady mMockPrepared;
    public final Activity mActivity;
    private final String mWlmUrl;
    private final String mBundleUrl;
    /**
     * Set once in the constructor from the bundle URL path and never changed after that.
     */
    private boolean mIsDebugUrl;
    /**
     * Set by a refresh and cleared by whichever of useMock or onMockListOrDataFailed delivers the
     * next result, so that result goes to mRefreshCallback instead of mMockPrepared.
     */
    private boolean mRequstReload;
    /**
     * Full mock-list URL; onMockListSucc reuses its scheme and authority to build each mock's URL.
     */
    private String mMockUrl;

    /**
     * Parallel to mMockContent: the name at index i belongs to the parsed JSON at index i, and a
     * null entry there means its request or parse failed.
     */
    public final List<String> mMockUrls = new ArrayList<>();
    public final List<JSONObject> mMockContent = new ArrayList<>();
    private JSONObject mCurrentMock = null;
    /**
     * Incremented by each requestMock; reply handlers capture it and ignore replies once it
     * differs.
     */
    private int mMockGeneration = 0;

    private FrameLayout mLogContainer;
    private View mButtonContainer;
    private TextView mMockName;

    /**
     * HTTP replies are posted here so the mock lists and views are updated on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Target of the simulated events in onEventClick; while it is null those events are skipped.
     */
    public MUSInstance mInstance;

    private final GestureDetector mGestureDetector;

    public MUSDebugPanel(final Activity activity, ViewGroup root, String bundleUrl, @Nullable String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
        mGestureDetector = new GestureDetector(activity, new GesListener());
        mActivity = activity;
        mWlmUrl = wlmUrl;
        mBundleUrl = bundleUrl;
        mRefreshCallback = refreshCallback;
        mMockPrepared = mockPrepared;
        // A view tagged with this class marks a panel already in the root; in that case the
        // constructor returns before inflating, wiring views or calling either callback.
        if (null != root.findViewWithTag(MUSDebugPanel.class)) return;
        View content = LayoutInflater.from(activity).inflate(R.layout.muise_biz_dev_panel, null, false);
        content.setTag(MUSDebugPanel.class);
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLogContainer = content.findViewById(R.id.muise_wxdata_container);
        mButtonContainer = content.findViewById(R.id.round_button);
        content.findViewById(R.id.mock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMockClick();
            }
        });
        content.findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
            }
        });
        content.findViewById(R.id.style_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventClick();
            }
        });
        content.findViewById(R.id.print_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogClick();
            }
        });
        mMockName = content.findViewById(R.id.mock_name);
        content.findViewById(R.id.tap_button).setOnTouchListener(this);

        try {
            String path = Uri.parse(bundleUrl).getPath();
            if (null != path && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                mIsDebugUrl = true;
            }
        } catch (Exception e) {
            Log.e("XSDebugger", "MUSDebugPanel path err", e);
        }
        // Reports "no mock" at once so the caller can render, and leaves the panel hidden.
        if (!mIsDebugUrl) {
            mockPrepared.onMockDataReady(null);
            return;
        }
        // Mock data arrives later through mMockPrepared, because mRequstReload is still false
        // here.
        requestMock();
        pop();
    }

    public boolean isDebugUrl() {
        return mIsDebugUrl;
    }

    public void onMockListSucc(String text) {
        String lines[] = text.split("\\n");
        Uri uri = Uri.parse(mMockUrl);
        List<String> mockUrl = new ArrayList<>();
        for (String line : lines) {
            if (TextUtils.isEmpty(line)) continue;
            mockUrl.add(uri.buildUpon().path("/mock/" + line).toString());
            mMockUrls.add(line);
        }
        // A list with only blank lines goes down the failure path, which also clears the names
        // added above.
        if (mockUrl.size() == 0) {
            onMockListOrDataFailed("Mock list empty");
            return;
        }
        MUSLog.i("[DEBUG]", "Requiring mock data of: \n" + text);
        // Starts at the request count and each reply decrements it, so with 3 mocks the third
        // reply, in whatever order, reaches 0 and selects entry 0.
        final AtomicInteger count = new AtomicInteger(mockUrl.size());
        // Captures the generation that requestMock already set, without bumping it, so a later
        // requestMock discards these replies too.
        final int generation = mMockGeneration;
        int pos = 0;
        for (final String url : mockUrl) {
            final int fpos = pos++;
            // Reserves slot fpos so replies arriving out of order can be stored by index with set.
            mMockContent.add(null);
            MUSRequest request = new MUSRequest();
            request.url = url;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {

                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // The stale check comes before the decrement, so replies from an old
                            // batch never touch the counter or the lists.
                            if (generation != mMockGeneration) return;
                            int remain = count.decrementAndGet();
                            // A non-200 reply or unparsable body leaves null in its slot but still
                            // counts toward completion, so useMock(0) may deliver null.
                            if ("200".equals(response.statusCode)) {
                                if (null != response.originalData) {
                                    String content = new String(response.originalData);
                                    JSONObject object = null;
                                    try {
                                        object = JSON.parseObject(content);
                                    } catch (Exception e) {
                                        MUSLog.w("[DEBUG]", "Parse of ock data of: " + url + " failed");
                                    }
                                    mMockContent.set(fpos, object);
                                }
                            } else {
                                MUSLog.w("[DEBUG]", "Request of mock data of: " + url + " failed");
                            }
                            if (remain == 0) {
                                useMock(0);
                            }
                        }
                    });
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {
                }
            });
        }
    }

    /**
     * Shows the entry's name, then hands its JSON to the refresh callback if a refresh is pending,
     * otherwise to mMockPrepared; an out-of-range index only logs and delivers nothing.
     */
    public void useMock(int index) {
        if (index >= mMockContent.size()) {
            MUSLog.w("[DEBUG]", "Invalid mock, please rescan");
            return;
        }
        mCurrentMock = mMockContent.get(index);
        String name = mMockUrls.get(index);
        mMockName.setText(name);
        MUSLog.i("[DEBUG]", "Using mock: " + name);
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(mCurrentMock);
        } else {
            mMockPrepared.onMockDataReady(mCurrentMock);
        }
    }

    /**
     * Clearing both lists leaves the mock picker empty; null reaches the same callback that
     * useMock would have used.
     */
    public void onMockListOrDataFailed(String errorMsg) {
        mMockContent.clear();
        mMockUrls.clear();
        if (null != errorMsg) {
            MUSLog.e("[DEBUG]", "Using mock data failed for error: " + errorMsg);
        }
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(null);
        } else {
            mMockPrepared.onMockDataReady(null);
        }
    }

    /**
     * Called from the gesture listener when the floating button is tapped.
     */
    public void onRoundButtonClick() {
        if (mIsShown) {
            hide();
        } else {
            pop();
        }
    }

    /**
     * Toggles the log view; its close button calls this same method, which then takes the removal
     * branch.
     */
    public void onLogClick() {
        if (null == mLogView) {
            mLogView = new MUSLogView(mActivity);
            mLogView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogClick();
                }
            });
            // The log view is 290 dp tall, full width, and anchored to the bottom of the
            // container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MUSResourcesUtil.dipToPx(mActivity, 290));
            params.gravity = Gravity.BOTTOM;
            mLogContainer.addView(mLogView, params);
        } else {
            mLogContainer.removeAllViews();
            mLogView = null;
        }
    }

    /**
     * Shows a list of simulated lifecycle and video events and sends the chosen one to mInstance.
     */
    public void onEventClick() {
        final String[] items = new String[]{
                "appear",
                "disappear",
                "visibilitychange: hidden, true",
                "visibilitychange: hidden, false",
                "videoState: play",
                "videoState: stop"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list provides one.
                if (convertView == null) {
                    convertView = new TextView(mActivity);
                }
                ((TextView) convertView).setText(items[position]);
                convertView.setPadding(20, 20, 20, 20);
                return convertView;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dispatches on the label text, so every string in items must match its case label
                // exactly or the choice does nothing.
                String clicked = items[which];
                switch (clicked) {
                    case "visibilitychange: hidden, true":
                        if (null != mInstance) {
                            JSONObject params = new JSONObject();
                            params.put("hidden", true);
                            mInstance.sendInstanceMessage("document", "visibilitychange", params);
                        }
                        break;
                    case "visibilitychange: hidden, false":
                        if (null != mInstance) {
                            JSONObject params = new JSONObject();
                            params.put("hidden", false);
                            mInstance.sendInstanceMessage("document", "visibilitychange", params);
                        }
                        break;
                    // Appear and disappear both send an instance message and update the native
                    // "visibility" state, whereas visibilitychange only sends a document event
                    // carrying the hidden flag.
                    case "appear":
                        if (null != mInstance) {
                            mInstance.sendInstanceMessage("appear", null);
                            mInstance.updateNativeState("visibility", "appear");
                        }
                        break;
                    case "disappear":
                        if (null != mInstance) {
                            mInstance.sendInstanceMessage("disappear", null);
                            mInstance.updateNativeState("visibility", "disappear");
                        }
                        break;
                    // Video choices only update native state and send no message.
                    case "videoState: play":
                        if (null != mInstance) {
                            mInstance.updateNativeState("videostatus", "play");
                        }
                        break;
                    case "videoState: stop":
                        if (null != mInstance) {
                            mInstance.updateNativeState("videostatus", "stop");
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Resets the mock state and label, then bumps the generation so replies still in flight from
     * any earlier request are ignored.
     */
    private void requestMock() {
        mMockContent.clear();
        mMockUrls.clear();
        mCurrentMock = null;
        mMockName.setText("[none]");
        final int generation = ++mMockGeneration;
        try {
            // The list lives at "/mock/mock_list.txt" on the wlm URL's host; any exception while
            // building or sending the request is caught below and reported as a failure.
            mMockUrl = Uri.parse(mWlmUrl).buildUpon().path("/mock/mock_list.txt").build().toString();
            MUSRequest request = new MUSRequest();
            request.url = mMockUrl;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {

                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if (generation != mMockGeneration) return;
                            if ("200".equals(response.statusCode)) {
                                String mockList = null == response.originalData ? "" : new String(response.originalData);
                                // An empty body, or one starting with "<" such as an HTML page, is
                                // treated as having no mock list.
                                if (TextUtils.isEmpty(mockList) || mockList.startsWith("<")) {
                                    onMockListOrDataFailed("no valid mock list content");
                                } else {
                                    onMockListSucc(mockList);
                                }
                            } else {
                                onMockListOrDataFailed("http failed, code: " + response.errorCode + ", msg: " + response.errorMsg);
                            }
                        }
                    });
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {
                }
            });
        } catch (Exception e) {
            Log.e("XSDebugger", "MUSDebugPanel wlm url err", e);
            onMockListOrDataFailed("exception: " + e.getMessage());
        }
    }

    /**
     * The flag is set first so that the result of the new request, or the direct null below, is
     * meant for mRefreshCallback.
     */
    public void onRefreshClick() {
        mRequstReload = true;
        if (mIsDebugUrl) {
            requestMock();
        } else {
            mRefreshCallback.onMockDataReady(null);
        }
    }

    /**
     * Lists the loaded mock names; choosing one calls useMock, which uses mMockPrepared unless a
     * refresh is pending.
     */
    public void onMockClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mMockUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = new TextView(mActivity);
                }
                ((TextView) convertView).setText(mMockUrls.get(position));
                convertView.setPadding(20, 20, 20, 20);
                return convertView;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useMock(which);
            }
        });
        builder.show();
    }

    /**
     * Shows the log area and buttons together; hide reverses both.
     */
    public void pop() {
        if (mIsShown) return;
        mIsShown = true;
        mLogContainer.setVisibility(View.VISIBLE);
        mButtonContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (!mIsShown) return;
        mIsShown = false;
        mLogContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Sets the instance that the simulated events are sent to.
     */
    public void setInstance(MUSInstance instance) {
        mInstance = instance;
    }


    /**
     * Raw screen coordinates of the previous event, so each delta stays correct while the view
     * itself moves.
     */
    private int mLastTouchX;
    private int mLastTouchY;

    // Drags the button within its parent and keeps the final position as margins on release.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Parent size bounds the drag and gives the bottom margin on release.
        int parentHeight = ((View) v.getParent()).getHeight();
        int parentWidth = ((View) v.getParent()).getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mLastTouchX);
                int dy = (int) (event.getRawY() - mLastTouchY);
                int top = v.getTop() + dy;
                int left = v.getLeft() + dx;
                // Clamps into the parent; with parent height 1000, button height 100 and computed
                // top 950, top becomes 900.
                if (top <= 0) {
                    top = 0;
                }
                if (top >= (parentHeight - v.getHeight())) {
                    top = parentHeight - v.getHeight();
                }
                if (left <= 0) {
                    left = 0;
                }
                if (left >= (parentWidth - v.getWidth())) {
                    left = parentWidth - v.getWidth();
                }
                // Moves the view directly without a layout pass; the next layout would undo this
                // unless ACTION_UP stores it as margins.
                v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int left1 = v.getLeft();
                // Distance from the button's bottom edge to the parent's bottom; top 300, height
                // 100 and parent 1000 give 600.
                int bottom = parentHeight - (v.getTop() + v.getHeight());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParams.setMargins(left1, 0, 0, bottom);
                break;
        }
        // Every event also goes to the gesture detector so a tap still toggles the panel;
        // returning true keeps the whole gesture coming to this listener.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

}
