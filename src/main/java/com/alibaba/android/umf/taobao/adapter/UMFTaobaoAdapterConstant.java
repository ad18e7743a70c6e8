/*
 * Holds only constants, grouped by nested class: a default business name, an error code and tags
 * for remote exception logs, user-context keys and a preset template version for DX, and lookup
 * keys for the float view, event model and render service entries.
 */
package com.alibaba.android.umf.taobao.adapter;

public class UMFTaobaoAdapterConstant {
    public static class RemoteLogException {
        public static final String ERROR_BIZ_NAME_DEFAULT = "UMFFramework";
        public static final String ERROR_CODE_UMF = "umf";

        public static final String TAG_DX_RENDER_DOWNGRADE_EXCEPTION = "DX_RENDER_DOWNGRADE_EXCEPTION";
        public static final String TAG_DX_CREATE_EXCEPTION = "DX_CREATE_EXCEPTION";
        public static final String TAG_DX_FLOAT_VIEW_COMMON_EXCEPTION = "DX_FLOAT_VIEW_COMMON_EXCEPTION";
        public static final String TAG_DX_RENDER_WRONG_VIEW_TYPE_EXCEPTION = "DX_RENDER_WRONG_VIEW_TYPE_EXCEPTION";
    }

    public static class DX {
        public static final int DX_PRESET_TEMPLATE_VERSION = 1;
        /**
         * Derived from the int above, so it reads "1" while the version is 1; being computed by a
         * call, it is set when DX is initialised rather than inlined by the compiler.
         */
        public static final String DX_PRESET_TEMPLATE_VERSION_STR = String.valueOf(DX_PRESET_TEMPLATE_VERSION);
        public static final String KEY_USER_CONTEXT_UMF_COMPONENT = "umfComponent";
        public static final String KEY_USER_CONTEXT_UMF_RUNTIME_CONTEXT = "umfRuntimeContext";
        public static final String KEY_USER_CONTEXT_ARGS = "args";
        public static final String KEY_USER_CONTEXT_EVENT_FIELDS = "eventFields";
        public static final String KEY_USER_CONTEXT_EVENT_TYPE = "eventType";
        public static final String KEY_USER_CONTEXT_EXTRA_PARAMS = "extraParams";
        public static final String KEY_USER_CONTEXT_DX_EVENT = "exEvent";
    }

    public static class FloatView {
        public static final String KEY_FLOAT_VIEW_INSTANCE = "nutFloatView";
    }

    public static class EventParams {
        public static final String KEY_EVENT_MODEL = "umfEventModel";
    }

    public static class RenderService {
        /**
         * Paired keys for the DX widget and data parser entries handed to the render service.
         */
        public static final String KEY_UMF_RENDER_DX_WIDGET_MAP = "dxWidgetMap";
        public static final String KEY_UMF_RENDER_DX_DATA_PARSER_MAP = "dxDataParserMap";
    }
}
