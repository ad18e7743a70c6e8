/*
 * Turns template-message JSON into Template objects and binds them into reused chat-list rows,
 * drawing the grid layout of template id 20014 as nested Android views. The inflate overloads
 * parse text into a Template holding a Box tree. createConvertView builds a row and its holder.
 * handleView then sets the grid unit GRID_DP for that row, rebuilds the content tree when its key
 * changes, and places heads, bubble background, times and padding. GRID_DP and
 * templateOnClickListener are instance fields that each bind resets and that view building reads
 * afterwards, so overlapping binds would mix their values. Taps on built views run the actions
 * stored on them.
 */
package com.alibaba.mobileim.kit.dynamiccard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.extra.action.h5;
import com.alibaba.mobileim.extra.action.p2pconversation;
import com.alibaba.mobileim.fundamental.widget.EllipsizingTextView;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.alibaba.mobileim.fundamental.widget.RoundedLinearLayout;
import com.alibaba.mobileim.fundamental.widget.RoundedRelativeLayout;
import com.alibaba.mobileim.fundamental.widget.StyledLine;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedHorizontalScrollView;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedListener;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedScrollView;
import com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection;
import com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleLayout;
import com.alibaba.mobileim.gingko.model.message.dynamic.Business;
import com.alibaba.mobileim.gingko.model.message.dynamic.Template;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.BoxItem;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionRuleManager;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.template.FlexGridUiUtils;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ResourceUtil;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utils.YWDnickUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one chat fragment and its message list. Positions passed to handleView index
 * mMsgList, and every size it computes is derived from the screen width measured once in the
 * constructor.
 */
public class FlexGridViewInflater {

    /**
     * Negative sentinels returned by getGravityFromJustifyContent. They sit below every Gravity
     * flag, all of which are non-negative, so callers can test for them before ORing real
     * gravities. They are never passed to setGravity; the main-axis spacing they ask for is made
     * by weighted spacer views in getContentLayoutFromItems.
     */
    public static final int SPACE_BETWEEN = -1;

    public static final int SPACE_AROUND = -2;

    /**
     * Comes only from getGravityFromAlignItems for 'st'. It is not a gravity: a child whose
     * cross-axis span is FIT gets MATCH_PARENT on that axis instead, and the container gets no
     * cross-axis gravity.
     */
    public static final int STRETCH = -3;

    /**
     * Passed as justify, align and orientation when children sit in a fixed (RelativeLayout)
     * container, where no flex rule applies. It equals neither spacing sentinel, STRETCH, nor
     * either LinearLayout orientation (0 and 1), so every flex branch is skipped for those
     * children.
     */
    public static final int NO_VALUE = -4;
    protected Context mContext;

    /**
     * Supplies the conversation id for scroll analytics and the conversation type for head parsing
     * in the wide-side resolvers.
     */
    public NormalChattingDetailPresenter presenter;

    /**
     * The adapter's message list, indexed by the same position handed to handleView. showMsgTime,
     * handleMsgContentBottomPadding and mergeMsgHead also read the neighbours at position - 1 and
     * position + 1 from it.
     */
    protected List<YWMessage> mMsgList;

    protected UserContext mUserContext;

    /**
     * Held as Object and cast at each use. It stays null when creation throws in the constructor,
     * and onBackPressed and the click handler check for that before casting.
     */
    public Object mHongbaoMediator;

    /**
     * Width of one grid unit in dp; a card is 12 units wide. The constructor sets a default,
     * handleView overwrites it per row for template 20014, and every size, margin, radius and
     * converted padding reads it, so it must hold the current row's value before that row's views
     * are built.
     */
    private float GRID_DP;
    /**
     * Screen width in pixels and the same width in dp, both fixed at construction; rotation or a
     * width change is not picked up later.
     */
    private int W_SCREEN, W_DP;

    private final YWIMKit mIMKit;

    private String selfId;
    public AspectChattingFragment mFragment;

    protected IContactManager contactManager;

    protected String title;

    /**
     * Recreated by each handleView call before the content tree is built. Every view built in that
     * call keeps a reference to this instance, so a tap reports the template and holder of the row
     * the view was built for, even after later binds replace the field.
     */
    private TemplateOnClickListener templateOnClickListener;

    /**
     * Bound to the main looper so action results that arrive on other threads can post their UI
     * changes back to the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    protected Bitmap defaultPluginIcon;

    protected IMBitmapCache headCache;

    /**
     * Page name sent with analytics events. It comes from the fragment arguments, else from the
     * activity, else a fixed fallback when the fragment has no activity yet.
     */
    public String extraUtPageName;

    private OnLongClickListener mContentLongClickListener;

    public OnClickListener contentClickListener;

    private OnClickListener mHeadClickListener;

    private OnClickListener mReSendmsgClickListener;

    private View view;

    private static final String TAG = "FlexGridViewManager";

    /**
     * Looked up once from the user context; used throughout to find a message's conversation,
     * which decides whether the message is drawn on the right or left.
     */
    private YWConversationManager conversationManager;

