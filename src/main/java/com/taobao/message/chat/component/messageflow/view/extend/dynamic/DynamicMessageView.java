/*
 * Renders chat messages whose content is a DynamicTemplate by inflating the template text with a
 * DynamicInflater and placing the result in a rounded container inside the shared message holder.
 * getItemViewType gives each message key its own view type and records the type in one of three
 * head-position sets; onCreateViewHolder and getLayoutParams read those sets later. Inflated views
 * are kept per key in an LRU cache whose removal hook destroys an embedded WebView, and unmount
 * empties both caches. Template actions go first to registered handlers, then to an action
 * service, and long presses become bubble events. componentWillMount must run before any bind,
 * because it builds the inflater and reads the identity and data source type.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.TraceHelper;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.protocal.ITemplateMessageViewHandler;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态卡片View
 */
@ExportComponent(name = DynamicMessageView.NAME, preload = true, register = true)
public class DynamicMessageView extends BizMessageView<DynamicTemplate, DynamicMessageView.DynamicViewHolder> implements View.OnLongClickListener {

    private final static String TAG = "DynamicMessageView";

    /**
     * Used as the exported component name, as the result of getName and as the value of the demote
     * tag on fallback containers.
     */
    public static final String NAME = "component.message.flowItem.dynamic";

    /**
     * Built in init during componentWillMount and used for every inflate in onBindContentHolder.
     */
    private DynamicInflater dynamicInflater;

    /**
     * Set in componentWillMount before init, since the inflater builder, the image loader and the
     * fallback text views all use it.
     */
    public Activity mContext;

    /**
     * Maps a fastKey to the view type allocated for it. componentWillUnmount empties the caches
     * but leaves this map and the three sets below untouched.
     */
    private Map<String, Integer> template2typeMap = new HashMap<>();

    /**
     * View types whose head sits on the left: side or wideside layouts whose headType is not 2,
     * and templates with no parsed Template. onCreateViewHolder maps these to head mode 1.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();

    /**
     * View types shown centred: fullscreen or center layouts, and side layouts without an origin
     * message. These map to head mode 0.
     */
    private Set<Integer> centerHeadSet = new HashSet<>();

    /**
     * View types for side layouts with headType 2. onCreateViewHolder gives them the default head
     * mode 2, and getLayoutParams gives them plain wrap-content params.
     */
    private Set<Integer> rightHeadSet = new HashSet<>();

    private PageHandler pageHelper;

    /**
     * Identity and data source type are read once at mount and passed to each DynamicCardLoader
     * created on bind.
     */
    private String identity;

    private String type;

    /**
     * Action handlers are tried in HashSet order, which is undefined. If more than one handler
     * could consume an action, which one wins is not fixed.
     */
    public Set<ITemplateMessageViewHandler> handlers = new HashSet<>();

    /**
     * Caches up to 60 MD5 digests of template content, so repeated key builds for the same content
     * skip rehashing.
     */
    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<String, String>(60);

    /**
     * Holds up to 60 inflated views by fastKey, so rebinding a message reuses its view instead of
     * inflating again.
     */
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<String, View>(60) {

        // LruCache calls this on eviction, explicit removal, replacement by put and evictAll, so
        // every view that leaves the cache has its WebView released.
        @Override
        protected void entryRemoved(boolean evicted, String key, View oldValue, View newValue) {
            releaseWebView(oldValue);
        }
    };

    public DynamicMessageView() {
        super();
        MessageLog.i(TAG,"DynamicMessageView");
    }

