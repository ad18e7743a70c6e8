/*
 * Builds the view for a cloud auto-reply template message, a vertical list of text items whose
 * width comes from the template's layout name or width fraction. setProps must run first: it
 * stores the conversation identifiers and computes every width, text size and margin from the
 * screen width, so before it runs those values are all zero. handleCloudAutoReply creates one
 * child per item: a goods card from RecognizeGoodsHandler when a line of the item is an item URL,
 * otherwise a TextView styled by setItemDetail. Tapping an item either posts the auto-reply
 * protocol request through sendAutoReplyRsp on a background thread or hands the item's actions to
 * IWXActionService. Plain text items get clickable web links through MyUrlSpan.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.RecognizeGoodsHandler;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One helper serves one Activity, and the fields below keep per-conversation state between
 * setProps and later rendering calls.
 */
public class CloudAutoReplyHelper {

    public static final String AUTO_REPLY_PROTOCOL = "wangwang://p2sconversation/package";
    private static final String TAG = "CloudAutoReplyHelper";
    public Activity mContext;

    /**
     * Screen-derived widths in pixels, all zero until setProps fills them in.
     */
    private int sideWidth = 0;
    private int LAYOUT_SIDE_WIDTH = 0;
    private int LAYOUT_WIDESIDE_WIDTH = 0;
    private int LAYOUT_FULLSCREEN_WIDTH = 0;
    private int LAYOUR_CENTER_WIDTH=0;
    private static final String LAYOUT_SIDE = "side";
    private static final String LAYOUT_WIDESIDE = "wideside";
    private static final String LAYOUT_FULLSCREEN = "fullscreen";
    private static final String LAYOUT_CENTER = "center";

    /**
     * contentWidth is always the side width, and the text sizes and margins below are fixed
     * fractions of it.
     */
    private int contentWidth;
    private float titleTextSize;
    private float linkTextSize;
    private float linkBottomMargin;     //链接类控件底部间距
    private float leftMargin;
    private float rightMargin;
    private float textBottomMargin;
    private Pattern webPattern;
    /**
     * The matcher from the last setItemDetail call is kept in a field and replaced on every call.
     */
    private Matcher matcher;
    private MessageFlowContract.Props props;
    private String dataSourceType;
    public String convCode;

    public String identifier;

    private RecognizeGoodsHandler mRecognizeGoodsHandler;
    /**
     * Read once at construction, so a later change to the config value only takes effect in a new
     * helper.
     */
    private boolean isCloseRichTextIdentifyLink;

    public CloudAutoReplyHelper(Activity context) {
        mContext = context;
        mRecognizeGoodsHandler = new RecognizeGoodsHandler(mContext);
        // Only the value "1", in any letter case, turns off goods-card recognition for item text.
        isCloseRichTextIdentifyLink = ConfigCenterManager.getConfig("message_box_switch", "close_rich_text_identify_link", "0")
                .equalsIgnoreCase("1");
    }

