/*
 * Renders chat messages built from unit-center templates. For each message it picks a Weex view,
 * the DinamicX handler, or a view built by IUnitCenterService, and places it in a left, right or
 * centered slot. getItemViewType runs first for each item: it maps a string key to a RecyclerView
 * view type and records in three sets whether that type is a left bubble, a right bubble or a
 * centered card. onCreateViewHolder and onBindContentHolder then read those sets to pick the
 * wrapper and the alignment. The maps and sets are shared with DinamicXHandler, which receives
 * them in componentWillMount, so mount must run before any item is typed or bound. Sync and view
 * callbacks post a full-range refresh of the message flow, and componentWillUnmount empties the
 * caches and unregisters the listeners.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowStableProbeCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowStableProbeHook;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.DinamicXHandler;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.WeexToDinamicXAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered under NAME. The component is its own listener for long presses, template sync, and
 * unit-center click, name and view callbacks, so every callback below lands on this one instance
 * and shares its fields.
 */
@ExportComponent(name = UnitCenterMessageView.NAME, preload = true, register = true)
public class UnitCenterMessageView extends BizMessageView<Object, UnitCenterMessageView.UnitCenterHolder>
        implements LongClickListenRelativeLayout.OnLongPressListener, ITemplateSyncService.ISyncLisenter, IUnitCenterClickLisenter, IUnitCenterNameLisenter, IUnitCenterViewLisenter {

    private Activity activity;
    private String identifier;
    private String type;
    public static final String NAME = "component.message.flowItem.unitcenter";
    private static final String TAG = "UnitCenterMessageView";
    /**
     * Maps a type key built in getItemViewType to the view type allocated for it. The same
     * instance is handed to DinamicXHandler, so entries made by either side are visible to both.
     */
    private Map<String, Integer> layout2typeMap = new HashMap<>();
    /**
     * View types drawn as centered cards, filled when a type is first allocated. A type in none of
     * the three sets is also laid out centered by the bind code.
     */
    private Set<Integer> centerSet = new HashSet<>();
    /**
     * View types shown as left bubbles. onCreateViewHolder turns membership here into head type 1,
     * and it checks this set before rightHeadSet.
     */
    private Set<Integer> leftHeadSet = new HashSet<>();
    /**
     * View types shown as right bubbles, which map to head type 2.
     */
    private Set<Integer> rightHeadSet = new HashSet<>();
    private IUnitCenterService unitCenterService;
    private ITemplateSyncService templateSyncService;
    private int bizType;
    private Target target;
    private String entityType;
    private IWXActionService dynamicCardService;
    /**
     * Corner radius in pixels for the rounded wrapper around Weex views, set to 12dp at mount.
     */
    private float radius = 0f;
    private MessageFlowStableProbeHook mMessageFlowStableProbeHook;
    /**
     * When true, left and right items get no ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT rule. It is
     * read once at mount from business config, which defaults to "true".
     */
    private boolean mFixWrapContent;
    public static final String FIX_WRAP_CONTENT = "FIX_WRAP_CONTENT";
    /**
     * Overwritten on every bind, so it holds the most recently bound message; onError reports this
     * one.
     */
    public Message messageDO;

    @SuppressLint("NewApi")
    private LruCache<String, String> md5Cache = new LruCache<>(60);
    @SuppressLint("NewApi")
    private LruCache<String, View> viewCache = new LruCache<>(60);
    public static final String ORANGE_SHOW_TIME = "fixUCMViewShowTime";

    /**
     * Gets the shared maps and sets at mount and handles typing, holder creation, binding and
     * events for render mode 4 when DinamicX is enabled.
     */
    private DinamicXHandler dinamicXHandler = new DinamicXHandler();

    /**
     * Releases what mount acquired: the cached views and hashes, the sync listener, and the
     * unit-center registration. The registration is destroyed under the bizType string, the same
     * key each bind puts in params.key. Clearing activity drops the reference to the hosting
     * screen.
     */
    @SuppressLint("NewApi")
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        viewCache.evictAll();
        md5Cache.evictAll();
        templateSyncService.removeSyncLisenter(this);
        if (unitCenterService != null) {
            unitCenterService.onDestroyUnitCenter(String.valueOf(bizType));
            unitCenterService.removeIUnitCenteNameLisenter(this);
            unitCenterService.removeUnitCenterViewLisenter(this);
            unitCenterService.removeUnitCenterClickLisenter(this);
        }
        dinamicXHandler.componentWillUnmount();
        activity = null;
    }


    /**
     * Pulls context, props and services before any row work starts. The probe hook is looked up by
     * the conversation_code parameter joined with containerUniqueId (or -1 when absent); for
     * example "abc" and 7 give "abc7". getItemViewType and onBindContentHolder both call the
     * template sync and unit-center services fetched here.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        this.mMessageFlowStableProbeHook = MessageFlowStableProbeCache.getInstance().getHook(getRuntimeContext().getParam().getString("conversation_code") + getRuntimeContext().getParam().getInt("containerUniqueId", -1));
        this.identifier = getRuntimeContext().getIdentifier();
        this.type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        this.activity = getRuntimeContext().getContext();
        bizType = props.getBizType();
        target = props.getTarget();
        entityType = props.getEntityType();
        templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        templateSyncService.addSyncLisenter(this);
        // Scoped to this identifier and data source type; onClickEvent later uses it to run click
        // actions.
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        unitCenterService = DelayInitContainer.getInstance().get(IUnitCenterService.class);
        radius = DensityUtil.dip2px(activity, 12);
        // Hands the handler the same maps and sets this class fills, so a type either side
        // allocates can be positioned by the other.
        dinamicXHandler.componentWillMount(this, props,messageFlow,unitCenterService,templateSyncService,centerSet,leftHeadSet,rightHeadSet,layout2typeMap);

        mFixWrapContent = "true".equalsIgnoreCase(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(FIX_WRAP_CONTENT, "true"));
    }

    /**
     * Derives the wrapper from the view type: 1 for left-head types, 2 for right-head types, 0
     * otherwise. It then puts the content holder inside and registers this view for long presses
     * on the content layout. A type found in leftHeadSet gets 1 even if it is also in
     * rightHeadSet, since left is tested first.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headType = 0;
        if (leftHeadSet.contains(viewType)) {
            headType = 1;
        } else if (rightHeadSet.contains(viewType)) {
            headType = 2;
        }
        BaseMessageViewHolder<UnitCenterMessageView.UnitCenterHolder> baseContainer = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(), parent, headType);
        UnitCenterHolder holder = this.onCreateContentHolder(baseContainer.getContentView(), viewType);
        holder.parent.setOnLongPressListener(this);
        baseContainer.setInnerContentVH(holder);
        return baseContainer;
    }

    /**
     * When the show-time config is "true" (its default), bubble types get WRAP_CONTENT width on
     * the freshly inflated item so it does not fill the row; card and unfiled types keep the
     * layout's width. It relies on the item having layout params, which inflating with a parent
     * and attachToRoot false provides. Returns null only for null input.
     */
    private ViewGroup fixShowTimeItemView(ViewGroup itemView, int viewType){
        if(null == itemView){
            return null;
        }

        if("true".equalsIgnoreCase(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ORANGE_SHOW_TIME, "true"))){
            int headType = 0;
            if (leftHeadSet.contains(viewType)) {
                headType = 1;
            } else if (rightHeadSet.contains(viewType)) {
                headType = 2;
            }

            if(headType != 0){
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }


        }

        return itemView;
    }

    /**
     * The inflated root must be a LongClickListenRelativeLayout, because UnitCenterHolder casts
     * it. DinamicX setup is added only when the adapter enables it.
     */
    @Override
    public UnitCenterHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        ViewGroup temp = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.sb, parent, false);
        temp = fixShowTimeItemView(temp, viewType);
        UnitCenterHolder holder = new UnitCenterHolder(temp);
        if (WeexToDinamicXAdapter.getInstance().isEnableDinamicX()) {
            dinamicXHandler.onCreateContentHolder(holder, viewType);
        }
        return holder;
    }

    /**
     * The message's original data first goes through DXMsgDataProcessor together with its local
     * ext. A non-null result replaces both the stored original data and the JSON handed to the
     * renderer. The render path is then chosen from the service's mode: 1 with Weex, 4 with
     * DinamicX enabled, otherwise mode 2, mode 3 with Weex, or a default service view.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindContentHolder(@NonNull UnitCenterHolder holder, @NonNull MessageVO<Object> messageVO, int position) {
        this.messageDO = (Message) messageVO.originMessage;
        // Template data is looked up by message type, and the service reduces it to the int mode
        // that selects the branch below.
        String templateData = templateSyncService.getTemplateData(messageVO.msgType);
        int renderMode = unitCenterService.onCheckUnitCenterCompatible(templateData);
        String jsonData = JSON.toJSONString(messageDO.getOriginalData());
        JSONObject mapObj = DXMsgDataProcessor.processor(jsonData, messageDO.getLocalExt());
        if (mapObj != null) {
            messageDO.setOriginalData(mapObj.getInnerMap());
            jsonData = mapObj.toJSONString();
        }
        UnitCenterParams params = new UnitCenterParams();
        params.context = activity;
        params.key = String.valueOf(bizType);
        params.msgData = this.messageDO;
        params.jsonMsgData = jsonData;
        params.templateData = templateData;
        params.viewLisenter = this;
        params.clickLisenter = this;
        // Scales from a 750-unit design width to screen pixels. On a 1080 px screen wxScale is
        // 1.44, so a template height of 200 becomes 288 px.
        params.wxScale = DisplayUtil.getScreenWidth() / 750.0f;
        // Same key form that getItemViewType uses outside the DinamicX template case, so itemType
        // is the type allocated for this message. When it is null, no head set matches and layout
        // falls back to centered.
        String key = templateData + messageDO.getCode().getMessageId() + messageDO.getCode().getClientId();
        Integer itemType = layout2typeMap.get(key);
        //Weex渲染
        if (renderMode == 1 && DXJSUtil.INSTANCE.hasWeex()) {
            String wxURL = "";
            int wxHeight = 0;
            String wxData = "";
            Map wxMsgMap = null;
            // wxURL, wxData and wxHeight stay empty or 0 when the message JSON lacks the matching
            // keys.
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject itemObject = JSONObject.parseObject(jsonData);
                if (itemObject.containsKey("wxTplUrl")) {
                    wxURL = itemObject.getString("wxTplUrl");
                }
                if (itemObject.containsKey("wxData")) {
                    String wxDataStr =  itemObject.getString("wxData");
                    if(!TextUtils.isEmpty(wxDataStr)){
                        try {
                            Object value = JSON.parse(wxDataStr);
                            if(value instanceof Map){
                                wxMsgMap = (Map)value;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            MessageLog.e(TAG, Log.getStackTraceString(e));
                        }
                    }


                    // A wxData string that fails to parse or is not a map still yields a map, so
                    // the environment block below is always added once the wxData key exists.
                    if(wxMsgMap == null){
                        wxMsgMap = new HashMap();
                    }
                    // For entity type "U" or "G" the conversation code is converted with the
                    // matching AmpUtil helper and sent as ccode. newCcode below keeps the
                    // unconverted value.
                    String ccode = messageDO.getConversationCode();
                    if ("U".equals(entityType)) {
                        ccode = AmpUtil.new2OldPrivateCcode(ccode);
                    } else if ("G".equals(entityType)) {
                        ccode = AmpUtil.new2OldGroupCcode(ccode);
                    }
                    Map envMap = new HashMap();
                    // With business config fix_env_user_id at its default "1", userId is the
                    // account user for this identifier; any other value uses the target id from
                    // props.
                    if ("1".equals(ConfigCenterManager.getBusinessConfig("fix_env_user_id", "1"))) {
                        envMap.put("userId", AccountContainer.getUserId(identifier));
                    } else {
                        envMap.put("userId", getProps().getTarget().getTargetId());
                    }
                    envMap.put("version", 3);
                    envMap.put("code", messageDO.getCode().getMessageId());
                    envMap.put("id", messageDO.getCode().getMessageId());
                    envMap.put("templateId", String.valueOf(messageDO.getMsgType()));
                    envMap.put("ccode", ccode);
                    envMap.put("sendId", messageDO.getSender().getTargetId());
                    envMap.put("sendNick", messageVO.senderName);
                    envMap.put("senderId", messageDO.getSender().getTargetId());
                    envMap.put("senderNick", messageVO.senderName);
                    envMap.put("identifier",identifier);
                    envMap.put("dataSourceType",type);
                    envMap.put("clientId", messageDO.getCode().getClientId());
                    envMap.put("newCcode", messageDO.getConversationCode());
                    //uic自定义字段设置
                    if(itemObject.containsKey("wxIdentity")){
                        String wxIdentity = itemObject.getString("wxIdentity");
                        envMap.put("identity", wxIdentity);
                    }
                    // bizType, targetType and targetId are added only when props supplied a
                    // target.
                    if (target != null) {
                        envMap.put("bizType", String.valueOf(bizType));
                        envMap.put("targetType", target.getTargetType());
                        envMap.put("targetId", target.getTargetId());
                    }
                    // The environment map travels inside the template data under the MSG$Env key,
                    // and the whole map is serialized back into wxData.
                    wxMsgMap.put("MSG$Env",envMap);
                    wxData = JSON.toJSONString(wxMsgMap);
                }
                // Only wxOpt.height is read, then scaled by wxScale. A failure while reading it is
                // logged and leaves wxHeight at 0.
                if (itemObject.containsKey("wxOpt")) {
                    try {
                        JSONObject optionObject = itemObject.getJSONObject("wxOpt");
                        if (optionObject != null) {
                            if (optionObject.containsKey("height")) {
                                Integer height = optionObject.getInteger("height");
                                wxHeight = (int) (height * params.wxScale);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            params.wxURL = wxURL;
            params.wxData = wxData;
            // Bubble types get a narrower width than cards. On a 1080 px screen that is 702 px
            // versus 1010 px after truncation to int.
            if(leftHeadSet.contains(itemType) || rightHeadSet.contains(itemType)) {
                params.wxWidth = (int) (DisplayUtil.getScreenWidth() * 0.65066665F);
            } else {
                params.wxWidth = (int) (DisplayUtil.getScreenWidth() * 0.936f);
            }

            params.wxHeight = wxHeight;
            View itemView;
            UnitCenterParams wxParams = null;
            // The tag on the holder's Weex view holds the params it was built with. A matching URL
            // reuses that view and refreshes it with the new params and the stored zyDomainModel.
            // A different URL, or no tagged view, asks the service for a new view.
            if (holder.wxView != null && holder.wxView.getTag() != null && holder.wxView.getTag() instanceof  UnitCenterParams) {
                wxParams = (UnitCenterParams) holder.wxView.getTag();
            }
            if (null != wxParams) {
                if (wxParams.wxURL.equals(params.wxURL)) {
                    //缓存
                    itemView = holder.wxView;
                    unitCenterService.onUnitCenterRefreshWeexView(params, wxParams.zyDomainModel);
                } else {
                    itemView = unitCenterService.onUnitCenterWeexView(params);
                }
            } else {
                itemView = unitCenterService.onUnitCenterWeexView(params);
            }

            // A null view from the service puts the degrade placeholder in the slot instead.
            if (itemView == null) {
                addDegradeView(holder, messageVO, itemType, "item view is null");
            } else {
                // Wrapping and attaching happen only when the holder has no Weex view yet. The
                // view goes into a rounded layout sized wxWidth by wxHeight and positioned by the
                // head sets. Its tag keeps these params for later URL comparisons.
                if (holder.wxView == null){
                    itemView.setTag(params);
                    holder.wxView = itemView; //缓存
                    RoundedRelativeLayout rootView = new RoundedRelativeLayout(activity);
                    rootView.setRadius(radius);
                    rootView.addView(itemView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rootView.setWillNotDraw(false);
                    ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(params.wxWidth, params.wxHeight);
                    if (leftHeadSet.contains(itemType)) {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(parentParams.width, parentParams.height);
                        // mFixWrapContent true leaves the wrapper without a side rule; centered
                        // types always get CENTER_IN_PARENT.
                        if(!mFixWrapContent) {
                            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        holder.parent.addView(rootView, lParams);
                    } else if (rightHeadSet.contains(itemType)) {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(parentParams.width, parentParams.height);
                        if(!mFixWrapContent) {
                            lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                        holder.parent.addView(rootView, lParams);
                    } else {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(parentParams.width, parentParams.height);
                        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        holder.parent.addView(rootView, lParams);
                    }
                }
            }
        } else if (renderMode == 4 && WeexToDinamicXAdapter.getInstance().isEnableDinamicX()) {
            //DinamicX渲染
            dinamicXHandler.onBindContentHolder(holder, messageVO, position, templateData);
        } else {
            String md5String = "";
            View itemView;
            // In mode 2, a view cached under the same fastKey is first detached from its old
            // parent. The view shown is still the one the service returns, which then replaces
            // that cache entry.
            if (renderMode == 2) {
                md5String = fastKey((Message) messageVO.originMessage);
                View cacheView = viewCache.get(md5String);
                if (cacheView != null) {
                    ViewParent parent = cacheView.getParent();
                    if (parent != null && ViewGroup.class.isInstance(parent)) {
                        //如果父容器有，需要先移除
                        ((ViewGroup) parent).removeView(cacheView);
                    }
                }
                itemView = unitCenterService.onUnitCenterView(params);
            } else if (renderMode == 3 && DXJSUtil.INSTANCE.hasWeex()) {
                UnitCenterParams wxParams = null;
                // Mode 3 feeds the full message JSON as Weex data. It takes the URL and height
                // from the layout info stored for the template's nameSpace and layoutId, under
                // tplUrl and height, with the height scaled like the Weex path.
                params.wxData = params.jsonMsgData;
                //从布局信息中读取模板地址和高度
                UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(templateData, UnitCenterTemplateData.class);
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = unitCenterService.getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null && !TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
                   JSONObject optionObject = JSONObject.parseObject(unitCenterLayoutInfoModel.layoutData);
                   if (optionObject != null) {
                       if (optionObject.containsKey("tplUrl")) {
                           params.wxURL = optionObject.getString("tplUrl");
                       }
                       if (optionObject.containsKey("height")) {
                           Integer height = optionObject.getInteger("height");
                           params.wxHeight = (int) (height * params.wxScale);
                       }
                   }
                }
                // A reused view is refreshed only when the data differs from the params on the
                // view's tag, which were set when the holder first got its view.
                if (holder.wxView != null && holder.wxView.getTag() != null && holder.wxView.getTag() instanceof UnitCenterParams) {
                    wxParams = (UnitCenterParams) holder.wxView.getTag();
                }
                if (null != wxParams) {
                    if (wxParams.wxURL.equals(params.wxURL)) {
                        //缓存
                        itemView = holder.wxView;
                        if (!wxParams.wxData.equals(params.wxData)) {
                            unitCenterService.onUnitCenterRefreshWeexView(params, wxParams.zyDomainModel);
                        }
                    } else {
                        itemView = unitCenterService.onUnitCenterView(params);
                    }
                } else {
                    itemView = unitCenterService.onUnitCenterView(params);
                }
            } else {
                itemView = unitCenterService.onUnitCenterView(params);
            }
            if (itemView == null) {
                addDegradeView(holder, messageVO, itemType, "item view is null");
            } else {
                // Only mode 2 fills viewCache, and only the first mode 3 view per holder is tagged
                // and kept as wxView.
                if (renderMode == 2) {
                    viewCache.put(md5String, itemView);
                } else if (renderMode == 3 && DXJSUtil.INSTANCE.hasWeex()) {
                    if (holder.wxView == null) {
                        itemView.setTag(params);
                        holder.wxView = itemView;
                    }
                }

                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // These paths clear the slot before adding, so a rebound holder shows a single
                // view. A view without layout params is added with RelativeLayout defaults;
                // otherwise its width and height are copied into new params with the side or
                // center rule.
                holder.parent.removeAllViews();
                if (layoutParams == null) {
                    holder.parent.addView(itemView);
                } else {
                    if (leftHeadSet.contains(itemType)) {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                        if(!mFixWrapContent) {
                            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        holder.parent.addView(itemView, lParams);
                    } else  if (rightHeadSet.contains(itemType)) {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                        if(!mFixWrapContent) {
                            lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                        holder.parent.addView(itemView, lParams);
                    } else {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        holder.parent.addView(itemView, lParams);
                    }
                }
            }
        }
        // onLongPress reads these tags back to identify the message and its position.
        holder.itemView.setTag(R.id.ark, messageVO);
        holder.itemView.setTag(R.id.aru, position);
    }

    /**
     * Adds the degrade placeholder at wrap-content size, aligned left, right or center by the same
     * head sets, and logs the degrade under NAME. degreeView also logs once under its own label.
     */
    private void addDegradeView(UnitCenterHolder holder,@NonNull MessageVO<Object> messageVO,Integer itemType, String error) {
        View degradeView = degreeView(messageVO, error);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
       if(leftHeadSet.contains(itemType)){
            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else  if(rightHeadSet.contains(itemType)){
            lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        holder.parent.addView(degradeView,lParams);
        DegradeUtil.logDegrade(messageVO,getName());
    }

    private void getParentWidth(UnitCenterHolder holder, int viewType){
        if(holder.itemView.getLayoutParams() == null){
            return;
        }
        if(leftHeadSet.contains(viewType) || rightHeadSet.contains(viewType)){
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Inflates the fallback layout showing the degrade tip text. When an IStableProbeProvider is
     * registered, the view is tagged with the provider's demote key and NAME. The error is
     * recorded against the message id when the message is present.
     */
    private View degreeView(MessageVO<Object> messageVO, String error){
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.rl, null, false);
        TextView textView = viewGroup.findViewById(R.id.xx);
        textView.setText(R.string.alimp_text_degrade_tip);
        IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if(provider != null) {
            viewGroup.setTag(provider.getDemoteViewTag(),NAME);
            if(messageVO != null && messageVO.originMessage != null) {
                String msgId = ((Message)messageVO.originMessage).getCode().getMessageId();
                provider.addError(msgId, error);
            }
        }
        DegradeUtil.logDegrade(messageVO,"UnitCenterMessageView"+"degreeView");
        return viewGroup;
    }

    /**
     * Hashes the serialized original data (an empty string when it is null) through md5Cache, then
     * appends the message id and client id, so identical content in two messages still yields two
     * keys. For example, data hashing to H with message id "m1" and client id "c1" gives "Hm1c1".
     */
    @SuppressLint("NewApi")
    private String fastKey(@NonNull Message message) {
        String dataStr = "";
        if (message.getOriginalData() != null) {
            dataStr = JSON.toJSONString(message.getOriginalData());
        }
        String key = dataStr;
        String md5 = md5Cache.get(key);
        if (TextUtils.isEmpty(md5)) {
            md5 = MD5Util.getInstance().getMD5String(key);
            md5Cache.put(key, md5);
        }
        return md5 + message.getCode().getMessageId() + message.getCode().getClientId();
    }


    /**
     * With DinamicX enabled and mode 4 with template data, the key is template data plus headType,
     * so such messages share one type per template and side; template "T" with headType 2 gives
     * "T2". Any other message keys on template data plus message id and client id, so it gets its
     * own type. A new key allocates a type and files it: empty template data goes to centerSet;
     * layout style "bubble" goes to rightHeadSet for headType 2 and leftHeadSet otherwise; "card"
     * goes to centerSet; other styles go into no set. Mode 4 types are also passed to the handler.
     */
    @Override
    public int getItemViewType(MessageVO<Object> item, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        Message message = (Message)item.originMessage;
        String templateData = templateSyncService.getTemplateData(item.msgType);
        int renderMode = unitCenterService.onCheckUnitCenterCompatible(templateData);
        String key;
        if (WeexToDinamicXAdapter.getInstance().isEnableDinamicX()) {
            if (renderMode == 4
                    && !TextUtils.isEmpty(templateData)) {
                key = templateData + item.headType;
            } else {
                key = templateSyncService.getTemplateData(item.msgType) + message.getCode().getMessageId() + message.getCode().getClientId();
            }
        } else {
            key = templateSyncService.getTemplateData(item.msgType) + message.getCode().getMessageId() + message.getCode().getClientId();
        }
        if (layout2typeMap.containsKey(key)) {
            return layout2typeMap.get(key);
        } else {
            int type = helper.allocateItemType();
            layout2typeMap.put(key, type);
            if (TextUtils.isEmpty(templateData)) {
                centerSet.add(type);
            } else {
                String layoutStyle = templateSyncService.getLayoutStyle(templateData);
                if (TextUtils.equals(layoutStyle, "bubble")) {
                    if (2 == item.headType) {
                        rightHeadSet.add(type);
                    } else {
                        leftHeadSet.add(type);
                    }
                } else if (TextUtils.equals(layoutStyle, "card")) {
                    centerSet.add(type);
                }
            }
            if (WeexToDinamicXAdapter.getInstance().isEnableDinamicX()) {
                if (renderMode == 4) {
                    dinamicXHandler.handleItemViewType(item, helper, type, templateData);
                }
            }
            return type;
        }
    }

    /**
     * A template sync triggers a full-range refresh of the message flow, posted through UIHandler.
     */
    @Override
    public void onSync() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * Each unit-center view callback (success, error, refresh) posts the same full-range refresh,
     * so rows are rebound with the new state.
     */
    @Override
    public void onSuccess(View view, Map<String, Object> map) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {

                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * Besides refreshing, it records a Weex exception entry through the probe hook. The entry
     * holds the error message and code and the original data of messageDO, the last bound message.
     */
    @Override
    public void onError(View view, final String eMessage, final String eCode) {
        msgBubblesRecordElement("UnitCenterMessageView_WEEX_EXCEPTION", new HashMap<String, Object>(){{put("eMessage", eMessage);put("eCode", eCode);put("msgType","Weex");put("message",messageDO.getOriginalData());}});
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    @Override
    public void onRefresh(View view, Map<String, Object> map) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                messageFlow.notifyAllRangeChanged();
            }
        });
    }

    /**
     * Needs the actions list, the container view and the template from the data map; if any is
     * missing nothing happens. The action callbacks passed to dynamicCardService do nothing.
     */
    @Override
    public void onClickEvent(String key, int requestCode, Map<String, Object> data ) {
        if (requestCode == 10002) { //点击事件
            List actions = (List)data.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_ACTIONS");
            View dinamicCardContainer = (View)data.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_VIEW");
            Template template = (Template)data.get("UNIT_CENTER_KEY_FLEX_TEMPLATE_TEMPLATE");
            if (actions != null && dinamicCardContainer != null && template != null) {
                dynamicCardService.callActions(activity, actions, getRuntimeContext().getIdentifier(), dinamicCardContainer, template, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> param) {
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onSuccessResultIntent(int code, Intent resultIntent) {

                    }
                });
            }
        }
    }

    /**
     * The name-listener callbacks only log the key with its result or error, at error level.
     */
    @Override
    public void onSuccess(String key, Map<String, Object> reuslt) {
        MessageLog.e(TAG, "onSuccess name:" + key + ",reuslt:" + JSONObject.toJSONString(reuslt));
    }

    @Override
    public void onError(String key, String eMessage, String eCode) {
        MessageLog.e(TAG, "onError name:" + key + ",eMessage:" + eMessage + ",eCode:" + eCode);

    }

    @Override
    public void onRefresh(String key, Map<String, Object> reuslt) {
        MessageLog.e(TAG, "onRefresh name:" + key + ",reuslt:" + JSONObject.toJSONString(reuslt));
    }


    /**
     * Forwards a long press as a bubble event. It carries the MessageVO and position that
     * onBindContentHolder tagged on the view, plus the view itself; the position entry is left out
     * when its tag is missing.
     */
    @Override
    public void onLongPress(View view, MotionEvent event) {
        final BubbleEvent bubbleEvent=new BubbleEvent<Object>("MPMMIEventBubbleLongPress");
        bubbleEvent.data=new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO",view.getTag(R.id.ark));
        bubbleEvent.data.put("MPMMLSourceBubble",view);
        Object messagePostion = view.getTag(R.id.aru);
        if(messagePostion != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", messagePostion);
        }
        bubbleEvent.object = (MessageVO) view.getTag(R.id.ark);
        dispatch(bubbleEvent);
    }

    /**
     * Per-row content. The item view doubles as parent, the slot every render path adds into, so
     * it must be a LongClickListenRelativeLayout. wxView keeps the Weex or mode 3 view across
     * binds so a matching URL can reuse it.
     */
    public static class UnitCenterHolder extends RecyclerView.ViewHolder {

        public View wxView;
        public DXRootView dinamicXView;
        public LongClickListenRelativeLayout parent;

        public UnitCenterHolder(View itemView) {
            super(itemView);
            parent = (LongClickListenRelativeLayout) itemView;
        }
    }

    /**
     * Records a probe entry only when a hook was found at mount.
     */
    private void msgBubblesRecordElement(String key,Map<String,Object> result){
        if(mMessageFlowStableProbeHook != null){
            mMessageFlowStableProbeHook.msgBubblesRecordElement(key,result);
        }
    }

    /**
     * Events the base class does not handle go to the DinamicX handler.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        boolean handled = super.handleEvent(bubbleEvent);
        if(!handled&& dinamicXHandler!=null){
            return dinamicXHandler.handleEvent(bubbleEvent);
        }
        return handled;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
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
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    /**
     * Accepts every message; nothing here filters by type.
     */
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return true;
    }

    @Override
    public void onLongClick(String s, int i, Map<String, Object> map) {

    }

    @Override
    public void onUnitCenterWeexCallBack(Map<String, Object> map) {

    }

}
