/*
 * Singleton service that resolves a message's template data to layout info through the layout sync
 * service, then branches on the layout's type and id to build a view, return a component name or
 * return a compatibility code. Flex layouts are inflated with DynamicInflater from a JSON
 * template, and Weex layouts are built through ZyWeexViewManager. Both kinds of view are filed
 * under the caller's key in mViewMap, and Weex lifecycle models reported back by callback are
 * filed under the same key in mLifecycleModelMap. That per-key state lives until
 * onDestroyUnitCenter is called with the key, which empties both maps and destroys the lifecycle
 * models. When no local layout info yields a component name, a remote layout info request runs,
 * and its result goes both to the name listener and to the layout sync service. A separate entry
 * point collects DinamicX template descriptors from layout data and hands them to a new engine for
 * download.
 */
package com.taobao.unit.center.mdc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.container.view.ZyWeexParams;
import com.taobao.message.zhouyi.container.view.ZyWeexViewCallBack;
import com.taobao.message.zhouyi.container.view.ZyWeexViewManager;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.unit.center.data.UnitCenterTemplateData;
import com.taobao.unit.center.mtop.TBUnitCenterBusiness;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.mtop.UnitCenterLayoutPreviewData;
import com.taobao.unit.center.mtop.info.MtopTaobaoAlimpBentleyLayoutInfoResponseData;
import com.taobao.unit.center.service.FlexTemplateService;
import com.taobao.unit.center.sync.TemplateSyncManagerV2;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterLog;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterOrangeConfig;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterPreviewParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.flex.FlexGridConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Tells lint to check this class against HONEYCOMB_MR1 rather than the project's minimum API
 * level.
 */
@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
public class UnitCenterServiceV2 implements IUnitCenterService {

    /**
     * Created on the first getInstance call and shared afterwards; every piece of per-key state
     * below lives on this one object.
     */
    private static UnitCenterServiceV2 instance = null;
    private static final String TAG = "UnitCenterService";
    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private static final String KEY_WEEX_URL = "weexUrl";
    private static final String KEY_LAYOUTJSON = "layoutJson";
    /**
     * Fixed header JSON that is parsed afresh each time onUnitCenterView has to wrap a bare flex
     * body, so every wrapped template gets its own copy as its "header".
     */
    private static final String DEF_HEADER_OBJECT = "{\"groupType\":0,\"title\":\"小旺\",\"summary\":\"SUMMARY\",\"degrade\":{\"alternative\":\"消息类型不支持\",\"strategy\":{\"default\":0}},\"groupid\":1269100658712581000}";

    /**
     * Views created per caller key; both view builders append to the key's list, so three create
     * calls with one key leave three entries until onDestroyUnitCenter drops the key.
     */
    private Map<String, List<View>> mViewMap;
    /**
     * Appended on every onUnitCenterName call that carries a listener, so passing the same
     * listener twice stores it twice; each remove call takes out one occurrence.
     */
    private List<IUnitCenterNameLisenter> mIUnitCenterNameLisenterList;
    /**
     * Filled by onUnitCenterView before any template checks run, so the listener is recorded even
     * when no view is built.
     */
    private List<IUnitCenterViewLisenter> mUnitCenterViewLisenterList;
    /**
     * Filled by onUnitCenterView in the same way as the view listener list; flex template clicks
     * reach the listener through the captured params, not through this list.
     */
    private List<IUnitCenterClickLisenter> mUnitCenterClickLisenterList;
    /**
     * Lifecycle models reported by Weex callbacks, keyed like mViewMap; onDestroyUnitCenter calls
     * onDestroy on each one before dropping the key.
     */
    public Map<String, List<LifecycleModel>> mLifecycleModelMap;
    /**
     * Optional business config; while it is null, checkDownloadDinamicXTemplates never skips the
     * download step.
     */
    private IUnitCenterOrangeConfig unitCenterOrangeConfig;