    /**
     * Reports one scroll event per gesture for scrollable card sections. The tag under R.id.bro is
     * 0 after a finger lift (set by MyOnTouchListener) and 1 once reported, so further scrolling,
     * including the fling after the lift, sends nothing until the next lift. A view that was never
     * touched has no tag and reports nothing.
     */
    OnScrollChangedListener MyOnScrollChangeListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
            // Comparing boxed Integers by reference works here because setTag autoboxes 0 through
            // Integer.valueOf, which returns the same cached instance for small values as the one
            // created on this line.
            if (v.getTag(R.id.bro) == Integer.valueOf(0)) {
                // Only forward movement counts: the left or top offset grew. Scrolling back toward
                // the start sends nothing, and the tag stays armed until forward movement happens.
                if (l - oldl > 0 || t - oldt > 0) {
                    WxLog.d(TAG, "onScrollChanged: ");
                    UTWrapper.controlClick(extraUtPageName, "卡片滑动量",
                            presenter.getConversation().getConversationId(), null);
                    v.setTag(R.id.bro, 1);
                }
            }
        }
    };

    /**
     * Arms the scroll report by setting the tag to 0 when the finger lifts. Returning false leaves
     * the event to the scroll view itself, so touch scrolling still works normally.
     */
    View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setTag(R.id.bro, 0);
            }
            return false;
        }
    };

    /**
     * Gathers services from the user context and fragment and stores the row listeners.
     * Preconditions: the fragment must have an arguments bundle, since getArguments() is read
     * directly, and the user context must provide its IM core with conversation and contact
     * services.
     */
    public FlexGridViewInflater(UserContext userContext, AspectChattingFragment fragment, Context context, List<YWMessage> msgList,
                                OnLongClickListener contentLongClickListener, OnClickListener headClickListener,
                                OnClickListener reSendMsgClickListener, OnClickListener contentClickListener,
                                NormalChattingDetailPresenter presenter) {
        this.mUserContext = userContext;
        this.mContext = context;
        this.mMsgList = msgList;

        // Avatar cache instance; the resolvers fetch the same cache again by calling
        // getInstance(2) for default head ids.
        headCache = IMBitmapCache.getInstance(2);
        this.mIMKit = YWAPI.getIMKitInstance(userContext.getShortUserId(),
                userContext.getAppkey());
        this.mContext = context;

        //点击、长按等监听
        this.mContentLongClickListener = contentLongClickListener;
        // These listeners are attached to row views: head and resend listeners once in
        // createConvertView, the long-click and content listeners on every view built for a card.
        this.mHeadClickListener = headClickListener;
        this.contentClickListener = contentClickListener;
        this.mReSendmsgClickListener = reSendMsgClickListener;

        //注册自定义协议
        if (IMChannel.getAppId() != 2 && IMChannel.getAppId() != 3) {
            // Action parsers are bound in a shared singleton, so the containsAction checks keep a
            // second inflater from binding them twice; app ids 2 and 3 skip this registration
            // entirely.
            if (!ActionRuleManager.getInstance().containsAction("h5")) {
                ActionRuleManager.getInstance().bindActionParser("h5",
                        new h5());
            }
            if (!ActionRuleManager.getInstance().containsAction("p2pconversation")) {
                ActionRuleManager.getInstance().bindActionParser("p2pconversation",
                        new p2pconversation(userContext));
            }
        }

        //获取屏幕宽度，为wq模板提供物理定位标准
        W_SCREEN = mContext.getResources().getDisplayMetrics().widthPixels;
        // Conversion to dp lets grid sizes be computed in dp and turned back into pixels with
        // dip2px when views are sized.
        W_DP = IMUtil.px2dip(mContext, W_SCREEN);
        // Default grid unit: the screen width less 24 dp, split into 12 units. Example: a 1080 px
        // screen at density 3 is 360 dp, so GRID_DP = (360 - 24) / 12 = 28 dp. handleView replaces
        // it per row for template 20014.
        GRID_DP = (W_DP - 24) / 12f;

        // Own short id, passed to changeLayoutLeftOrRight with each row.
        this.selfId = userContext.getShortUserId();
        this.mFragment = fragment;
        //加载红包模板需要的服务
        try {
            // Wrapped in catch Throwable so a mediator that cannot be created leaves the field
            // null instead of aborting construction; later code treats null as no mediator.
            mHongbaoMediator = new HongbaoMediator();
        } catch (Throwable throwable) {
            WxLog.e(TAG, "no hongbao mediator");
        }
        // Both managers are read once; later lookups go through these references rather than the
        // user context.
        conversationManager = userContext.getIMCore().getConversationService();
        contactManager = mUserContext.getIMCore().getWxAccount().getContactManager();
        // Falls back first to the activity's page name, then to the constant "Chat" when the
        // fragment has no activity yet.
        extraUtPageName = this.mFragment.getArguments().getString("extraUtPageName");
        if (extraUtPageName == null && this.mFragment.getActivity() != null) {
            this.extraUtPageName = IMUtil.getActivityPageName(this.mFragment.getActivity());
        } else if (extraUtPageName == null && this.mFragment.getActivity() == null) {
            this.extraUtPageName = "Chat";
        }
        // The presenter is stored last; scroll and head code reads it only after construction.
        this.presenter = presenter;
    }


    /**
     * 使用内置的工具类Template进行模板的解析
     *
     * @param msg 模板的json字符串
     * @return 解析后的模板，无法解析时为null
     */
    @WorkerThread
    public Template inflate(String msg) {
        // Parses the outer envelope first. A null result, or a template whose data part was not a
        // JSON object, is returned without a FlexGridTemplateMsg, so callers must check
        // getmTemplateMsg before drawing.
        Template template = createTemplate(msg);
        if (template == null || template.getTmp() == null) {
            return template;
        }

        try {
            FlexGridTemplateMsg baseTemplateMsg = new FlexGridTemplateMsg();

            // The template text is the serialized 'data' object saved by createTemplate; its body,
            // layout and style parts are optional and passed as null when absent or not objects.
            JSONObject contentJson = new JSONObject(template.getTmp());
            JSONObject body = contentJson.has("body") ? contentJson.optJSONObject("body") : null;
            JSONObject layoutJson = contentJson.has("layout") ? contentJson.optJSONObject("layout") : null;
            JSONObject styleJson = contentJson.has("style") ? contentJson.optJSONObject("style") : null;
            // Builds the Box tree that getContentLayoutFromMsg later turns into views; the source
            // label is copied separately when present.
            Box rootView = baseTemplateMsg.getViewFromTmp(styleJson, layoutJson, body, true);
            if (contentJson.has("from")) {
                baseTemplateMsg.setFrom(contentJson.getString("from"));
            }
            baseTemplateMsg.setView(rootView);
            template.setmTemplateMsg(baseTemplateMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return template;
    }

    /**
     * 解析动态消息的模板，并填入作者和消息信息
     *
     * @param msg 模板的json字符串
     * @return 解析后的模板，无法解析时为null
     */
    public Template inflate(String msg, AddDynamicMessage dynamicMessage) {
        // Parses first and returns null unchanged, so the author and message fields below are only
        // filled on a template that parsed.
        Template template = inflate(msg);
        if (template == null) {
            return template;
        }

        // 有业务号时以业务号作为作者
        if (TextUtils.isEmpty(dynamicMessage.getBizAccount())) {
            // Without a business account the message's own author fields are used as they are.
            template.setmAuthorId(dynamicMessage.getAuthorId());
            template.setAuthorUserId(dynamicMessage.getAuthorUserId());
            template.setAuthorAppkey(dynamicMessage.getAuthorAppkey());
        } else {
            // With a business account, its prefix becomes the author appkey and its short form
            // serves as both the author id and author user id, so head lookups and name display
            // use the business account.
            String bizAccountId = dynamicMessage.getBizAccount();
            String short_id = AccountUtils.getShortSnick(bizAccountId);
            String bizAccoutnType = AccountUtils.getPrefixFromUserId(bizAccountId);
            template.setAuthorAppkey(bizAccoutnType);
            template.setmAuthorId(short_id);
            template.setAuthorUserId(short_id);
        }

        // 其他可能对业务有用的属性
        template.setmMsgId(dynamicMessage.getMsgId());
        template.setmTime(dynamicMessage.getTime());
        template.setmCvsId(dynamicMessage.getConversationId());
        // The raw JSON text is stored as content; it is part of the rebuild key computed in
        // handleView, so a changed card body forces its views to be rebuilt.
        template.setContent(msg);
        template.setAuthorUserName(dynamicMessage.getAuthorUserName());

        return template;
    }

    /**
     * 解析模板消息，并填入作者和消息信息
     *
     * @param msg 模板的json字符串
     * @return 解析后的模板，无法解析时为null
     */
    public Template inflate(String msg, YWMessage templateMessage) {
        // Same parse as the dynamic overload, then all author and message fields come straight
        // from the message.
        Template template = inflate(msg);
        if (template == null) {
            return template;
        }
        template.setmAuthorId(templateMessage.getAuthorId());
        template.setAuthorUserId(templateMessage.getAuthorUserId());
        template.setmMsgId(templateMessage.getMsgId());
        template.setmTime(templateMessage.getTime());
        template.setmCvsId(templateMessage.getConversationId());
        template.setAuthorAppkey(templateMessage.getAuthorAppkey());
        // Unlike the dynamic overload, content is the message's own content rather than msg, so
        // the rebuild key follows the stored message.
        template.setContent(templateMessage.getContent());
        template.setAuthorUserName(templateMessage.getAuthorUserName());

        return template;
    }

    /**
     * 根据json生成Template
     *
     * @param msg 模板的json字符串
     * @return Template对象
     */
    private Template createTemplate(String msg) {
        // Returns null for empty text, a missing 'template' object, a template object without
        // 'id', a JSON error, or a degrade type of 2 for this app; otherwise a filled Template.
        Template template = new Template();
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            // 取外部的信息
            JSONObject baseJson = new JSONObject(msg);
            Business business = null;
            // A header whose fields fail to parse gives a null business; the biz fields and the
            // degrade step below are then skipped and the template is still returned.
            if (baseJson.has("header")) {
                JSONObject headerJson = baseJson.getJSONObject("header");
                if (headerJson == null)
                    return null;
                business = unpackBiz(headerJson);
            }

            //解析模板主体
            if (baseJson.has("template")) {
                JSONObject tmpJson = baseJson.getJSONObject("template");
                if (tmpJson.has("id")) {
                    String data = null;
                    String tmp = null;
                    String layout = null;
                    String bgLeft = null;
                    String bgRight = null;
                    String bgCenter = null;
                    Double wd = 0d;
                    int tmpid = 0;
                    // The id decides drawing later: handleView builds grid views only for id
                    // 20014.
                    tmpid = tmpJson.getInt("id");

                    if (tmpJson.has("data")) {
                        // 'data' must be a JSON object; any other type leaves tmp null, which
                        // inflate treats as having no grid to draw.
                        Object subDataObj = tmpJson.get("data");

                        if (subDataObj instanceof JSONObject) {
                            JSONObject subData = (JSONObject) subDataObj;
                            if (subData.has("layout")) {
                                layout = subData.getString("layout");
                            }
                            if (subData.has("bgl")) {
                                bgLeft = subData.getString("bgl");
                            }
                            if (subData.has("bgr")) {
                                bgRight = subData.getString("bgr");
                            }
                            if (subData.has("bgc")) {
                                bgCenter = subData.getString("bgc");
                            }
                            if (subData.has("wd")) {
                                // optDouble gives NaN for a non-numeric wd. handleView's test 0 <
                                // wd <= 1 is false for NaN, so such a value falls through to the
                                // layout-based width.
                                wd = subData.optDouble("wd");
                            }
                            // The whole data object, including the layout and background keys read
                            // above, is kept as the template text that inflate parses again.
                            tmp = subData.toString();
                        }
                    }

                    // userData is kept as its raw string.
                    if (tmpJson.has("userData")) {
                        data = tmpJson.getString("userData");
                    }

                    // 取模板部分的信息
                    template.setTmpid(tmpid);
                    template.setTmp(tmp);
                    template.setData(data);
                    template.setLayout(layout);
                    template.setBgCenter(bgCenter);
                    template.setBgLeft(bgLeft);
                    template.setBgRight(bgRight);
                    // wd stays 0 when absent; the resolvers treat 0 as no fixed width and anchor
                    // the card between the heads instead.
                    template.setWd(wd);
                    // 填充biz信息, 未设置的字段，保持默认值
                    if (business != null) {
                        template.setTitle(business.mTitle);
                        template.setIcon(business.mIcon);
                        template.setSummary(business.mSummary);
                        template.setGroupid(business.mGroupid);
                        template.setGroupType(business.mGroupType);

                        template.setDegreeText(business.mDegreeText);
                        template.setExpiretime(business.mExpTime);
                        template.setAction(business.mActionJson);
                        // Degrade handling may return null, which drops the message from display
                        // entirely.
                        template = handleDegradeType(template, business.mDegreeType, business.mDegradeDefaultType);
                        if (template == null)
                            return null;
                    }
                    return template;
                }
            } else {
                // Without a 'template' key there is nothing to draw.
                return null;
            }

        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        // Reached when the template object has no 'id' or parsing threw.
        return null;
    }

    /**
     * Inflates one row and fills the holder with its child views. The holder becomes the row's
     * tag, which handleView requires before touching the row. Head and resend listeners are
     * attached here once, since the same views are reused across binds.
     */
    public View createConvertView(AbstractFlexGridViewHolder baseViewHolder) {
        View convertView;
        convertView = View.inflate(mContext, R.layout.f0,
                null);
        baseViewHolder.rootView = convertView;
        baseViewHolder.time = (TextView) convertView.findViewById(R.id.bci);
        baseViewHolder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.amf);
        baseViewHolder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.b6y);
        baseViewHolder.mSelectBox = (CheckBox) convertView.findViewById(R.id.arc);
        // loadTemplateState is the retry image that handleView shows when loading failed.
        baseViewHolder.loadTemplateState = (ImageView) convertView.findViewById(R.id.ap8);
        if (mHeadClickListener != null) {
            baseViewHolder.leftHead.setOnClickListener(mHeadClickListener);
            baseViewHolder.rightHead.setOnClickListener(mHeadClickListener);
        }
        baseViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.uo);
        baseViewHolder.contentBgOverLay = (WXNetworkImageView) convertView.findViewById(R.id.um);
        baseViewHolder.tips = (TextView) convertView.findViewById(R.id.bs7);
        baseViewHolder.sendStatus = convertView.findViewById(R.id.ban);
        baseViewHolder.sendStateProgress = convertView.findViewById(R.id.bao);
        if (mReSendmsgClickListener != null) {
            baseViewHolder.sendStatus.setOnClickListener(mReSendmsgClickListener);
        }

        baseViewHolder.leftFrom = (TextView) convertView.findViewById(R.id.am8);
        baseViewHolder.leftName = (TextView) convertView.findViewById(R.id.amq);
        baseViewHolder.msgTime = (TextView) convertView.findViewById(R.id.ats);

        // handleView checks this tag's type first and returns early for any other tag.
        convertView.setTag(baseViewHolder);
        return convertView;
    }

    public void handleView(View convertView, Template template, int position, ContactHeadParser mHelper,
                           boolean isSelectMode, boolean isSelected, boolean loadSuccess) {
        // Binds without a retry listener, so tapping loadTemplateState does nothing.
        handleView(convertView, template, position, mHelper, isSelectMode,
                isSelected, loadSuccess, null);
    }

    /**
     * Binds one row: resets shared indicators, sizes and rebuilds the grid content for template
     * 20014, then places heads, backgrounds and times when a head parser is given, and finally
     * sets padding and the left head margin. Later steps depend on visibilities set by earlier
     * ones.
     */
    public void handleView(View convertView, Template template, int position, ContactHeadParser mHelper,
                           boolean isSelectMode, boolean isSelected, boolean loadSuccess, OnClickListener retryListener) {
        // Rows created for another view type carry another tag; they are logged and left
        // untouched.
        if (!(convertView.getTag() instanceof AbstractFlexGridViewHolder)) {
            WxLog.e(TAG, "convertView.getTag()=" + convertView.getTag());
            return;
        }
        AbstractFlexGridViewHolder baseViewHolder = (AbstractFlexGridViewHolder) convertView
                .getTag();
        // Time and tips start hidden so a reused row does not keep the previous message's values.
        baseViewHolder.time.setVisibility(View.GONE);
        baseViewHolder.tips.setVisibility(View.GONE);
        // Tips carries the message id so an action result that arrives after the row is reused can
        // tell the row no longer shows this message.
        baseViewHolder.tips.setTag(template.getmMsgId());
        baseViewHolder.loadTemplateState.setVisibility(View.GONE);
        // Select mode hides the per-message time and shows the check box; leaving select mode
        // hides the box again.
        if (isSelectMode) {
            baseViewHolder.msgTime.setVisibility(View.GONE);
            baseViewHolder.mSelectBox.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.mSelectBox.setVisibility(View.GONE);
        }
        // A failed load shows the retry image; a later successful bind hides it again.
        if (loadSuccess == false) {
            baseViewHolder.loadTemplateState.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.loadTemplateState.setVisibility(View.GONE);
        }

        //重试加载
        baseViewHolder.loadTemplateState.setOnClickListener(retryListener);
        //选择模式框添加点击事件
        baseViewHolder.mSelectBox.setOnClickListener(contentClickListener);
        // The box's plain tag is the position, which contentClickListener reads to know which row
        // was toggled.
        baseViewHolder.mSelectBox.setTag(position);
        // Positions past the list end stop here, after the select box is set up but before
        // content, heads and padding.
        if (mMsgList == null || position >= mMsgList.size()) {
            return;
        }
        YWMessage msg = mMsgList.get(position);

        if (isSelected) {
            baseViewHolder.mSelectBox.setChecked(true);
        } else {
            baseViewHolder.mSelectBox.setChecked(false);
        }

        BaseTemplateMsg baseTemplateMsg = template.getmTemplateMsg();
        int index = template.getTmpid();

        // Must exist before getContentLayoutFromMsg runs, because that method attaches this
        // listener to each clickable view it builds.
        templateOnClickListener = new TemplateOnClickListener(template, baseViewHolder, isSelectMode);

        // A tip saved on the template by an earlier action result is shown again on every bind.
        if (!TextUtils.isEmpty(template.getExtraTips())) {
            baseViewHolder.tips.setText(template.getExtraTips());
            baseViewHolder.tips.setVisibility(View.VISIBLE);
        }

        baseViewHolder.contentLayout.setVisibility(View.VISIBLE);
        // The position under R.id.b2z stays on the content layout; the plain tag may also be set
        // to the position below, for the long-click listener.
        baseViewHolder.contentLayout.setTag(R.id.b2z, position);

        //为不同的模板动态设计服用组件
        if (index == 20014) {

            // Only template id 20014 is drawn here; any other id gets no content built and keeps
            // GRID_DP from the previous bind. An explicit wd in (0, 1] fixes both the grid and the
            // row width; otherwise the layout name picks the grid.
            String layout = template.getLayout();
            double wd = template.getWd();
            if (wd > 0 && wd <= 1) {
                // Example: W_DP 360 and wd 0.5 give GRID_DP = 360 * 0.5 / 12 = 15 dp, and on a
                // 1080 px screen the content width becomes 540 px.
                GRID_DP = (float) (W_DP * wd / 12);

                ViewGroup.LayoutParams layoutParams = baseViewHolder.contentLayout.getLayoutParams();
                layoutParams.width = (int) (W_SCREEN * wd);
                baseViewHolder.contentLayout.setLayoutParams(layoutParams);
            } else {
                boolean isEcode = false;
                if (TextUtils.equals(layout, "side")) {
                    // otherToolWidth is true when the message is drawn on the left. In app id 3 a
                    // 7 dp cut is taken for the bubble arrow, but only when that side's background
                    // is empty or the default card bubble.
                    boolean otherToolWidth = UIUtils.needShowMsgOnRight(
                            conversationManager.getConversationByConversationId(msg.getConversationId()), msg,
                            mUserContext.getLongUserId()) == false;
                    int cutWidth = 0;
                    if (otherToolWidth && IMChannel.sAppId == 3) {
                        String bgLeft = template.getBgLeft();
                        if (TextUtils.isEmpty(bgLeft)) {
                            cutWidth = IMUtil.dip2px(mContext, 7);
                        } else {
                            boolean isDefaultBg = false;
                            if (bgLeft.startsWith("drawable://")) {
                                String back = bgLeft.substring(11);
                                if ("aliwx_card_bubble_left_bg".equals(back)) {
                                    isDefaultBg = true;
                                }
                            }
                            if (isDefaultBg) {
                                cutWidth = IMUtil.dip2px(mContext, 7);
                            }
                        }
                    }

                    // The right-side case mirrors the left one, testing bgRight against the right
                    // card bubble.
                    if (otherToolWidth == false) {
                        if (IMChannel.sAppId == 3) {
                            String bgRight = template.getBgRight();
                            if (TextUtils.isEmpty(bgRight)) {
                                cutWidth = IMUtil.dip2px(mContext, 7);
                            } else {
                                boolean isDefaultBg = false;
                                if (bgRight.startsWith("drawable://")) {
                                    String back = bgRight.substring(11);
                                    if ("aliwx_card_bubble_right_bg".equals(back)) {
                                        isDefaultBg = true;
                                    }
                                }
                                if (isDefaultBg) {
                                    cutWidth = IMUtil.dip2px(mContext, 7);
                                }
                            }
                        }
                    }

                    // These four dimensions are the fixed parts of a row around the card; their
                    // values come from resources.
                    int rightWidth = (int) mContext.getResources().getDimension(R.dimen.f2);
                    int conentInfocWidth = (int) mContext.getResources().getDimension(R.dimen.ey);
                    int arrowWidth = (int) mContext.getResources().getDimension(R.dimen.ex);
                    int iconWidth = (int) mContext.getResources().getDimension(R.dimen.el);
                    // Space left after the fixed row parts: right margin, arrow, content info
                    // area, two head icons and the cut. Example with made-up values on a 1080 px
                    // screen: 1080 - 40 - 20 - 40 - 2 * 120 - 21 = 719 px.
                    float contetWidth = W_SCREEN - rightWidth - arrowWidth
                            - conentInfocWidth - iconWidth * 2 - cutWidth;
                    // Anything wider than 62.67 % of the screen is capped. wd is written back into
                    // the template, so later binds of the same template take the explicit-wd
                    // branch. With 719 px against 1080 * 0.6267 = 676.8 px, the cap applies and
                    // the width is set to 676 px.
                    if (contetWidth > W_SCREEN * 0.6267f) {
                        template.setWd(0.6266999840736389);
                        GRID_DP = (float) (W_DP * template.getWd() / 12);

                        ViewGroup.LayoutParams layoutParams = baseViewHolder.contentLayout.getLayoutParams();
                        layoutParams.width = (int) (W_SCREEN * template.getWd());
                        baseViewHolder.contentLayout.setLayoutParams(layoutParams);
                        isEcode = true;
                    } else {
                        // Otherwise the grid fills the computed width: 600 px at density 3 is 200
                        // dp, giving about 16.7 dp per unit.
                        GRID_DP = IMUtil.px2dip(mContext, contetWidth) / 12f;
                    }
                } else if (TextUtils.equals(layout, "wideside")) {

                    // Same side and cut rules as 'side', but only one head icon is subtracted and
                    // no cap is applied.
                    boolean otherToolWidth = UIUtils.needShowMsgOnRight(
                            conversationManager.getConversationByConversationId(msg.getConversationId()), msg,
                            mUserContext.getLongUserId()) == false;
                    int cutWidth = 0;
                    if (otherToolWidth && IMChannel.sAppId == 3) {
                        String bgLeft = template.getBgLeft();
                        if (TextUtils.isEmpty(bgLeft)) {
                            cutWidth = IMUtil.dip2px(mContext, 7);
                        } else {
                            boolean isDefaultBg = false;
                            if (bgLeft.startsWith("drawable://")) {
                                String back = bgLeft.substring(11);
                                if ("aliwx_card_bubble_left_bg".equals(back)) {
                                    isDefaultBg = true;
                                }
                            }
                            if (isDefaultBg) {
                                cutWidth = IMUtil.dip2px(mContext, 7);
                            }
                        }
                    }

                    if (otherToolWidth == false) {
                        if (IMChannel.sAppId == 3) {
                            String bgRight = template.getBgRight();
                            if (TextUtils.isEmpty(bgRight)) {
                                cutWidth = IMUtil.dip2px(mContext, 7);
                            } else {
                                boolean isDefaultBg = false;
                                if (bgRight.startsWith("drawable://")) {
                                    String back = bgRight.substring(11);
                                    if ("aliwx_card_bubble_right_bg".equals(back)) {
                                        isDefaultBg = true;
                                    }
                                }
                                if (isDefaultBg) {
                                    cutWidth = IMUtil.dip2px(mContext, 7);
                                }
                            }
                        }
                    }

                    int rightWidth = (int) mContext.getResources().getDimension(R.dimen.f2);
                    int conentInfocWidth = (int) mContext.getResources().getDimension(R.dimen.ey);
                    int arrowWidth = (int) mContext.getResources().getDimension(R.dimen.ex);
                    int iconWidth = (int) mContext.getResources().getDimension(R.dimen.el);
                    int contetWidth = W_SCREEN - rightWidth - arrowWidth
                            - conentInfocWidth - iconWidth * 1 - cutWidth;
                    GRID_DP = IMUtil.px2dip(mContext, contetWidth) / 12f;
                } else if (TextUtils.equals(layout, "fullscreen")) {
                    // Full screen splits the whole width: 360 dp gives 30 dp per unit.
                    GRID_DP = W_DP / 12f;
                } else {
                    // Any other layout name, null included, leaves 32 dp of margin: (360 - 32) /
                    // 12 is about 27.3 dp per unit.
                    GRID_DP = (W_DP - 32) / 12f;
                }
                // Resets the width to MATCH_PARENT (-1) so a row reused from a capped or wd-sized
                // card does not keep that fixed width; isEcode skips this in the capped case,
                // which has just set its own width.
                if (!isEcode) {
                    ViewGroup.LayoutParams layoutParams = baseViewHolder.contentLayout.getLayoutParams();
                    layoutParams.width = -1;
                    baseViewHolder.contentLayout.setLayoutParams(layoutParams);
                }
            }
            FlexGridTemplateMsg mFlexGridMsg = (FlexGridTemplateMsg) baseTemplateMsg;
            baseViewHolder.contentLayout.setVisibility(View.VISIBLE);

            // The long-click listener reads the plain tag, so the position is stored there as
            // well.
            if (mContentLongClickListener != null) {
                baseViewHolder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                baseViewHolder.contentLayout.setTag(position);
            }

            //用内容、消息id、时间和选择模式的MD5标识模板，相同时不重复加载
            String viewMd5 = WXUtil.getMD5Value(template.getContent() + template.getmMsgId() + template.getmTime() + isSelectMode);

            // The key is stored before building, so a build that throws is not retried for the
            // same key. A new key clears the old tree first, which avoids stacking two cards in
            // one row.
            if (!TextUtils.equals(viewMd5, (String) baseViewHolder.contentLayout.getTag(R.id.a7u))) {
                baseViewHolder.contentLayout.setTag(R.id.a7u, viewMd5);
                baseViewHolder.contentLayout.removeAllViews();
                try {
                    // Exceptions from the build, such as a malformed number or color in the
                    // template, are logged and leave whatever views were added before the failure.
                    getContentLayoutFromMsg(baseViewHolder.contentLayout, mFlexGridMsg.getView(), position, isSelectMode);
                } catch (Exception e) {
                    WxLog.e(TAG, "handleView: ");
                }
            }
        }

        // Head, side, time and background work needs the parser; without it the row keeps those
        // views as its previous bind left them.
        if (null != mHelper) {
            // Runs after the content size is set, because the corner radius it derives uses the
            // GRID_DP just computed for this row.
            changeLayoutLeftOrRight(mHelper, baseViewHolder, template, msg, selfId);

            //填充模板的时间的控件
            showMsgTime(position, baseViewHolder.time);

            String viewLBLFromStr = null;
            if (baseTemplateMsg != null) {
                viewLBLFromStr = baseTemplateMsg.getFrom();
            }
            // The 'from' label shows the template's source text when set and is hidden otherwise,
            // so reused rows lose an old label.
            if (viewLBLFromStr != null && !TextUtils.isEmpty(viewLBLFromStr)) {
                baseViewHolder.leftFrom.setText(viewLBLFromStr);
                baseViewHolder.leftFrom.setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.leftFrom.setVisibility(View.GONE);
            }

            // 选择框与头像或内容对齐
            if (!UIUtils.needShowMsgOnRight(
                    conversationManager.getConversationByConversationId(msg.getConversationId()), msg,
                    mUserContext.getLongUserId())) {
                // Left-side messages align the select box with the left head; right-side ones
                // align it with the card itself.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) baseViewHolder.mSelectBox.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_TOP, R.id.amf);
                p.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.amf);
                baseViewHolder.mSelectBox.setLayoutParams(p);
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) baseViewHolder.mSelectBox.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_TOP, R.id.uo);
                p.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uo);
                baseViewHolder.mSelectBox.setLayoutParams(p);
            }

            // A per-message time beside the card appears only for the 'side' layout in
            // conversations that enable it; it is placed on the side of the card away from the
            // head and aligned with its bottom.
            YWConversation conversation = conversationManager
                    .getConversationByConversationId(template.getmCvsId());
            if (conversation != null
                    && conversation.isMessageTimeVisible()
                    && "side".equals(template.getLayout())) {
                baseViewHolder.msgTime.setVisibility(View.VISIBLE);
                baseViewHolder.msgTime.setText(
                        IMUtil.getHourMinFormatTime(template.getTimeInMillisecond()));
                // 对于模板,为了方便处理(不在外层使用一个FrameLayout),所以用RelativeLayout.LayoutParams进行设置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolder.msgTime
                        .getLayoutParams();
                if (UIUtils.needShowMsgOnRight(conversation, msg,
                        mUserContext.getLongUserId())) {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.uo);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uo);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 6);
                    baseViewHolder.msgTime.setLayoutParams(layoutParams);
                } else {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.uo);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uo);
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 6);
                    baseViewHolder.msgTime.setLayoutParams(layoutParams);
                }
            } else {
                baseViewHolder.msgTime.setVisibility(View.GONE);
            }
        }

        //处理模板内边距
        handleMsgContentBottomPadding(baseViewHolder, position);

        //显示昵称时头像下移
        if (baseViewHolder.leftName.getVisibility() == View.VISIBLE && baseViewHolder.leftHead.getVisibility() == View.VISIBLE) {
            // Runs last because setLeftName and mergeMsgHead may have changed the name's and
            // head's visibility. With a name shown, the left head moves down by R.dimen.ht; with
            // the head alone its top margin returns to 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewHolder.leftHead.getLayoutParams();
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ht);
        } else if (baseViewHolder.leftHead.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) baseViewHolder.leftHead.getLayoutParams();
            params1.topMargin = 0;
        }
    }

    /**
     * 核心工具类，根据解析后的Box生成视图
     *
     * @param view 要装配的容器
     */
    private void getContentLayoutFromMsg(ViewGroup view, Box box, int position, boolean isSelectMode) {
        // Builds the root box: 'fix' becomes a rounded RelativeLayout whose children are placed by
        // margins, 'flex' a rounded LinearLayout whose children flow in a row or column. Any other
        // type adds nothing to the container.
        Box baseBox;
        baseBox = box;
        if (baseBox.getType().equalsIgnoreCase("fix")) {
            RoundedRelativeLayout roundedRelativeLayout = new RoundedRelativeLayout(mContext);

            //获取上下左右间距的大小
            float top = getPaddingFromString(baseBox.getPaddingTop());
            float left = getPaddingFromString(baseBox.getPaddingLeft());
            float bottom = getPaddingFromString(baseBox.getPaddingDown());
            float right = getPaddingFromString(baseBox.getPaddingRight());

            //获取宽高的实际值
            RelativeLayout.LayoutParams roundRelativeLayoutParams = new RelativeLayout.LayoutParams(
                    IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(baseBox.getxSpan()) - right - left),
                    IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(baseBox.getySpan()) - bottom - top));

            // Size and position are grid units times GRID_DP, converted to px. Example: GRID_DP 28
            // with spans 12 x 5 gives 336 x 140 dp; locations 0 and 1 give a left margin of 0 and
            // a top margin of 28 dp.
            roundRelativeLayoutParams
                    .topMargin = IMUtil.dip2px(mContext, GRID_DP
                    * Float.parseFloat(baseBox.getyLocation()) + top);
            roundRelativeLayoutParams
                    .leftMargin = IMUtil.dip2px(mContext, GRID_DP
                    * Float.parseFloat(baseBox.getxLocation()) + left);

            // Background with radius rounds by radius grid units; background alone gets a 4 dp
            // corner; radius alone gives a transparent rounded box; neither leaves the view's
            // defaults.
            if (!TextUtils.isEmpty(baseBox.getBgColor()) && !TextUtils.isEmpty(baseBox.getRadius())) {
                roundedRelativeLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getRadius())));
                roundedRelativeLayout.setBackgroundColor(Color
                        .parseColor(baseBox.getBgColor()));
            } else if (!TextUtils.isEmpty(baseBox.getBgColor())) {
                roundedRelativeLayout.setRadius(IMUtil.dip2px(mContext, 4));
                roundedRelativeLayout.setBackgroundColor(Color
                        .parseColor(baseBox.getBgColor()));
            } else if (!TextUtils.isEmpty(baseBox.getRadius())) {
                roundedRelativeLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getRadius())));
                roundedRelativeLayout.setBackgroundColor(0);
            }

            //配置事件指令
            List<String> flexActions = getAllActions(baseBox.getAction());

            // Actions go under R.id.brn for TemplateOnClickListener to read, while the plain tag
            // holds the position.
            if (flexActions != null && flexActions.size() > 0) {
                setTag(roundedRelativeLayout, flexActions);
                roundedRelativeLayout.setOnClickListener(templateOnClickListener);
                roundedRelativeLayout.setTag(position);
            }

            // In select mode every built view forwards taps, so selection works anywhere on the
            // card, even where no action is set.
            if (isSelectMode) {
                roundedRelativeLayout.setOnClickListener(templateOnClickListener);
                roundedRelativeLayout.setTag(position);
            }

            // The long-click listener goes on every built view because each child covers part of
            // the card and would otherwise take the press.
            if (mContentLongClickListener != null) {
                roundedRelativeLayout.setOnLongClickListener(mContentLongClickListener);
                roundedRelativeLayout.setTag(position);
            }

            // Children of a fixed box get NO_VALUE for all flex arguments, and the box's own
            // actions are passed down to be merged after each child's.
            if (baseBox.getChildrenItem() != null && baseBox.getChildrenItem().size() > 0) {
                getContentLayoutFromItems(roundedRelativeLayout, roundRelativeLayoutParams,
                        baseBox.getChildrenItem(), NO_VALUE, NO_VALUE, NO_VALUE, "fix",
                        baseBox.getAction(), position, isSelectMode);
            }

            view.addView(roundedRelativeLayout, roundRelativeLayoutParams);
        } else if (baseBox.getType().equalsIgnoreCase("flex")) {
            RoundedLinearLayout roundedLinearLayout = new RoundedLinearLayout(mContext);

            //获取上下左右间距的大小
            float top = getPaddingFromString(baseBox.getPaddingTop());
            float left = getPaddingFromString(baseBox.getPaddingLeft());
            float bottom = getPaddingFromString(baseBox.getPaddingDown());
            float right = getPaddingFromString(baseBox.getPaddingRight());

            //设置横向或者竖向排列
            if (!TextUtils.isEmpty(baseBox.getFlexDirection()) && baseBox.getFlexDirection().equalsIgnoreCase("row")) {
                // Any other direction leaves LinearLayout's default, horizontal.
                roundedLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else if (!TextUtils.isEmpty(baseBox.getFlexDirection()) && baseBox.getFlexDirection().equalsIgnoreCase("column")) {
                roundedLinearLayout.setOrientation(LinearLayout.VERTICAL);
            }

            //获取宽高的实际值
            int bodyWidth = 0;
            int bodyHeight = 0;

            //获取宽高的动态值，这个动态值可能为fit_content,则需要写动态值，来计算宽高
            if (baseBox.getxSpan().equalsIgnoreCase("FIT")) {
                // FIT becomes WRAP_CONTENT (-2) on its axis while the other axis stays a grid
                // size; xSpan is tested first.
                bodyWidth = -2;
                bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getySpan()) - bottom - top);

            } else if (baseBox.getySpan().equalsIgnoreCase("FIT")) {
                bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getxSpan()) - right - left);
                bodyHeight = -2;

            } else {
                bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getxSpan()) - right - left);
                bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getySpan()) - bottom - top);
            }

            //宽高固定时,根据排列方向包一层可滚动的容器
            FrameLayout forParamsLayout = null;
            // A box with both sizes fixed is wrapped in a scroll view along its direction, so
            // content longer than the box scrolls; the wrappers carry the scroll report listeners.
            if (bodyWidth > 0 && bodyHeight > 0) {
                if (roundedLinearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                    FrameLayout horizontalLayout = new OnScrollChangedHorizontalScrollView(mContext);
                    horizontalLayout.setHorizontalScrollBarEnabled(false);
                    forParamsLayout = horizontalLayout;
                    ((OnScrollChangedHorizontalScrollView) horizontalLayout).setOnScrollChangedListener(MyOnScrollChangeListener);
                    horizontalLayout.setOnTouchListener(MyOnTouchListener);
                } else if (roundedLinearLayout.getOrientation() == LinearLayout.VERTICAL) {
                    FrameLayout verticalLayout = new OnScrollChangedScrollView(mContext);
                    verticalLayout.setVerticalScrollBarEnabled(false);
                    forParamsLayout = verticalLayout;
                    ((OnScrollChangedScrollView) forParamsLayout).setOnScrollChangedListener(MyOnScrollChangeListener);
                    forParamsLayout.setOnTouchListener(MyOnTouchListener);
                }
            }

            // These params, holding the box's size and position, go on the outer view: the scroll
            // wrapper when there is one, else the linear layout.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(bodyWidth, bodyHeight);

            layoutParams1.topMargin = IMUtil.dip2px(mContext, GRID_DP
                    * Float.parseFloat(baseBox.getyLocation()) + top);
            layoutParams1.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                    * Float.parseFloat(baseBox.getxLocation()) + left);

            //配置事件指令
            List<String> flexActions = getAllActions(baseBox.getAction());

            if (flexActions != null && flexActions.size() > 0) {
                setTag(roundedLinearLayout, flexActions);
                roundedLinearLayout.setOnClickListener(templateOnClickListener);
                roundedLinearLayout.setTag(position);
            }

            if (isSelectMode) {
                roundedLinearLayout.setOnClickListener(templateOnClickListener);
                roundedLinearLayout.setTag(position);
            }

            if (mContentLongClickListener != null) {
                roundedLinearLayout.setOnLongClickListener(mContentLongClickListener);
                roundedLinearLayout.setTag(position);
            }

            //根据FlexboxLayout属性，重新布置排列
            int justifyGravity = getGravityFromJustifyContent(baseBox.getJustifyContent(), roundedLinearLayout.getOrientation());
            // The orientation must be set before these two mappings, since both depend on it.
            int alignItemsGravity = getGravityFromAlignItems(baseBox.getAlignItems(), roundedLinearLayout.getOrientation());

            // Spacing modes cannot be ORed into a gravity, so only the cross-axis gravity is set
            // and spacer views handle the main axis; STRETCH is likewise left out. Example: a row
            // with justify 'ct' and align 'fe' gets CENTER_HORIZONTAL | BOTTOM.
            if (justifyGravity == SPACE_AROUND || justifyGravity == SPACE_BETWEEN) {
                if (alignItemsGravity != STRETCH) {
                    roundedLinearLayout.setGravity(alignItemsGravity);
                }
            } else {
                if (alignItemsGravity == STRETCH) {
                    roundedLinearLayout.setGravity(justifyGravity);
                } else {
                    roundedLinearLayout.setGravity(justifyGravity | alignItemsGravity);
                }
            }

            if (!TextUtils.isEmpty(baseBox.getBgColor()) && !TextUtils.isEmpty(baseBox.getRadius())) {
                roundedLinearLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getRadius())));
                roundedLinearLayout.setBackgroundColor(Color
                        .parseColor(baseBox.getBgColor()));
            } else if (!TextUtils.isEmpty(baseBox.getBgColor())) {
                roundedLinearLayout.setRadius(IMUtil.dip2px(mContext, 4));
                roundedLinearLayout.setBackgroundColor(Color
                        .parseColor(baseBox.getBgColor()));
            } else if (!TextUtils.isEmpty(baseBox.getRadius())) {
                roundedLinearLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                        * Float.parseFloat(baseBox.getRadius())));
                roundedLinearLayout.setBackgroundColor(0);
            }

            // Children get the box's layout params so a label with FIT height can fit its line
            // count to the box's fixed height.
            if (baseBox.getChildrenItem() != null && baseBox.getChildrenItem().size() > 0) {
                getContentLayoutFromItems(roundedLinearLayout, layoutParams1,
                        baseBox.getChildrenItem(), justifyGravity, alignItemsGravity,
                        roundedLinearLayout.getOrientation(), "flex", baseBox.getAction(),
                        position, isSelectMode);
            }
            // Inside the scroll wrapper the layout wraps along the scroll axis and fills the other
            // one; the wrapper itself takes the box's size and position.
            if (forParamsLayout != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                if (roundedLinearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (roundedLinearLayout.getOrientation() == LinearLayout.VERTICAL) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                forParamsLayout.addView(roundedLinearLayout, layoutParams);
                view.addView(forParamsLayout, layoutParams1);
            } else {
                view.addView(roundedLinearLayout, layoutParams1);
            }
        }
    }

    /**
     * Adds each child item to viewGroup in list order, dispatching on its type: lbl, btn, line,
     * img, or nested fix and flex boxes, which recurse. boxType tells whether viewGroup is a
     * LinearLayout ('flex') or RelativeLayout ('fix') and so which params class is used. boxAction
     * holds the nearest ancestor's actions.
     */
    private void getContentLayoutFromItems(ViewGroup viewGroup, ViewGroup.LayoutParams viewGrouplayoutParams, ArrayList<Box> itemsList,
                                           int justifyGravity, int alignItemsGravity, int orientation, String boxType, String[] boxAction, int position, boolean isSelectMode) {
        ViewGroup.LayoutParams params = viewGrouplayoutParams;
        ArrayList<Box> items = itemsList;
        for (int index = 0; index < items.size(); index++) {

            // Space-around: a weight-1 spacer before every item and, further below, one after
            // every item. With three items: S I S S I S S I S, so inner gaps are twice the end
            // gaps.
            if (justifyGravity == SPACE_AROUND && boxType.equalsIgnoreCase("flex")) {
                View spaceView = new View(mContext);
                if (orientation == LinearLayout.HORIZONTAL) {
                    LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    spaceLayoutParams.weight = 1;
                    viewGroup.addView(spaceView, spaceLayoutParams);
                } else if (orientation == LinearLayout.VERTICAL) {
                    LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    spaceLayoutParams.weight = 1;
                    viewGroup.addView(spaceView, spaceLayoutParams);
                }
            }

            // Item types are matched case-insensitively; an unknown type adds nothing, though
            // spacers are still added around it.
            if (items.get(index).getType().equalsIgnoreCase("lbl")) {
                int bodyWidth = 0;
                int bodyHeight = 0;
                BoxItem boxItem = (BoxItem) items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;

                area_paddingUp = getPaddingFromString(boxItem.getPaddingTop());
                area_paddingLeft = getPaddingFromString(boxItem.getPaddingLeft());
                area_paddingDown = getPaddingFromString(boxItem.getPaddingDown());
                area_paddingRight = getPaddingFromString(boxItem.getPaddingRight());

                // For labels, buttons and lines, paddings come from the one-argument form and are
                // 0; only images and nested boxes shrink by their paddings.
                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = -2;
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                } else if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = -2;
                } else {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                }
                EllipsizingTextView textView = new EllipsizingTextView(mContext);
                textView.setIncludeFontPadding(false);
                // Labels default to left and vertically centered text inside their own box.
                textView.setGravity(Gravity.LEFT | Gravity.CENTER);

                if (!TextUtils.isEmpty(boxItem.getColor()))
                    textView.setTextColor(Color.parseColor(boxItem.getColor()));

                // textFontSize is in grid units and converted to px; a textSize keyword set as
                // well is applied second and wins, in sp.
                if (!TextUtils.isEmpty(boxItem.getTextFontSize())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            IMUtil.dip2px(mContext, GRID_DP * Float.parseFloat(boxItem.getTextFontSize())));
                }
                if (!TextUtils.isEmpty(boxItem.getTextSize()))
                    textView.setTextSize(getTextRealSize(boxItem.getTextSize()));
                String textContent = boxItem.getContent();
                // Decorations are tested by substring, so one value can combine them: 'ul bold'
                // both underlines and bolds.
                if (!TextUtils.isEmpty(boxItem.getTextDecoration())
                        && boxItem.getTextDecoration().contains("ul")) {
                    TextPaint textPaint = textView.getPaint();
                    textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                if (!TextUtils.isEmpty(boxItem.getTextDecoration())
                        && boxItem.getTextDecoration().contains("lt")) {
                    TextPaint textPaint = textView.getPaint();
                    textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (!TextUtils.isEmpty(boxItem.getTextDecoration())
                        && boxItem.getTextDecoration().contains("bold")) {
                    TextPaint textPaint = textView.getPaint();
                    textPaint.setFakeBoldText(true);
                }

                textView.setText(textContent);
                // Fixed height: lines = floor(height / font height), at least 1. Example: 100 px
                // high with a font height of 30 px gives 3 lines, the last ending in an ellipsis.
                if (bodyWidth > 0 && bodyHeight > 0) {
                    textView.setMaxLines(Math.max(1, (int) Math.floor(bodyHeight
                            / (double) getFontHeight(textView.getTextSize()))));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (bodyWidth > 0 && bodyHeight == -2
                        && params != null && params.height > 0) {
                    // With FIT height, the parent's fixed height bounds the line count instead.
                    textView.setMaxLines(Math.max(1, (int) Math.floor(params.height
                            / (double) getFontHeight(textView.getTextSize()))));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }

                // The item's own actions come first, then the enclosing box's: own ['a'] and
                // inherited ['b'] give ['a', 'b'].
                List<String> boxItemActions = getAllActions(boxItem.getAction(), boxAction);

                if (boxItemActions != null && boxItemActions.size() > 0) {
                    setTag(textView, boxItemActions);
                    textView.setOnClickListener(templateOnClickListener);
                    textView.setTag(position);
                }

                if (isSelectMode) {
                    textView.setOnClickListener(templateOnClickListener);
                    textView.setTag(position);
                }

                if (mContentLongClickListener != null) {
                    textView.setOnLongClickListener(mContentLongClickListener);
                    textView.setTag(position);
                }

                // The same margins are written for both container kinds; in a LinearLayout they
                // also space items along the flow.
                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    textLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    textLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    textLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    textLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    // align overrides the container's cross-axis gravity for this item: 'fs'
                    // start, 'fe' end, 'ct' center, 'st' stretch, which fills the cross axis only
                    // when that span is FIT.
                    if (!TextUtils.isEmpty(boxItem.getAlign())) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                textLayoutParams.gravity = Gravity.TOP;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                textLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                textLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                textLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("st")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    textLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    textLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        // Without its own align the item follows the container's STRETCH; any
                        // other container alignment is already on the container's gravity.
                        if (alignItemsGravity == STRETCH) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    textLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    textLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    viewGroup.addView(textView, textLayoutParams);
                } else if (boxType.equalsIgnoreCase("fix")) {
                    // In a fixed container the margins alone place the item; align and the flex
                    // arguments are ignored.
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    textLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    textLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    textLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    textLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    viewGroup.addView(textView, textLayoutParams);
                }
            } else if (items.get(index).getType().equalsIgnoreCase("btn")) {
                int bodyWidth = 0;
                int bodyHeight = 0;
                BoxItem boxItem = (BoxItem) items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;

                area_paddingUp = getPaddingFromString(boxItem.getPaddingTop());
                area_paddingLeft = getPaddingFromString(boxItem.getPaddingLeft());
                area_paddingDown = getPaddingFromString(boxItem.getPaddingDown());
                area_paddingRight = getPaddingFromString(boxItem.getPaddingRight());

                // Buttons get defaults where the template leaves them out: location 0,0 and a 2 x
                // 1 span. The defaults are written into the BoxItem itself, so they persist in the
                // parsed tree.
                if (TextUtils.isEmpty(boxItem.getxLocation())) {
                    boxItem.setxLocation("0");
                }
                if (TextUtils.isEmpty(boxItem.getyLocation())) {
                    boxItem.setyLocation("0");
                }
                if (TextUtils.isEmpty(boxItem.getxSpan()) || boxItem.getxSpan().equalsIgnoreCase("0")) {
                    boxItem.setxSpan("2");
                }
                if (TextUtils.isEmpty(boxItem.getySpan()) || boxItem.getySpan().equalsIgnoreCase("0")) {
                    boxItem.setySpan("1");
                }

                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = -2;
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                } else if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = -2;
                } else {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                }
                TextView button = new TextView(mContext);
                button.setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(boxItem.getButtonStyle())) {
                    // Style names are resolved by FlexGridUiUtils, with the app-id flag passed
                    // along.
                    FlexGridUiUtils.setButtonStyle(mContext, button, boxItem.getButtonStyle(), IMChannel.isTBAppid());
                }
                if (boxItem.getContent() != null) {
                    button.setText(boxItem.getContent());
                }
                // A size keyword maps through getTextRealSize; without one the button uses 14 sp.
                if (!TextUtils.isEmpty(boxItem.getTextSize())) {
                    button.setTextSize(getTextRealSize(boxItem.getTextSize()));
                } else {
                    button.setTextSize(14);
                }

                List<String> boxItemActions = getAllActions(boxItem.getAction(), boxAction);

                if (boxItemActions != null && boxItemActions.size() > 0) {
                    setTag(button, boxItemActions);
                    button.setOnClickListener(templateOnClickListener);
                    button.setTag(position);
                }

                if (isSelectMode) {
                    button.setOnClickListener(templateOnClickListener);
                    button.setTag(position);
                }

                if (mContentLongClickListener != null) {
                    button.setOnLongClickListener(mContentLongClickListener);
                    button.setTag(position);
                }

                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    buttonLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    buttonLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    buttonLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    buttonLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    if (!TextUtils.isEmpty(boxItem.getAlign())) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                buttonLayoutParams.gravity = Gravity.TOP;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                buttonLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                buttonLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                buttonLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("st")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    buttonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignItemsGravity == STRETCH) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    buttonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    viewGroup.addView(button, buttonLayoutParams);
                } else if (boxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    buttonLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    buttonLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    buttonLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    buttonLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    viewGroup.addView(button, buttonLayoutParams);
                }
            } else if (items.get(index).getType().equalsIgnoreCase("line")) {
                int bodyWidth = 0;
                int bodyHeight = 0;
                BoxItem boxItem = (BoxItem) items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;

                area_paddingUp = getPaddingFromString(boxItem.getPaddingTop());
                area_paddingLeft = getPaddingFromString(boxItem.getPaddingLeft());
                area_paddingDown = getPaddingFromString(boxItem.getPaddingDown());
                area_paddingRight = getPaddingFromString(boxItem.getPaddingRight());

                StyledLine divider = new StyledLine(mContext);

                // A line is vertical when its x start and end match and horizontal when its y
                // values match; it is then 2 px thick and as long as its grid length less
                // paddings, never negative. A line whose ends differ on both axes keeps width and
                // height 0.
                if (Float.parseFloat(boxItem.getxLocationEnd())
                        - Float.parseFloat(boxItem.getxLocation()) == 0) {
                    bodyHeight = Math
                            .max(0,
                                    IMUtil.dip2px(
                                            mContext,
                                            GRID_DP
                                                    * (Float.parseFloat(boxItem
                                                    .getyLocationEnd()) - Float
                                                    .parseFloat(boxItem
                                                            .getyLocation()))
                                                    - area_paddingUp
                                                    - area_paddingDown));
                    bodyWidth = 2;
                    // 竖线
                    divider.setOrientation(1);
                } else if (Float.parseFloat(boxItem.getyLocationEnd())
                        - Float.parseFloat(boxItem.getyLocation()) == 0) {
                    bodyWidth = Math
                            .max(0,
                                    IMUtil.dip2px(
                                            mContext,
                                            GRID_DP
                                                    * (Float.parseFloat(boxItem
                                                    .getxLocationEnd()) - Float
                                                    .parseFloat(boxItem
                                                            .getxLocation()))
                                                    - area_paddingLeft
                                                    - area_paddingRight));
                    bodyHeight = 2;
                    // 横线
                    divider.setOrientation(2);
                }
                if (!TextUtils.isEmpty(boxItem.getColor()))
                    divider.setColor(Color.parseColor(boxItem.getColor()));
                if (!TextUtils.isEmpty(boxItem.getLineStyle())) {
                    // 'stock' and 'dot' pick divider styles 4 and 3; 'dot' also resets the color
                    // to a fixed value, overriding any color set above.
                    if (boxItem.getLineStyle().equalsIgnoreCase("stock"))
                        divider.setStyle(4);
                    else if (boxItem.getLineStyle().equalsIgnoreCase("dot")) {
                        divider.setStyle(3);
                        divider.setColor(Color.parseColor("#999999"));
                    }
                }

                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams boxItemLayout = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    boxItemLayout.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    boxItemLayout.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    boxItemLayout.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    boxItemLayout.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    viewGroup.addView(divider, boxItemLayout);
                } else if (boxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams boxItemLayout = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    boxItemLayout.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    boxItemLayout.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    boxItemLayout.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    boxItemLayout.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    viewGroup.addView(divider, boxItemLayout);
                }
            } else if (items.get(index).getType().equalsIgnoreCase("img")) {
                int bodyWidth = 0;
                int bodyHeight = 0;
                BoxItem boxItem = (BoxItem) items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;

                // Images and nested boxes convert paddings to dp (units times GRID_DP), so these
                // shrink the size and move the margins. Example: xSpan 4, left and right padding
                // '0.5em', GRID_DP 28 give a width of 112 - 14 - 14 = 84 dp.
                area_paddingUp = getPaddingFromString(boxItem.getPaddingTop(), false);
                area_paddingLeft = getPaddingFromString(boxItem.getPaddingLeft(), false);
                area_paddingDown = getPaddingFromString(boxItem.getPaddingDown(), false);
                area_paddingRight = getPaddingFromString(boxItem.getPaddingRight(), false);

                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = -2;
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                } else if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = -2;
                } else {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getySpan()) - area_paddingDown
                            - area_paddingUp);
                }
                RoundedImageView imageView = new RoundedImageView(mContext);
                if (!TextUtils.isEmpty(boxItem.getBgColor())) {
                    imageView.setBackgroundColor(Color.parseColor(boxItem.getBgColor()));
                }
                // Radius is in grid units; without it the corners are square, which also clears a
                // radius on any other path.
                if (!TextUtils.isEmpty(boxItem.getRadius())) {
                    imageView.setCornerRadius(IMUtil.dip2px(mContext, GRID_DP * Float.parseFloat(boxItem.getRadius())));
                } else {
                    imageView.setCornerRadius(0);
                }
                // Render names map to scale types: 'fill' stretches, 'al' crops centered, 'at'
                // fits inside, 'ct' centers unscaled; other names keep the view's default.
                if (!TextUtils.isEmpty(boxItem.getImageRender())) {
                    if (boxItem.getImageRender().equalsIgnoreCase("fill")) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else if (boxItem.getImageRender().equalsIgnoreCase("al")) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (boxItem.getImageRender().equalsIgnoreCase("at")) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else if (boxItem.getImageRender().equalsIgnoreCase("ct")) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }

                List<String> boxItemActions = getAllActions(boxItem.getAction(), boxAction);

                if (boxItemActions != null && boxItemActions.size() > 0) {
                    setTag(imageView, boxItemActions);
                    imageView.setOnClickListener(templateOnClickListener);
                    imageView.setTag(position);
                }

                if (isSelectMode) {
                    imageView.setOnClickListener(templateOnClickListener);
                    imageView.setTag(position);
                }

                if (mContentLongClickListener != null) {
                    imageView.setOnLongClickListener(mContentLongClickListener);
                    imageView.setTag(position);
                }

                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    imageLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    imageLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    imageLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    imageLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    if (!TextUtils.isEmpty(boxItem.getAlign())) {
                        if (boxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                imageLayoutParams.gravity = Gravity.TOP;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                imageLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                imageLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                imageLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (boxItem.getAlign().equalsIgnoreCase("st")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignItemsGravity == STRETCH) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (boxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (boxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }

                    viewGroup.addView(imageView, imageLayoutParams);

                    //最后,统一处理图片信息
                    if (TextUtils.isEmpty(boxItem.getContent()) == false || TextUtils.isEmpty(boxItem.getLocalImg()) == false) {
                        setImageView(imageView, boxItem.getContent(), boxItem.getLocalImg());
                    }
                } else if (boxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    imageLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getyLocation()) + area_paddingUp);
                    imageLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(boxItem.getxLocation()) + area_paddingLeft);
                    imageLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    imageLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);
                    viewGroup.addView(imageView, imageLayoutParams);

                    //最后,统一处理图片信息
                    if (TextUtils.isEmpty(boxItem.getContent()) == false || TextUtils.isEmpty(boxItem.getLocalImg()) == false) {
                        setImageView(imageView, boxItem.getContent(), boxItem.getLocalImg());
                    }
                }
            } else if (items.get(index).getType().equalsIgnoreCase("fix")) {
                int bodyWidth = 0;
                int bodyHeight = 0;

                // A nested fixed box is sized like an image, with its paddings converted to dp.
                Box subViewBlock = items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;

                area_paddingUp = getPaddingFromString(subViewBlock.getPaddingTop(), false);
                area_paddingLeft = getPaddingFromString(subViewBlock.getPaddingLeft(), false);
                area_paddingDown = getPaddingFromString(subViewBlock.getPaddingDown(), false);
                area_paddingRight = getPaddingFromString(subViewBlock.getPaddingRight(), false);

                if (subViewBlock.getxSpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = -2;
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getySpan()) - area_paddingDown
                            - area_paddingUp);
                } else if (subViewBlock.getySpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = -2;
                } else {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getySpan()) - area_paddingDown
                            - area_paddingUp);
                }

                RoundedRelativeLayout roundedRelativeLayout = new RoundedRelativeLayout(mContext);

                // Unlike the root box, a nested box with only a background gets no 4 dp corner.
                if (!TextUtils.isEmpty(subViewBlock.getBgColor()) && !TextUtils.isEmpty(subViewBlock.getRadius())) {
                    roundedRelativeLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getRadius())));
                    roundedRelativeLayout.setBackgroundColor(Color
                            .parseColor(subViewBlock.getBgColor()));
                } else if (!TextUtils.isEmpty(subViewBlock.getBgColor())) {
                    roundedRelativeLayout.setBackgroundColor(Color
                            .parseColor(subViewBlock.getBgColor()));
                } else if (!TextUtils.isEmpty(subViewBlock.getRadius())) {
                    roundedRelativeLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getRadius())));
                    roundedRelativeLayout.setBackgroundColor(0);
                }

                List<String> boxItemActions = getAllActions(subViewBlock.getAction(), boxAction);

                if (boxItemActions != null && boxItemActions.size() > 0) {
                    setTag(roundedRelativeLayout, boxItemActions);
                    roundedRelativeLayout.setOnClickListener(templateOnClickListener);
                    roundedRelativeLayout.setTag(position);
                }

                if (isSelectMode) {
                    roundedRelativeLayout.setOnClickListener(templateOnClickListener);
                    roundedRelativeLayout.setTag(position);
                }

                if (mContentLongClickListener != null) {
                    roundedRelativeLayout
                            .setOnLongClickListener(mContentLongClickListener);
                    roundedRelativeLayout.setTag(position);
                }

                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams viewBlockLayoutParams = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    viewBlockLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getyLocation()) + area_paddingUp);
                    viewBlockLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getxLocation()) + area_paddingLeft);
                    viewBlockLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    viewBlockLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    if (!TextUtils.isEmpty(subViewBlock.getAlign())) {
                        if (subViewBlock.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                viewBlockLayoutParams.gravity = Gravity.TOP;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                viewBlockLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (subViewBlock.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                viewBlockLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                viewBlockLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (subViewBlock.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                viewBlockLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                viewBlockLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (subViewBlock.getAlign().equalsIgnoreCase("st")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (subViewBlock.getySpan().equalsIgnoreCase("FIT")) {
                                    viewBlockLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (subViewBlock.getxSpan().equalsIgnoreCase("FIT")) {
                                    viewBlockLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignItemsGravity == STRETCH) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (subViewBlock.getySpan().equalsIgnoreCase("FIT")) {
                                    viewBlockLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (subViewBlock.getxSpan().equalsIgnoreCase("FIT")) {
                                    viewBlockLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }

                    if (subViewBlock.getChildrenItem() != null
                            && subViewBlock.getChildrenItem().size() > 0) {
                        // A nested box without actions passes the inherited ones on; one with its
                        // own actions passes only those, so its children do not also get the outer
                        // box's actions.
                        if (subViewBlock.getAction() == null) {
                            getContentLayoutFromItems(roundedRelativeLayout, viewBlockLayoutParams, subViewBlock.getChildrenItem(),
                                    NO_VALUE, NO_VALUE, NO_VALUE, "fix",
                                    boxAction, position, isSelectMode);
                        } else {
                            getContentLayoutFromItems(roundedRelativeLayout, viewBlockLayoutParams, subViewBlock.getChildrenItem(),
                                    NO_VALUE, NO_VALUE, NO_VALUE, "fix",
                                    subViewBlock.getAction(), position, isSelectMode);
                        }
                    }

                    viewGroup.addView(roundedRelativeLayout, viewBlockLayoutParams);
                } else if (boxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams viewBlockLayoutParams = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    viewBlockLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getyLocation()) + area_paddingUp);
                    viewBlockLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subViewBlock.getxLocation()) + area_paddingLeft);
                    viewBlockLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    viewBlockLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    // The params are also set on the view before its children are built, so the
                    // children see the box's size.
                    roundedRelativeLayout.setLayoutParams(viewBlockLayoutParams);
                    if (subViewBlock.getChildrenItem() != null
                            && subViewBlock.getChildrenItem().size() > 0) {
                        if (subViewBlock.getAction() == null) {
                            getContentLayoutFromItems(roundedRelativeLayout, viewBlockLayoutParams, subViewBlock.getChildrenItem(),
                                    NO_VALUE, NO_VALUE, NO_VALUE, "fix",
                                    boxAction, position, isSelectMode);
                        } else {
                            getContentLayoutFromItems(roundedRelativeLayout, viewBlockLayoutParams, subViewBlock.getChildrenItem(),
                                    NO_VALUE, NO_VALUE, NO_VALUE, "fix",
                                    subViewBlock.getAction(), position, isSelectMode);
                        }
                    }
                    viewGroup.addView(roundedRelativeLayout, viewBlockLayoutParams);
                }
            } else if (items.get(index).getType().equalsIgnoreCase("flex")) {

                int bodyWidth = 0;
                int bodyHeight = 0;

                Box subFlexBlock = items.get(index);
                float area_paddingUp;
                float area_paddingLeft;
                float area_paddingDown;
                float area_paddingRight;
                area_paddingUp = getPaddingFromString(subFlexBlock.getPaddingTop(), false);
                area_paddingLeft = getPaddingFromString(subFlexBlock.getPaddingLeft(), false);
                area_paddingDown = getPaddingFromString(subFlexBlock.getPaddingDown(), false);
                area_paddingRight = getPaddingFromString(subFlexBlock.getPaddingRight(), false);

                if (subFlexBlock.getxSpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = -2;
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getySpan()) - area_paddingDown
                            - area_paddingUp);
                } else if (subFlexBlock.getySpan().equalsIgnoreCase("FIT")) {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = -2;
                } else {
                    bodyWidth = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getxSpan()) - area_paddingRight
                            - area_paddingLeft);
                    bodyHeight = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getySpan()) - area_paddingDown
                            - area_paddingUp);
                }

                RoundedLinearLayout roundedLinearLayout = new RoundedLinearLayout(mContext);

                if (subFlexBlock.getFlexDirection().equalsIgnoreCase("row")) {
                    roundedLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                } else if (subFlexBlock.getFlexDirection().equalsIgnoreCase("column")) {
                    roundedLinearLayout.setOrientation(LinearLayout.VERTICAL);
                }

                //宽高固定时,根据排列方向包一层可滚动的容器
                FrameLayout forParamsLayout = null;
                if (bodyWidth > 0 && bodyHeight > 0) {
                    if (roundedLinearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                        FrameLayout horizontalLayout = new OnScrollChangedHorizontalScrollView(mContext);
                        horizontalLayout.setHorizontalScrollBarEnabled(false);
                        forParamsLayout = horizontalLayout;
                        ((OnScrollChangedHorizontalScrollView) horizontalLayout).setOnScrollChangedListener(MyOnScrollChangeListener);
                        horizontalLayout.setOnTouchListener(MyOnTouchListener);
                    } else if (roundedLinearLayout.getOrientation() == LinearLayout.VERTICAL) {
                        FrameLayout verticalLayout = new OnScrollChangedScrollView(mContext);
                        verticalLayout.setVerticalScrollBarEnabled(false);
                        forParamsLayout = verticalLayout;
                        ((OnScrollChangedScrollView) forParamsLayout).setOnScrollChangedListener(MyOnScrollChangeListener);
                        forParamsLayout.setOnTouchListener(MyOnTouchListener);
                    }
                }

                //根据FlexboxLayout属性，重新布置排列
                int subJustifyGravity = getGravityFromJustifyContent(subFlexBlock.getJustifyContent(), roundedLinearLayout.getOrientation());
                // A nested flex box computes its own spacing and alignment, which its children
                // then use in place of the outer values.
                int subAlignItemsGravity = getGravityFromAlignItems(subFlexBlock.getAlignItems(), roundedLinearLayout.getOrientation());

                // Same gravity combination rule as for the root flex box.
                if (subJustifyGravity == SPACE_AROUND || subJustifyGravity == SPACE_BETWEEN) {
                    if (subAlignItemsGravity != STRETCH) {
                        roundedLinearLayout.setGravity(subAlignItemsGravity);
                    }
                } else {
                    if (subAlignItemsGravity == STRETCH) {
                        roundedLinearLayout.setGravity(subJustifyGravity);
                    } else {
                        roundedLinearLayout.setGravity(subJustifyGravity | subAlignItemsGravity);
                    }
                }

                if (!TextUtils.isEmpty(subFlexBlock.getBgColor()) && !TextUtils.isEmpty(subFlexBlock.getRadius())) {
                    roundedLinearLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getRadius())));
                    roundedLinearLayout.setBackgroundColor(Color
                            .parseColor(subFlexBlock.getBgColor()));
                } else if (!TextUtils.isEmpty(subFlexBlock.getBgColor())) {
                    // Background alone gets no corner radius here either, unlike the root.
                    roundedLinearLayout.setBackgroundColor(Color
                            .parseColor(subFlexBlock.getBgColor()));
                } else if (!TextUtils.isEmpty(subFlexBlock.getRadius())) {
                    roundedLinearLayout.setRadius(IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getRadius())));
                    roundedLinearLayout.setBackgroundColor(0);
                }

                List<String> boxItemActions = getAllActions(subFlexBlock.getAction(), boxAction);

                if (boxItemActions != null && boxItemActions.size() > 0) {
                    setTag(roundedLinearLayout, boxItemActions);
                    roundedLinearLayout.setOnClickListener(templateOnClickListener);
                    roundedLinearLayout.setTag(position);
                }

                if (isSelectMode) {
                    roundedLinearLayout.setOnClickListener(templateOnClickListener);
                    roundedLinearLayout.setTag(position);
                }

                if (mContentLongClickListener != null) {
                    roundedLinearLayout.setOnLongClickListener(mContentLongClickListener);
                    roundedLinearLayout.setTag(position);
                }

                if (boxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams flexBlockLayoutParams = new LinearLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    flexBlockLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getyLocation()) + area_paddingUp);
                    flexBlockLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getxLocation()) + area_paddingLeft);
                    flexBlockLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    flexBlockLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    if (!TextUtils.isEmpty(subFlexBlock.getAlign())) {
                        if (subFlexBlock.getAlign().equalsIgnoreCase("fs")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                flexBlockLayoutParams.gravity = Gravity.TOP;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                flexBlockLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (subFlexBlock.getAlign().equalsIgnoreCase("fe")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                flexBlockLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                flexBlockLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (subFlexBlock.getAlign().equalsIgnoreCase("ct")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                flexBlockLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (orientation == LinearLayout.VERTICAL) {
                                flexBlockLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (subFlexBlock.getAlign().equalsIgnoreCase("st")) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (subFlexBlock.getySpan().equalsIgnoreCase("FIT")) {
                                    flexBlockLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (subFlexBlock.getxSpan().equalsIgnoreCase("FIT")) {
                                    flexBlockLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        // The outer container's alignment decides whether this box stretches
                        // within it, not the box's own align-items.
                        if (alignItemsGravity == STRETCH) {
                            if (orientation == LinearLayout.HORIZONTAL) {
                                if (subFlexBlock.getySpan().equalsIgnoreCase("FIT")) {
                                    flexBlockLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            } else if (orientation == LinearLayout.VERTICAL) {
                                if (subFlexBlock.getxSpan().equalsIgnoreCase("FIT")) {
                                    flexBlockLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }

                    if (subFlexBlock.getChildrenItem() != null
                            && subFlexBlock.getChildrenItem().size() > 0) {
                        if (subFlexBlock.getAction() == null) {
                            getContentLayoutFromItems(roundedLinearLayout, flexBlockLayoutParams, subFlexBlock.getChildrenItem(),
                                    subJustifyGravity, subAlignItemsGravity, roundedLinearLayout.getOrientation(), "flex",
                                    boxAction, position, isSelectMode);
                        } else {
                            getContentLayoutFromItems(roundedLinearLayout, flexBlockLayoutParams, subFlexBlock.getChildrenItem(),
                                    subJustifyGravity, subAlignItemsGravity, roundedLinearLayout.getOrientation(), "flex",
                                    subFlexBlock.getAction(), position, isSelectMode);
                        }
                    }
                    if (forParamsLayout != null) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        if (roundedLinearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else if (roundedLinearLayout.getOrientation() == LinearLayout.VERTICAL) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        forParamsLayout.addView(roundedLinearLayout, layoutParams);
                        viewGroup.addView(forParamsLayout, flexBlockLayoutParams);
                    } else {
                        viewGroup.addView(roundedLinearLayout, flexBlockLayoutParams);
                    }
                } else if (boxType.equalsIgnoreCase("fix")) {
                    // A flex box inside a fixed container is placed by margins but still lays out
                    // its own children as a flex row or column.
                    RelativeLayout.LayoutParams flexBlockLayoutParams = new RelativeLayout.LayoutParams(
                            bodyWidth, bodyHeight);
                    flexBlockLayoutParams.topMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getyLocation()) + area_paddingUp);
                    flexBlockLayoutParams.leftMargin = IMUtil.dip2px(mContext, GRID_DP
                            * Float.parseFloat(subFlexBlock.getxLocation()) + area_paddingLeft);
                    flexBlockLayoutParams.bottomMargin = IMUtil.dip2px(mContext,
                            area_paddingDown);
                    flexBlockLayoutParams.rightMargin = IMUtil.dip2px(mContext,
                            area_paddingRight);

                    if (subFlexBlock.getChildrenItem() != null
                            && subFlexBlock.getChildrenItem().size() > 0) {
                        if (subFlexBlock.getAction() == null) {
                            getContentLayoutFromItems(roundedLinearLayout, flexBlockLayoutParams, subFlexBlock.getChildrenItem(),
                                    subJustifyGravity, subAlignItemsGravity, roundedLinearLayout.getOrientation(), "flex",
                                    boxAction, position, isSelectMode);
                        } else {
                            try {
                                getContentLayoutFromItems(roundedLinearLayout, flexBlockLayoutParams, subFlexBlock.getChildrenItem(),
                                        subJustifyGravity, subAlignItemsGravity, roundedLinearLayout.getOrientation(), "flex",
                                        subFlexBlock.getAction(), position, isSelectMode);
                            } catch (Throwable throwable) {
                                throw throwable;
                            }
                        }
                    }
                    // Scroll wrapping works the same as for a flex box inside a flex container.
                    if (forParamsLayout != null) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        if (roundedLinearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else if (roundedLinearLayout.getOrientation() == LinearLayout.VERTICAL) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        forParamsLayout.addView(roundedLinearLayout, layoutParams);
                        viewGroup.addView(forParamsLayout, flexBlockLayoutParams);
                    } else {
                        viewGroup.addView(roundedLinearLayout, flexBlockLayoutParams);
                    }
                }
            }

            // Trailing spacer: after every item for space-around, after all but the last for
            // space-between. With three items, space-between gives I S I S I.
            if ((justifyGravity == SPACE_AROUND || justifyGravity == SPACE_BETWEEN)
                    && boxType.equalsIgnoreCase("flex")) {
                if (index != items.size() - 1 || justifyGravity != SPACE_BETWEEN) {
                    View spaceViewBehind = new View(mContext);
                    if (orientation == LinearLayout.HORIZONTAL) {
                        LinearLayout.LayoutParams spaceLayoutParamsBehind = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT);
                        spaceLayoutParamsBehind.weight = 1;
                        viewGroup.addView(spaceViewBehind, spaceLayoutParamsBehind);
                    } else if (orientation == LinearLayout.VERTICAL) {
                        LinearLayout.LayoutParams spaceLayoutParamsBehind = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        spaceLayoutParamsBehind.weight = 1;
                        viewGroup.addView(spaceViewBehind, spaceLayoutParamsBehind);
                    }
                }
            }
        }
    }

    /**
     * Maps justify keywords onto the main axis: 'fs' start, 'fe' end, 'ct' center, or the
     * SPACE_AROUND and SPACE_BETWEEN sentinels for 'sa' and 'sb'. Empty or unknown gives 0, no
     * gravity. Example: 'fe' in a column gives BOTTOM.
     */
    private int getGravityFromJustifyContent(
            String attrSpecifyApproachToLayout, int orientation) {
        int gravity = 0;
        if (!TextUtils.isEmpty(attrSpecifyApproachToLayout)) {
            if (attrSpecifyApproachToLayout.equalsIgnoreCase("fs")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.LEFT;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.TOP;
                }
            } else if (attrSpecifyApproachToLayout.equalsIgnoreCase("fe")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.RIGHT;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.BOTTOM;
                }
            } else if (attrSpecifyApproachToLayout.equalsIgnoreCase("ct")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.CENTER_VERTICAL;
                }
            } else if (attrSpecifyApproachToLayout.equalsIgnoreCase("sa")) {
                gravity = SPACE_AROUND;
            } else if (attrSpecifyApproachToLayout.equalsIgnoreCase("sb")) {
                gravity = SPACE_BETWEEN;
            }
        }
        return gravity;
    }

    /**
     * Same keywords on the cross axis: a row's 'fs' is TOP and a column's is LEFT; 'st' gives the
     * STRETCH sentinel, and empty or unknown gives 0.
     */
    private int getGravityFromAlignItems(String attrAlignItems, int orientation) {
        int gravity = 0;
        if (!TextUtils.isEmpty(attrAlignItems)) {
            if (attrAlignItems.equalsIgnoreCase("fs")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.TOP;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.LEFT;
                }
            } else if (attrAlignItems.equalsIgnoreCase("fe")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.BOTTOM;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.RIGHT;
                }
            } else if (attrAlignItems.equalsIgnoreCase("ct")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    gravity = Gravity.CENTER_VERTICAL;
                } else if (orientation == LinearLayout.VERTICAL) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                }
            } else if (attrAlignItems.equalsIgnoreCase("st")) {
                gravity = STRETCH;
            }
        }
        return gravity;
    }

    /**
     * Parses the value but then returns 0; this form serves roots, labels, buttons and lines,
     * whose sizes do not use padding.
     */
    private float getPaddingFromString(String string) {
        return getPaddingFromString(string, true);
    }

    /**
     * Takes a number, optionally followed by 'em', meaning grid units; the text is cut at the last
     * 'em'. Example: '0.5em' with GRID_DP 28 and notTransitionYet false gives 14 dp. Empty gives
     * 0; a non-number throws NumberFormatException to the caller.
     */
    private float getPaddingFromString(String string, boolean notTransitionYet) {
        float percent = 0;
        if (!TextUtils.isEmpty(string)) {
            int index = string.lastIndexOf("em");
            if (index != -1) {
                percent = Float.parseFloat(string.substring(0, index));
            } else {
                percent = Float.parseFloat(string);
            }
        }

        // 未换算时不计入间距
        return notTransitionYet ? 0 : percent * GRID_DP;
    }

    /**
     * Chooses side and layout style for the row and hands off to one of eight resolvers. Before
     * that it derives the card's corner radius and resets the bubble and the send indicators so
     * nothing from the previous bind remains.
     */
    private void changeLayoutLeftOrRight(ContactHeadParser mHelper,
                                         AbstractFlexGridViewHolder viewHolder, Template template,
                                         YWMessage yWMessage, String selfUserId) {
        int contentRadius = -1;

        try {
            if (template.getmTemplateMsg() instanceof FlexGridTemplateMsg) {
                FlexGridTemplateMsg flexGridTemplateMsg = (FlexGridTemplateMsg) template.getmTemplateMsg();
                // Radius is the root box radius in grid units times GRID_DP, in px, plus 5 dp.
                // Example: radius '0.5', GRID_DP 28 at density 3: 14 dp is 42 px, plus 15 px gives
                // 57 px. A missing or bad radius throws, is caught and leaves -1, which the bubble
                // code's Math.max ignores.
                float radius = Float.parseFloat(flexGridTemplateMsg.getView().getRadius());
                contentRadius = IMUtil.dip2px(mContext, GRID_DP
                        * radius);

            }
            if (contentRadius > 0)
                contentRadius += IMUtil.dip2px(mContext, 5);
        } catch (Exception e) {
            WxLog.d(TAG, "changeLayoutLeftOrRight: " + e);
            contentRadius = -1;
        }

        String layout = template.getLayout();
        String bgRight = template.getBgRight();
        String bgLeft = template.getBgLeft();
        String bgCenter = template.getBgCenter();
        double wd = template.getWd();
        // Outside app 3 a bubble layout becomes a plain, borderless, square frame; in app 3 it
        // only loses the arrow. The resolvers then add what they need.
        if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
            WXBubbleLayout layout1 = (WXBubbleLayout) viewHolder.contentLayout;
            layout1.setWillNotDraw(false);
            layout1.setHasArrow(false);
            layout1.setCornersRadius(0f);
            layout1.setStrokeColor(0);
            layout1.setStrokeWidth(0);
        } else if (isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
            WXBubbleLayout layout1 = (WXBubbleLayout) viewHolder.contentLayout;
            layout1.setHasArrow(false);
        }

        // Name and send indicators start hidden; the resolvers show them again where needed.
        viewHolder.leftName.setVisibility(View.GONE);
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);

        // Right-side resolvers show the right head and send state; left-side ones the left head
        // and name. Layout names 'side', 'fullscreen' and 'wideside' pick their resolver; anything
        // else, null included, is drawn centered.
        if (UIUtils.needShowMsgOnRight(
                conversationManager.getConversationByConversationId(yWMessage.getConversationId()), yWMessage,
                mUserContext.getLongUserId())) {
            if (TextUtils.equals(layout, "side")) {
                resolveRightSideView(mHelper, viewHolder, yWMessage, contentRadius, bgRight, wd);
            } else if (TextUtils.equals(layout, "fullscreen")) {
                resolveRightFullScreenView(viewHolder, yWMessage, wd);
            } else if (TextUtils.equals(layout, "wideside")) {
                resolveRightWideSideView(mHelper, viewHolder, yWMessage, contentRadius, bgRight, wd, template);
            } else {
                resolveRightCenterView(viewHolder, yWMessage, contentRadius, bgCenter, wd);
            }
        } else {
            if (TextUtils.equals(layout, "side")) {
                resolveLeftSideView(mHelper, viewHolder, yWMessage, contentRadius, bgLeft, wd, template);
            } else if (TextUtils.equals(layout, "fullscreen")) {
                resolveLeftFullScreenView(viewHolder, wd);
            } else if (TextUtils.equals(layout, "wideside")) {
                resolveLeftWideSideView(mHelper, viewHolder, yWMessage, contentRadius, bgLeft, wd, template);
            } else {
                resolveLeftCenterView(viewHolder, contentRadius, bgCenter, wd);
            }
        }
    }

    /**
     * Receives the outcome of ActionUtils.callActions for one tap, holding the template and holder
     * of the row tapped.
     */
    private class TemplateMsgCallback implements IActionCallback {
        public final AbstractFlexGridViewHolder viewHolder;
        private Template template;

        public TemplateMsgCallback(Template template, AbstractFlexGridViewHolder viewHolder) {
            this.template = template;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onSuccessResultIntent(int requestCode, Intent intent) {
            // A 'result' extra holds JSON whose 'module' text becomes the row's tip; any other
            // intent is started as an activity.
            if (intent.hasExtra("result")) {
                final String result = intent.getStringExtra("result");

                JSONObject object;
                try {
                    object = new JSONObject(result);
                    final String resultModule = object.optString("module");
                    if (template != null) {
                        // Stored on the template as well, so handleView shows the tip again when
                        // the row is bound later.
                        template.setExtraTips(resultModule);
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The holder may now show another message; the tips tag set in
                            // handleView holds the bound message id, and on a mismatch nothing is
                            // shown.
                            if (template != null && !String.valueOf(template.getmMsgId())
                                    .equals(String.valueOf(viewHolder.tips.getTag()))) {
                                return;
                            }
                            viewHolder.tips.setText(resultModule);
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (JSONException e) {
                    WxLog.w(TAG, "onSuccessResultIntent: ");
                }

            } else {
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // A missing target activity shows the same error toast as onError.
                    IMNotificationUtils.getInstance().showToast(R.string.hw,
                            IMChannel.getApplication());
                }
            }
        }

        @Override
        public void onSuccess(Map<String, Object> data) {

        }

        @Override
        public void onError(int resultCode, String result) {
            // The toast uses the application context, so it works without a live activity.
            IMNotificationUtils.getInstance().showToast(R.string.hw,
                    IMChannel.getApplication());
        }
    }

    /**
     * Runs the actions tied to a tapped card view. In select mode the tap goes to
     * contentClickListener; otherwise a 700 ms guard drops repeat taps, then each action may be
     * taken over by the mediator or by the fragment, and if none is, all actions go to
     * ActionUtils.
     */
    class TemplateOnClickListener implements OnClickListener {

        public Template template;
        private AbstractFlexGridViewHolder viewHolder;
        private boolean isSelectMode = false;

        TemplateOnClickListener(Template template, AbstractFlexGridViewHolder viewHolder, boolean isSelectMode) {
            this.template = template;
            this.viewHolder = viewHolder;
            this.isSelectMode = isSelectMode;
        }

        @Override
        public void onClick(View v) {
            // Select mode bypasses the repeat guard and all actions; the content listener reads
            // the plain position tag.
            if (isSelectMode && contentClickListener != null) {
                contentClickListener.onClick(v);
                return;
            }

            // The guard keys on R.id.brn, so any template view tapped within 700 ms of the last
            // accepted tap is ignored.
            if (!IMClickManager.getInstance().isClickable700ms(R.id.brn)) {
                return;
            }

            Object tag = v.getTag(R.id.brn);

            // Views without actions under R.id.brn do nothing here; select mode was handled above.
            if (tag != null && tag instanceof List<?>) {
                List<String> actions = (List<String>) tag;
                if (actions == null || actions.isEmpty()) {
                    return;
                }

                for (String eachAction : actions) {
                    if (eachAction != null) {
                        try {
                            Uri uri = Uri.parse(eachAction);
                            if (uri != null) {
                                // Only the ActionExtraParam query parameter is checked, against
                                // two query prefixes.
                                String extraPatam = uri.getQueryParameter("ActionExtraParam");
                                if (!TextUtils.isEmpty(extraPatam)
                                        && (extraPatam.startsWith("wangwang://hongbao/query") || extraPatam.startsWith("wangx://hongbao/query"))) {
                                    if (mFragment instanceof ChattingFragment) {
                                        ((ChattingFragment) mFragment).hidKeyBoard();
                                    }
                                    // The extra parameter's own query gives hongbaoId, note and
                                    // hongbaoType; a missing or non-numeric type throws, and the
                                    // catch below ends the tap without running anything.
                                    Map<String, String> map = parseQueryString(extraPatam);
                                    String hongbaoId = map.get("hongbaoId");
                                    String note = map.get("note");
                                    int hongbaoType = Integer.parseInt(map.get("hongbaoType"));
                                    // With a mediator the tap is handed over and nothing else
                                    // runs; without one, this action carries on to the fragment.
                                    if (mHongbaoMediator != null) {
                                        ((HongbaoMediator) mHongbaoMediator).handleHongbaoClick((ViewGroup) mFragment.getView(), template.getmAuthorId(), hongbaoId, note, hongbaoType,
                                                mFragment.getActivity(), mUserContext, extraUtPageName);
                                        return;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // The fragment may take the action over; a result string from it becomes the
                    // template's tip text, shown on the next bind.
                    boolean consumeAction = mFragment.clickTemplateContent(mFragment, eachAction, true, viewHolder.rootView, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            if (result != null && result.length == 1 && result[0] instanceof String) {
                                template.setExtraTips((String) result[0]);
                            }
                        }

                        @Override
                        public void onError(int errCode, String desc) {
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                    // One consumed action ends the tap; later actions are not tried.
                    if (consumeAction)
                        return;
                }
                // Reached only when no action was consumed; the whole list is then run together,
                // with TemplateMsgCallback handling the outcome.
                ActionUtils
                        .callActions(
                                mContext,
                                actions,
                                mUserContext.getIMCore().getWxAccount().getWXContext(),
                                new TemplateMsgCallback(template, viewHolder));
            }
        }
    }

    /**
     * Keyword sizes in sp: xl 18, l 16, m 14, s 12, xs 10; empty or unknown gives 14.
     */
    public float getTextRealSize(String textSize) {
        float realSize = 14;
        if (!TextUtils.isEmpty(textSize)) {
            if (textSize.equalsIgnoreCase("xl")) {
                realSize = 18;
            } else if (textSize.equalsIgnoreCase("l")) {
                realSize = 16;
            } else if (textSize.equalsIgnoreCase("m")) {
                realSize = 14;
            } else if (textSize.equalsIgnoreCase("s")) {
                realSize = 12;
            } else if (textSize.equalsIgnoreCase("xs")) {
                realSize = 10;
            }
        }
        return realSize;
    }

    private boolean isTBAppid() {
        // Compares the static app id field with 3; other code also reads IMChannel.getAppId() for
        // the same purpose.
        return IMChannel.sAppId == 3;
    }


    /**
     * Stores actions under R.id.brn, leaving the plain tag free for the position.
     */
    private void setTag(View view, List<String> actions) {
        view.setTag(R.id.brn, actions);
    }

    /**
     * Flattens any number of action arrays in order, skipping null or empty arrays and empty
     * strings; the result is never null but may be empty. Example: ['a', ''] and null give ['a'].
     */
    private List<String> getAllActions(String[]... actions) {
        List<String> allActions = new ArrayList<String>();
        if (actions != null) {
            for (String[] actionList : actions) {
                if (actionList == null || actionList.length <= 0) {
                    continue;
                }
                for (String action : actionList) {
                    if (!TextUtils.isEmpty(action)) {
                        allActions.add(action);
                    }
                }
            }
        }

        return allActions;
    }


    /**
     * Reads the query after the first '?'. Pairs without '=' are skipped. For "a=" the missing
     * value is logged and the pair dropped. "a=b=c" keeps "b". A repeated key keeps its last
     * value, and nothing is URL-decoded. For example, "?hongbaoId=7&note=hi" gives {hongbaoId=7,
     * note=hi}.
     */
    public Map<String, String> parseQueryString(String url) {
        Map<String, String> nameValuePair = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf('?');
            if (index >= 0) {
                String queryString = url.substring(index + 1);
                StringTokenizer token1 = new StringTokenizer(queryString, "&");

                while (token1.hasMoreTokens()) {
                    String keyValuePair = token1.nextToken();
                    if (keyValuePair.contains("=")) {
                        StringTokenizer token2 = new StringTokenizer(keyValuePair,
                                "=");

                        try {
                            if (token2.hasMoreTokens())
                                nameValuePair.put(token2.nextToken(),
                                        token2.nextToken());
                        } catch (NoSuchElementException e) {
                            WxLog.e(TAG, "url = " + url + "  " + e.getMessage(), e);
                        } catch (IllegalArgumentException e) {
                            WxLog.e(TAG, "url = " + url + "  " + e.getMessage(), e);
                        }
                    }
                }
            }
        }

        return nameValuePair;
    }

    /**
     * A local drawable name that resolves to an id wins; otherwise the remote address loads with a
     * grey placeholder for loading and errors. A name that does not resolve falls back to the
     * remote address, even an empty one.
     */
    private void setImageView(WXNetworkImageView imageView, String remoteImage, String nativeImage) {
        int restId = 0;
        if (!TextUtils.isEmpty(nativeImage)) {
            restId = ResourceUtil.getDrawableIdByName(mContext, nativeImage);
        }
        if (restId > 0) {
            // In app 3 this local icon is set as both placeholder and error image while a fixed
            // remote copy loads; elsewhere the local drawable is shown directly.
            if ("aliwx_hongbao_icon".equals(nativeImage)) {
                if (IMChannel.getAppId() == 3) {
                    imageView
                            .setDefaultImageResId(R.drawable.aliwx_hongbao_icon);
                    imageView
                            .setIMErrorImageResId(R.drawable.aliwx_hongbao_icon);
                    imageView
                            .setImageViewUrl("http://images.example/hongbao/icon.png");
                } else {
                    imageView.setImageResource(restId);
                }
            } else {
                imageView.setImageResource(restId);
            }
        } else {
            imageView.setDefaultImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
            imageView.setIMErrorImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
            imageView.setImageViewUrl(remoteImage);
        }
    }


    /**
     * Estimates a line height for a text size in px: ceil(descent - top) + 2. Example: descent 8.4
     * and top -33.2 give ceil(41.6) + 2 = 44.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;

    }

    /**
     * Shows the author name for sub-accounts (main account id differs from the id), for seller
     * contacts, and in conversations whose id starts with 'tribe'; otherwise the view keeps the
     * GONE set by changeLayoutLeftOrRight. The template's author name is preferred, then a display
     * nick.
     */
    protected void setLeftName(TextView tv, Template template) {
        String shortUserId = template.getAuthorUserId();
        boolean shouldShow = !TextUtils.equals(AccountUtils.getMainAccouintId(shortUserId), shortUserId);
        if (!shouldShow) {
            // The seller check looks the contact up through a new manager instance on each call.
            IWxContact contact = (IWxContact) new YWContactManagerImpl().getWXIMContact(shortUserId);
            if (contact != null && contact.isSeller()) {
                shouldShow = true;
            }
        }
        String cvsId = template.getmCvsId();
        if (shouldShow || cvsId.startsWith("tribe")) {
            // The name is capped at 500 px wide.
            tv.setMaxWidth(500);
            tv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(template.getAuthorUserName())) {
                tv.setText(template.getAuthorUserName());
            } else {
                tv.setText(YWDnickUtil.getDnickIfCan(mUserContext.getLongUserId(),shortUserId));
            }
        }

    }

    /**
     * Lets the mediator consume the back key first; returns false when there is no mediator.
     */
    public boolean onBackPressed() {
        if (mHongbaoMediator != null) {
            return ((HongbaoMediator) mHongbaoMediator).onBackPressed();
        }
        return false;
    }

    /**
     * Views of one row, looked up once by createConvertView and read by handleView and the
     * resolvers; the holder is stored as the row's tag.
     */
    public static abstract class AbstractFlexGridViewHolder {
        protected TextView time;
        protected TextView tips;
        protected TextView leftFrom;
        protected TextView leftName;
        protected TextView msgTime;

        // 头像
        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;

        protected WXNetworkImageView contentBgOverLay;
        protected RelativeLayout contentLayout;
        protected View rootView;

        protected View sendStatus;
        protected View sendStateProgress;
        protected CheckBox mSelectBox;
        protected ImageView loadTemplateState;

    }

    /**
     * Shows the section time above the row when the message has one. New params copied from the
     * current ones replace the old rules on each bind, and the first row gets an extra top margin.
     */
    protected void showMsgTime(int position, TextView msgTime) {
        String msgTimeStr = ((Message) mMsgList.get(position)).getMessageTimeVisable();
        if (TextUtils.isEmpty(msgTimeStr)) {
            msgTime.setVisibility(View.GONE);
        } else {
            msgTime.setVisibility(View.VISIBLE);
            msgTime.setText(msgTimeStr);

            // 对于模板,为了方便处理(不在外层使用一个FrameLayout),所以用RelativeLayout.LayoutParams进行设置
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(msgTime.getLayoutParams());
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.g_);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.e8);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                msgTime
                        .setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        msgTime.getLayoutParams());
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.e8);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                msgTime
                        .setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Looks up the profile first and falls back to the contact manager; returns null when neither
     * knows the author.
     */
    public String getAvatar(String authorUserId, String appkey) {
        IYWContact contact = IMUtility.getContactProfileInfo(mUserContext, authorUserId, appkey);
        if (contact != null) {
            return contact.getAvatarPath();
        } else {
            IYWContact contact2 = mIMKit.getIMCore().getContactManager().getWXIMContact(authorUserId);
            if (contact2 != null) {
                return contact2.getAvatarPath();
            }
        }
        return null;
    }

    /**
     * Copies header fields into a Business. Any JSON error outside 'action' returns null, and
     * createTemplate then skips the biz fields and the degrade step.
     */
    private Business unpackBiz(JSONObject header) {
        Business business = new Business();
        try {
            if (header.has("title")) {
                business.mTitle = header.getString("title");
            }
            if (header.has("summary")) {
                business.mSummary = header.getString("summary");
            }
            if (header.has("icon")) {
                business.mIcon = header.getString("icon");
            }
            if (header.has("groupid")) {
                business.mGroupid = header.getString("groupid");
            }
            if (header.has("groupType")) {
                business.mGroupType = header.getInt("groupType");
            }

            if (header.has("degrade")) {
                JSONObject degradeJson = header
                        .getJSONObject("degrade");
                if (degradeJson.has("alternative")) {
                    business.mDegreeText = degradeJson.getString("alternative");
                }
                // 'strategy' is read both as a string, kept as the degrade config text, and as an
                // object for its default; a strategy that is not an object throws and drops the
                // whole header.
                if (degradeJson.has("strategy")) {
                    business.mDegreeType = degradeJson.getString("strategy");
                    JSONObject strategyJson = degradeJson
                            .getJSONObject("strategy");
                    if (strategyJson.has("default")) {
                        business.mDegradeDefaultType = strategyJson
                                .getInt("default");
                    }
                }
            }
            if (header.has("expiretime")) {
                business.mExpTime = header.getInt("expiretime");
            }
            if (header.has("action")) {
                try {
                    // 事件指令
                    JSONArray actionJson = header.getJSONArray("action");
                    // Wraps the action array into an object: ["x"] becomes {"action":["x"]}. A
                    // non-array value only clears this field.
                    business.mActionJson = "{\"action\":" + actionJson.toString() + "}";
                } catch (JSONException e) {
                    business.mActionJson = null;
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return null;
        }
        return business;
    }

    /**
     * The config maps app ids, as strings, to a degrade type; the default applies when this app id
     * is absent or there is no config. Type 2 returns null so the message is not shown; other
     * types are stored as text. Example: {"3":2} hides it in app 3; in app 5 the default decides.
     */
    private Template handleDegradeType(Template template, String degradeJson, int defaultDegrade) {
        // 做appid判断,支持降级；降级类型为2时不展示
        try {
            if (degradeJson != null) {
                JSONObject degradeConfig = new JSONObject(degradeJson);
                String key = String.valueOf(IMChannel.getAppId());
                if (degradeConfig.has(key)) {
                    int appidDegradeType = degradeConfig.getInt(key);
                    if (appidDegradeType == 2) {
                        return null;
                    } else {
                        template.setDegreeType(String.valueOf(appidDegradeType));
                    }
                } else if (!degradeConfig.has(key)) {
                    if (defaultDegrade == 2) {
                        return null;
                    } else {
                        template.setDegreeType(String.valueOf(defaultDegrade));
                    }
                }
            } else {
                if (defaultDegrade == 2) {
                    return null;
                } else {
                    template.setDegreeType(String.valueOf(defaultDegrade));
                }
            }
        } catch (JSONException e) {
            // A malformed config also hides the message.
            return null;
        }

        return template;
    }

    /**
     * Sets bottom padding from the next message and, when head merging applies, hands over to
     * mergeMsgHead. It runs after changeLayoutLeftOrRight, so padding set here or in mergeMsgHead
     * replaces the resolvers' padding, top included.
     */
    private void handleMsgContentBottomPadding(AbstractFlexGridViewHolder viewHolder, int position) {
        YWMessage currMsg = mMsgList.get(position);
        boolean mergeLeftRightMsg = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int bottomPadding10Dp = mContext.getResources().getDimensionPixelSize(R.dimen.ec);
        int bottomPadding15Dp = mContext.getResources().getDimensionPixelSize(R.dimen.ew);
        int leftPadding12_5 = mContext.getResources().getDimensionPixelSize(R.dimen.ex);
        int rightPadding13_5 = mContext.getResources().getDimensionPixelSize(R.dimen.ey);

        YWMessage nextMessage = null;
        // The last row has no next message and skips the padding choice here; mergeMsgHead then
        // sets it if merging applies.
        if (position < mMsgList.size() - 1) {
            nextMessage = mMsgList.get(position + 1);
        }
        boolean isNextMsgNormal = true;
        boolean currMsgNeedBottomPadding = false;
        boolean nextMsgNeedBottomPadding = false;
        if (nextMessage != null) {
            // 子类型 -1、-3、65360 的消息需要底部间距
            if (nextMessage.getSubType() == -1 ||
                    nextMessage.getSubType() == -3 ||
                    nextMessage.getSubType() == 65360) {
                // The listed subtypes, as either neighbour, take R.dimen.ec instead of R.dimen.ew;
                // a current message of those subtypes also turns merging off.
                nextMsgNeedBottomPadding = true;
                isNextMsgNormal = false;
            }
            if (currMsg.getSubType() == -1 ||
                    currMsg.getSubType() == -3 ||
                    currMsg.getSubType() == 65360) {
                currMsgNeedBottomPadding = true;
                mergeLeftRightMsg = false;
            }
            if (!nextMsgNeedBottomPadding && !currMsgNeedBottomPadding) {
                viewHolder.rootView.setPadding(leftPadding12_5, 0, rightPadding13_5, bottomPadding15Dp);
            } else {
                viewHolder.rootView.setPadding(leftPadding12_5, 0, rightPadding13_5, bottomPadding10Dp);
            }
        }

        // Centered and full-screen cards never merge heads, whether the row is a dynamic or a
        // template message.
        if (currMsg instanceof AddDynamicMessage) {
            AddDynamicMessage dMsg = (AddDynamicMessage) currMsg;
            if (TextUtils.equals("center", dMsg.mTemplate.getLayout())) {
                mergeLeftRightMsg = false;
            }

            if (TextUtils.equals("fullscreen", dMsg.mTemplate.getLayout())) {
                mergeLeftRightMsg = false;
            }
        }

        if (currMsg instanceof TemplateMessage) {
            TemplateMessage tMsg = (TemplateMessage) currMsg;
            if (TextUtils.equals("center", tMsg.getLayout())) {
                mergeLeftRightMsg = false;
            }
            if (TextUtils.equals("fullscreen", tMsg.getLayout())) {
                mergeLeftRightMsg = false;
            }
        }

        if (!mergeLeftRightMsg) {
            return;
        }

        YWMessage lastMessage = null;
        if (position > 0) {
            lastMessage = mMsgList.get(position - 1);
        }

        // A missing previous message stops merging except on the first row, where mergeMsgHead
        // runs with none.
        if (lastMessage == null) {
            if (position > 0) {
                return;
            }
        }

        mergeMsgHead(viewHolder, lastMessage, nextMessage, currMsg, isNextMsgNormal);
    }

    /**
     * Merges runs of messages by one author: bottom padding becomes R.dimen.kz before a follow-up
     * from the same author with no time header, and the head is hidden (INVISIBLE, keeping its
     * space) when the previous message has the same author and this one has no time header.
     */
    private void mergeMsgHead(AbstractFlexGridViewHolder viewHolder, YWMessage ywLastMsg, YWMessage ywNextMsg, YWMessage ywMessage, boolean hasFollow) {
        int bottomPadding15Dp = mContext.getResources().getDimensionPixelSize(R.dimen.ew);
        int leftPadding12_5 = mContext.getResources().getDimensionPixelSize(R.dimen.ex);
        int rightPadding13_5 = mContext.getResources().getDimensionPixelSize(R.dimen.ey);
        int hasNextPadding20Dp = mContext.getResources().getDimensionPixelSize(R.dimen.kz);

        // The last row, or a next message from another author or with a time header, gets
        // R.dimen.ew.
        if (ywNextMsg == null) {
            viewHolder.rootView.setPadding(leftPadding12_5, 0, rightPadding13_5, bottomPadding15Dp);
        } else if (TextUtils.isEmpty(((Message) ywNextMsg).getMessageTimeVisable()) &&
                ywNextMsg.getAuthorId().equals(ywMessage.getAuthorId()) && hasFollow) {
            viewHolder.rootView.setPadding(leftPadding12_5, 0, rightPadding13_5, hasNextPadding20Dp);
        } else {
            viewHolder.rootView.setPadding(leftPadding12_5, 0, rightPadding13_5, bottomPadding15Dp);
        }

        if (ywLastMsg == null) {
            return;
        }
        // After one of the listed subtypes the head stays as the resolver left it.
        if (ywLastMsg.getSubType() == -1 ||
                ywLastMsg.getSubType() == -3 ||
                ywLastMsg.getSubType() == 65360) {
            return;
        }
        if (UIUtils.needShowMsgOnRight(
                conversationManager.getConversationByConversationId(ywMessage.getConversationId()), ywMessage,
                mUserContext.getLongUserId())) {
            int headVisibility = viewHolder.rightHead.getVisibility();
            if (TextUtils.isEmpty(((Message) ywMessage).getMessageTimeVisable()) &&
                    ywLastMsg.getAuthorId().equals(ywMessage.getAuthorId())) {
                viewHolder.rightHead.setVisibility(View.INVISIBLE);
            } else {
                // The else branches restore the visibility read just before, leaving the
                // resolver's choice in place.
                viewHolder.rightHead.setVisibility(headVisibility);
            }
        } else {
            int nameVisility = viewHolder.leftName.getVisibility();
            int headVisibility = viewHolder.leftHead.getVisibility();
            if (TextUtils.isEmpty(((Message) ywMessage).getMessageTimeVisable()) &&
                    ywLastMsg.getAuthorId().equals(ywMessage.getAuthorId())) {
                viewHolder.leftName.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.leftName.setVisibility(nameVisility);
                viewHolder.leftHead.setVisibility(headVisibility);
            }
        }
    }

    /**
     * Only for a bubble layout in app 3: a white bubble with a left arrow and corners of at least
     * 12 dp, or the card's radius when larger. The left padding keeps content clear of the arrow.
     */
    private void setLeftBubble(AbstractFlexGridViewHolder viewHolder, int contentRadius) {
        if (viewHolder.contentLayout instanceof WXBubbleLayout && IMChannel.sAppId == 3) {
            WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
            layout.setHasArrow(true);
            layout.setArrowDirection(WXBubbleArrowDirection.LEFT);
            layout.setBubbleColor(0xFFFFFFFF);
            layout.setStrokeWidth(0);
            layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 12), contentRadius));
            layout.setArrowHeight(DensityUtil.dip2px(mContext, 13));
            layout.setArrowWidth(DensityUtil.dip2px(mContext, 7));
            layout.setArrowPosition(DensityUtil.dip2px(mContext, 15));
            layout.setPadding(DensityUtil.dip2px(mContext, 7), 0, 0, 0);
        }
    }

    /**
     * Mirror of setLeftBubble with the arrow and its padding on the right.
     */
    private void setRightBubble(AbstractFlexGridViewHolder viewHolder, int contentRadius) {
        if (viewHolder.contentLayout instanceof WXBubbleLayout && isTBAppid()) {
            WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
            layout.setHasArrow(true);
            layout.setArrowDirection(WXBubbleArrowDirection.RIGHT);
            layout.setBubbleColor(0xFFFFFFFF);
            layout.setStrokeWidth(0);
            layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 12), contentRadius));
            layout.setArrowHeight(DensityUtil.dip2px(mContext, 13));
            layout.setArrowWidth(DensityUtil.dip2px(mContext, 7));
            layout.setArrowPosition(DensityUtil.dip2px(mContext, 15));
            layout.setPadding(0, 0, DensityUtil.dip2px(mContext, 7), 0);
        }
    }

    /**
     * Right side, wide: right head loaded and shown, left head invisible to keep its space, send
     * state shown, background from bgRight, and the card placed left of the right head.
     */
    private void resolveRightWideSideView(ContactHeadParser mHelper, AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, int contentRadius, String bgRight, double wd, Template template) {
        // Two head-loading paths: an async parser that looks up by conversation and author, or a
        // direct avatar lookup with default images.
        if (ImageSwitcher.useWxHeadImageLoader) {
            mHelper.parse(yWMessage.getConversationId(), presenter.getConversation().getConversationType(), template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                @Override
                public void onSuccess(String avatarUrl, boolean bNetWorkImage) {
                    // Placeholder and error images are set before the address, so the default
                    // shows while loading and on failure.
                    viewHolder.rightHead.setDefaultImageResId(R.drawable.aliwx_head_default);
                    viewHolder.rightHead
                            .setIMErrorImageResId(R.drawable.aliwx_head_default);
                    IMImageViewConfig config = new IMImageViewConfig(avatarUrl);
                    GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, !bNetWorkImage, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
                    viewHolder.rightHead.setImageUrl(config);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    // The error path may give a null bitmap; the placeholder is then left
                    // unchanged and the address is cleared.
                    if (bitmap != null) {
                        viewHolder.rightHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                    }
                    viewHolder.rightHead.setIMImageUrl("");
                    viewHolder.rightHead
                            .setImageBitmap(bitmap);
                }
            });
        } else {
            viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.rightHead
                    .setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.rightHead.setImageUrl(getAvatar(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey()), false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
        }
        viewHolder.rightHead.setVisibility(View.VISIBLE);
        // Head tags carry the author id, appkey and message for mHeadClickListener.
        viewHolder.rightHead.setTag(R.id.abj, yWMessage.getAuthorUserId());
        viewHolder.rightHead.setTag(R.id.jk, yWMessage.getAuthorAppkey());
        viewHolder.rightHead.setTag(R.id.pj, yWMessage);
        viewHolder.leftHead.setVisibility(View.INVISIBLE);
        // init and failed show the resend view tagged with the message for
        // mReSendmsgClickListener; sending shows progress instead.
        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }

        if (bgRight != null) {
            if (bgRight.startsWith("drawable://")) {
                String back = bgRight.substring(11);
                if ("aliwx_hongbao_bubble_left_bg".equals(back)) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_left_bg);
                } else if ("aliwx_hongbao_bubble_right_bg".equals(back)) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_right_bg);
                } else if ("aliwx_card_bubble_right_bg".equals(back)) {
                    setRightBubble(viewHolder, contentRadius);
                } else {
                    try {
                        // Failures from the name lookup are swallowed.
                        viewHolder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext, back));
                    } catch (Exception e) {
                        //容错
                    }
                }
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
            } else {
                // The overlay draws the image background, so the layout's own background is
                // cleared first.
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(0);
                viewHolder.contentBgOverLay.setEnable(true);

                viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                viewHolder.contentBgOverLay.setIMImageUrl(bgRight);

                // Outside app 3, an image background gets a 1 dp border and corners of at least 16
                // dp instead of an arrow.
                if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                    WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                    layout.setWillNotDraw(false);
                    layout.setHasArrow(false);
                    layout.setPadding(0, 0, 0, 0);
                    layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                    layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    layout.setBackgroundResource(0);
                    layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                }
            }
        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);
            // 对侧默认的背景
            setRightBubble(viewHolder, contentRadius);

            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setHasArrow(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        // Root padding comes from the dimension set; handleMsgContentBottomPadding may replace it
        // afterwards.
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);

        // The right margin leaves room beside the right head; the RIGHT_OF rule gets -1 instead of
        // a sibling id, replacing any anchor a previous left-side bind set.
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.f2);
        layoutParams.leftMargin = 0;
        if (wd == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
        }

        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }
    }

    /**
     * Same as the wide variant except that the head is looked up by author only and, when wd is 0,
     * the card is stretched between both heads.
     */
    private void resolveRightSideView(ContactHeadParser mHelper, AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, int contentRadius, String bgRight, double wd) {
        if (ImageSwitcher.useWxHeadImageLoader) {
            mHelper.parse(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                @Override
                public void onSuccess(String avatarUrl, boolean bNetWorkImage) {
                    viewHolder.rightHead.setDefaultImageResId(R.drawable.aliwx_head_default);
                    viewHolder.rightHead
                            .setIMErrorImageResId(R.drawable.aliwx_head_default);
                    IMImageViewConfig config = new IMImageViewConfig(avatarUrl);
                    GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, !bNetWorkImage, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
                    viewHolder.rightHead.setImageUrl(config);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    if (bitmap != null) {
                        viewHolder.rightHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                    }
                    viewHolder.rightHead.setIMImageUrl("");
                    viewHolder.rightHead
                            .setImageBitmap(bitmap);
                }
            });
        } else {
            viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.rightHead
                    .setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.rightHead.setImageUrl(getAvatar(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey()), false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
        }
        viewHolder.rightHead.setVisibility(View.VISIBLE);
        viewHolder.rightHead.setTag(R.id.abj, yWMessage.getAuthorUserId());
        viewHolder.rightHead.setTag(R.id.jk, yWMessage.getAuthorAppkey());
        viewHolder.rightHead.setTag(R.id.pj, yWMessage);
        viewHolder.leftHead.setVisibility(View.INVISIBLE);
        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }

        if (bgRight != null) {
            if (bgRight.startsWith("drawable://")) {
                String back = bgRight.substring(11);
                if ("aliwx_hongbao_bubble_left_bg".equals(back)) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_left_bg);
                } else if ("aliwx_hongbao_bubble_right_bg".equals(back)) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_right_bg);
                } else if ("aliwx_card_bubble_right_bg".equals(back)) {
                    setRightBubble(viewHolder, contentRadius);
                } else {
                    try {
                        viewHolder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext, back));
                    } catch (Exception e) {
                        //容错
                    }
                }
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
            } else {
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(0);
                viewHolder.contentBgOverLay.setEnable(true);

                viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                viewHolder.contentBgOverLay.setIMImageUrl(bgRight);

                if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                    WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                    layout.setWillNotDraw(false);
                    layout.setHasArrow(false);
                    layout.setPadding(0, 0, 0, 0);
                    layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                    layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    layout.setBackgroundResource(0);
                    layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                }
            }
        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);
            // 对侧默认的背景
            setRightBubble(viewHolder, contentRadius);

            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setHasArrow(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.f2);
        layoutParams.leftMargin = 0;
        if (wd == 0) {
            // wd 0 stretches the card between the left head (R.id.amf) and the right head
            // (R.id.b6y); a set wd keeps its fixed width against the right head.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
        }

        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }
    }


    /**
     * A centered card without a right head: background from bgCenter, no right margin or anchors,
     * send state still shown.
     */
    private void resolveRightCenterView(AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, int contentRadius, String bgCenter, double wd) {
        viewHolder.rightHead.setVisibility(View.GONE);

        // 设置背景
        if (bgCenter != null) {
            viewHolder.contentLayout.setBackgroundDrawable(null);
            viewHolder.contentLayout.setBackgroundColor(0);
            viewHolder.contentBgOverLay.setEnable(true);

            viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
            viewHolder.contentBgOverLay.setIMImageUrl(bgCenter);

        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);

            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setHasArrow(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.rightMargin = 0;
        // Both anchors get -1 instead of a sibling id, so neither head position pulls the card.
        layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);

        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }
    }

    /**
     * Full width with no heads and no background; only the send state is shown.
     */
    private void resolveRightFullScreenView(AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, double wd) {
        viewHolder.rightHead.setVisibility(View.GONE);
        viewHolder.contentBgOverLay.setVisibility(View.GONE);
        viewHolder.contentLayout.setBackgroundDrawable(null);
        viewHolder.contentLayout.setBackgroundColor(0);
        viewHolder.leftHead.setVisibility(View.GONE);

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        // Replaces the padding just set, leaving no horizontal padding so the card spans the row.
        viewHolder.rootView.setPadding(0, topMargin, 0, bottomMargin);
        if (wd == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
        }

        if (yWMessage.getHasSend() == YWMessageType.SendState.init) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.sending) {
            viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
        } else if (yWMessage.getHasSend() == YWMessageType.SendState.failed) {
            viewHolder.sendStatus.setVisibility(View.VISIBLE);
            viewHolder.sendStatus.setTag(yWMessage);
        }
    }

    /**
     * Mirror of the right wide case: left head loaded and tagged, right head invisible, name from
     * setLeftName, background from bgLeft, card right of the left head with margin R.dimen.em.
     */
    private void resolveLeftWideSideView(ContactHeadParser mHelper, AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, int contentRadius, String bgLeft, double wd, Template template) {
        viewHolder.leftHead.setTag(R.id.abj,
                yWMessage.getAuthorUserId());
        viewHolder.leftHead.setTag(R.id.jk, yWMessage.getAuthorAppkey());
        viewHolder.leftHead.setTag(R.id.pj, yWMessage);
        // 头像显示灰色图和圆角
        if (ImageSwitcher.useWxHeadImageLoader) {
            mHelper.parse(yWMessage.getConversationId(), presenter.getConversation().getConversationType(), template.getAuthorUserId(), template.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                @Override
                public void onSuccess(String avatarUrl, boolean bNetWorkImage) {
                    viewHolder.leftHead
                            .setDefaultImageResId(R.drawable.aliwx_head_default);
                    viewHolder.leftHead
                            .setIMErrorImageResId(R.drawable.aliwx_head_default);
                    IMImageViewConfig config = new IMImageViewConfig(avatarUrl);
                    GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, !bNetWorkImage, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
                    viewHolder.leftHead.setImageUrl(config);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    if (bitmap != null) {
                        viewHolder.leftHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                    }
                    viewHolder.leftHead.setIMImageUrl("");
                    viewHolder.leftHead
                            .setImageBitmap(bitmap);
                }
            });
        } else {
            viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.leftHead
                    .setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.leftHead.setImageUrl(getAvatar(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey()), false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
        }

        viewHolder.leftHead.setVisibility(View.VISIBLE);
        viewHolder.rightHead.setVisibility(View.INVISIBLE);

        setLeftName(viewHolder.leftName, template);

        if (bgLeft != null) {
            if (bgLeft.startsWith("drawable://")) {
                String back = bgLeft.substring(11);
                // Only the left card bubble goes through setLeftBubble; other local names are
                // looked up.
                if ("aliwx_card_bubble_left_bg".equals(back)) {
                    setLeftBubble(viewHolder, contentRadius);
                } else {
                    try {
                        viewHolder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext, back));
                    } catch (Exception e) {
                        // ignore
                    }
                }
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
            } else {
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(0);
                viewHolder.contentBgOverLay.setEnable(true);

                viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                viewHolder.contentBgOverLay.setIMImageUrl(bgLeft);
            }
        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);

            // 保留taobao自己的背景设置
            setLeftBubble(viewHolder, contentRadius);

            // setLeftBubble acts only in app 3 and this block only outside it, so exactly one
            // style applies to a bubble layout.
            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setHasArrow(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.em);
        layoutParams.rightMargin = 0;
        // Both wd cases anchor the card right of the left head and clear LEFT_OF, so the card
        // keeps its own width.
        if (wd == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        }


    }

    /**
     * Left side: like the wide case, but the head is looked up by author only, and with wd 0 the
     * card is stretched between both heads.
     */
    private void resolveLeftSideView(ContactHeadParser mHelper, AbstractFlexGridViewHolder viewHolder, YWMessage yWMessage, int contentRadius, String bgLeft, double wd, Template template) {
        viewHolder.leftHead.setTag(R.id.abj,
                yWMessage.getAuthorUserId());
        viewHolder.leftHead.setTag(R.id.jk, yWMessage.getAuthorAppkey());
        viewHolder.leftHead.setTag(R.id.pj, yWMessage);
        // 头像显示灰色图和圆角
        if (ImageSwitcher.useWxHeadImageLoader) {
            mHelper.parse(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                @Override
                public void onSuccess(String avatarUrl, boolean bNetWorkImage) {
                    viewHolder.leftHead
                            .setDefaultImageResId(R.drawable.aliwx_head_default);
                    viewHolder.leftHead
                            .setIMErrorImageResId(R.drawable.aliwx_head_default);
                    IMImageViewConfig config = new IMImageViewConfig(avatarUrl);
                    GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, !bNetWorkImage, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
                    viewHolder.leftHead.setImageUrl(config);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    if (bitmap != null) {
                        viewHolder.leftHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                    }
                    viewHolder.leftHead.setIMImageUrl("");
                    viewHolder.leftHead
                            .setImageBitmap(bitmap);
                }
            });
        } else {
            viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.leftHead
                    .setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
            viewHolder.leftHead.setImageUrl(getAvatar(yWMessage.getAuthorUserId(), yWMessage.getAuthorAppkey()), false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, false, mHelper.isNeedRoundRectHead(), mHelper.getRoundRectRadius());
        }

        viewHolder.leftHead.setVisibility(View.VISIBLE);
        viewHolder.rightHead.setVisibility(View.INVISIBLE);

        setLeftName(viewHolder.leftName, template);

        if (bgLeft != null) {
            if (bgLeft.startsWith("drawable://")) {
                String back = bgLeft.substring(11);
                if ("aliwx_card_bubble_left_bg".equals(back)) {
                    setLeftBubble(viewHolder, contentRadius);
                } else {
                    try {
                        viewHolder.contentLayout.setBackgroundResource(ResourceUtil.getDrawableIdByName(mContext, back));
                    } catch (Exception e) {
                        // ignore
                    }
                }
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
            } else {
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(0);
                viewHolder.contentBgOverLay.setEnable(true);

                viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                viewHolder.contentBgOverLay.setIMImageUrl(bgLeft);
            }
        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);

            // 保留taobao自己的背景设置
            setLeftBubble(viewHolder, contentRadius);

            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setHasArrow(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        // 刷新contentlayout占用的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.em);
        layoutParams.rightMargin = 0;
        // wd 0 stretches the card up to the right head; a set wd keeps its fixed width.
        if (wd == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        }


    }


    /**
     * Full-width card on the left side: both heads gone, no background, and no side padding.
     */
    private void resolveLeftFullScreenView(AbstractFlexGridViewHolder viewHolder, double wd) {
        viewHolder.leftHead.setVisibility(View.GONE);
        viewHolder.rightHead.setVisibility(View.GONE);

        // 设置背景
        viewHolder.contentBgOverLay.setVisibility(View.GONE);
        viewHolder.contentLayout.setBackgroundDrawable(null);
        viewHolder.contentLayout.setBackgroundColor(0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        // Replaces the padding just set, leaving no horizontal padding.
        viewHolder.rootView.setPadding(0, topMargin, 0, bottomMargin);
        if (wd == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.b6y);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.amf);
            layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        }


    }

    /**
     * Centered card on the left side: both heads gone, background from bgCenter or a bordered
     * frame outside app 3, no margins or anchors.
     */
    private void resolveLeftCenterView(AbstractFlexGridViewHolder viewHolder, int contentRadius, String bgCenter, double wd) {
        viewHolder.leftHead.setVisibility(View.GONE);
        viewHolder.rightHead.setVisibility(View.GONE);

        // 设置背景
        if (bgCenter != null) {
            viewHolder.contentLayout.setBackgroundDrawable(null);
            viewHolder.contentLayout.setBackgroundColor(0);
            viewHolder.contentBgOverLay.setEnable(true);

            viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);

            viewHolder.contentBgOverLay.setIMImageUrl(bgCenter);
        } else {
            viewHolder.contentBgOverLay.setVisibility(View.GONE);
            viewHolder.contentLayout.setBackgroundDrawable(null);

            if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                WXBubbleLayout layout = (WXBubbleLayout) viewHolder.contentLayout;
                layout.setWillNotDraw(false);
                layout.setPadding(0, 0, 0, 0);
                layout.setHasArrow(false);
                layout.setCornersRadius(Math.max(DensityUtil.dip2px(mContext, 16), contentRadius));
                layout.setStrokeColor(Color.parseColor("#E6E6E6"));
                layout.setBackgroundResource(0);
                layout.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout
                .getLayoutParams();
        int leftMargin = (int) mContext.getResources().getDimension(R.dimen.ex);
        int rightMargin = (int) mContext.getResources().getDimension(R.dimen.ey);
        int bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ew);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.ht);
        viewHolder.rootView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.leftMargin = 0;
        // Both anchors get -1 instead of a sibling id, so neither head position pulls the card.
        layoutParams.addRule(RelativeLayout.LEFT_OF, -1);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
    }

}
