/*
 * Builds and binds chat-list rows for dynamic-card messages whose body is shown in a hybrid
 * WebView. createTemplateConvertView returns a cached row for a message or inflates a new one,
 * keyed by conversation id, message id and time, and stores an H5ViewHolder as the row's tag.
 * handleView reads that holder back, loads the template into the WebView through parseCommonView,
 * then places heads, names and bubble background through changeLayoutLeftOrRight and sets spacing
 * and merged heads through handleMsgContentBottomPadding. Link taps in the page go through
 * CustomHybridWebViewClient to the fragment or to ActionUtils, and a coupon link installs a
 * GetCouponCallback that flags its row position so later binds may show the tips text. Rows
 * displaced from the LRU cache have their WebView destroyed, clearWebViewCache destroys the
 * WebView of every cached row, and clear drops the cache, so clear belongs after any other use.
 */
package com.alibaba.mobileim.kit.dynamiccard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.RoundedLinearLayout;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.message.dynamic.Template;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.template.SenderInfoViewHolder;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMLRUMap;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.etao.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ViewInflater {

    private static final String TAG = "H5ViewInflater";
    protected UserContext mUserContext;
    /**
     * Used for dimension lookups and dp-to-pixel conversion; row layouts are inflated against the
     * application from YWChannel instead.
     */
    public Context context;
    public AspectChattingFragment mFragment;
    /**
     * Filled from the constructor's checkBoxClickListener; it handles checkbox taps and, in select
     * mode, taps on the card area, the WebView and links inside the page.
     */
    public View.OnClickListener contentClickListener;
    /**
     * Held by reference, so every position passed to this class indexes the caller's current list.
     */
    protected List<YWMessage> mMsgList;
    private View.OnLongClickListener mContentLongClickListener;
    private android.view.View.OnClickListener mHeadClickListener;
    private android.view.View.OnClickListener mOnResendMsgClickListener;

    //默认缓存20条 防止出现内存溢出
    private int MAX_VIEWCACHE = getCacheSize();

    /**
     * Keyed by list position rather than by message key; GetCouponCallback sets an entry after a
     * coupon request succeeds, and handleView then shows the tips view for that position if it has
     * text.
     */
    public SparseBooleanArray couponFlag;
    /**
     * Maps the message key built in createTemplateConvertView to its inflated row, so each message
     * keeps its own WebView and loaded page while it stays cached.
     */
    private IMLRUMap<String, View> viewCache;
    /**
     * Short id of the logged-in user, read once from mUserContext at construction.
     */
    private String selfId;
    /**
     * isCouponAction compares the "api" field of an action's data parameter against this value.
     */
    private static final String COUPON_API = "mtop.cb.menu.applyCoupon";
    /**
     * Shared by every row, so the select-mode touch debounce in handleView works across the whole
     * list and not per card.
     */
    public long lastTouchTime = 0;
    /**
     * Holds the callback made for the most recent coupon link tap; shouldOverrideUrlLoading passes
     * its current value to the fragment for each link it hands over.
     */
    public IWxCallback getCouponCallback;

    /**
     * Read with the message by UIUtils.needShowMsgOnRight to pick the side of a row, and passed to
     * the fragment when asking for a custom bubble background.
     */
    private YWConversation conversation;
    /**
     * Renders read receipts; handlerReadCountView passes it this row's unread views.
     */
    private ChattingDetailAdapter mDetailAdapter;

    /**
     * 构造函数
     *
     * @param context
     * @param mMsgList
     * @param mContentLongClickListener
     * @param mHeadClickListener
     * @param mOnResendMsgClickListener
     * @param checkBoxClickListener
     */
    public H5ViewInflater(UserContext mUserContext, AspectChattingFragment mFragment, Context context, List<YWMessage> mMsgList, View.OnLongClickListener mContentLongClickListener, View.OnClickListener mHeadClickListener, android.view.View.OnClickListener mOnResendMsgClickListener, View.OnClickListener checkBoxClickListener, YWConversation conversation,ChattingDetailAdapter detailAdapter) {
        // mUserContext must be non-null, since selfId is read from it below; checkBoxClickListener
        // is stored as contentClickListener.
        this.mUserContext = mUserContext;
        this.context = context;
        this.mMsgList = mMsgList;
        this.context = context;
        this.mFragment = mFragment;
        this.mContentLongClickListener = mContentLongClickListener;
        this.contentClickListener = checkBoxClickListener;
        this.mHeadClickListener = mHeadClickListener;
        this.mOnResendMsgClickListener = mOnResendMsgClickListener;
        // The cache and the coupon flags both start with the capacity of 20 from getCacheSize,
        // which the field initialiser read before this constructor ran.
        viewCache = new IMLRUMap<String, View>(MAX_VIEWCACHE);
        couponFlag = new SparseBooleanArray(MAX_VIEWCACHE);
        selfId = mUserContext.getShortUserId();
        this.conversation = conversation;
        this.mDetailAdapter=detailAdapter;
    }



    /**
     * 创建convertView
     *
     * @param position
     * @param convertView
     * @return
     */
    public View createTemplateConvertView(int position, View convertView) {

        // key stays null when the list entry is null; such a row is inflated fresh and never
        // cached.
        String key = null;
        if(mMsgList.get(position) != null){
            YWMessage msg = mMsgList.get(position);
            // The parts are joined with no separator, so conversation "cA", message id 12 and time
            // 1000 give the key "cA121000".
            key = msg.getConversationId() + msg.getMsgId() + msg.getTime();

            // A cached row is returned as is and convertView is ignored, so the message keeps the
            // page it already loaded; handleView still rebinds the returned row.
            if (viewCache.get(key) != null)
                return viewCache.get(key);

        }

        //缓存已满时释放复用view中的webview
        if (convertView != null && viewCache.size() >= getCacheSize()) {
            // Only a recycled row that the cache no longer holds is destroyed, because a cached
            // row can still be returned later for its own message; the recycled row is dropped
            // either way, since a new layout is inflated below.
            if(convertView != null && !viewCache.containsValue(convertView)) {
                if (convertView.getTag() instanceof DynamicCardViewManager.H5ViewHolder)
                    releaseWebView(((DynamicCardViewManager.H5ViewHolder) convertView.getTag()).content);
            }
        }

        // A new holder and a new layout are made on every cache miss; convertView is only
        // inspected above and never reused as a layout.
        DynamicCardViewManager.H5ViewHolder mViewHolder = new DynamicCardViewManager.H5ViewHolder();
        // Inflated with no parent, so layout params come from the layout file alone until the
        // binding code rewrites them.
        convertView = View.inflate(YWChannel.getApplication(), R.layout.h1, null);
        convertView.setFocusable(false);
        mViewHolder.msgItemRootLayout = convertView;

        mViewHolder.contentLayout = convertView.findViewById(R.id.uo);
        // A new holder has no WebView yet, so this lookup runs for every inflated row.
        if (mViewHolder.content == null) {
            mViewHolder.content = (XBHybridWebView) convertView.findViewById(R.id.c_7);
        }
        mViewHolder.tips = (TextView) convertView.findViewById(R.id.vl);
        mViewHolder.time = (TextView) convertView.findViewById(R.id.bci);
        mViewHolder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.amf);
        mViewHolder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.b6y);
        mViewHolder.sendStatus = convertView.findViewById(R.id.ban);
        mViewHolder.sendStateProgress = convertView.findViewById(R.id.bao);
        mViewHolder.leftFrom = (TextView) convertView.findViewById(R.id.am8);
        mViewHolder.rightFrom = (TextView) convertView.findViewById(R.id.b6p);
        mViewHolder.leftName = (TextView) convertView.findViewById(R.id.amq);
        mViewHolder.mSelectBox = (CheckBox) convertView.findViewById(R.id.arc);
        mViewHolder.progress = convertView.findViewById(R.id.b17);
        mViewHolder.senderInfoViewHolder.senderInfoLayout = convertView.findViewById(R.id.baq);
        mViewHolder.senderInfoViewHolder.senderNick = (TextView) convertView.findViewById(R.id.bas);
        mViewHolder.unReadCount = (TextView) convertView.findViewById(R.id.atu);
        mViewHolder.unReadLayout = (LinearLayout)convertView.findViewById(R.id.atv);
        // Head and resend listeners are attached once per inflated row; listeners and tags that
        // depend on the position or the select mode are set on each bind in handleView.
        if (mHeadClickListener != null) {
            mViewHolder.leftHead.setOnClickListener(mHeadClickListener);
            mViewHolder.rightHead.setOnClickListener(mHeadClickListener);
        }
        if (mOnResendMsgClickListener != null) {
            mViewHolder.sendStatus.setOnClickListener(mOnResendMsgClickListener);
        }
        // handleView, parseCommonView, the eviction code and clearWebViewCache all get the holder
        // back from this tag.
        convertView.setTag(mViewHolder);

        if (!TextUtils.isEmpty(key)) {
            // Whatever view put hands back is treated as displaced and has its WebView destroyed
            // before the new row is returned; a row with no key is returned without being cached.
            View removeView = viewCache.put(key, convertView);
            //先释放上一个再返回
            if (removeView != null) {
                //销毁webview 防止webview内存泄露
                if (removeView.getTag() instanceof DynamicCardViewManager.H5ViewHolder)
                    releaseWebView(((DynamicCardViewManager.H5ViewHolder) removeView.getTag()).content);
            }
        }
        return convertView;
    }


    /**
     * 给convertView填充数据
     *
     * @param convertView
     * @param position
     * @param headParser
     * @param isSelectMode
     * @param selectedMessages
     */
    public boolean handleView(final View convertView, final int position, final ContactHeadParser headParser, boolean isSelectMode, List<YWMessage> selectedMessages, int lastNotMineReadIndex) {
        // The view must come from createTemplateConvertView, since its tag is cast to the holder
        // type with no check.
        final DynamicCardViewManager.H5ViewHolder viewHolder = (DynamicCardViewManager.H5ViewHolder) convertView.getTag();
        //动态卡片自己处理时间显示位置
        viewHolder.time.setVisibility(View.GONE);
        // tips is hidden on each bind and shown again below only for a position whose coupon flag
        // is set.
        viewHolder.tips.setVisibility(View.GONE);

        if (isSelectMode) {
            viewHolder.mSelectBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelectBox.setVisibility(View.GONE);
        }
        viewHolder.mSelectBox.setOnClickListener(contentClickListener);
        // The position tag lets the shared click listener find which message was ticked.
        viewHolder.mSelectBox.setTag(position);

        if (mMsgList != null && position < mMsgList.size() && viewHolder != null) {
            YWMessage message = mMsgList.get(position);
            // Rows for other message types, or with no template, skip content binding but still
            // get spacing and read-receipt handling below.
            if (message != null && message instanceof AddDynamicMessage) {
                AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
                if (addDynamicMessage.mTemplate != null) {
                    //初始化checkbox
                    if (selectedMessages != null && selectedMessages.contains(message)) {
                        viewHolder.mSelectBox.setChecked(true);
                    } else if (selectedMessages != null) {
                        viewHolder.mSelectBox.setChecked(false);
                    }

                    // Both the bubble and the WebView carry the long-click listener and the
                    // position, because the WebView takes its own touches and would otherwise hide
                    // them from the bubble.
                    viewHolder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                    viewHolder.contentLayout.setTag(position);

                    viewHolder.content.setOnLongClickListener(mContentLongClickListener);
                    viewHolder.content.setTag(position);

                    if (isSelectMode) {
                        //h5 form表单内部元素点击
                        viewHolder.content.setOnTouchListener(new View.OnTouchListener() {
                            // Select-mode handler: each touch that counts becomes a selection
                            // click, and returning true consumes every event so the page never
                            // gets it.
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touch events within 500 ms of the last forwarded one are
                                // dropped; a down at 1000 ms and an up at 1080 ms give a single
                                // click, because lastTouchTime is set to about 1000 after the
                                // first.
                                if (System.currentTimeMillis() - lastTouchTime > 500 && contentClickListener != null) {
                                    contentClickListener.onClick(v);
                                    lastTouchTime = System.currentTimeMillis();
                                }
                                return true;
                            }
                        });
                        viewHolder.contentLayout.setOnClickListener(contentClickListener);
                    } else {
                        // Cached rows outlive mode changes, so the select-mode handlers must be
                        // cleared here or taps would keep selecting after select mode ends.
                        viewHolder.content.setOnTouchListener(null);
                        viewHolder.contentLayout.setOnClickListener(null);
                    }

                    Template template = addDynamicMessage.mTemplate;
                    // String.valueOf turns a null template body into the text "null", which
                    // JSONObject rejects and parseCommonView only logs.
                    String tmp = String.valueOf(template.getTmp());
                    int tmpid = template.getTmpid();
                    String fromStr = addDynamicMessage.getFrom();

                    // The "from" value that parseCommonView returns is not used; the label comes
                    // from the message's getFrom value instead.
                    parseCommonView(convertView, tmp, tmpid, position, isSelectMode);

                    // A row gets tips only after a coupon request for its position has succeeded
                    // and the tips view holds text.
                    if (couponFlag.get(position)) {
                        if (TextUtils.isEmpty(viewHolder.tips.getText().toString())) {
                            viewHolder.tips.setVisibility(View.GONE);
                        } else {
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.tips.setVisibility(View.GONE);
                    }

                    // With no head parser, the side, time label and checkbox alignment keep
                    // whatever state this row had before, and the time label stays hidden from the
                    // top of this method.
                    if (headParser != null) {
                        changeLayoutLeftOrRight(headParser, viewHolder, addDynamicMessage, template, selfId, fromStr);
                        // Shows the time label again, which was hidden at the start of this
                        // method, when the message has visible time text.
                        showMsgTime(position, viewHolder.time);
                        boolean shouldOnRight = UIUtils.needShowMsgOnRight(conversation, message, mUserContext.getLongUserId());
                        RelativeLayout.LayoutParams layoutParams;
                        // addRule replaces an earlier value for the same rule, so when a reused
                        // row changes side both alignments simply point at the new anchor.
                        if (shouldOnRight) {
                            //如果消息在右边，则将checkbox与左侧头像对齐
                            layoutParams = (RelativeLayout.LayoutParams) viewHolder.mSelectBox.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.amf);
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.amf);
                            viewHolder.mSelectBox.setLayoutParams(layoutParams);
                        } else {
                            layoutParams = (RelativeLayout.LayoutParams) viewHolder.mSelectBox.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.uo);
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uo);
                            viewHolder.mSelectBox.setLayoutParams(layoutParams);
                        }
                    }
                }
            }

            // Runs for each in-range position, whatever the message type, after the side has been
            // chosen, because mergeMsgHead reads the head and name visibility set above.
            handleMsgContentBottomPadding(viewHolder, position);

            // The left head is pushed down by a fixed dimension while the sender name shows above
            // it, and reset to 0 when only the head is visible; a hidden head keeps its margin.
            if (viewHolder.leftName.getVisibility() == View.VISIBLE
                    && viewHolder.leftHead.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.ht);
            } else if (viewHolder.leftHead.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) viewHolder.leftHead.getLayoutParams()).topMargin = 0;
            }

            //通知自己的消息已读数
            if (!TextUtils.isEmpty(message.getAuthorUserId())) {
               // Only messages with an author id get read-receipt handling.
               handlerReadCountView(message,viewHolder,lastNotMineReadIndex);
            }
        }
        // Returns true on every path, including positions past the end of the list.
        return true;

    }
    /**
     * Wraps this row's unread views in the adapter's SimpleViewHolder so the adapter's
     * read-receipt logic can draw into them; the third argument is the negation of the adapter's
     * getLeftValue for the message.
     */
    private void handlerReadCountView(YWMessage msg,DynamicCardViewManager.H5ViewHolder holder,int lastNotMineReadIndex){
        ChattingDetailAdapter.SimpleViewHolder vh=new ChattingDetailAdapter.SimpleViewHolder();
        vh.unReadCount=holder.unReadCount;
        vh.unReadLayout=holder.unReadLayout;
        mDetailAdapter.handleMsgReallyReaded(msg,vh,!mDetailAdapter.getLeftValue(msg),lastNotMineReadIndex);
    }

    /**
     * 解析下面的样式
     */
    private String parseCommonView(View convertView, String tmp, int tmpid, int position, final boolean isSelectMode) {
        // The progress view is shown on each bind and stays up until onPageFinished hides it.
        final DynamicCardViewManager.H5ViewHolder holder = (DynamicCardViewManager.H5ViewHolder) convertView.getTag();
        holder.progress.setVisibility(View.VISIBLE);
        holder.content.setTag(position);

        // A new client is made on each bind so that link handling and scroll fixes use this row,
        // position and select mode instead of those from an earlier bind.
        holder.content.setWebViewClient(new CustomHybridWebViewClient(context, convertView, position,isSelectMode));

        // In select mode a request to open a page becomes a selection click; otherwise the
        // fragment opens the page and decides when a login is needed.
        holder.content.setOpenH5PageCallback(new XBHybridWebView.OpenH5PageCallback() {
            @Override
            public void openH5Page(Context context, String url, boolean isAllowGoBack) {
                if(isSelectMode){
                    contentClickListener.onClick(holder.content);
                }else {
                    mFragment.openH5Page(url, isAllowGoBack);
                }
            }

            @Override
            public boolean needLogin(Context context, WebView view) {
                return mFragment.needLogin(view);
            }
        });

        // The progress view is stored on the WebView itself so onPageFinished can reach it with
        // only the WebView in hand.
        holder.content.setTag(R.id.b2z, holder.progress);

        // 20001: 按url加载；20002: 按html内容加载
        if (tmpid == 20001) {
            if (tmp != null) {
                try {
                    JSONObject jtext = new JSONObject(tmp);
                    if (jtext.has("text")) {
                        String text = jtext.getString("text");
                        holder.content.loadUrl(text);
                        // The WebView is made visible only in this branch; the HTML branch leaves
                        // its visibility as it is.
                        holder.content.setVisibility(View.VISIBLE);
                    }
                    if (jtext.has("from")) {
                        String from = jtext.getString("from");
                        // "from" is returned only after loading has started, so a present "from"
                        // never stops the page from loading.
                        if (!TextUtils.isEmpty(from)) return from;
                    }
                } catch (Exception e) {
                    WxLog.e("TextHtmlViewManager", e.getMessage(), e);
                }
            }
        } else if (tmpid == 20002) {
            if (tmp != null) {
                try {
                    JSONObject jtext = new JSONObject(tmp);
                    if (jtext.has("text")) {
                        String text = jtext.getString("text");
                        // A null base URL and history URL load the HTML as standalone content.
                        holder.content.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                    }
                    if (jtext.has("from")) {
                        String from = jtext.getString("from");
                        if (!TextUtils.isEmpty(from)) return from;
                    }
                } catch (Exception e) {
                    WxLog.e("TextHtmlViewManager", e.getMessage(), e);
                }
            }
        }
        // null is returned for other template ids, for a body without a non-empty "from" value,
        // and after any parse error.
        return null;
    }

    /**
     * Only drops the map and does not destroy any WebView, so clearWebViewCache has to run first
     * to release them.
     */
    public void clear() {
        if (viewCache != null)
            viewCache.clear();
        viewCache = null;
    }

    /**
     * Decodes the action once as UTF-8, parses it as a Uri and reads its "data" query parameter as
     * JSON; it is a coupon action only when that JSON has an "api" field equal to COUPON_API.
     */
    public boolean isCouponAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            try {
                // The decode makes a fully encoded action readable as a Uri; getQueryParameter
                // decodes the parameter again on its own.
                String data = URLDecoder.decode(action, "UTF-8");
                Uri uri = Uri.parse(data);
                String param = uri.getQueryParameter("data");
                if (!TextUtils.isEmpty(param)) {
                    JSONObject jparam = new JSONObject(param);
                    if (jparam.has("api") && COUPON_API.equals(jparam.getString("api"))) {
                        return true;
                    }
                }
            } catch (UnsupportedEncodingException e) {
            } catch (IllegalArgumentException e) {
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Does nothing unless the fragment is a ChattingFragment with a list; the work is posted after
     * delay ms so the row has been measured after its content changed.
     */
    public void reviseListViewPosition(final View itemView, int delay, final boolean isLastItem, final int position) {
        if (mFragment instanceof ChattingFragment) {
            final ListView listView = ((ChattingFragment) mFragment).getMessageListView();
            if (listView == null) return;
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Counts only message rows; for 12 adapter items with 1 header and 1 footer
                    // this gives 10.
                    int listViewItemSize = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();

                    WxLog.i("H5ViewInflater@selfhelpmenu", "reviseListViewPosition: listViewItemSize:" + listViewItemSize + "  position:" + position);

                    // With 10 message rows, position 9 jumps to adapter index 11, the last item
                    // including footers; position 0 and the -1 passed by GetCouponCallback never
                    // jump.
                    if (position > 0 && position == listViewItemSize - 1) {
                        //滚动到最后一条
                        listView.setSelection(listView.getAdapter().getCount() - 1);
                    }
                    // Both branches pick the bottom-most attached child; the second computes its
                    // index from the visible positions instead of the child count.
                    View lastView;
                    if (isLastItem) {
                        lastView = listView.getChildAt(listView.getChildCount() - 1);
                    } else {
                        lastView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    }
                    // Scrolls only when the given row is that bottom child, so a row scrolled out
                    // of view or recycled elsewhere does not move the list.
                    if (itemView == lastView) {
                        if (itemView != null && itemView.getBottom() > ((ChattingFragment) mFragment).getListViewHeight()) {
                            WxLog.i("H5ViewInflater@selfhelpmenu", "reviseListViewPosition: view.getBottom():" + itemView.getBottom() + " mListViewHeight:" + ((ChattingFragment) mFragment).getListViewHeight());
                            // Scrolls by the part of the row below the list; a bottom of 1300 in a
                            // list 1200 high scrolls 100 px over 50 ms.
                            listView.smoothScrollBy(itemView.getBottom() - ((ChattingFragment) mFragment).getListViewHeight(), 50);
                        } else if (itemView != null && itemView.getBottom() == ((ChattingFragment) mFragment).getListViewHeight()) {
                            // A row whose bottom exactly meets the list edge gets a 30 px nudge
                            // over 20 ms.
                            listView.smoothScrollBy(30, 20);
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Destroys the WebView but leaves it in its row and holder; null is ignored.
     */
    private void releaseWebView(XBHybridWebView mWebView) {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Destroys the WebView of each cached row while keeping the map entries, so the rows stay in
     * the map after their WebViews are destroyed.
     */
    public void clearWebViewCache() {
        if (viewCache != null) {
           for (Map.Entry<String,View> entry:viewCache.entrySet()){
               View value=entry.getValue();
               if (value != null) {
                   if((value.getTag() instanceof DynamicCardViewManager.H5ViewHolder)){
                       DynamicCardViewManager.H5ViewHolder holderCache = (DynamicCardViewManager.H5ViewHolder) value.getTag();
                       releaseWebView(holderCache.content);
                   }
               }
           }
        }
    }

    /**
     * Picks the side and decoration of a row: an outgoing message goes right, a non-"side" layout
     * drops both heads, and a "side" layout shows the author's head from the template and a bubble
     * between the two head columns.
     */
    public void changeLayoutLeftOrRight(ContactHeadParser headParser, final DynamicCardViewManager.H5ViewHolder viewHolder, AddDynamicMessage message, Template template,
                                        String selfId, String templateFrom) {
        // side is true only for a layout string equal to "side" ignoring case; an empty or missing
        // layout means false.
        boolean side = false;
        String template_layout = template.getLayout();
        if (!TextUtils.isEmpty(template_layout)) {
            side = template_layout.equalsIgnoreCase("side");
        }
        // Chooses which "from" label shows; it ends true for outgoing messages and for incoming
        // non-side cards, so only incoming side cards put the label on the left.
        boolean rightFrom = false;
        // Send state views are hidden first and shown again only for outgoing messages, so a
        // reused row never keeps an earlier message's state.
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        if (UIUtils.needShowMsgOnRight(conversation, message, mUserContext.getLongUserId())) {
            rightFrom = true;
            if (side) {
                // Two head loaders: the head parser callback, which grays the head when the author
                // is not a contact, or a direct URL load from getAvatar with a default and error
                // image.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    headParser.parse(template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String iconpath, boolean isContact) {
                            IMImageViewConfig config = new IMImageViewConfig(iconpath);
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.rightHead,!isContact);
                            viewHolder.rightHead.setImageUrl(config);
                        }

                        @Override
                        public void onError(Bitmap bitmap) {
                            viewHolder.rightHead.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setImageUrl(getAvatar(template.getAuthorUserId(), template.getAuthorAppkey()), false, headParser.isNeedRoundRectHead(),headParser.getRoundRectRadius());
                }
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                //set tag
                viewHolder.rightHead.setTag(R.id.abj, template.getAuthorUserId());
                // The author id, appkey and template are tagged on the head so the shared head
                // click listener can tell whose head was tapped.
                viewHolder.rightHead.setTag(R.id.wz, template.getAuthorAppkey());
                viewHolder.rightHead.setTag(R.id.pj, template);
                // INVISIBLE keeps the left head's space, so the bubble stays laid out between both
                // head columns.
                viewHolder.leftHead.setVisibility(View.INVISIBLE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_r);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
                // The bubble sits between the two head columns, so a row reused from the other
                // side lays out the same way.
                rlp.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
                rlp.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
                setUnreadLayoutMargin(viewHolder.unReadLayout);
                // Outside the app id checked by isTBAppid, a RoundedLinearLayout bubble gets a 5
                // dp radius and a 1 dp stroke, and its background drawable set just above is
                // removed.
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout linearLayout = (RoundedLinearLayout) viewHolder.contentLayout;
                    linearLayout.setWillNotDraw(false);
                    linearLayout.setPadding(0, 0, 0, 0);
                    linearLayout.setRadius(DensityUtil.dip2px(context,5));
                    linearLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    linearLayout.setBackgroundResource(0);
                    linearLayout.setStrokeWidth(DensityUtil.dip2px(context,1));
                }
            } else {
                // Non-side cards hide both heads with GONE, so the bubble can use the space the
                // heads would take.
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout linearLayout = (RoundedLinearLayout) viewHolder.contentLayout;
                    linearLayout.setWillNotDraw(false);
                    linearLayout.setPadding(0, 0, 0, 0);
                    linearLayout.setRadius(DensityUtil.dip2px(context,5));
                    linearLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    linearLayout.setBackgroundResource(0);
                    linearLayout.setStrokeWidth(DensityUtil.dip2px(context,1));
                }
            }
            // init shows the resend control and sending shows the progress; any other state shows
            // neither.
            if (message.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
            } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (side) {
                //set tag
                viewHolder.leftHead.setTag(R.id.abj, template.getAuthorUserId());
                // Tags are set before loading so a tap during an async head load already finds the
                // author.
                viewHolder.leftHead.setTag(R.id.pj, template);
                viewHolder.leftHead.setTag(R.id.wz, template.getAuthorAppkey());
                if (ImageSwitcher.useWxHeadImageLoader) {
                    headParser.parse(template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String iconpath, boolean isContact) {
                            IMImageViewConfig config = new IMImageViewConfig(iconpath);
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.leftHead,!isContact);
                            viewHolder.leftHead.setImageUrl(config);
                        }

                        @Override
                        public void onError(Bitmap bitmap) {
                            viewHolder.leftHead.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setImageUrl(getAvatar(template.getAuthorUserId(), template.getAuthorAppkey()), false, headParser.isNeedRoundRectHead(),headParser.getRoundRectRadius());
                }
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setVisibility(View.INVISIBLE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
                rlp.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
                rlp.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
                setUnreadLayoutMargin(viewHolder.unReadLayout);
                // Only incoming side cards go through setLeftName.
                setLeftName(viewHolder.leftName, template, message, viewHolder.senderInfoViewHolder);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout linearLayout = (RoundedLinearLayout) viewHolder.contentLayout;
                    linearLayout.setWillNotDraw(false);
                    linearLayout.setPadding(0, 0, 0, 0);
                    linearLayout.setRadius(DensityUtil.dip2px(context,5));
                    linearLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    linearLayout.setBackgroundResource(0);
                    linearLayout.setStrokeWidth(DensityUtil.dip2px(context,1));
                }
            } else {
                // Incoming non-side cards still put their "from" label on the right, since the
                // left side has no head or name here.
                rightFrom = true;
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftName.setVisibility(View.GONE);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout linearLayout = (RoundedLinearLayout) viewHolder.contentLayout;
                    linearLayout.setWillNotDraw(false);
                    linearLayout.setPadding(0, 0, 0, 0);
                    linearLayout.setRadius(DensityUtil.dip2px(context,5));
                    linearLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    linearLayout.setBackgroundResource(0);
                    linearLayout.setStrokeWidth(DensityUtil.dip2px(context,1));
                }
            }
        }

        //部分外部有设置聊天背景色逻辑
        if(side){
            // Only side cards ask the fragment for a background: 0 or anything below -1 keeps the
            // default, -1 makes the bubble transparent because Color.alpha(0) is 0, and any other
            // value is used as a drawable resource.
            boolean onRight = UIUtils.needShowMsgOnRight(conversation, message, mUserContext.getLongUserId());
            int bgId = mFragment.getMsgBackgroundResId(conversation, message, onRight);
            if (bgId != 0 && bgId > -2) {
                if (bgId == -1) {
                    viewHolder.contentLayout.setBackgroundColor(Color.alpha(0));
                } else {
                    viewHolder.contentLayout.setBackgroundResource(bgId);
                }
            }
        }

        //set templatefrom
        if (templateFrom != null) {
            // A null label hides both labels, while an empty string still shows an empty label on
            // the chosen side.
            if (rightFrom) {
                viewHolder.rightFrom.setText(templateFrom);
                viewHolder.rightFrom.setVisibility(View.VISIBLE);
                viewHolder.leftFrom.setVisibility(View.GONE);
            } else {
                viewHolder.leftFrom.setText(templateFrom);
                viewHolder.leftFrom.setVisibility(View.VISIBLE);
                viewHolder.rightFrom.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightFrom.setVisibility(View.GONE);
            viewHolder.leftFrom.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current params into a new object, then sets a right margin of -5 dp and places
     * the unread badge left of the bubble, aligned with its bottom, so it overlaps the bubble edge
     * slightly.
     */
    private void setUnreadLayoutMargin(View unreadLayout){
        if(unreadLayout == null)
            return ;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(unreadLayout.getLayoutParams());
        lp.setMargins(0, 0, DensityUtil.dip2px(context,-5), 0);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.uo);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uo);
        unreadLayout.setLayoutParams(lp);
    }


    /**
     * 处理消息之间的间隙
     *
     * @param viewHolder
     * @param position
     */
    private void handleMsgContentBottomPadding(DynamicCardViewManager.H5ViewHolder viewHolder, int position) {
        // Sets the row's bottom padding from its next message, then lets mergeMsgHead hide the
        // head and name when the previous message has the same author.
        YWMessage msg = mMsgList.get(position);
        // The global switch starts the decision; special sub types and the "center" and
        // "fullscreen" layouts turn it off for this row.
        boolean needMergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int commonPadding = getResources().getDimensionPixelSize(R.dimen.ec);
        int mergePadding = getResources().getDimensionPixelSize(R.dimen.ew);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.ex);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.ey);

        YWMessage nextMsg = null;
        // With no next message, this row's padding is not set here, so the value from an earlier
        // bind or from mergeMsgHead remains.
        boolean nextWillMerge = true;
        if (position < mMsgList.size() - 1 && mMsgList != null)
            nextMsg = mMsgList.get(position + 1);
        if (nextMsg != null) {
            // A next message with one of these sub types does not merge, and neither does this row
            // when it has one of them itself.
            if (nextMsg.getSubType() == -1 || nextMsg.getSubType() == -3 || nextMsg.getSubType() == 65360) {
                nextWillMerge = false;
            }
            if (msg.getSubType() == -1 || msg.getSubType() == -3 || msg.getSubType() == 65360) {
                needMergeMsgHead = false;
                nextWillMerge = false;
            }
            // Merging rows get the merge padding and others the common padding; mergeMsgHead may
            // overwrite this.
            if (nextWillMerge) {
                viewHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, mergePadding);
            } else {
                viewHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, commonPadding);
            }
        }
        if (msg instanceof AddDynamicMessage){
            AddDynamicMessage addDynamicMessage = (AddDynamicMessage)msg;
            if (addDynamicMessage.mTemplate != null){
                String layout = addDynamicMessage.mTemplate.getLayout();
                if(TextUtils.equals("center",layout)){
                    needMergeMsgHead = false;
                }
                if(TextUtils.equals("fullscreen",layout)){
                    needMergeMsgHead = false;
                }
            }
        }
        if (!needMergeMsgHead) {
            return;
        }

        YWMessage previous = null;
        // At position 0 previous stays null, and mergeMsgHead still runs to set the padding before
        // it returns early.
        if (position > 0) {
            previous = mMsgList.get(position - 1);
        }

        if (previous == null && position > 0) {
            return;
        }
        // Reached only when merging is enabled and a previous row exists or this is the first row.
        mergeMsgHead(viewHolder, previous, nextMsg, msg, nextWillMerge);

    }


    /**
     * 判断是否合并消息，合并头像，名字
     * @param viewHolder
     * @param previousMsg
     * @param nextMsg
     * @param msg
     * @param nextWillMerge
     */
    private void mergeMsgHead(DynamicCardViewManager.H5ViewHolder viewHolder, YWMessage previousMsg, YWMessage nextMsg, YWMessage msg, boolean nextWillMerge) {
        // Sets the bottom padding again: the tighter merged padding when the next message has the
        // same author, no time label and can merge, otherwise the merge padding.
        int mergePadding = getResources().getDimensionPixelSize(R.dimen.ew);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.ex);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.ey);
        int mergedPadding = getResources().getDimensionPixelSize(R.dimen.kz);
        if (nextMsg != null) {
            if (TextUtils.isEmpty(((Message) nextMsg).getMessageTimeVisable()) && nextMsg.getAuthorId().equals(msg.getAuthorId()) && nextWillMerge) {
                viewHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, mergedPadding);
            } else {
                viewHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, mergePadding);
            }
        } else {
            viewHolder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, mergePadding);
        }
        // Heads and names stay as changeLayoutLeftOrRight set them when there is no previous
        // message or it has a special sub type.
        if (previousMsg == null || previousMsg.getSubType() == -1 || previousMsg.getSubType() == -3 || previousMsg.getSubType() == 65360) {
            return;
        }
        if (UIUtils.needShowMsgOnRight(conversation, msg, mUserContext.getLongUserId())) {
            // The visibilities saved here are set back unchanged in the else branch.
            int visableFrom = viewHolder.rightFrom.getVisibility();
            int visableHead = viewHolder.rightHead.getVisibility();
            // A message from the same author as the previous one, with no time label of its own,
            // hides its "from" label and keeps an invisible head so the bubbles stay aligned.
            if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable()) && previousMsg.getAuthorId().equals(msg.getAuthorId())) {
                // 隐藏来源和头像
                viewHolder.rightFrom.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rightFrom.setVisibility(visableFrom);
                viewHolder.rightHead.setVisibility(visableHead);
            }
        } else {
            // Incoming rows hide the sender name instead of the "from" label.
            int visableFrom = viewHolder.leftName.getVisibility();
            int visableHead = viewHolder.leftHead.getVisibility();
            if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable()) && previousMsg.getAuthorId().equals(msg.getAuthorId())) {
                // 隐藏名字和头像
                viewHolder.leftName.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.leftName.setVisibility(visableFrom);
                viewHolder.leftHead.setVisibility(visableHead);
            }
        }
    }


    /**
     * Uses the fragment's resources only while it is attached and falls back to the context
     * otherwise, so binding right after detach still works.
     */
    protected Resources getResources() {
        if (mFragment.isAdded()) {
            return mFragment.getResources();
        } else {
            return context.getResources();
        }
    }

    /**
     * Gates the rounded, stroked bubble style in changeLayoutLeftOrRight; the same check on
     * YWChannel.getAppId also gates the sender info view in setLeftName.
     */
    private boolean isTBAppid() {
        return IMChannel.sAppId == 3;
    }

    /**
     * The list entry must be a Message, as it is cast with no check; each branch sets new params
     * copied from the old ones, so the first row gets an extra top margin and the others get none.
     */
    protected void showMsgTime(int position, TextView view) {
        Message message = (Message) mMsgList.get(position);
        String messageTimeVisable = message.getMessageTimeVisable();
        if (TextUtils.isEmpty(messageTimeVisable)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(messageTimeVisable);
            if (position == 0) {
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(view.getLayoutParams());
                relativeLayout.topMargin = context.getResources().getDimensionPixelSize(R.dimen.g_);
                relativeLayout.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.e8);
                relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                view.setLayoutParams(relativeLayout);
            } else {
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(view.getLayoutParams());
                relativeLayout.topMargin = 0;
                relativeLayout.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.e8);
                relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                view.setLayoutParams(relativeLayout);
            }
        }

    }

    /**
     * Tries the profile lookup first, then the IM contact manager, and returns null when neither
     * knows the author.
     */
    public String getAvatar(String authorUserId, String appkey) {
        IYWContact profileCallback = IMUtility.getContactProfileInfo(mUserContext, authorUserId, appkey);

        if (profileCallback != null) {
            return profileCallback.getAvatarPath();
        }
        IYWContact contact = mUserContext.getIMCore().getContactManager().getWXIMContact(authorUserId);
        if (contact != null) {
            return contact.getAvatarPath();
        }
        return null;
    }

    /**
     * Shows a sender name only for incoming cards from sub-accounts, sellers or tribe
     * conversations; in any other case leftName keeps the visibility set on an earlier bind.
     */
    protected void setLeftName(TextView leftName, Template template, AddDynamicMessage message, SenderInfoViewHolder senderInfoViewHolder) {
        String userId = template.getAuthorUserId();
        // An id that differs from its main account id counts as a sub-account; for other ids a
        // seller contact also counts.
        boolean isWuaUser = !TextUtils.equals(AccountUtils.getMainAccouintId(userId), userId);
        if (!isWuaUser) {
            YWContactManagerImpl contactmanage = new YWContactManagerImpl();
            IWxContact contact = (IWxContact) contactmanage.getWXIMContact(userId);
            if (contact != null && contact.isSeller()) {
                isWuaUser = true;
            }
        }
        YWConversation conversation = mUserContext.getIMCore().getConversationService().getConversationByConversationId(template.getmCvsId());
        boolean isTribe = (conversation != null && conversation.getConversationType() == YWConversationType.Tribe);
        if (isWuaUser || isTribe) {
            // Under app id 3, outside tribes, the sender info view shows the display name and the
            // plain name view is hidden; an empty display name hides the sender info view too.
            if (YWChannel.getAppId() == 3 && !isTribe && senderInfoViewHolder.senderInfoLayout != null && senderInfoViewHolder.senderNick != null) {
                String displayName = UIUtils.getDisplayName(mMsgList, mMsgList.indexOf(message), mUserContext.getLongUserId());
                if (TextUtils.isEmpty(displayName)) {
                    senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
                } else {
                    senderInfoViewHolder.senderNick.setText(displayName);
                    senderInfoViewHolder.senderInfoLayout.setVisibility(View.VISIBLE);
                }
                leftName.setVisibility(View.GONE);
            } else {
                if (senderInfoViewHolder.senderInfoLayout != null)
                    senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
                // Otherwise the plain name is capped at 500 px and shows the template's author
                // name, or the short form of the author id when that name is empty.
                leftName.setMaxWidth(500);
                leftName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(template.getAuthorUserName())) {
                    leftName.setText(template.getAuthorUserName());
                } else {
                    leftName.setText(AccountUtils.getShortUserID(userId));
                }
            }
        }
    }

    /**
     * Bound to one row and one position by parseCommonView; it takes over link taps in the card
     * and fixes scrolling when a page finishes loading.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {
        private View convertView;
        private int position;
        private boolean isSelectMode;

        public CustomHybridWebViewClient(Context context, View convertView, int position, boolean isSelectMode) {
            super(context);
            this.convertView = convertView;
            this.position = position;
            this.isSelectMode = isSelectMode;
        }

        /**
         * Returns true on every path, so the WebView never navigates by itself; in select mode
         * with a listener, a link tap is only a selection click.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //多选模式下H5链接点击无效
            if(isSelectMode){
                if(contentClickListener != null) {
                    contentClickListener.onClick(view);
                    return true;
                }
            }
            final boolean isCouponApi = isCouponAction(url);
            // A coupon link tapped while offline only shows a toast and does not reach the
            // fragment.
            if (isCouponApi && !NetworkUtil.isNetworkAvailable(view.getContext())) {
                IMNotificationUtils.getInstance().showToast(R.string.k2, view.getContext());
            } else {
                if (isCouponApi) {
                    getCouponCallback = new GetCouponCallback(convertView, position);
                }
                // The fragment gets the first chance to handle the link; when it declines,
                // ActionUtils runs the action with the account's context.
                if (mFragment.clickTemplateContent(mFragment, url, true, convertView, getCouponCallback)) {
                    return true;
                } else {
                    //外部未处理时，SDK默认处理执行Action
                    ActionUtils.callSingleAction(context, url, mUserContext.getIMCore().getWxAccount().getWXContext());
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ((View) view.getTag(R.id.b2z)).setVisibility(View.GONE);
            // The scroll fix runs only while the chat fragment is running and the list is idle,
            // 200 ms after the page finishes, comparing against the last attached child.
            if (mFragment instanceof ChattingFragment) {
                if (((ChattingFragment) mFragment).isRunning() && ((ChattingFragment) mFragment).getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reviseListViewPosition(convertView, 200, true, position);
                }
            }
        }

        /**
         * Load errors are not passed to the base client and leave the progress view as it was.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }
    }

    /**
     * Made per coupon tap and tied to the row and position current at that time.
     */
    class GetCouponCallback implements IWxCallback {
        View view;
        int position;

        public GetCouponCallback(View v, int position) {
            view = v;
            this.position = position;
        }

        /**
         * Schedules a scroll check after 50 ms with position -1, so the list never jumps to the
         * end, then flags the position so the next bind can show its tips.
         */
        @Override
        public void onSuccess(Object... result) {
            reviseListViewPosition(view, 50, false, -1);
            couponFlag.put(position, true);
        }

        @Override
        public void onError(int code, String info) {
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Fixed at 20; read by the field initialiser and again on each createTemplateConvertView call
     * to check whether the cache is full.
     */
    private int getCacheSize() {
        return 20;
    }
}
