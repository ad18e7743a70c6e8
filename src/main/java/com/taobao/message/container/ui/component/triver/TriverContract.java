/*
 * Defines the Triver component contract: the props it receives (a request address, a width, a
 * height and delivered JSON data), an empty method interface, and the event names for render
 * success and failure.
 */
package com.taobao.message.container.ui.component.triver;

import com.alibaba.fastjson.JSONObject;

public class TriverContract {
    public static class Props {
        /**
         * 网络请求地址
         */
        public String url;

        /**
         * Component 宽度
         */
        public int width;

        /**
         * Component 高度
         */
        public int height;

        /**
         * 下发数据
         */
        public JSONObject data;
    }

    public interface Interface {

    }

    public static class Event {
        public static final String EVENT_TRIVER_RENDER_SUCCESS = "event.base.triver.renderSuccess";
        public static final String EVENT_TRIVER_RENDER_FAIL = "event.base.triver.renderFail";
    }
}