    /**
     * Default logger that writes to the Android log; setUnitCenterLog replaces it, and the remote
     * name lookup callbacks log through it.
     */
    public IUnitCenterLog unitCenterLog = new IUnitCenterLog() {
        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable throwable) {
            // Passes the throwable as well, so the stack trace is logged along with the message.
            Log.e(tag, throwable.getMessage(), throwable);
        }
    };

    /**
     * Lazily creates the instance on the first call; creating it also runs the field initializers,
     * so layoutSyncService is looked up from DelayInitContainer at that moment.
     */
    public static UnitCenterServiceV2 getInstance() {
        if (instance == null) {
            instance = new UnitCenterServiceV2();
        }
        return instance;
    }

    /**
     * Every layout lookup in this class, and the write-back of remotely fetched layout info, goes
     * through this one service.
     */
    public ILayoutSyncService layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);

    /**
     * Passing null returns to the default behaviour in which the DinamicX download check is never
     * switched off.
     */
    public void setUnitCenterOrangeConfig(IUnitCenterOrangeConfig unitCenterOrangeConfig) {
        this.unitCenterOrangeConfig = unitCenterOrangeConfig;
    }

    /**
     * Builds a Weex view when the params carry a Weex URL and template data whose layout is type 1
     * or one of two special-cased ids, and DXJSUtil reports Weex as present; otherwise the result
     * is null. Whatever the result, null included, is appended to mViewMap under params.key.
     */
    @Override
    public View onUnitCenterWeexView(UnitCenterParams unitCenterParams) {
        // Without a URL the method returns before recording anything, so no null entry is added to
        // mViewMap in this case.
        if (TextUtils.isEmpty(unitCenterParams.wxURL)) {
            return null;
        }
        View weexView = null;
        if (!TextUtils.isEmpty(unitCenterParams.templateData)) {
            // This parse has no try block, so malformed JSON propagates to the caller as a
            // fastjson exception; onUnitCenterName catches the same parse and returns an empty
            // name instead.
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(unitCenterParams.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                // The id checks are ORed with the type check, so a layout with id "24032" or
                // "37127" takes the Weex path whatever its layoutType, as long as Weex is present.
                if (unitCenterLayoutInfoModel != null && DXJSUtil.INSTANCE.hasWeex() && (unitCenterLayoutInfoModel.layoutType == 1 || "24032".equals(unitCenterLayoutInfoModel.layoutId) || "37127".equals(unitCenterLayoutInfoModel.layoutId))) {
                    ZyWeexParams zyWeexParams = new ZyWeexParams();
                    zyWeexParams.context = unitCenterParams.context;
                    zyWeexParams.wxURL = unitCenterParams.wxURL;
                    zyWeexParams.wxData = unitCenterParams.wxData;
                    zyWeexParams.width = unitCenterParams.wxWidth;
                    zyWeexParams.height = unitCenterParams.wxHeight;
                    // Records lifecycle models under the caller's key and, when a view listener is
                    // set, stores the Weex domain model on the params, where the caller can read
                    // it and pass it to onUnitCenterRefreshWeexView.
                    zyWeexParams.zyCallBack = new ZyWeexViewCallBack() {
                        @Override
                        public void lifecycleCallBack(LifecycleEvent lifecycleEvent, ZyDomainModel zyDomainModel) {
                            // Creation and each successful refresh both append a model, so a view
                            // created once and refreshed twice leaves three models under the key,
                            // each destroyed later by onDestroyUnitCenter.
                            if (LifecycleEvent.Action.WEEX_VIEW_CREATED == lifecycleEvent.getAction() || LifecycleEvent.Action.WEEX_REFRESH_SUCCESS == lifecycleEvent.getAction()) {
                                LifecycleModel lifecycleModel = lifecycleEvent.lifecycleModel;
                                if (lifecycleModel != null) {
                                    if (mLifecycleModelMap == null) {
                                        mLifecycleModelMap = new HashMap<>();
                                    }

                                    List<LifecycleModel> modelList = null;
                                    // Get-or-create; the put below is what attaches a newly
                                    // created list to the map, and it is harmless when the list
                                    // was already there.
                                    if (mLifecycleModelMap.containsKey(unitCenterParams.key)) {
                                        modelList = mLifecycleModelMap.get(unitCenterParams.key);
                                    }

                                    if (modelList == null) {
                                        modelList = new ArrayList<>();
                                    }
                                    modelList.add(lifecycleModel);
                                    mLifecycleModelMap.put(unitCenterParams.key, modelList);
                                    if (unitCenterParams.viewLisenter != null) {
                                        // Only WeexModel instances publish the domain model; other
                                        // lifecycle model types are kept for destruction but not
                                        // exposed.
                                        if (lifecycleModel instanceof WeexModel) {
                                            unitCenterParams.zyDomainModel = zyDomainModel;
                                        }
                                    }
                                }
                            } else if (LifecycleEvent.Action.WEEX_EXCEPTION == lifecycleEvent.getAction()) {
                                // On a Weex error the model's bundle URL is cleared, and the
                                // listener gets the Weex message and error code with a null view.
                                ZyModel zyModel = zyDomainModel.getZyModel();
                                zyModel.zyWeexModel.weexBundleUrl.set(null);
                                if (unitCenterParams.viewLisenter != null) {
                                    unitCenterParams.viewLisenter.onError(null, lifecycleEvent.weexMsg, lifecycleEvent.weexErrCode);
                                }
                            }
                        }
                    };

                    weexView = ZyWeexViewManager.createZyWeexView(zyWeexParams);
                }
            }
        }

        // The view is recorded even when it is null, so a key's list may hold null entries
        // alongside real views.
        List<View> viewList = null;
        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }
        if (mViewMap.containsKey(unitCenterParams.key)) {
            viewList = mViewMap.get(unitCenterParams.key);
        }
        if (viewList == null) viewList = new ArrayList<>();
        viewList.add(weexView);
        mViewMap.put(unitCenterParams.key, viewList);

        return weexView;
    }

    /**
     * Pushes new data into an existing Weex view as a "weex_refresh_data" event. Nothing happens
     * unless the object is a ZyDomainModel and wxData parses to a JSON object: a string such as
     * "[1]" parses to a JSONArray, which is not a Map, and is ignored.
     */
    @Override
    public void onUnitCenterRefreshWeexView(UnitCenterParams unitCenterParams, Object zyDomainModel) {
        if (zyDomainModel != null && zyDomainModel instanceof ZyDomainModel) {
            ZyModel zyModel = ((ZyDomainModel) zyDomainModel).getZyModel();
            if (!TextUtils.isEmpty(unitCenterParams.wxData)) {
                Object jsonObject = JSON.parse(unitCenterParams.wxData);

                if (jsonObject instanceof Map) {
                    zyModel.sendWeexEvent("weex_refresh_data", (Map) jsonObject);
                }
            }
        }
    }

    /**
     * Registers the listeners from the params, then builds a flex view for layoutType 2 or a Weex
     * view for layoutType 1; any other type, missing template data or unknown layout gives null.
     * On the Weex path it overwrites wxURL, wxHeight and wxData on the params object passed in.
     */
    @Override
    public View onUnitCenterView(UnitCenterParams unitCenterParams) {
        // Registration comes before any checks, so a call that returns null still leaves its
        // listeners in the lists.
        if (unitCenterParams.viewLisenter != null) {
            if (mUnitCenterViewLisenterList == null) {
                mUnitCenterViewLisenterList = new ArrayList<>();
            }
            mUnitCenterViewLisenterList.add(unitCenterParams.viewLisenter);
        }

        if (unitCenterParams.clickLisenter != null) {
            if (mUnitCenterClickLisenterList == null) {
                mUnitCenterClickLisenterList = new ArrayList<>();
            }
            mUnitCenterClickLisenterList.add(unitCenterParams.clickLisenter);
        }

        View customView = null;
        if (!TextUtils.isEmpty(unitCenterParams.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(unitCenterParams.templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {
                    if (unitCenterLayoutInfoModel.layoutType == 2) {
                        // Images in the inflated view load through Phenix, and template actions go
                        // to the click listener as event 10002, with the actions, the template and
                        // the source view in the params map.
                        DynamicInflater dynamicInflater = new DynamicInflaterBuilder(unitCenterParams.context).setImageLoader(new IImageLoader() {
                            @Override
                            public void loadImage(ImageView imageView, String url) {
                                Phenix.instance().load(url).into(imageView);
                            }
                        }).setActionHandler(new IActionHandler() {
                            @Override
                            public void callActions(View v, Context context, Template template, List<String> actions) {
                                if (unitCenterParams.clickLisenter != null) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_ACTIONS", actions);
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_TEMPLATE", template);
                                    params.put("UNIT_CENTER_KEY_FLEX_TEMPLATE_VIEW", v);
                                    unitCenterParams.clickLisenter.onClickEvent(unitCenterParams.key, 10002, params);
                                }
                            }
                        }).build();
                        JSONObject templateJson = null;
                        try {
                            // The layout data must be a JSON object holding a "layoutJson" string;
                            // that string is parsed as the template and merged with the message
                            // JSON by FlexTemplateService.
                            JSONObject layoutData = JSONObject.parseObject(unitCenterLayoutInfoModel.layoutData);
                            if (layoutData != null && layoutData.containsKey(KEY_LAYOUTJSON)) {
                                String layoutJson = layoutData.getString(KEY_LAYOUTJSON);
                                if (!TextUtils.isEmpty(layoutJson)) {
                                    JSONObject templateObject = JSONObject.parseObject(layoutJson.toString());
                                    JSONObject mJsonMsgData = JSONObject.parseObject(unitCenterParams.jsonMsgData);
                                    templateJson = FlexTemplateService.getInstance().getFlexTemplate(templateObject, mJsonMsgData);
                                }
                                if (templateJson != null) {
                                    // a bare body gets wrapped into a centered template with the default header
                                    if (!templateJson.containsKey("template")) {
                                        // The wrapped result has the form
                                        // {"template":{"data":{"body":<templateJson>,"layout":"center"},"id":20014},"header":<parsed
                                        // DEF_HEADER_OBJECT>}.
                                        JSONObject templateObjectNew = new JSONObject();

                                        JSONObject templateChildObject = new JSONObject();

                                        JSONObject dataChildChildObject = new JSONObject();

                                        dataChildChildObject.put("body", templateJson);
                                        dataChildChildObject.put("layout", "center");

                                        templateChildObject.put("data", dataChildChildObject);
                                        templateChildObject.put("id", 20014);

                                        templateObjectNew.put("template", templateChildObject);
                                        templateObjectNew.put("header", JSONObject.parseObject(DEF_HEADER_OBJECT));

                                        templateJson = templateObjectNew;
                                    }
                                }

                            }
                            // Falls back to FlexGridConstants.DefaultTemplate when no template was
                            // built, when the built one inflates to null, or when any step above
                            // throws.
                            String templateStr = FlexGridConstants.DefaultTemplate;
                            if (templateJson != null && !TextUtils.isEmpty(templateJson.toJSONString())) {
                                templateStr = templateJson.toJSONString();
                            }
                            customView = dynamicInflater.inflate(templateStr);
                            if (customView == null) {
                                customView = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                            }

                        } catch (Exception exp) {
                            // This inflate sits outside the try, so if the default template itself
                            // throws, the exception reaches the caller.
                            customView = dynamicInflater.inflate(FlexGridConstants.DefaultTemplate);
                        }
                        // Wrap-content in both dimensions, so the flex view sizes itself to its
                        // content.
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        customView.setLayoutParams(relativeParams);
                    } else if (unitCenterLayoutInfoModel.layoutType == 1) {
                        // Weex path: "tplUrl" and "height" from the layout data override the
                        // caller's values, and the height is scaled by wxScale before the int
                        // cast; for example, height 120 with wxScale 2 gives wxHeight 240.
                        String layoutData = unitCenterLayoutInfoModel.layoutData;
                        if (!TextUtils.isEmpty(layoutData)) {
                            JSONObject layoutDataJson = JSONObject.parseObject(layoutData);
                            if (layoutDataJson != null) {
                                if (layoutDataJson.containsKey("tplUrl")) {
                                    unitCenterParams.wxURL = layoutDataJson.getString("tplUrl");
                                }
                                if (layoutDataJson.containsKey("height")) {
                                    unitCenterParams.wxHeight = (int) (layoutDataJson.getInteger("height") * unitCenterParams.wxScale);
                                }
                            }
                        }

                        // The message JSON always replaces wxData here, so any wxData the caller
                        // set is ignored on this path.
                        unitCenterParams.wxData = unitCenterParams.jsonMsgData;

                        // When the layout data has no "tplUrl", the caller's wxURL is kept; if
                        // that is empty too, no view is built and null is returned.
                        if (!TextUtils.isEmpty(unitCenterParams.wxURL)) {
                            ZyWeexParams zyWeexParams = new ZyWeexParams();
                            zyWeexParams.context = unitCenterParams.context;
                            zyWeexParams.wxURL = unitCenterParams.wxURL;
                            zyWeexParams.wxData = unitCenterParams.wxData;
                            zyWeexParams.width = unitCenterParams.wxWidth;
                            zyWeexParams.height = unitCenterParams.wxHeight;
                            // Same bookkeeping as the callback in onUnitCenterWeexView, except
                            // that the domain model reaches the view listener through
                            // onUnitCenterWeexCallBack under the key "ZyDomainModel", and errors
                            // are reported with an empty message and code.
                            zyWeexParams.zyCallBack = new ZyWeexViewCallBack() {
                                @Override
                                public void lifecycleCallBack(LifecycleEvent lifecycleEvent, ZyDomainModel zyDomainModel) {

                                    if (LifecycleEvent.Action.WEEX_VIEW_CREATED == lifecycleEvent.getAction() || LifecycleEvent.Action.WEEX_REFRESH_SUCCESS == lifecycleEvent.getAction()) {
                                        LifecycleModel lifecycleModel = lifecycleEvent.lifecycleModel;
                                        if (lifecycleModel != null) {
                                            if (mLifecycleModelMap == null) {
                                                mLifecycleModelMap = new HashMap<>();
                                            }

                                            List<LifecycleModel> modelList = null;
                                            if (mLifecycleModelMap.containsKey(unitCenterParams.key)) {
                                                modelList = mLifecycleModelMap.get(unitCenterParams.key);
                                            }

                                            if (modelList == null) {
                                                modelList = new ArrayList<>();
                                            }
                                            modelList.add(lifecycleModel);
                                            mLifecycleModelMap.put(unitCenterParams.key, modelList);
                                            if (unitCenterParams.viewLisenter != null) {
                                                if (lifecycleModel instanceof WeexModel) {
                                                    Map<String, Object> kvMap = new HashMap<>();
                                                    kvMap.put("ZyDomainModel", zyDomainModel);
                                                    unitCenterParams.viewLisenter.onUnitCenterWeexCallBack(kvMap);
                                                }
                                            }
                                        }
                                    } else if (LifecycleEvent.Action.WEEX_EXCEPTION == lifecycleEvent.getAction()) {
                                        ZyModel zyModel = zyDomainModel.getZyModel();
                                        zyModel.zyWeexModel.weexBundleUrl.set(null);
                                        if (unitCenterParams.viewLisenter != null) {
                                            unitCenterParams.viewLisenter.onError(null, "", "");
                                        }
                                    }
                                }
                            };
                            customView = ZyWeexViewManager.createZyWeexView(zyWeexParams);
                        }
                    }
                }
            }
        }

        // Unlike onUnitCenterWeexView, only non-null views are recorded here.
        if (customView != null) {

            List<View> viewList = null;
            if (mViewMap == null) {
                mViewMap = new HashMap<>();
            }
            if (mViewMap.containsKey(unitCenterParams.key)) {
                viewList = mViewMap.get(unitCenterParams.key);
            }
            if (viewList == null) viewList = new ArrayList<>();
            viewList.add(customView);
            mViewMap.put(unitCenterParams.key, viewList);
        }
        return customView;
    }


    /**
     * Returns a code derived from layout info alone: 0 when the data is empty, parses to null or
     * names an unknown layout. Ids "24032" and "37127" give 1 and "24029" gives 2 before
     * layoutType is consulted; after that, type 2 gives 2, type 3 gives 4 and any other type gives
     * 0.
     */
    @Override
    public int onCheckUnitCenterCompatible(String templateData) {
        if (!TextUtils.isEmpty(templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = JSONObject.parseObject(templateData, UnitCenterTemplateData.class);
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {

                    if ("24032".equals(unitCenterLayoutInfoModel.layoutId) || "37127".equals(unitCenterLayoutInfoModel.layoutId)) {
                        return 1;
                    } else if ("24029".equals(unitCenterLayoutInfoModel.layoutId)) {
                        return 2;
                    }

                    // Type 1 gives 4 when the layout data has a "dynamicXData" key and 3
                    // otherwise; for example, {"dynamicXData":"{}"} returns 4, while empty layout
                    // data or data that parses to null returns 3.
                    if (unitCenterLayoutInfoModel.layoutType == 1) {
                        if (!TextUtils.isEmpty(unitCenterLayoutInfoModel.layoutData)) {
                            JSONObject jsonObject = JSON.parseObject(unitCenterLayoutInfoModel.layoutData);
                            if (jsonObject != null) {
                                if(jsonObject.containsKey("dynamicXData")){
                                    return 4;
                                }else{
                                    return 3;
                                }
                            }
                        }
                        return 3;
                    } else if (unitCenterLayoutInfoModel.layoutType == 2) {
                        return 2;
                    } else if (unitCenterLayoutInfoModel.layoutType == 3) {
                        return 4;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Resolves a component name through params.convertService from the layout's type and id, and
     * returns "" when nothing resolves. In that case a remote layout request may start, and the
     * name then arrives only through params.nameLisenter, never through the return value.
     */
    @Override
    public String onUnitCenterName(UnitCenterParams params) {
        if (params.nameLisenter != null) {
            if (mIUnitCenterNameLisenterList == null) {
                mIUnitCenterNameLisenterList = new ArrayList<>();
            }
            mIUnitCenterNameLisenterList.add(params.nameLisenter);
        }
        String comName = "";
        if (!TextUtils.isEmpty(params.templateData)) {
            UnitCenterTemplateData unitCenterTemplateData = null;
            try {
                // A parse failure is logged and leaves the data null, so the method returns ""
                // without any remote request.
                unitCenterTemplateData = JSONObject.parseObject(params.templateData, UnitCenterTemplateData.class);
            } catch (Exception e) {
                MessageLog.e(TAG, "UnitCenterTemplateData json not match : " + params.templateData);
            }
            if (unitCenterTemplateData != null) {
                UnitCenterLayoutInfoModel unitCenterLayoutInfoModel = getUnitCenterLayoutInfoModel(unitCenterTemplateData.nameSpace, unitCenterTemplateData.layoutId);
                if (unitCenterLayoutInfoModel != null) {

                    if (unitCenterLayoutInfoModel.layoutType == 0) {
                        // For type 0 layouts, the special ids map to fixed Weex or flex component
                        // names; every other id goes through convertMessageComponent.
                        if ("24032".equals(unitCenterLayoutInfoModel.layoutId) || "37127".equals(unitCenterLayoutInfoModel.layoutId)) {
                            comName = params.convertService.getWeexMessageComponent();
                        } else if ("24029".equals(unitCenterLayoutInfoModel.layoutId)) {
                            comName = params.convertService.getFlextemplateMessageComponent();
                        } else {
                            comName = params.convertService.convertMessageComponent(unitCenterLayoutInfoModel.layoutId);
                        }
                    } else if (unitCenterLayoutInfoModel.layoutType == 1) {
                        comName = params.convertService.getWeexMessageComponent();
                    } else if (unitCenterLayoutInfoModel.layoutType == 2) {
                        comName = params.convertService.getFlextemplateMessageComponent();
                    } else if (unitCenterLayoutInfoModel.layoutType == 3) {
                        comName = params.convertService.getFlextemplateMessageComponent();
                    }
                }
            }

            // Also reached when layout info exists but its type is not 0 to 3, or when the
            // converter returned an empty name.
            if (TextUtils.isEmpty(comName) && unitCenterTemplateData != null) {
                // A true result from checkDoSingleMakeup for the template id suppresses the remote
                // request, and the caller just gets "".
                boolean checkRet = TemplateSyncManagerV2.Companion.getInstance().checkDoSingleMakeup(unitCenterTemplateData.templateId);
                if (!checkRet) {
                    TBUnitCenterBusiness.getInstance().requestUnitCenterLayoutInfo(unitCenterTemplateData.layoutId, "", new IRemoteListener() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // Success is logged through the e method as well, so it shows at error
                            // level.
                            unitCenterLog.e(TAG, "onSuccess() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                            // The remote mapping differs from the local one: type 0 ids are not
                            // special-cased, and a type 3 model leaves cName null, yet onSuccess
                            // is still called and the model is still stored.
                            Object data = baseOutDo.getData();
                            if (data != null && data instanceof MtopTaobaoAlimpBentleyLayoutInfoResponseData) {
                                MtopTaobaoAlimpBentleyLayoutInfoResponseData mtopData = (MtopTaobaoAlimpBentleyLayoutInfoResponseData) data;
                                if (mtopData.model != null) {
                                    String cName = null;
                                    // Always passed to the listener empty.
                                    HashMap<String, Object> infoMap = new HashMap<>();

                                    if (mtopData.model.layoutType == 0) {
                                        cName = params.convertService.convertMessageComponent(mtopData.model.layoutId);
                                    } else if (mtopData.model.layoutType == 1) {
                                        cName = params.convertService.getWeexMessageComponent();
                                    } else if (mtopData.model.layoutType == 2) {
                                        cName = params.convertService.getFlextemplateMessageComponent();
                                    }
                                    if (params.nameLisenter != null) {
                                        params.nameLisenter.onSuccess(cName, infoMap);
                                    }
                                    // Hands the fetched model to the layout sync service after the
                                    // listener has been told the name.
                                    layoutSyncService.setUnitCenterLayoutInfoModel(mtopData.model);
                                }
                            }
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            unitCenterLog.e(TAG, "onError() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "], o = [" + o + "]");
                            if (params.nameLisenter != null) {
                                // The error reaches the listener with empty strings; the request's
                                // details appear only in the log line above.
                                params.nameLisenter.onError("", "", "");
                            }
                        }
                    });
                }
            }
        }
        return comName;
    }


    /**
     * Drops all state for a key: views are only removed from their list, not otherwise torn down,
     * while each lifecycle model gets onDestroy before its list is cleared. A key that is not in a
     * map leaves that map untouched.
     */
    @Override
    public void onDestroyUnitCenter(String key) {
        if (mViewMap != null && mViewMap.containsKey(key)) {
            List<View> list = mViewMap.get(key);
            if (list != null) {
                // The iterator removes entries one by one, which leaves the list empty before the
                // clear below runs.
                Iterator<View> views = list.iterator();
                while (views.hasNext()) {
                    views.next();
                    views.remove();
                }
            }
            list.clear();
            mViewMap.remove(key);
        }

        if (mLifecycleModelMap != null && mLifecycleModelMap.containsKey(key)) {
            List<LifecycleModel> list = mLifecycleModelMap.get(key);
            if (list != null) {
                // Models are destroyed in the order they were reported, creation first and then
                // any refreshes.
                Iterator<LifecycleModel> models = list.iterator();
                while (models.hasNext()) {
                    LifecycleModel lifecycleModel = models.next();
                    lifecycleModel.onDestroy();
                }
            }
            list.clear();
            mLifecycleModelMap.remove(key);
        }
    }

    /**
     * List.remove matches by equals and removes only the first occurrence, so a listener
     * registered twice needs two calls.
     */
    @Override
    public void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter lisenter) {
        if (mIUnitCenterNameLisenterList != null) mIUnitCenterNameLisenterList.remove(lisenter);
    }

    @Override
    public void removeUnitCenterViewLisenter(IUnitCenterViewLisenter lisenter) {
        if (mUnitCenterViewLisenterList != null) mUnitCenterViewLisenterList.remove(lisenter);
    }

    @Override
    public void removeUnitCenterClickLisenter(IUnitCenterClickLisenter lisenter) {
        if (mUnitCenterClickLisenterList != null) mUnitCenterClickLisenterList.remove(lisenter);
    }

    /**
     * A null logger is ignored; a non-null one is also handed to TBUnitCenterBusiness, so both log
     * through the same object.
     */
    @Override
    public void setUnitCenterLog(IUnitCenterLog unitCenterLog) {
        if (unitCenterLog == null) return;
        this.unitCenterLog = unitCenterLog;
        TBUnitCenterBusiness.getInstance().setUnitCenterLog(unitCenterLog);
    }

    /**
     * Requests a layout preview by card id and version, and reports to params.plisenter.
     */
    @Override
    public void onLayoutPreview(UnitCenterPreviewParams params) {

        TBUnitCenterBusiness.getInstance().requestUnitCenterLayoutPreview(params.cardId, params.version, new MtopModelLoadDataCallBack() {
            // The two-argument event overload is ignored; only the three-argument one carries the
            // response object.
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String s) {

            }

            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String s, Object o) {
                // onSuccess is called only for SUCCESS events from the preview API name whose
                // payload is UnitCenterLayoutPreviewData with a non-null model; any other event is
                // dropped silently.
                if (dataLoadEvent == DataLoadEvent.SUCCESS) {
                    if ("mtop.taobao.alimp.bentley.layout.preview".equals(s) && o != null) {
                        if (o instanceof UnitCenterLayoutPreviewData) {
                            UnitCenterLayoutPreviewData unitCenterLayoutPreviewData = (UnitCenterLayoutPreviewData) o;
                            if (unitCenterLayoutPreviewData.model != null) {
                                params.plisenter.onSuccess(unitCenterLayoutPreviewData.model);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1, String s2, Object o) {
                // Passes the callback's third string first and its second string next.
                params.plisenter.onError(s2, s1);
            }
        });
    }

    /**
     * Plain delegation to the layout sync service; every caller in this class treats a null result
     * as an unknown layout.
     */
    @Override
    public UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId) {
        return layoutSyncService.getLayoutInfoModel(nameSpace, layoutId);
    }

    /**
     * Collects DinamicX template descriptors from layout data and starts their download. For
     * example, type 3 layout data {"layoutJson":"{\"name\":\"card\",\"version\":3,\"url\":\"u\"}"}
     * yields an item named card with version 3 and template URL u.
     */
    @Override
    public void checkDownloadDinamicXTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModelList) {
        // The check is skipped only when a config is set and "enableDinamicX" is "0"; a missing
        // key reads as "1", so the download goes ahead.
        if (unitCenterOrangeConfig != null && TextUtils.equals(unitCenterOrangeConfig.getBusinessConfig("enableDinamicX", "1"), "0")) {
            return;
        }

        List<DXTemplateItem> templateItemList = new ArrayList<>();

        for (UnitCenterLayoutInfoModel model : layoutInfoModelList) {
            if (model != null && (model.layoutType == 3 || model.layoutType == 1 || model.layoutType == 0)
                    && !TextUtils.isEmpty(model.layoutData)) {
                try {
                    String tempJson = "";
                    // Types 0 and 3 keep their descriptor under "layoutJson" and type 1 under
                    // "dynamicXData"; type 2 is filtered out by the condition above.
                    if (model.layoutType == 3 || model.layoutType == 0) {
                        JSONObject layoutDataObject = JSON.parseObject(model.layoutData);
                        if (layoutDataObject != null) {
                            tempJson = layoutDataObject.getString(KEY_LAYOUTJSON);
                        }
                    } else if (model.layoutType == 1) {
                        JSONObject layoutDataObject = JSON.parseObject(model.layoutData);
                        if (layoutDataObject != null) {
                            tempJson = layoutDataObject.getString("dynamicXData");
                        }
                    }
                    // Models without a descriptor are skipped; the continue inside the try moves
                    // on to the next model.
                    if (TextUtils.isEmpty(tempJson)) continue;

                    JSONObject dxDataObject = JSON.parseObject(tempJson);
                    DXTemplateItem item = new DXTemplateItem();
                    item.name = dxDataObject.getString(KEY_NAME);
                    // getLong gives null when "version" is absent; the item then gets whatever
                    // that null converts to for the version field's type.
                    item.version = dxDataObject.getLong(KEY_VERSION);
                    item.templateUrl = dxDataObject.getString(KEY_URL);
                    templateItemList.add(item);

                } catch (Throwable e) {
                    // Catching Throwable per model means one malformed entry skips only itself and
                    // the loop goes on.
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        // No engine is created and nothing is logged when no descriptor was collected.
        if (templateItemList.isEmpty()) return;

        MessageLog.e(TAG, "checkDownloadDinamicXTemplates size=" + templateItemList.size());

        // A new engine is created on every call that has items, and it gets the whole batch at
        // once.
        MsgDinamicxEngine engine = MsgDinamicxEngine.createNewEngine();
        engine.downLoadTemplates(templateItemList);
    }

    /**
     * Kept only to satisfy the interface; calling it has no effect.
     */
    @Override
    @Deprecated
    public void onSyncUnitCenterTemplate(UnitCenterTemplateParams params) {

    }

}
