/*
 * Collects the constants the DXContainer code uses when it reports problems: monitor point names,
 * integer error codes, the log message texts for many of those codes, and a default service id.
 * The codes are grouped by range: 1 and 2 for SDK init and destroy, 3001 to 3019 for rendering,
 * view creation, data binding and template cases, and 4000 to 4022 for model tree and view pager
 * operations. Most message constants repeat the name suffix of a code constant, and that shared
 * suffix is how a code is matched to its text. Several codes, such as 3001 to 3005, 3014 to 3019
 * and 4021, have no message. The class holds no behaviour, only these fields.
 */
package com.taobao.android.dxcontainer;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Every value here is a compile-time constant, so Java inlines it into each caller. Changing a
 * value therefore needs the callers recompiled too.
 */
public class DXContainerErrorConstant {
    public static transient volatile IpChange $ipChange;
    // DXContainer监控埋点
    public static final String DXC_MONITOR_POINT_SDK_INIT = "DXContainer_SdkInit";//初始化
    public static final String DXC_MONITOR_POINT_SDK_DESTROY = "DXContainer_SdkDestroy";//引擎销毁
    /**
     * This point has no note, unlike its neighbours. All four monitor point names share the
     * DXContainer_ prefix and differ only in their suffix, so each value must stay distinct.
     */
    public static final String DXC_MONITOR_POINT_ENGINE_MODEL = "DXContainer_EngineModel";
    public static final String DXC_MONITOR_POINT_ENGINE_RENDER = "DXContainer_EngineRender";//引擎渲染

    // 错误大类
    // SDK初始化失败
    public static final int DX_CONTAINER_ERROR_SDK_INIT_FAIL = 1;
    // SDK销毁失败
    public static final int DX_CONTAINER_ERROR_SDK_DESTROY_FAIL = 2;
    /**
     * This code opens the 3000 range. Every int in the class is unique (1, 2, 3001 to 3019, 4000
     * to 4022), so a new code should take the next free value in its range to keep one number
     * pointing to one case.
     */
    public static final int DX_CONTAINER_ERROR_RESET_STATE_SCROLL_TO_POSITION_ERROR = 3001;