    /**
     * Must be called before handleCloudAutoReply, which relies on identifier, dataSourceType and
     * the computed widths.
     */
    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        this.props = props;
        this.identifier = openContext.getIdentifier();
        this.dataSourceType = ChatConstants.getDataSourceType(openContext.getParam());
        // convCode is only replaced when the parameter is present; otherwise it keeps its earlier
        // value, which may be null.
        if (openContext.getParam() != null && openContext.getParam().getString("conversation_code") != null) {
            convCode = openContext.getParam().getString("conversation_code");
        }
        sideWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - (mContext.getResources().getDimensionPixelSize(R.dimen.f0)) * 2;
        // Worked example on a 1080-pixel-wide display: side = 702, wideside = 866 and center =
        // 1010, each truncated by the int cast.
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        LAYOUT_SIDE_WIDTH = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665F);
        LAYOUT_WIDESIDE_WIDTH = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.80266666F);
        LAYOUR_CENTER_WIDTH = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.936F);
        contentWidth = LAYOUT_SIDE_WIDTH;
        // With contentWidth 702, both text sizes are 702 * 16 / 244 ≈ 46.0 px, the side margins ≈
        // 28.8 px, the link bottom margin ≈ 57.5 px and the text bottom margin ≈ 25.9 px.
        titleTextSize = contentWidth * (16f / 244f);
        linkTextSize = contentWidth * (16f / 244f);
        leftMargin = contentWidth * (10f / 244f);
        rightMargin = leftMargin;
        linkBottomMargin = contentWidth * (20f / 244f);
        textBottomMargin = contentWidth * (9f / 244f);
    }

    /**
     * Returns a new container holding every item's view, and the caller attaches it. Each item's
     * long press reports the whole container, not the item, to the given listener.
     */
    public View handleCloudAutoReply(TemplateMessageView.TemplateViewHolder holder, int position, FlexTemplate template, final OnCloudAutoReplyLongClickLisenter onCloudAutoReplyLongClickLisenter, final MessageVO messageVO, final MessageFlowContract.Interface mDoActionProvider) {
        CloudAutoReplyTemplateMsg mCloudAutoReplyTemplateMsg = (CloudAutoReplyTemplateMsg) (template.getmTemplateMsg());
        final Template mTemplate = template.getTemplate();
        holder.itemView.setPadding(0, 0, 0, 0);

        final ArrayList<SubItem> items = mCloudAutoReplyTemplateMsg.getItems();
        // Clears views bound earlier to this holder. The returned container is not added to
        // itemView here.
        holder.itemView.removeAllViews();

        final LinearLayout llCloudAutoReply = new LinearLayout(mContext);
        llCloudAutoReply.setOrientation(LinearLayout.VERTICAL);
        llCloudAutoReply.setBackgroundResource(R.drawable.ez);
        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        String layout = mTemplate.getLayout();
        double widthPercent = mTemplate.getWd();
        // Any layout name other than the four constants, including null, falls back to the center
        // width. For example, "wideside" on a 1080 px screen gives 866.
        int layoutWidth = LAYOUR_CENTER_WIDTH;
        if (TextUtils.equals(layout, LAYOUT_SIDE)) {
            layoutWidth = LAYOUT_SIDE_WIDTH;
        } else if (TextUtils.equals(layout, LAYOUT_WIDESIDE)) {
            layoutWidth = LAYOUT_WIDESIDE_WIDTH;
        } else if (TextUtils.equals(layout, LAYOUT_FULLSCREEN)) {
            layoutWidth = LAYOUT_FULLSCREEN_WIDTH;
        } else if(TextUtils.equals(layout, LAYOUT_CENTER)) {
            layoutWidth = LAYOUR_CENTER_WIDTH;
        }

        // A non-zero width fraction overrides the layout name. For example, wd 0.5 on a 1080 px
        // screen gives 540.
        if (widthPercent != 0) {
            layoutWidth = (int) (LAYOUT_FULLSCREEN_WIDTH * widthPercent);
        }

        LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLayoutParams.width = layoutWidth;
        llCloudAutoReply.addView(linearLayout, layoutLayoutParams);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String text = items.get(i).getLabel();
                // Carriage returns become newlines before the text is split for URL detection and
                // before it is written back as the label that setItemDetail renders.
                text = text.replace("\r", "\n");

                LinearLayout.LayoutParams child_subitmParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                child_subitmParams.leftMargin = (int) (leftMargin);
                child_subitmParams.rightMargin = (int) (rightMargin);
                // The same listener is shared by the goods card and the TextView, and both forward
                // the container llCloudAutoReply.
                View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        onCloudAutoReplyLongClickLisenter.onLongClick(llCloudAutoReply);
                        // Returning true consumes the long press, so the view's click handling
                        // does not run on release.
                        return true;
                    }
                };


                // Stays false when recognition is switched off, when no line matches, or when any
                // exception is thrown, so the item falls back to a plain TextView.
                boolean showRecognizeGoods = false;
                try {
                    if (!isCloseRichTextIdentifyLink) {
                        String[] split = text.split("\n");
                        if (split.length > 0) {
                            List<String> urls = new ArrayList<>();
                            for (String line : split) {
                                // Only whole lines are tested, so a URL that shares a line with
                                // other text is not collected.
                                if(TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(line, Env.getApplication())) {
                                    urls.add(line);
                                }
                            }
                            if (mRecognizeGoodsHandler != null) {
                                if (urls.size() > 0) {
                                    // The last two flags are true when the message headType is 1
                                    // and when there is more than one item.
                                    View view = mRecognizeGoodsHandler.getView(longClickListener,
                                            new SpannableString(text), urls, messageVO, mDoActionProvider,
                                            messageVO.headType == 1,
                                            items.size() > 1 ? true : false);
                                    // The handler may return a view that is still attached to a
                                    // parent. Detaching it first is required, because addView
                                    // throws when the child already has a parent.
                                    if (view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() > 0) {
                                        ((ViewGroup) view.getParent()).removeAllViews();
                                    }
                                    linearLayout.addView(view, child_subitmParams);
                                    showRecognizeGoods = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if(Env.isDebug()) {
                        e.printStackTrace();
                    }
                }

                if (!showRecognizeGoods) {
                    // Writes the normalized text back into the SubItem, which changes the model
                    // for later renders.
                    items.get(i).setLabel(text);
                    TextView tvItem = new TextView(mContext);
                    // The action list is stored under R.id.brn before setItemDetail runs, because
                    // the click handler reads it back from this tag. The separate setTag(position)
                    // uses the default tag slot and does not overwrite it.
                    setTag(tvItem, getAllActions(items.get(i).getAction()));
                    tvItem.setTag(position);
                    // Only the first text item gets a top margin.
                    if (i == 0) {
                        child_subitmParams.topMargin = (int) textBottomMargin;
                    }
                    setItemDetail(child_subitmParams, items.get(i), tvItem, template.getTemplate());

                    tvItem.setOnLongClickListener(longClickListener);

                    // Runs after setItemDetail, so a lone item always ends with textBottomMargin,
                    // even if it is a link item that setItemDetail gave linkBottomMargin.
                    if (items.size() == 1) {
                        child_subitmParams.bottomMargin = (int) textBottomMargin;
                    }
                    linearLayout.addView(tvItem, child_subitmParams);
                }
            }
        }
        return llCloudAutoReply;
    }

    private void setTag(View view, List<String> actionUrl) {
        view.setTag(R.id.brn, actionUrl);
    }
    /**
     * Flattens any number of action arrays into one list, skipping null or empty arrays and null
     * or empty strings. With no usable entries it returns an empty list, never null.
     */
    private List<String> getAllActions(String[]... actionUrlGroup) {
        List<String> result = new ArrayList<>();
        if (actionUrlGroup != null) {
            for (String[] actionUrl : actionUrlGroup) {
                if (actionUrl != null && actionUrl.length > 0) {
                    for (String a : actionUrl) {
                        if (!TextUtils.isEmpty(a)) {
                            result.add(a);
                        }
                    }
                }
            }
        }
        return result;
    }

    // 设置条目详细信息
    public void setItemDetail(LinearLayout.LayoutParams itemParams, final SubItem item, final TextView tvItem, final Template template) {
        // Leaves the TextView without text or styling when no action service is registered for
        // this identifier and data source, when the item or view is null, or when the converted
        // label is empty.
        final IWXActionService dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class, identifier, dataSourceType);
        if (dynamicCardService == null) {
            return;
        }

        if (item == null || tvItem == null) {
            return;
        }
        SpannableString label = null;
        // Expression codes in the label are turned into image spans before any link spans are
        // added.
        label = ExpressionTable.getExpressionStringWithCache(mContext, item.getLabel());
        if(!TextUtils.isEmpty(label)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(label);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            // Items that have actions render as one tappable link. Items without actions go to the
            // else branch, where URLs inside the text become individual links.
            if (item.getAction() != null && item.getAction().length > 0) {
                itemParams.bottomMargin = (int) (linkBottomMargin);
                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, linkTextSize);
                tvItem.setTextColor(mContext.getResources().getColor(R.color.v6));
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is dropped when IMClickManager reports this view id as not
                        // clickable. These TextViews are created without an id, so every item
                        // passes the same View.NO_ID.
                        if (!IMClickManager.getInstance().isClickable1s(tvItem.getId())) {
                            return;
                        }
                        // Only a single, non-empty action that starts with AUTO_REPLY_PROTOCOL is
                        // handled locally. Multiple actions or any other scheme go to the action
                        // service.
                        if (item.getAction().length == 1 && !TextUtils.isEmpty(item.getAction()[0]) && item.getAction()[0].startsWith(CloudAutoReplyHelper.AUTO_REPLY_PROTOCOL)) {
                            // 自动回复协议在后台线程中解析并发送
                            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    if (MessageLog.isDebug()) {
                                        MessageLog.d("BaseRunnable", "run: 开始处理点击事件");
                                    }
                                    // Uri.parse does not return null for a non-null string, and
                                    // getQueryParameterNames throws for an opaque URI. That
                                    // exception would end this background task without sending.
                                    final Uri uri = Uri.parse(item.getAction()[0]);
                                    if (uri != null) {
                                        JSONObject contentObj = new JSONObject();
                                        if (convCode != null) {
                                            contentObj.put("paas_client_cid", convCode);
                                        }
                                        // Each distinct parameter name is handled once.
                                        // getQueryParameter returns the first value when a name
                                        // repeats.
                                        Set<String> set = getQueryParameterNames(uri);
                                        CascProtocolReq.ChannelType channelType = CascProtocolReq.ChannelType.PAAS;
                                        String serviceType = null;
                                        String toId = null;
                                        if (!set.isEmpty()) {
                                            for (String parameter : set) {
                                                // serviceType is matched in any letter case and is
                                                // both passed to the request and kept in the
                                                // content. toId is matched in any letter case but is
                                                // only passed separately.
                                                if (parameter.equalsIgnoreCase("serviceType")) {
                                                    serviceType = uri.getQueryParameter(parameter);
                                                    contentObj.put(parameter, serviceType);
                                                } else if (parameter.equalsIgnoreCase("toId")) {
                                                    toId = uri.getQueryParameter(parameter);
                                                } else if (parameter.equals("api")) {
                                                    channelType = CascProtocolReq.ChannelType.SAAS;
                                                } else {
                                                    String data = uri.getQueryParameter(parameter);
                                                    try {
                                                        contentObj.put(parameter, data);
                                                    } catch (JSONException e) {
                                                        MessageLog.e("WxException", e.getMessage(), e);
                                                    }
                                                }
                                            }
                                        }
                                        sendAutoReplyRsp(serviceType, contentObj, toId, channelType);
                                    }
                                }
                            });
                        } else {
                            // Reads the list stored by handleCloudAutoReply. A view without that
                            // tag does nothing on tap.
                            Object actionTmp = tvItem.getTag(R.id.brn);
                            if (actionTmp != null && actionTmp instanceof List) {
                                List<String> action = (List<String>) actionTmp;
                                dynamicCardService.callActions(mContext, action, identifier, null, template, new TemplateMsgCallback());
                            }
                        }
                    }
                });
            } else {
                // Plain items use the dark text color and get textBottomMargin. Their URLs become
                // MyUrlSpan links below.
                itemParams.bottomMargin = (int) textBottomMargin;
                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvItem.setLinksClickable(true);
                tvItem.setTextColor(Color.parseColor("#333333"));
                if (webPattern == null) {
                    webPattern = PatternsUtil.getWebUrlPattern();
                }
                // Every web-URL match gets its own span over the exact matched range, so a label
                // with two URLs has two separately tappable links.
                matcher = webPattern.matcher(spannable);
                while (matcher.find()) {
                    spannable.setSpan(new MyUrlSpan(mContext, spannable.subSequence(matcher.start(), matcher.end()).toString())
                            , matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tvItem.setLinkTextColor(mContext.getResources().getColor(R.color.vc));
                // LinkMovementMethod is what routes taps to the spans. Without it the links are
                // colored but not clickable.
                tvItem.setMovementMethod(LinkMovementMethod.getInstance());
            }
            tvItem.setVisibility(View.VISIBLE);
            tvItem.setText(spannable);
        }
    }

    /**
     * The private constructor means only this helper creates it. Only intent results are acted on,
     * by starting that activity from mContext; errors and plain success outputs are ignored.
     */
    public class TemplateMsgCallback implements IWXActionService.IActionCallback {
        private TemplateMsgCallback() {
        }

        @Override
        public void onSuccessResultIntent(int requestCode, Intent intent) {
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onSuccess(Map<String, Object> output) {

        }
    }

    /**
     * Wraps the content in an envelope with version, data, fromId, toId and appVersion, then sends
     * it through CascProtocolService. Any exception while building or sending drops this send.
     */
    public void sendAutoReplyRsp(final String serviceType, final JSONObject contentObj,final String toId,
                                 final CascProtocolReq.ChannelType channelType) {
        try {
            // The key is the MD5 of the serialized content, so taps that produce identical content
            // share one status entry.
            final String key = MD5Util.getInstance().getMD5String(contentObj.toString());
            // Sends when the key is untracked or its status is start or finish. The load status is
            // set before the request, and both callback paths set finish status.
            if (!IMRequestStatusUtil.contains(key) || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)) {
                IMRequestStatusUtil.setLoadStatus(key);
                final IWxCallback callback = new IWxCallback() {
                    public void onError(int err, String info) {
                        MessageLog.w(TAG, "reqAutoReply error" + err + "  info:" + info);
                        IMRequestStatusUtil.setFinishStatus(key);
                    }
                    public void onSuccess(Object... objects) {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "reqAutoReply success");
                        }
                        IMRequestStatusUtil.setFinishStatus(key);
                    }
                    public void onProgress(int i) {

                    }
                };

                final JSONObject data = new JSONObject();
                data.put("version", SysUtil.getIMVersion());
                data.put("data", contentObj);
                // fromId is present only if the action URI carried a fromId parameter, copied in
                // by the generic branch of the click handler. Otherwise it is null.
                data.put("fromId", contentObj.getString("fromId"));
                data.put("toId", toId);
                data.put("appVersion", AppBuildInfo.getAppVersionName());
                // The request carries the serviceType, a fixed string, the serialized envelope,
                // toId and the chosen channel type.
                CascProtocolReq cascProtocolReq = new CascProtocolReq(serviceType,
                        "cntaobao", data.toJSONString(), toId, channelType);
                CascProtocolService cascProtocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
                cascProtocolService.cascRequest(identifier, cascProtocolReq, new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String s) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        MessageLog.e(TAG, "send auto reply data failed:" + code + "|" + errorMsg);
                        callback.onError(code, errorMsg);
                    }
                });
            }
        } catch (Exception e) {
            // 出现异常本次发送请求失败
            e.printStackTrace();
        }
    }

    //    默认链接需在新页面打开
    public static class MyUrlSpan extends URLSpan {
        /**
         * Keeps the Activity so it can open the link in its own page handler instead of the
         * default URL handling.
         */
        private Activity mContext;

        public MyUrlSpan(Activity context, String url) {
            super(url);
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            // With a context and a non-empty URL, the link opens through PageHandler, and nothing
            // happens if no handler is registered. Otherwise URLSpan's default click behavior
            // runs.
            if (mContext != null && !TextUtils.isEmpty(getURL())) {
                PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
                if(pageHandler != null) {
                    pageHandler.open(new PageInfo(Uri.parse(getURL()), null), null);
                }
            } else {
                super.onClick(widget);
            }
        }
    }

    /**
     * Receives the whole reply container, not the tapped item. Its boolean result is ignored by
     * the item listeners, which always return true.
     */
    public interface OnCloudAutoReplyLongClickLisenter {
        boolean onLongClick(View v);
    }

    /**
     * Splits the raw query at each '&' and takes the text up to the first '=' in each part, or the
     * whole part if there is none, as the name. Names are decoded and kept once each, in
     * first-seen order.
     */
    public Set<String> getQueryParameterNames(Uri uri) {
        // Only hierarchical URIs have a query to parse.
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                LinkedHashSet names = new LinkedHashSet();
                int start = 0;

                do {
                    int next = query.indexOf('&', start);
                    int end = next == -1 ? query.length() : next;
                    // An '=' found beyond the current '&' belongs to a later parameter, so the
                    // name ends at the '&'.
                    int separator = query.indexOf('=', start);
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    // For "serviceType=a&toId=b&api", the passes yield "serviceType" (0 to 11),
                    // "toId" (14 to 18) and "api" (21 to 24), and then start becomes 25 and the
                    // loop stops.
                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));
                    start = end + 1;
                } while (start < query.length());

                // The caller receives a read-only view, so the set cannot be changed after
                // parsing.
                return Collections.unmodifiableSet(names);
            }
        }
    }
}