    /**
     * Calls super first, then sets the context, because init needs mContext and later binds need
     * the inflater that init builds.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        init();
        identity = getRuntimeContext().getIdentifier();
        type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        pageHelper = GlobalContainer.getInstance().get(PageHandler.class);
    }

    @SuppressLint("NewApi")
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        // evictAll runs entryRemoved for each cached view, which destroys any WebView held in it.
        viewCache.evictAll();
        md5Cache.evictAll();
    }

    /**
     * Wires three collaborators into the inflater: an image loader, an action handler and this
     * view as the long-click listener for inflated content.
     */
    private void init() {
        dynamicInflater = new DynamicInflaterBuilder(mContext)
                .setImageLoader(new IImageLoader() {
                    @Override
                    public void loadImage(ImageView view, String url) {
                        IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                        if (provider != null && view != null) {
                            // Tags the image view with its URL under the probe provider's monitor
                            // key, but only when a provider is registered.
                            view.setTag(provider.getMonitorUrlTag(), url);
                        }
                        // Network URLs are loaded directly. Any other string is treated as a
                        // drawable resource name in this package. A name that is not found
                        // resolves to id 0 through getIdentifier.
                        if (URLUtil.isNetworkUrl(url)) {
                            Phenix.instance().load(url).into(view);
                        } else {
                            Phenix.instance().load(SchemeInfo.wrapRes(getDrawableIdByName(mContext, url))).into(view);
                        }
                    }
                })
                .setActionHandler(new IActionHandler() {
                    @Override
                    public void callActions(View view,
                                            Context context,
                                            Template template,
                                            List<String> actions) {
                        // The MessageVO comes from the R.id.ark tag that onBindContentHolder sets
                        // on the inflated root view, and it is passed to the handlers as it is.
                        MessageVO messageVO = (MessageVO) view.getTag(R.id.ark);
                        if (actions != null) {
                            // Each non-empty action is offered to every handler in turn. The first
                            // handler that returns true ends the whole call, so later actions and
                            // the action service are skipped.
                            for (String action : actions) {
                                if (TextUtils.isEmpty(action)) {
                                    continue;
                                }
                                // a handler that consumes the action stops further processing
                                for (ITemplateMessageViewHandler handler : handlers) {
                                    if (handler.onAction(view, mContext, messageVO, action, getRuntimeContext().getIdentifier())) {
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached only when no handler consumed any action. The full list, empty
                        // entries included, goes to the action service registered for this
                        // identifier and data source type, and nothing happens if none is
                        // registered.
                        IWXActionService awxService = DelayInitContainer.getInstance().get(
                                IWXActionService.class,
                                getRuntimeContext().getIdentifier(),
                                ChatConstants.getDataSourceType(getRuntimeContext().getParam())
                        );
                        if (awxService == null) {
                            return;
                        }
                        // The callback methods are empty, so success, error and result intents
                        // from the service have no effect here.
                        awxService.callActions(mContext, actions, getRuntimeContext().getIdentifier(), view, template, new IWXActionService.IActionCallback() {
                            @Override
                            public void onSuccess(Map<String, Object> data) {

                            }

                            @Override
                            public void onError(int code, String message) {

                            }

                            @Override
                            public void onSuccessResultIntent(int requestCode, Intent intent) {

                            }
                        });
                    }
                })
                .setOnLongClickListener(this)
                .build();
    }

    /**
     * Head mode comes from the sets filled by getItemViewType: left gives 1, center gives 0, and
     * anything else gives 2, right-side types included. For example, a type in rightHeadSet gets
     * mode 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int headViewMode = 2;

        if (leftHeadSet.contains(viewType)) {
            headViewMode = 1;
        } else if (centerHeadSet.contains(viewType)) {
            headViewMode = 0;
        }

        // The shared helper builds the outer holder for the head mode, and the content holder is
        // then placed inside that holder's content view.
        BaseMessageViewHolder<DynamicViewHolder> dynamicViewHolder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, headViewMode);
        dynamicViewHolder.setInnerContentVH(onCreateContentHolder(dynamicViewHolder.getContentView(), viewType));
        return dynamicViewHolder;
    }

    @Override
    public DynamicViewHolder onCreateContentHolder(RelativeLayout rlContainer, int viewType) {
        // Inflated without attaching. The layout root must be a RoundRectRelativeLayout, or the
        // cast throws ClassCastException.
        RoundRectRelativeLayout view = (RoundRectRelativeLayout) LayoutInflater.from(rlContainer.getContext()).inflate(R.layout.rm, rlContainer, false);
        return new DynamicViewHolder(view);
    }

    /**
     * Binding first starts a card load, then picks a branch by template id. Ids 20014, 20001 and
     * 20002 place a cached or newly inflated view. Other ids, empty content or a missing Template
     * show placeholder text instead.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(DynamicViewHolder dynamicViewHolder, final MessageVO<DynamicTemplate> data, int position) {
        DynamicTemplate dynamicTemplate = data.content;

        // A new loader is made on each bind. Whether the load succeeds or fails, the whole message
        // flow is told to redraw.
        DynamicCardLoader loader = new DynamicCardLoader(identity, type);
        loader.loadCardContent(data, new IWXActionService.ILoadLisenter() {
            @Override
            public void onSuccess() {
                messageFlow.notifyAllRangeChanged();
            }

            @Override
            public void onFail() {
                messageFlow.notifyAllRangeChanged();
            }
        });
        // Both the raw content and the parsed Template are required, because the inflater reads
        // the content and the layout rules read the Template.
        if (!TextUtils.isEmpty(dynamicTemplate.templateContent) && dynamicTemplate.mTemplate != null) {
            int tmpId = dynamicTemplate.mTemplate.getTmpid();
            String layOut = dynamicTemplate.mTemplate.getLayout();
            // Unlike the 20001/20002 branch, this one keeps the container's padding and sets no
            // long-click listener on the root. Long presses then rely on the listener the builder
            // passed to the inflater.
            if (tmpId == 20014) {
                View inflateView;
                String messageKey = fastKey(dynamicTemplate, (Message) data.originMessage);
                View view = viewCache.get(messageKey);
                if (view != null) {
                    // After recycling, a cached view may still sit in another holder's container.
                    // It must be detached first, since addView throws IllegalStateException for a
                    // view that already has a parent.
                    ViewParent parent = view.getParent();
                    if (parent != null && ViewGroup.class.isInstance(parent)) {
                        ((ViewGroup) parent).removeView(view);
                    }
                } else {
                    view = dynamicInflater.inflate(dynamicTemplate.templateContent);
                    viewCache.put(messageKey, view);
                }

                inflateView = view;
                // Holders are recycled, so any earlier content is cleared before the view for this
                // message is added.
                dynamicViewHolder.view.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = getLayoutParams(dynamicTemplate, data);
                // Despite its name, this sets the container's own width from the layout rather
                // than returning a value.
                getParentWidth(dynamicViewHolder, layOut);

                // Null params mean getLayoutParams found no side rule, and the view is added with
                // the container's default params.
                if (layoutParams == null) {
                    dynamicViewHolder.view.addView(inflateView);
                } else {
                    dynamicViewHolder.view.addView(inflateView, layoutParams);
                }
                // R.id.ark carries the MessageVO for callActions and onLongClick, and R.id.aru
                // carries the adapter position for the bubble event.
                inflateView.setTag(R.id.ark, data);
                //for BubbleEvent logic
                inflateView.setTag(R.id.aru, position);

            } else if (tmpId == 20002 || tmpId == 20001) {
                String messageKey = fastKey(dynamicTemplate, (Message) data.originMessage);
                View view = viewCache.get(messageKey);
                View inflateView;
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent != null && ViewGroup.class.isInstance(parent)) {
                        ((ViewGroup) parent).removeView(view);
                    }
                } else {
                    view = dynamicInflater.inflate(dynamicTemplate.templateContent);
                    viewCache.put(messageKey, view);
                }

                inflateView = view;

                dynamicViewHolder.view.removeAllViews();
                // Padding is zeroed so the template view fills the rounded container.
                dynamicViewHolder.view.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = getLayoutParams(dynamicTemplate, data);
                getParentWidth(dynamicViewHolder, layOut);
                // The root view gets the long-click listener directly, so a press on the card
                // itself raises the bubble event.
                inflateView.setOnLongClickListener(this);
                if (layoutParams == null) {
                    dynamicViewHolder.view.addView(inflateView);
                } else {
                    dynamicViewHolder.view.addView(inflateView, layoutParams);
                }
                inflateView.setTag(R.id.ark, data);
                //for BubbleEvent logic
                inflateView.setTag(R.id.aru, position);
            } else {
                // For an unsupported template id: log the degrade, show the placeholder string
                // a5l, tag the container as demoted, and report an error against the message id
                // when the message has a code.
                TraceHelper.renderDegradeLog(data, null);
                dynamicViewHolder.view.removeAllViews();
                dynamicViewHolder.view.setPadding(0, 0, 0, 0);
                TextView textView = new TextView(mContext);
                textView.setText(R.string.a5l);
                textView.setTag(R.id.ark, data);
                //for BubbleEvent logic
                textView.setTag(R.id.aru, position);

                IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                if (provider != null) {
                    dynamicViewHolder.view.setTag(provider.getDemoteViewTag(), NAME);
                    if (((Message) data.originMessage).getCode() != null) {
                        provider.addError(((Message) data.originMessage).getCode().getMessageId(), "栅格卡片 layout is not support");
                    }
                }

                dynamicViewHolder.view.addView(textView);
            }
        } else {
            // Same fallback as for unsupported ids, taken when the content is empty or the
            // Template did not parse.
            TraceHelper.renderDegradeLog(data, null);
            dynamicViewHolder.view.removeAllViews();
            dynamicViewHolder.view.setPadding(0, 0, 0, 0);
            TextView textView = new TextView(mContext);
            textView.setText(R.string.a5l);
            textView.setTag(R.id.ark, data);
            //for BubbleEvent logic
            textView.setTag(R.id.aru, position);

            IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
            if (provider != null) {
                dynamicViewHolder.view.setTag(provider.getDemoteViewTag(), NAME);
                if (((Message) data.originMessage).getCode() != null) {
                    provider.addError(((Message) data.originMessage).getCode().getMessageId(), "栅格卡片 layout is not support");
                }
            }

            dynamicViewHolder.view.addView(textView);
        }
    }

    /**
     * Fullscreen and center layouts stretch the container to the parent width, and every other
     * layout wraps its content. It does nothing while the container has no layout params yet.
     */
    private void getParentWidth(DynamicViewHolder dynamicViewHolder, String layOut) {
        if (dynamicViewHolder.view.getLayoutParams() == null) {
            return;
        }
        if (TextUtils.equals(layOut, "fullscreen") || TextUtils.equals(layOut, "center")) {
            dynamicViewHolder.view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            dynamicViewHolder.view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Looks up a drawable by name in the app's own package. The result is 0 when no such drawable
     * exists.
     */
    public int getDrawableIdByName(Context ctx, String name) {
        Resources res = ctx.getResources();
        String pkgName = ctx.getPackageName();
        return res.getIdentifier(name, "drawable", pkgName);
    }

    /**
     * The caller must ensure mTemplate is non-null. Fullscreen and center get centred wrap-content
     * params. Otherwise the view type for the key decides: left or right gives plain wrap-content
     * params, and anything else gives null. Example: layout "side" with headType 2 puts the type
     * in rightHeadSet, so this returns wrap-content params with no rule.
     */
    private RelativeLayout.LayoutParams getLayoutParams(DynamicTemplate dynamicTemplate, MessageVO<DynamicTemplate> data) {
        RelativeLayout.LayoutParams layoutParams;
        String layOut = dynamicTemplate.mTemplate.getLayout();

        if (TextUtils.equals(layOut, "fullscreen") || TextUtils.equals(layOut, "center")) {
            //居中显示
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        } else {
            // Same content and ids as in getItemViewType, so this builds the same key, and the
            // digest usually comes from md5Cache.
            String messageKey = fastKey(dynamicTemplate, (Message) data.originMessage);
            Integer typeId = template2typeMap.get(messageKey);
            // Null when getItemViewType has never seen this key, and the caller then adds the view
            // with default params.
            if (typeId == null) {
                return null;
            }

            if (leftHeadSet.contains(typeId)) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                return layoutParams;
            }

            if (rightHeadSet.contains(typeId)) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                return layoutParams;
            }
            return null;
        }
    }

    /**
     * Builds the cache key from the MD5 of the template content plus the message id and client id.
     * Two messages with identical content still get separate keys, so each message keeps its own
     * cached view and view type. msg must be non-null; a message without a code is keyed by its
     * content alone.
     */
    private String fastKey(DynamicTemplate dynamicTemplate, Message msg) {
        // Null or empty content is replaced by a non-null key, because LruCache rejects null keys.
        String messageKey = "";
        if (!TextUtils.isEmpty(dynamicTemplate.templateContent)) {
            messageKey =dynamicTemplate.templateContent;
        }
        String md5String = md5Cache.get(messageKey);
        // A cache miss hashes the content once and stores the digest for later calls.
        if (TextUtils.isEmpty(md5String)) {
            md5String = MD5Util.getInstance().getMD5String(messageKey);
            md5Cache.put(messageKey, md5String);
        }

        if (msg.getCode() == null) {
            return md5String;
        }
        // The parts are joined with no separator. For example, digest "d", message id "m1" and
        // client id "c1" give "dm1c1".
        return md5String + msg.getCode().getMessageId() + msg.getCode().getClientId();
    }

    //Remove Webview
    public void releaseWebView(View view) {
        // Only the first view with id R.id.c_7 is checked, and only when it is a WebView. It is
        // detached before destroy, and any Throwable is logged so the cache removal still
        // completes.
        try {
            if (view != null && ViewGroup.class.isInstance(view)) {
                View webView = ((ViewGroup) view).findViewById(R.id.c_7);
                if (webView != null && WebView.class.isInstance(webView)) {
                    WebView mWebView = (WebView) webView;
                    ViewParent parent = mWebView.getParent();
                    if (parent != null && ViewGroup.class.isInstance(parent)) {
                        ((ViewGroup) parent).removeView(mWebView);
                    }
                    mWebView.destroy();
                }
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }
    }

    /**
     * Allocates one new view type per unseen key. Because the key includes the message ids, each
     * message with a code gets its own type, and holders are shared only between binds of the same
     * key.
     */
    @Override
    public int getItemViewType(MessageVO<DynamicTemplate> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        DynamicTemplate dynamicTemplate = messageVO.content;
        Message msg = (Message) messageVO.originMessage;

        String messageKey = fastKey(dynamicTemplate, msg);

        if (template2typeMap.containsKey(messageKey)) {
            return template2typeMap.get(messageKey);
        } else {
            int type = helper.allocateItemType();
            template2typeMap.put(messageKey, type);
            Template template = dynamicTemplate.mTemplate;
            // A template with no parsed Template is classed as left-head.
            if (template == null) {
                leftHeadSet.add(type);
                return type;
            }
            String layOut = template.getLayout();
            // For side and wideside layouts, headType 2 means right and any other value means
            // left, and a null message means center. Layouts other than these four get a type in
            // the map but in no set.
            if (TextUtils.equals(layOut, "side") || TextUtils.equals(layOut, "wideside")) {
                if (msg != null) {
                    if (2 == messageVO.headType) {
                        rightHeadSet.add(type);
                    } else {
                        leftHeadSet.add(type);
                    }
                } else {
                    centerHeadSet.add(type);
                }
            } else if (TextUtils.equals(layOut, "fullscreen") || TextUtils.equals(layOut, "center")) {
                centerHeadSet.add(type);
            }
            return type;
        }
    }

    /**
     * Only messages whose content is a DynamicTemplate are handled here. A null message is
     * rejected.
     */
    @Override
    public boolean isSupportType(MessageVO messageVo) {
        if (messageVo == null) return false;
        return messageVo.content instanceof DynamicTemplate;
    }

    /**
     * Packs the MessageVO, the source view and, if tagged, the position into a bubble event and
     * dispatches it. Returning true consumes the press.
     */
    @Override
    public boolean onLongClick(View view) {
        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleLongPress");
        event.data = new HashMap<String, Object>(4);
        event.data.put("MPMMLMessageVO", view.getTag(R.id.ark));
        event.data.put("MPMMLSourceBubble", view);
        Object position = view.getTag(R.id.aru);
        if (position != null) {
            event.data.put("MPMMLMessagePosition", position);
        }
        // Without an R.id.ark tag the event object is null.
        event.object = (MessageVO) view.getTag(R.id.ark);
        dispatch(event);
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * This component has no parent component, presenter or view implementation, and reports
     * version 0.
     */
    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * The item view must be a RoundRectRelativeLayout. Its cast reference hosts the inflated or
     * fallback content on each bind.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        public RoundRectRelativeLayout view;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            view = (RoundRectRelativeLayout) itemView;
        }
    }
}