    /**
     * Codes 3014 and 3015 below extend this name with a suffix and take their own values. A caller
     * choosing among them picks by constant, not by prefix.
     */
    public static final int DX_CONTAINER_ERROR_CREATE_VIEW_RENDER_NULL = 3002;
    public static final int DX_CONTAINER_ERROR_ON_BIND_DATA_MODEL_NULL = 3003;
    public static final int DX_CONTAINER_ERROR_ON_BIND_DATA_VIEW_IS_SPACE = 3004;
    public static final int DX_CONTAINER_ERROR_ON_BIND_DATA_DX_RENDER_ERROR = 3005;
    public static final int DX_CONTAINER_ERROR_DX_RENDER_ON_ROOT_VIEW_APPEAR = 3006;
    public static final int DX_CONTAINER_ERROR_DX_RENDER_ON_VIEW_RECYCLED = 3007;
    /**
     * Codes 3008 and 3009 are the DX counterparts of the NX codes 3010 to 3013. Their texts are
     * the message constants further down that carry the same name suffixes.
     */
    public static final int DX_CONTAINER_ERROR_DX_RENDER_GET_VIEW_TYPE_ID_MODEL_TEMPLATE_NULL = 3008;
    public static final int DX_CONTAINER_ERROR_DX_RENDER_GET_VIEW_TYPE_ID_BY_RENDER_OBJECT_RO_NO_TEMPLATE = 3009;
    public static final int DX_CONTAINER_ERROR_NX_RENDER_GET_RENDER_OBJECT_TEMPLATE_NULL = 3010;
    public static final int DX_CONTAINER_ERROR_NX_RENDER_GET_VIEW_TYPE_ID_BY_RENDER_OBJECT_RO_NO_TEMPLATE = 3011;
    public static final int DX_CONTAINER_ERROR_NX_RENDER_GET_VIEW_TYPE_ID_TEMPLATE_NULL = 3012;
    public static final int DX_CONTAINER_ERROR_NX_RENDER_GET_VIEW_TYPE_ID_COMPONENT_NULL = 3013;
    public static final int DX_CONTAINER_ERROR_CREATE_VIEW_RENDER_NULL_MODEL_NULL = 3014;
    public static final int DX_CONTAINER_ERROR_CREATE_VIEW_RENDER_NULL_CUSTOM_RENDER_TYPE_ERROR = 3015;
    public static final int DX_CONTAINER_ERROR_CREATE_VIEW_OTHER_SPACE_VIEW_ERROR = 3016;
    public static final int DX_CONTAINER_ERROR_ADAPTER_SET_HELPER_ERROR_NULL = 3017;
    /**
     * Codes 3018 and 3019 close the 3000 range, so the next free code there would be 3020.
     */
    public static final int DX_CONTAINER_ERROR_DX_TEMPLATE_DOWNGRADE = 3018;
    public static final int DX_CONTAINER_ERROR_DX_TEMPLATE_DOWN_FAIL = 3019;
    // viewpager bean 相关
    public static final int DX_CONTAINER_ERROR_ADD_MODEL_NOT_EXIST = 4000;
    /**
     * Each code from 4000 to 4020 has a message constant further down that repeats the part after
     * DX_CONTAINER_ERROR_. For example, 4006 REMOVE_MODEL_NOT_EXIST pairs with
     * DX_CONTAINER_ERROR_MESSAGE_REMOVE_MODEL_NOT_EXIST.
     */
    public static final int DX_CONTAINER_ERROR_ADD_TARGET_MODEL_NOT_EXIST = 4001;
    public static final int DX_CONTAINER_ERROR_INSERT_MODEL_NOT_EXIST = 4002;
    public static final int DX_CONTAINER_ERROR_INSERT_TARGET_MODEL_NOT_EXIST = 4003;
    public static final int DX_CONTAINER_ERROR_INSERT_MODELS_NOT_EXIST = 4004;
    public static final int DX_CONTAINER_ERROR_INSERT_MODELS_NO_CHILD = 4005;
    public static final int DX_CONTAINER_ERROR_REMOVE_MODEL_NOT_EXIST = 4006;
    public static final int DX_CONTAINER_ERROR_REMOVE_PARENT_MODEL_NOT_EXIST = 4007;
    public static final int DX_CONTAINER_ERROR_UPDATE_MODEL_NOT_EXIST = 4008;
    public static final int DX_CONTAINER_ERROR_UPDATE_MODEL_ENGINE_NULL = 4009;
    public static final int DX_CONTAINER_ERROR_GET_POSITION_BY_MODEL_ID_MODEL_NULL = 4010;
    public static final int DX_CONTAINER_ERROR_GET_POSITION_BY_MODEL_ID_POSITION_INVALID = 4011;
    public static final int DX_CONTAINER_ERROR_APPEND_MODEL_NOT_EXIST = 4012;
    public static final int DX_CONTAINER_ERROR_APPEND_PARENT_MODEL_NOT_EXIST = 4013;
    public static final int DX_CONTAINER_ERROR_APPEND_MODEL_NO_CHILD = 4014;
    public static final int DX_CONTAINER_ERROR_GET_DXC_MODEL_BY_ID_ID_EMPTY = 4015;
    public static final int DX_CONTAINER_ERROR_GET_DXC_MODEL_BY_TAG_TAG_EMPTY = 4016;
    public static final int DX_CONTAINER_ERROR_GET_DXC_MODEL_BY_ID_MODEL_NOT_FOUND = 4017;
    public static final int DX_CONTAINER_ERROR_GET_DXC_MODEL_BY_TAG_MODEL_NOT_FOUND = 4018;
    public static final int DX_CONTAINER_ERROR_GET_CURRENT_TAB_INDEX_VIEW_PAGER_NULL = 4019;
    public static final int DX_CONTAINER_ERROR_CHILD_INDEX_OUT_OF_RANGE = 4020;
    /**
     * This code has no message constant in this class.
     */
    public static final int DX_CONTAINER_ERROR_INIT_DM_ROOT_EMPTY = 4021;
    /**
     * Its message constant is named SET_VIEW_PAGER_INVALID_BG_COLOR, so it breaks the
     * shared-suffix pairing and must be looked up by that name.
     */
    public static final int DX_CONTAINER_ERROR_SET_VIEW_PAGER_BG_COLOR = 4022;

