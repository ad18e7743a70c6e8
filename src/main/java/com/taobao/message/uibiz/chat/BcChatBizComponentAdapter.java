/*
 * Builds the business chat services and component instances for one conversation. Once a parent
 * group is supplied, it decides which components go into a name-keyed map and attaches them to
 * that group. Construction creates the four services and five components eagerly.
 * initBizComponents(parent) must come next: it stores the parent, fills componentMap from the
 * bizComponents config or from defaults, creates the helper, and assembles the input menu and
 * background components. Further components are attached only when assembleBizComponents is called
 * with their map key, and events reach the helper through handleEvent.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputComponent;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputAdapter;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.adapter.BcChatBackgroundAdapter;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.BcRecommendItemAdapter;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuComponent;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.BcInputMenuAdapter;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务组件包适配器，对实例方法处理，实例化后即可使用
 */
public class BcChatBizComponentAdapter implements MPChatBizComponentService {

    private static final String TAG = "BcBizComponentAdapter";

    //是否启用自助输入菜单
    public static boolean sEnableSelfInput = true;

    //业务组件model、event、service定义管理类
    private BcChatBizComponentHelper chatBizComponentHelper;

    /**
     * Services are created in the constructor from identifier and identifierType and handed out
     * unchanged by the getters below.
     */
    private MPChatBackgroundService chatBackgroundService;
    private MPAssociationInputService associationInputService;
    private MPInputMenuService inputMenuService;
    private MPRecommendItemService recommendItemService;

    /**
     * Identifier and its type are fixed at construction and passed to the service adapters and
     * later to the helper.
     */
    private final String identifier;
    private final String identifierType;
    private AbsComponentGroup parent;

    private MPChatBackgroundComponent chatBackgroundComponent;
    private MPAssociationInputComponent mpAssociationInputComponent;
    private MPInputMenuComponent mpInputMenuComponent;
    private MPDrawerMenuComponent mpDrawerMenuComponent;
    private MPRecommendItemComponent mpRecommendItemComponent;

    /**
     * Keyed by the names used in assembleBizComponents. Only components placed here can be
     * assembled, and the map stays empty until initBizComponents(parent) runs.
     */
    private Map<String, BaseComponent> componentMap = new HashMap<>(10);
    /**
     * The group given at construction is used only by the association input adapter. Components
     * are attached to the separate parent field, which is set later.
     */
    private final AbsComponentGroup component;

    public BcChatBizComponentAdapter(String identifier, String identifierType, @NonNull AbsComponentGroup component) {
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.component = component;
        // Services are created first, then components; none of them is attached to a group yet.
        initBizService();
        initBizComponents();
    }

    /**
     * 业务service创建
     */
    private void initBizService() {
        //聊天框背景
        chatBackgroundService = new BcChatBackgroundAdapter(identifier, identifierType);
        //关联输入
        associationInputService = new BcAssociationInputAdapter(identifier, identifierType, component);
        //自助输入菜单
        inputMenuService = new BcInputMenuAdapter(identifier, identifierType);
        //商品推荐
        recommendItemService = new BcRecommendItemAdapter(identifier);
    }

    /**
     * 业务组件创建
     */
    private void initBizComponents() {
        //聊天框背景组件
        chatBackgroundComponent = new MPChatBackgroundComponent();
        //关联输入组件
        mpAssociationInputComponent = new MPAssociationInputComponent();
        //自助输入菜单组件
        mpInputMenuComponent = new MPInputMenuComponent();
        //抽屉菜单组件
        mpDrawerMenuComponent = new MPDrawerMenuComponent();
        //商品推荐组件
        mpRecommendItemComponent = new MPRecommendItemComponent();
    }

