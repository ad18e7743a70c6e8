/*
 * Renders template (flex) chat messages as list items in a componentized RecyclerView message
 * flow. getItemViewType gives each distinct message (content digest plus message and client ids)
 * its own view type and sorts it into a left, right or center set from its layout and headType.
 * onCreateViewHolder and getLayoutParams later read those sets to choose the bubble head and
 * placement. onBindContentHolder picks a rendering path from the template id: inflate via
 * DynamicInflater (cached per message key in an LRU that destroys WebViews on eviction), delegate
 * to CloudAutoReplyHelper, or fall back to a text placeholder. Template actions go first to
 * registered handlers and then to an IWXActionService, and long presses are sent up as bubble
 * events.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.protocal.ITemplateMessageViewHandler;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.RuntimeContext;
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
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DensityUtil;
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
 * Message flow item that renders template (flex) messages.
 */
@ExportComponent(name = "component.message.flowItem.template", preload = true, register = true)
public class TemplateMessageView extends BizMessageView<FlexTemplate, TemplateMessageView.TemplateViewHolder> implements
        View.OnLongClickListener , CloudAutoReplyHelper.OnCloudAutoReplyLongClickLisenter {
    /**
     * When a replacement implementation is set here, every method below forwards its call through
     * ipc$dispatch and skips its own body, returning whatever the dispatch returns.
     */
    public static transient volatile IpChange $ipChange;

    public static final String NAME = "component.message.flowItem.template";

    private static final String TAG = "TemplateMessageView";

    /**
     * Action handlers asked in turn by the action callback built in init; being a HashSet, the
     * order in which they are asked is not fixed, so when several accept one action, which one
     * runs is not fixed either.
     */
    public Set<ITemplateMessageViewHandler> handlers = new HashSet<>();

    /**
     * Maps each fastKey value to the view type allocated for it, so the same message always gets
     * the same type across bind and create calls.
     */
    private Map<String, Integer> template2typeMap = new HashMap<>();
    /**
     * Types whose bubble sits on the left; getItemViewType also puts a type here when the template
     * is null, and members get head value 1 in onCreateViewHolder.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();
    private Set<Integer> centerHeadSet = new HashSet<>();
    private Set<Integer> rightHeadSet = new HashSet<>();
    /**
     * Assigned from getParent() in componentWillMount; the action callback reads it and the cloud
     * auto reply path receives it, so both rely on mount having happened first.
     */
    public MessageFlowContract.Interface messageFlow;
    private MessageFlowContract.Props props;
    /**
     * Built in init, so onCreate or the Activity constructor must run before componentWillMount
     * calls setProps on it.
     */
    private CloudAutoReplyHelper cloudAutoReplyHelper;
    /**
     * Maps raw template content to its MD5 string, holding up to 60 entries, so fastKey does not
     * rehash the same content on every bind.
     */
    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<>(60);

    /**
     * Holds up to 60 inflated views by fastKey; any entry leaving the cache, by eviction or
     * evictAll, has its WebView destroyed through releaseWebView.
     */
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<String, View>(60) {
        // LruCache calls this for every entry it drops, including each one cleared by evictAll in
        // componentWillUnmount.
        @Override
        public void entryRemoved(boolean evicted, String key, View oldValue, View newValue) {
            /**
             * 回收WebView资源
             *
             */
            releaseWebView(oldValue);
        }
    };
    /**
     * Activity used for inflation, resource lookups and the action service; it is either passed in
     * or taken from the runtime context in onCreate.
     */
    public Activity mContext;

    /**
     * Leaves mContext null so onCreate takes the context from the runtime context and runs init
     * there.
     */
    public TemplateMessageView() {
    }

    /**
     * Runs init at once, so onCreate later sees a non-null mContext and does not run init again.
     */
    public TemplateMessageView(Activity activity) {
        this.mContext = activity;
        init();
    }

    /**
     * Created once in init with the image loader, action handler and long-click listener below,
     * and used by both inflating branches of onBindContentHolder.
     */
    private DynamicInflater dynamicInflater;

    /**
     * Runs exactly once per instance, from the Activity constructor or from onCreate, and needs
     * mContext to be set first.
     */
    private void init() {
        // Same forwarding guard as in every method: a non-null $ipChange takes over the call.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Must exist before componentWillMount, which hands it the props and runtime context.
        cloudAutoReplyHelper = new CloudAutoReplyHelper(mContext);
        // Images with a network URL load through Phenix; any other string is treated as a drawable
        // name in the app package and resolved to a resource id.
        this.dynamicInflater = new DynamicInflaterBuilder(mContext).setImageLoader(new IImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String imageUrl) {
                // When a stable probe provider is registered, the URL is stored on the ImageView
                // under the provider's monitor tag key before loading starts.
                IStableProbeProvider iStableProbeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
                if(iStableProbeProvider != null && imageView != null) {
                    imageView.setTag(iStableProbeProvider.getMonitorUrlTag(), imageUrl);
                }

                if (URLUtil.isNetworkUrl(imageUrl)) {
                    Phenix.instance().load(imageUrl).into(imageView);
                } else {
                    // The value is looked up with getDrawableIdByName and the id is wrapped by
                    // SchemeInfo.wrapRes so Phenix can load it as a local resource.
                    Phenix.instance().load(SchemeInfo.wrapRes(getDrawableIdByName(mContext, imageUrl))).into(imageView);
                }
            }
        }).setActionHandler(new IActionHandler() {
            // Actions are ignored while the flow is in multi-choice mode; otherwise each non-empty
            // action is offered to every handler, and the first handler that returns true ends the
            // whole call so the action service never runs.
            @Override
            public void callActions(final View view, Context context, Template template, List<String> actions) {
                if (TemplateMessageView.this.messageFlow.isMultiChoiceMode()) {
                    return;
                }
                // Reads the MessageVO that onBindContentHolder stored on the inflated view under
                // R.id.ark; views without that tag yield null.
                MessageVO messageVO = (MessageVO) view.getTag(R.id.ark);

                if (actions != null) {
                    for (String action : actions) {
                        if (TextUtils.isEmpty(action)) {
                            continue;
                        }
                        // A handler accepting any single action stops processing of all remaining
                        // actions as well.
                        for (ITemplateMessageViewHandler handler : handlers) {
                            if (handler.onAction(view, mContext, messageVO, action,
                                    getRuntimeContext().getIdentifier())) {
                                return;
                            }
                        }
                    }
                }

                // The service is looked up per runtime identifier and data source type; when none
                // is registered the actions are dropped without error.
                IWXActionService wxActionService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
                if( wxActionService == null){
                    return;
                }
                // Receives the full action list, including any empty entries skipped above; the
                // callback ignores success, error and result intents.
                wxActionService.callActions(mContext, actions, getRuntimeContext().getIdentifier(), view, template, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> params) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccessResultIntent(int requestCode, Intent data) {
                    }
                });
            }
        }).setOnLongClickListener(this).build();
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Lcom/taobao/message/container/common/component/RuntimeContext;)V", new Object[]{this, runtimeContext});
            return;
        }
        // The super call runs first so getRuntimeContext is available to the rest of the
        // lifecycle.
        super.onCreate(runtimeContext);
        // Only the no-argument constructor leaves mContext null, so init runs here for that path
        // only.
        if (mContext == null) {
            mContext = runtimeContext.getContext();
            init();
        }
    }

    /**
     * Adding the same handler twice has no effect because handlers is a set.
     */
    public void registerHandler(ITemplateMessageViewHandler iTemplateMessageViewHandler) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerHandler.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/protocal/ITemplateMessageViewHandler;)V", new Object[]{this, iTemplateMessageViewHandler});
            return;
        }
        handlers.add(iTemplateMessageViewHandler);
    }

    /**
     * Removing a handler that was never registered does nothing.
     */
    public void unregisterHandler(ITemplateMessageViewHandler iTemplateMessageViewHandler) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unregisterHandler.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/protocal/ITemplateMessageViewHandler;)V", new Object[]{this, iTemplateMessageViewHandler});
            return;
        }
        handlers.remove(iTemplateMessageViewHandler);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, props});
            return;
        }
        super.componentWillMount(props);
        // Depends on init having created cloudAutoReplyHelper; calling this before onCreate would
        // fail on a null helper.
        cloudAutoReplyHelper.setProps(props, getRuntimeContext());
        this.props = props;
        // The parent component is cast to the message flow interface; the action callback and the
        // cloud auto reply path both use this reference.
        messageFlow = (MessageFlowContract.Interface) getParent();
    }


    /**
     * Emptying viewCache calls entryRemoved for each cached view, so every WebView inside cached
     * templates is destroyed when the component unmounts.
     */
    @SuppressLint("NewApi")
    @Override
    public void componentWillUnmount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillUnmount.()V", new Object[]{this});
            return;
        }
        super.componentWillUnmount();
        viewCache.evictAll();
        md5Cache.evictAll();
    }

    /**
     * Head value comes from the sets filled in getItemViewType: 1 for left types, 0 for center
     * types, and 2 for right types and for types in no set, such as layouts other than side,
     * wideside, fullscreen or center.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        int whichHead = 2;
        if (leftHeadSet.contains(viewType)) {
            whichHead = 1;
        } else if (centerHeadSet.contains(viewType)) {
            whichHead = 0;
        }
        // The wrapper holder is built by the inherited helper, and the template content holder is
        // then created inside its content view.
        BaseMessageViewHolder<TemplateViewHolder> baseMessageViewHolder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(),
                parent, whichHead);
        ((BaseMessageViewHolder) baseMessageViewHolder).setInnerContentVH(onCreateContentHolder(baseMessageViewHolder.getContentView(), viewType));
        return baseMessageViewHolder;
    }

    /**
     * Every content holder inflates the same layout, whose root must be a RoundRectRelativeLayout
     * or the cast fails.
     */
    @Override
    public TemplateViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TemplateViewHolder) $ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/extend/template/TemplateMessageView$TemplateViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        RoundRectRelativeLayout itemView = (RoundRectRelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.s9, parent, false);
        return new TemplateViewHolder(itemView);
    }

    /**
     * Each branch reuses contentVH.itemView as the container and, in the branches shown, stores
     * the MessageVO and adapter position on the attached view, because the action callback and
     * onLongClick read them back from those tags.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(TemplateViewHolder contentVH, MessageVO<FlexTemplate> data, final int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/TemplateMessageView$TemplateViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, contentVH, data, new Integer(position)});
            return;
        }
        // A null template gives tmpId 0 and falls through to the placeholder branch, so the
        // template-specific branches below can call methods on the template.
        FlexTemplate flexTemplate = data.content;
        Template template = flexTemplate.getTemplate();
        String layOutType = template != null ? template.getLayout() : null;
        final int tmpId = template != null ? template.getTmpid() : 0;

        // Both inflating branches clear the container first, because the cached view for this key
        // may still be attached to another parent.
        if (tmpId == 20014) { // dynamic template
            contentVH.itemView.removeAllViews();
            contentVH.itemView.setPadding(0, 0, 0, 0);
            // Returns -1 when getItemViewType has not yet assigned a type for this message key.
            int viewType = getItemTypeFromCache(flexTemplate, data);

            RelativeLayout.LayoutParams layoutParams = getLayoutParams(viewType, flexTemplate, data);
            // The key joins a content digest with message and client ids, so two messages with the
            // same template content still get separate cached views.
            String key = fastKey(flexTemplate, (Message) data.originMessage);
            View view = viewCache.get(key);
            // A view may have only one parent, so a cached view is detached from its previous
            // container before it is added here; otherwise addView would throw.
            if (view != null) {
                ViewParent viewParent2 = view.getParent();
                if (viewParent2 != null) {
                    if (ViewGroup.class.isInstance(viewParent2)) {
                        ((ViewGroup) viewParent2).removeView(view);
                    }
                }
            } else {
                // A cache miss inflates fresh from the template content and stores the view under
                // the same key used by getItemTypeFromCache.
                view = dynamicInflater.inflate(flexTemplate.getTemplateContent());
                viewCache.put(key, view);

            }
            // Tags are set on the cached view before any wrapping, so the wrapper added below does
            // not carry them.
            view.setTag(R.id.ark, data);
            view.setTag(R.id.aru, position);

            // Used as an out flag: hongBaoHack adds true when it returns a new wrapper instead of
            // the given view.
            Set<Boolean> set = new HashSet<Boolean>();
            view = hongBaoHack(data, viewType, template, view, set);

            // Sets the container width from the layout type before the child is added.
            getParentWidth(contentVH, layOutType);

            // A wrapped view is added without layout params, so the left or right params are
            // applied only to unwrapped views.
            if (layoutParams != null && (!set.contains(true))) {
                contentVH.itemView.addView(view, layoutParams);
            } else {
                contentVH.itemView.addView(view);
            }


        } else if (tmpId == 20002 || tmpId == 20001) { // H5 card
            // Same cache-and-detach steps as the dynamic branch, plus a height fix for certain H5
            // cards before the view is attached.
            contentVH.itemView.removeAllViews();
            contentVH.itemView.setPadding(0, 0, 0, 0);
            int itemViewType = this.getItemTypeFromCache(flexTemplate, data);
            RelativeLayout.LayoutParams layoutParams = getLayoutParams(itemViewType, flexTemplate, data);

            String key = fastKey(flexTemplate, (Message) data.originMessage);
            View view = viewCache.get(key);
            if (view != null) {
                ViewParent viewParent2 = view.getParent();
                if (viewParent2 != null) {
                    if (ViewGroup.class.isInstance(viewParent2)) {
                        ((ViewGroup) viewParent2).removeView(view);
                    }
                }
            } else {
                view = dynamicInflater.inflate(flexTemplate.getTemplateContent());
                viewCache.put(key, view);

            }
            // Runs before attach so a remembered height is already on the web content child when
            // layout happens.
            hackSetAndGetH5Height(data, layoutParams, flexTemplate, view);
            view.setTag(R.id.ark, data);
            view.setTag(R.id.aru, position);


            getParentWidth(contentVH, layOutType);
            // Null params occur when the type is unknown (-1) or the layout is none of fullscreen,
            // center, side or wideside.
            if (layoutParams == null) {
                contentVH.itemView.addView(view);
            } else {
                contentVH.itemView.addView(view, layoutParams);
            }


        } else if (tmpId == 20013) { // cloud auto reply
            // Unlike the other branches this one neither removes children nor resets padding; it
            // sets the corner radius to 0 and leaves building the content view to the helper.
            contentVH.itemView.setRadius(0);
            int itemViewType = this.getItemTypeFromCache(flexTemplate, data);
            RelativeLayout.LayoutParams layoutParams = getLayoutParams(itemViewType, flexTemplate, data);
            // This component is passed as the long-click listener, and messageFlow must already be
            // set by componentWillMount.
            View view = cloudAutoReplyHelper.handleCloudAutoReply(contentVH, position, flexTemplate, this, data, messageFlow);
            view.setTag(R.id.ark, data);
            view.setTag(R.id.aru, position);
            // Long presses on this view go to onLongClick, which reads the two tags set just
            // above.
            view.setOnLongClickListener(this);
            getParentWidth(contentVH, layOutType);
            if (layoutParams == null) {
                contentVH.itemView.addView(view);
            } else {
                contentVH.itemView.addView(view, layoutParams);
            }


        } else {
            // Fallback for any other template id, including 0 from a null template: a text
            // placeholder is shown in place of the card.
            contentVH.itemView.removeAllViews();
            contentVH.itemView.setPadding(0, 0, 0, 0);
            TextView textView = new TextView(mContext);
            textView.setText(R.string.a5l);
            textView.setTag(R.id.ark, data);
            textView.setTag(R.id.aru, position);

            //stable probe
            IStableProbeProvider iStableProbeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
            // When a stable probe provider exists, the container is tagged as demoted under this
            // component's name and an error is recorded for the message id, if the message has a
            // code.
            if(iStableProbeProvider != null){
                contentVH.itemView.setTag(iStableProbeProvider.getDemoteViewTag(), NAME);
                if(((Message) data.originMessage).getCode() != null){
                    iStableProbeProvider.addError(((Message) data.originMessage).getCode().getMessageId(), "\u6805\u683c\u5361\u7247 layout is not support");
                }
            }
            // Records the degrade with the data and a call-site label, whether or not a probe
            // provider exists.
            DegradeUtil.logDegrade(data, "TemplateMessageViewonBindContentHolder");

            contentVH.itemView.addView(textView);
        }
    }


    /**
     * 对H5控件使用硬编码
     * 高度动态获取
     *
     * @param data
     * @param layoutParams
     * @param flexTemplate
     */
    @SuppressLint("NewApi")
    private void hackSetAndGetH5Height(MessageVO<FlexTemplate> data,
                                       RelativeLayout.LayoutParams layoutParams, FlexTemplate flexTemplate, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hackSetAndGetH5Height.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/widget/RelativeLayout$LayoutParams;Lcom/taobao/message/chat/component/messageflow/view/extend/template/model/FlexTemplate;Landroid/view/View;)V", new Object[]{this, data, layoutParams, flexTemplate, view});
            return;
        }
        // Only cards whose content contains one of two fixed markers get a height fix; any other
        // content returns at once.
        if (flexTemplate == null) {
            return;
        }
        // The type string serves as the key of the in-memory height map and as the suffix of the
        // preference key.
        final String type;
        if (flexTemplate.getTemplateContent().contains("http://taoquan.taobao.com/coupon/unify_apply.htm")) {
            type = TYPE_H5_CARD_COUPON;
        } else if (flexTemplate.getTemplateContent().contains("客服向你推荐了一个新商品")) {
            type = TYPE_H5_CARD_GOODS;
        } else {
            return;
        }
        if (view == null) {
            return;
        }
        // Looks for the web content child by id; cards without it are left alone.
        View h5ProviderView = view.findViewById(R.id.uo);
        if (h5ProviderView == null) {
            return;
        }

        // The in-memory map is checked first, then the stored preference; a zero from either means
        // no height is known yet.
        hackH5Height = ValueUtil.getInteger(h5CardHeightCache, type, 0);
        if (hackH5Height != 0) {
            if (h5ProviderView.getLayoutParams() != null) {
                h5ProviderView.getLayoutParams().height = hackH5Height;
            }
            return;
        }

        // persisted height
        hackH5Height = SharedPreferencesUtil.getIntSharedPreference(PREF_HACK_H5_HEIGHT, KEY_HACK_H5_HEIGHT + type, 0);
        // A stored height survives process restarts, so a card type measured once opens at that
        // height on later runs.
        if (hackH5Height != 0) {
            if (h5ProviderView.getLayoutParams() != null) {
                h5ProviderView.getLayoutParams().height = hackH5Height;
            }
            return;
        }

        //listener
        if (Boolean.TRUE.equals(h5ProviderView.getTag(R.id.uo))) {
            return;
        }
        // The child's own id is reused as a tag key holding TRUE while a listener is attached, so
        // repeated binds of the same view do not stack listeners.
        h5ProviderView.setTag(R.id.uo, Boolean.TRUE);
        MessageLog.e(TAG, "addOnLayoutChangeListener set ");
        // Worked case: a coupon card with no stored height lays out at 150, which is ignored; the
        // next layout at 480 is saved under the preference key plus the coupon type, put into the
        // map and field, and the listener is removed, so later coupon cards get 480 straight away.
        h5ProviderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Uses the measured height of the child, not the bottom-minus-top values passed
                // in.
                int height = h5ProviderView.getMeasuredHeight();
                MessageLog.e(TAG, "onLayoutChange height= " + height);
                // Heights under 200 are treated as not yet final and skipped, so the listener
                // stays attached.
                if (height < 200) {
                    return;
                }
                // When the height already matches the shared field, nothing is saved; the listener
                // is just detached and its tag cleared.
                if (hackH5Height == height) {
                    h5ProviderView.removeOnLayoutChangeListener(this);
                    h5ProviderView.setTag(R.id.uo, null);
                    MessageLog.e(TAG, "addOnLayoutChangeListener1 height= " + height + " object=" + this + " view=" + h5ProviderView);
                    return;
                }
                // The preference, the shared field and the map are all updated together, so each
                // later lookup path sees the same value.
                SharedPreferencesUtil.addIntSharedPreference(PREF_HACK_H5_HEIGHT, KEY_HACK_H5_HEIGHT + type, height);
                hackH5Height = height;
                h5CardHeightCache.put(type, height);
                // Always true at this point because heights under 200 returned earlier, so the
                // listener is detached after its first save.
                if (height != 0) {
                    h5ProviderView.removeOnLayoutChangeListener(this);
                    h5ProviderView.setTag(R.id.uo, null);
                    MessageLog.e(TAG, "addOnLayoutChangeListener2 height= " + height + " object=" + this + " view=" + h5ProviderView);
                }
            }
        });
    }

    /**
     * Does nothing when the container has no layout params yet; otherwise fullscreen and center
     * layouts fill the parent width and all others wrap their content.
     */
    private void getParentWidth(TemplateViewHolder contentVHP, String layOutType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getParentWidth.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/TemplateMessageView$TemplateViewHolder;Ljava/lang/String;)V", new Object[]{this, contentVHP, layOutType});
            return;
        }
        if (contentVHP.itemView.getLayoutParams() == null) {
            return;
        }
        if (TextUtils.equals(layOutType, "fullscreen") || TextUtils.equals(layOutType, "center")) {
            contentVHP.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            contentVHP.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Wraps the view in a new rounded container only when the type is on the left or right and the
     * matching template background names one of two specific drawable resources; otherwise it
     * returns the view unchanged.
     */
    private View hongBaoHack(MessageVO<FlexTemplate> data, int viewType, Template template, View view, Set<Boolean> set) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("hongBaoHack.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;ILcom/taobao/wangxin/inflater/data/bean/Template;Landroid/view/View;Ljava/util/Set;)Landroid/view/View;", new Object[]{this, data, new Integer(viewType), template, view, set});
        }
        // The left check runs first; a wrapped left view returns before the right check is
        // reached.
        if (leftHeadSet.contains(viewType)) {
            String bgLeft = template.getBgLeft();
            if (!TextUtils.isEmpty(bgLeft)) {
                // The background must start with the drawable scheme and name exactly the expected
                // resource once the prefix is removed; any other background leaves the view
                // unwrapped.
                if (bgLeft.startsWith("drawable://") && TextUtils.equals("aliwx_hongbao_bubble_left_bg", bgLeft.substring("drawable://".length()))) {
                    int left = getDrawableIdByName(mContext, "aliwx_hongbao_bubble_left_bg");
                    // Wrapping goes ahead only when the lookup does not return -1.
                    if (left != -1) {
                        View parentVO = new RoundRectRelativeLayout(mContext);
                        ((RoundRectRelativeLayout) parentVO).setRadius(view.getContext().getResources().getDimension(R.dimen.ps));
                        // When the reported screen width is exactly 840, the background bitmap is
                        // scaled to 50 by 50 before use; on any other width the resource is set
                        // directly.
                        if (DensityUtil.getScreenWidth(mContext) == 840) {
                            Bitmap map = ((BitmapDrawable) mContext.getResources().getDrawable(left)).getBitmap();
                            Drawable wdrawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(map, 50, 50, true));
                            parentVO.setBackgroundDrawable(wdrawable);
                        } else {
                            parentVO.setBackgroundResource(left);
                        }

                        ((RoundRectRelativeLayout) parentVO).addView(view);
                        // clear the inner bubble background
                        try {
                            ((RelativeLayout) ((RelativeLayout) ((RelativeLayout) view).getChildAt(0)).getChildAt(0)).getChildAt(0).setBackgroundDrawable(null);
                        } catch (Throwable t) {

                        }
                        // The caller checks this flag and then adds the wrapper without layout
                        // params.
                        set.add(true); // marks the view as wrapped
                        return parentVO;
                    }
                }
            }
        }
        // The right side mirrors the left, with its own background name, and also marks the
        // message as needing a read status.
        if (rightHeadSet.contains(viewType)) {

            String bgRight = template.getBgRight();
            if (!TextUtils.isEmpty(bgRight)) {
                if (bgRight.startsWith("drawable://") && TextUtils.equals("aliwx_hongbao_bubble_right_bg", bgRight.substring("drawable://".length()))) {
                    int right = getDrawableIdByName(mContext, "aliwx_hongbao_bubble_right_bg");
                    if (right != -1) {
                        View parentVO = new RoundRectRelativeLayout(mContext);
                        ((RoundRectRelativeLayout) parentVO).setRadius(view.getContext().getResources().getDimension(R.dimen.ps));
                        if (DensityUtil.getScreenWidth(mContext) == 840) {
                            Bitmap map = ((BitmapDrawable) mContext.getResources().getDrawable(right)).getBitmap();
                            Drawable wdrawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(map, 50, 50, true));
                            parentVO.setBackgroundDrawable(wdrawable);
                        } else {
                            parentVO.setBackgroundResource(right);
                        }

                        ((RoundRectRelativeLayout) parentVO).addView(view);
                        // clear the inner bubble background
                        try {
                            ((RelativeLayout) ((RelativeLayout) ((RelativeLayout) view).getChildAt(0)).getChildAt(0)).getChildAt(0).setBackgroundDrawable(null);
                        } catch (Throwable t) {

                        }
                        // red packet bubble shows its read status
                        if (data != null) {
                            data.needReadStatus = true;
                        }
                        set.add(true);  // marks the view as wrapped
                        return parentVO;
                    }
                }
            }
        }
        // No wrapping applied, so the set stays empty and the caller may use its layout params.
        return view;
    }


    /**
     * Resolves a resource name in the app's own package through Resources.getIdentifier, in the
     * drawable type.
     */
    public int getDrawableIdByName(Context context, String name) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getDrawableIdByName.(Landroid/content/Context;Ljava/lang/String;)I", new Object[]{this, context, name})).intValue();
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Reads the type that getItemViewType stored for this message key, without allocating one; the
     * bind branches use it only to choose layout params.
     */
    private int getItemTypeFromCache(FlexTemplate flexTemplate, MessageVO<FlexTemplate> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemTypeFromCache.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/model/FlexTemplate;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)I", new Object[]{this, flexTemplate, data})).intValue();
        }
        String key = fastKey(flexTemplate, (Message) data.originMessage);
        Integer itemViewType = template2typeMap.get(key);
        // -1 signals a missing entry, and getLayoutParams turns it into null params unless the
        // layout is fullscreen or center.
        if (itemViewType == null) {
            return -1;
        } else {
            return itemViewType;
        }

    }

    /**
     * Expects a non-null template; onBindContentHolder only calls it in branches where tmpId
     * proves the template exists.
     */
    private RelativeLayout.LayoutParams getLayoutParams(int viewType, FlexTemplate flexTemplate, MessageVO<FlexTemplate> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RelativeLayout.LayoutParams) $ipChange.ipc$dispatch("getLayoutParams.(ILcom/taobao/message/chat/component/messageflow/view/extend/template/model/FlexTemplate;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Landroid/widget/RelativeLayout$LayoutParams;", new Object[]{this, new Integer(viewType), flexTemplate, data});
        }
        Template template = flexTemplate.getTemplate();
        String layOutType = template.getLayout();

        // Fullscreen and center layouts are centered in the parent at wrap-content size, whatever
        // the view type is.
        if (TextUtils.equals(layOutType, "fullscreen") || TextUtils.equals(layOutType, "center")) {
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }

        // An unknown type with a side or other layout gets no params, so the view is added with
        // default params.
        if (viewType == -1) {
            return null;
        }
        // Left and right types both get plain wrap-content params with no alignment rules.
        if (this.leftHeadSet.contains(viewType)) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else if (this.rightHeadSet.contains(viewType)) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return null;
    }

    /**
     * A null or empty template content is hashed as an empty string, so all such messages share
     * one digest and differ only by their ids.
     */
    private String fastKey(FlexTemplate flexTemplate, Message message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("fastKey.(Lcom/taobao/message/chat/component/messageflow/view/extend/template/model/FlexTemplate;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/lang/String;", new Object[]{this, flexTemplate, message});
        }
        String content = "";
        if (!TextUtils.isEmpty(flexTemplate.getTemplateContent())) {
            content = flexTemplate.getTemplateContent();
        }

        // The digest is cached by content, so repeated binds of equal content hash it only once
        // while it stays among the 60 cached entries.
        String key = md5Cache.get(content);
        if (TextUtils.isEmpty(key)) {
            key = MD5Util.getInstance().getMD5String(content);
            md5Cache.put(content, key);
        }
        // Appends getMessageId() + getClientId() to the digest; the message must have a non-null
        // code or this call fails.
        key += message.getCode().getMessageId() + message.getCode().getClientId();
        return key;
    }

    /**
     * 回收WebView资源
     */
    public void releaseWebView(View itemView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releaseWebView.(Landroid/view/View;)V", new Object[]{this, itemView});
            return;
        }
        // Looks up the WebView by id inside a view group, detaches it from its parent and destroys
        // it; any error is logged and swallowed so cache eviction cannot throw.
        try {
            if (itemView != null) {
                if (ViewGroup.class.isInstance(itemView)) {
                    // Views that are not view groups, or that hold no WebView with this id, are
                    // left untouched.
                    View v = ((ViewGroup) itemView).findViewById(R.id.c_7);
                    if (v != null && WebView.class.isInstance(v)) {
                        WebView webView = (WebView) v;
                        ViewParent viewParent = webView.getParent();
                        if (viewParent != null) {
                            if (ViewGroup.class.isInstance(viewParent)) {
                                ((ViewGroup) viewParent).removeView(webView);
                            }
                        }
                        // The WebView is removed from its parent before destroy is called on it.
                        webView.destroy();
                    }

                }
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, t);
        }


    }


    /**
     * Allocates a new type for each fastKey seen for the first time and records it in the left,
     * right or center set before returning it, so onCreateViewHolder and bind can find it there.
     */
    @Override
    public int getItemViewType(final MessageVO<FlexTemplate> data, @NonNull IComponentizedListItem.ItemViewTypeHelper itemViewTypeHelper) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemViewType.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/container/common/component/componentizedlist/IComponentizedListItem$ItemViewTypeHelper;)I", new Object[]{this, data, itemViewTypeHelper})).intValue();
        }
        FlexTemplate flexTemplate = data.content;
        Template template = flexTemplate.getTemplate();
        // The key is built before checking the template, so the same message maps to one type even
        // if the template is null.
        String key = fastKey(flexTemplate, (Message) data.originMessage);
        if (template2typeMap.containsKey(key)) {
            return template2typeMap.get(key);
        }
        // The type is saved before classification, so a second call for this key returns at once
        // without adding it to a set again.
        int newItemType = itemViewTypeHelper.allocateItemType();
        template2typeMap.put(key, newItemType);

        // A null template always counts as a left type.
        if (template == null) {
            leftHeadSet.add(newItemType);
            return newItemType;
        }
        String layOutType = template.getLayout();
        // Side layouts go right only when headType is 2; any other head type goes left.
        if (TextUtils.equals(layOutType, "side")
                || TextUtils.equals(layOutType, "wideside")) {
            // headType 2: bubble on the right
            if (2 == data.headType) {
                rightHeadSet.add(newItemType);
            } else {
                leftHeadSet.add(newItemType);
            }
        } else if (TextUtils.equals(layOutType, "fullscreen") || TextUtils.equals(layOutType, "center")) {
            // Layouts other than side, wideside, fullscreen and center join no set and fall to
            // head value 2 and null params.
            centerHeadSet.add(newItemType);
        }
        int itemViewType = newItemType;
        return itemViewType;
    }

    /**
     * Accepts only messages whose content is a FlexTemplate; null data is rejected.
     */
    @Override
    public boolean isSupportType(final MessageVO data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isSupportType.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, data})).booleanValue();
        }
        if (data == null) {
            return false;
        }
        return data.content instanceof FlexTemplate;
    }


    /**
     * Sends a long-press bubble event built from the tags set during bind, and always returns true
     * so the long press is consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }
        // The event map holds the MessageVO, the source view and, when tagged, the adapter
        // position; the MessageVO is also set as the event object.
        BubbleEvent<MessageVO<FlexTemplate>> event = new BubbleEvent("MPMMIEventBubbleLongPress");
        event.data = new HashMap<>(4);
        event.data.put("MPMMLMessageVO", v.getTag(R.id.ark));
        event.data.put("MPMMLSourceBubble", v);
        // The position key is put into the map only when the view carries that tag.
        Object pos = v.getTag(R.id.aru);
        if (pos != null) {
            event.data.put("MPMMLMessagePosition", pos);
        }
        event.object = (MessageVO<FlexTemplate>) v.getTag(R.id.ark);
        dispatch(event);
        // Returning true consumes the long press even if no listener handles the event.
        return true;
    }

    /**
     * Routes a method name to the matching superclass call through the super$ helpers; names it
     * does not map raise InstantReloadException.
     */
    public static Object ipc$super(TemplateMessageView view, String method, Object... args) {
        try {
            // Matches on the name's hash code, so each case must use the hash of its exact method
            // name.
            switch (method.hashCode()) {
                case -2038552883:
                    view.super$onCreate((RuntimeContext) args[0]);
                    return null;
                case 862518200:
                    view.super$componentWillUnmount();
                    return null;
                case 1324763834:
                    view.super$componentWillMount((MessageFlowContract.Props) args[0]);
                    return null;
                // Every failure, including this exception, goes out through rethrow$ unchanged.
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()),
                            "com/taobao/message/chat/component/messageflow/view/extend/template/TemplateMessageView"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the same name as the ExportComponent registration.
     */
    @NonNull
    @Override
    public String getName() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }

    /**
     * Always reports version 0.
     */
    @Override
    public int getVersion() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Returns null; the message flow used here is taken from getParent in componentWillMount
     * instead.
     */
    @Override
    public MessageFlowContract.Interface getParentComponent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MessageFlowContract.Interface) $ipChange.ipc$dispatch("getParentComponent.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
        }
        return null;
    }

    /**
     * No separate view implementation; returns null.
     */
    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (BaseReactView<BaseState>) $ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this});
        }
        return null;
    }

    /**
     * No presenter; returns null.
     */
    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (BaseReactPresenter<BaseState>) $ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this});
        }
        return null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is,
        // checked or not; the return type lets callers write throw rethrow$(t).
        throw (T) thrown;
    }

    /**
     * Gives the dispatch table in ipc$super a way to reach the superclass method from outside the
     * instance.
     */
    private void super$componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
    }

    private void super$componentWillUnmount() {
        super.componentWillUnmount();
    }

    private void super$onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
    }


    // h5 card type -> measured height
    public Map<String, Integer> h5CardHeightCache = new HashMap<>(4);
    /**
     * Last height applied or recorded for either H5 card type; coupon and goods cards share this
     * single field while the map keeps them apart.
     */
    public int hackH5Height = 0;
    private String h5HackHeightKey = "templateH5Height";
    /**
     * Preference file name, while the key prefix below is joined with the card type to form each
     * stored key.
     */
    private static final String PREF_HACK_H5_HEIGHT = "hackH5Height";
    private static final String KEY_HACK_H5_HEIGHT = "keyhackH5Height";
    private static final String TYPE_H5_CARD_COUPON = "h5CardCoupon";
    private static final String TYPE_H5_CARD_GOODS = "h5CardGoods";
    private static final String SUB_TEMPLATE_TYPE_HONGBAO = "100";

    /**
     * Content holder whose container is a rounded relative layout, so bind code can add children
     * and set a corner radius directly.
     */
    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        /**
         * Hides the base itemView field with the same object typed as RoundRectRelativeLayout, so
         * callers need no cast.
         */
        public RoundRectRelativeLayout itemView;

        /**
         * Both fields refer to the same layout passed in.
         */
        public TemplateViewHolder(RoundRectRelativeLayout itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * No superclass methods are mapped for the holder, so any name ends in
         * InstantReloadException.
         */
        public static Object ipc$super(TemplateViewHolder holder, String method, Object... args) {
            try {
                method.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()),
                        "com/taobao/message/chat/component/messageflow/view/extend/template/TemplateMessageView$TemplateViewHolder"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // Same unchecked rethrow as the outer class, kept private to the holder.
            throw (T) thrown;
        }
    }
}