    // errorMsg 日志信息
    public static final String DX_CONTAINER_ERROR_MESSAGE_DX_RENDER_ON_VIEW_RECYCLED = "dxRender_onViewRecycled";
    /**
     * This text and the recycled-view text are underscore identifiers rather than sentences. They
     * match codes 3006 and 3007.
     */
    public static final String DX_CONTAINER_ERROR_MESSAGE_DX_RENDER_ON_ROOT_VIEW_APPEAR = "dxRender_onRootViewAppear";
    public static final String DX_CONTAINER_ERROR_MESSAGE_DX_RENDER_GET_VIEW_TYPE_ID_MODEL_TEMPLATE_NULL = "dx get view type id model or template is null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_DX_RENDER_GET_VIEW_TYPE_ID_BYRENDER_OBJECT_RO_NO_TEMPLATE = "render is not instanceof template";
    public static final String DX_CONTAINER_ERROR_MESSAGE_NX_RENDER_GET_VIEW_TYPE_ID_TEMPLATE_NULL = "nx get view type id model or template is null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_NX_RENDER_GET_RENDER_OBJECT_TEMPLATE_NULL = "get render object template is null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_NX_RENDER_GET_VIEW_TYPE_ID_BY_RENDER_OBJECT_RO_NO_TEMPLATE = " render object rb not instanceof template";
    /**
     * This is also underscore style, and it pairs with code 3013.
     */
    public static final String DX_CONTAINER_ERROR_MESSAGE_NX_RENDER_GET_VIEW_TYPE_ID_COMPONENT_NULL = "get_view_type_id_component_null";
    // viewpager bean 相关
    public static final String DX_CONTAINER_ERROR_MESSAGE_ADD_MODEL_NOT_EXIST = "add model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_ADD_TARGET_MODEL_NOT_EXIST = "add target model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_INSERT_MODEL_NOT_EXIST = "insert model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_INSERT_TARGET_MODEL_NOT_EXIST = "insert target model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_INSERT_MODELS_NOT_EXIST = "insert models not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_INSERT_MODELS_NO_CHILD = "insert models no child";
    public static final String DX_CONTAINER_ERROR_MESSAGE_REMOVE_MODEL_NOT_EXIST = "remove model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_REMOVE_PARENT_MODEL_NOT_EXIST = "remove parent model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_UPDATE_MODEL_NOT_EXIST = "update model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_UPDATE_MODEL_ENGINE_NULL = "update model engine is null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_POSITION_BY_MODEL_ID_MODEL_NULL = "get position by model id model null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_POSITION_BY_MODEL_ID_POSITION_INVALID = "get position by model id position invalid";
    public static final String DX_CONTAINER_ERROR_MESSAGE_APPEND_MODEL_NOT_EXIST = "append model not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_APPEND_PARENT_MODEL_NOT_EXIST = "append parent not exist";
    public static final String DX_CONTAINER_ERROR_MESSAGE_APPEND_MODEL_NO_CHILD = "append model do not have child";
    /**
     * The texts for 4015 and 4016 don't say which lookup failed, so only the code tells an id
     * lookup apart from a tag lookup.
     */
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_DXC_MODEL_BY_ID_ID_EMPTY = "model id empty";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_DXC_MODEL_BY_TAG_TAG_EMPTY = "model tag empty";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_DXC_MODEL_BY_ID_MODEL_NOT_FOUND = "get model by id model not found";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_DXC_MODEL_BY_TAG_MODEL_NOT_FOUND = "get model by tag model not found";
    public static final String DX_CONTAINER_ERROR_MESSAGE_GET_CURRENT_TAB_INDEX_VIEW_PAGER_NULL = "get current tab index view pager null";
    public static final String DX_CONTAINER_ERROR_MESSAGE_CHILD_INDEX_OUT_OF_RANGE = "child index out of range";
    public static final String DX_CONTAINER_ERROR_MESSAGE_SET_VIEW_PAGER_INVALID_BG_COLOR = "set invalid viewpager background";

    /**
     * This is a default service id value. Unlike the other strings, it pairs with no error code.
     */
    public static final String DXC_DEFAULT_SERVICE_ID = "DXC_Default_Service_Id";
}