    /**
     * 对各个组件拼装到全局管理类中，在这里先放入一个map，方便统一处理；
     * 没有bizComponents配置时使用默认组件
     */
    private void assembleComponents() {
        // bizData from the runtime component info is passed as the config. When there is no
        // component info, null is passed instead, which sends the method to the defaults.
        boolean assembleSuc = addComponentsWithConfig(parent.getRuntimeContext().getComponentInfo() == null ? null : parent.getRuntimeContext().getComponentInfo().bizData);
        // Defaults apply only when the config had no bizComponents key; a key with an empty list
        // maps nothing.
        if (!assembleSuc) {
            //轻量级承接页
            if (!parent.getRuntimeContext().getParam().getBoolean("isLightChat", false)) {
                // Unless isLightChat is true, the default set also holds the background, input
                // menu and recommendation components, and input menu data is preloaded.
                // Association input and drawer menu are mapped in both cases.
                componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);
                componentMap.put("MPInputMenuComponent", mpInputMenuComponent);
                componentMap.put("MPRecommendItemComponent", mpRecommendItemComponent);
                //预加载自助输入数据
                preloadInputMenuData();
            }
            // MPAssociationInputComponent 关联输入组件
            componentMap.put("MPAssociationInputComponent", mpAssociationInputComponent);
            //抽屉菜单组件
            componentMap.put("MPDrawerMenuComponent", mpDrawerMenuComponent);
        }
    }

    /**
     * Getters return the instances built in the constructor, so they are non-null from
     * construction onward, even before initBizComponents(parent).
     */
    @Override
    public MPChatBackgroundService getChatBackgroundService() {
        return chatBackgroundService;
    }

    @Override
    public MPAssociationInputService getAssociationInputService() {
        return associationInputService;
    }

    @Override
    public MPInputMenuService getInputMenuService() {
        return inputMenuService;
    }

    @Override
    public MPRecommendItemService getRecommendItemService() {
        return recommendItemService;
    }

    /** 业务组件初始化 */
    @Override
    public void initBizComponents(AbsComponentGroup parent) {
        // parent must be set before assembleComponents, which reads its runtime context.
        this.parent = parent;
        //业务组件拼装到父容器中
        assembleComponents();
        //辅助完成业务组件化及事件、对外能力管理及分发
        chatBizComponentHelper = new BcChatBizComponentHelper(identifier, identifierType);
        //设置组件组
        chatBizComponentHelper.setComponentGroup(parent);
        //各业务组件初始化顺序在此处配置
        assembleBizComponents("MPInputMenuComponent");
        // Input menu is attached before background. Association input, drawer menu and
        // recommendation stay in the map and are attached only when assembleBizComponents is
        // called with their names.
        assembleBizComponents("MPChatBackgroundComponent");
        assembleBizComponents("QuoteInputComponent"); //回复消息属性
        // Runs whether or not the input menu component was mapped, refreshing its identifier, type
        // and query key from the parent's runtime context.
        preloadInputMenuData();
    }


    /**
     * Needs initBizComponents(parent) first; before that the map is empty, so every call only logs
     * an error.
     */
    @Override
    public void assembleBizComponents(final String bizComponentName) {
        //组件组中加入组件
        final BaseComponent component = componentMap.get(bizComponentName);
        if (component != null) {
            // A component that already has a parent is left alone, so repeated calls with the same
            // name do nothing.
            if (component.getParent() == null) {
                try {
                    // onCreate gets a clone of the parent's runtime context, so changes the
                    // component makes to its context do not reach the parent's. If cloning throws,
                    // the stack trace is printed and onCreate is skipped, but the component is
                    // still assembled and registered.
                    component.onCreate((RuntimeContext) parent.getRuntimeContext().clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                parent.assembleComponent(component);
                // Only the background, association input and input menu components get helper
                // registration; drawer menu and recommendation are assembled without it.
                switch (bizComponentName) {
                    case "MPChatBackgroundComponent":
                        chatBizComponentHelper.addChatBackgroundComponent(parent);
                        break;
                    case "MPAssociationInputComponent":
                        chatBizComponentHelper.addAssociationInputComponent(parent);
                        break;
                    case "MPInputMenuComponent":
                        // With self input disabled, the input menu component is still assembled,
                        // but the helper does not register it.
                        if (sEnableSelfInput) {
                            chatBizComponentHelper.addInputMenuComponent(parent);
                        }
                        break;
                }
            }
        } else {
            // A name missing from the map, whether unknown or left out by the bizComponents
            // config, is logged and otherwise ignored.
            MessageLog.e(TAG, "componentMap.get(" + bizComponentName + ") is null!!!");
        }
    }

    //把event事件传递给业务组件
    @Override
    public void handleEvent(BubbleEvent event) {
        //各业务自己处理自己的事件
        if(null != chatBizComponentHelper){
            // The helper exists only after initBizComponents(parent), so events that arrive
            // earlier are dropped.
            chatBizComponentHelper.handleEvent(event);
        }
    }

    @Override
    public void onReceiveNotifyEvent(NotifyEvent event) {
        //不主动处理业务组件的通知，各组件自己处理自己的
    }

    //预加载自助输入数据
    private void preloadInputMenuData() {
        // Requires parent to be set. The query key is derived from the targetId and source params
        // through InputMenuUtil.
        mpInputMenuComponent.getModelImpl().setIdentifier(parent.getRuntimeContext().getIdentifier());
        mpInputMenuComponent.getModelImpl().setIdentifierType(parent.getRuntimeContext().getParam().getString("datasourceType"));
        String targetId = parent.getRuntimeContext().getParam().getString("targetId");
        String source = parent.getRuntimeContext().getParam().getString("source");
        mpInputMenuComponent.getModelImpl().setQueryKey(InputMenuUtil.getQueryKey(targetId, source));
    }

    /**
     * Returns true whenever the parsed config has a bizComponents key, even if no entry matches,
     * so only the listed components are mapped. For example, ["MPDrawerMenuComponent", "Foo"] maps
     * just the drawer menu, ignores Foo and suppresses the defaults.
     */
    private boolean addComponentsWithConfig(String config) {
        // When parsing yields null, for instance from a null bizData, the method returns false.
        JSONObject jsonObject = JSON.parseObject(config);
        if (null != jsonObject) {
            if (jsonObject.containsKey("bizComponents")) {
                JSONArray jsonArray = jsonObject.getJSONArray("bizComponents");
                for (int i = 0; i < jsonArray.size(); i++) {
                    String componentKey = jsonArray.getString(i);
                    switch (componentKey) {
                        case "MPAssociationInputComponent":
                            componentMap.put("MPAssociationInputComponent", mpAssociationInputComponent);
                            break;
                        case "MPChatBackgroundComponent":
                            componentMap.put("MPChatBackgroundComponent", chatBackgroundComponent);
                            break;
                        case "MPDrawerMenuComponent":
                            componentMap.put("MPDrawerMenuComponent", mpDrawerMenuComponent);
                            break;
                        case "MPInputMenuComponent":
                            componentMap.put("MPInputMenuComponent", mpInputMenuComponent);
                            // Preloading happens as soon as the input menu key is seen; a
                            // duplicate entry just repeats the put and the preload.
                            preloadInputMenuData();
                            break;
                        case "MPRecommendItemComponent":
                            componentMap.put("MPRecommendItemComponent", mpRecommendItemComponent);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
