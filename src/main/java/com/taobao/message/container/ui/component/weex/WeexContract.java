/*
 * Declares the Weex component contract: a mutable props bean that says what to render and how, the
 * operations the component exposes, and the event name constants. The operations are render
 * variants, resize, firing events into the page, and access to the WXSDKInstance and its id.
 * Callers fill WeexProps and then drive the component through Interface. The Event strings are
 * plain keys that its notifications and settings travel under.
 */
package com.taobao.message.container.ui.component.weex;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.weex.WXSDKInstance;

public class WeexContract {
    public static class WeexProps {
        /**
         * Width and height start at -1 and keep that value until a setter runs. Their setters
         * filter nothing, so any int, including a negative one, can be stored.
         */
        private int width = -1;
        private int height = -1;
        private String weexUrl;
        private String weexData;
        private String pageName;
        /**
         * Starts at 0, and its setter keeps it from going negative.
         */
        private int cacheTime;
        private boolean sizeable;
        private WeexVO weexVO;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getWeexUrl() {
            return weexUrl;
        }

        public void setWeexUrl(String weexUrl) {
            this.weexUrl = weexUrl;
        }

        public String getWeexData() {
            return weexData;
        }

        public void setWeexData(String weexData) {
            this.weexData = weexData;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public WeexVO getWeexVO() {
            return weexVO;
        }

        public void setWeexVO(WeexVO weexVO) {
            this.weexVO = weexVO;
        }

        public int getCacheTime() {
            return cacheTime;
        }

        /**
         * Negative values are dropped silently and the previous value stays. For example,
         * setCacheTime(300) followed by setCacheTime(-1) leaves 300.
         */
        public void setCacheTime(int cacheTime) {
            if (cacheTime >= 0) {
                this.cacheTime = cacheTime;
            }
        }

        public boolean isSizeable() {
            return sizeable;
        }

        public void setSizeable(boolean sizeable) {
            this.sizeable = sizeable;
        }
    }

    /**
     * Operations a Weex component exposes. The three render overloads differ only in whether a
     * cache time or a data string comes with the WeexVO.
     */
    public interface Interface {
        /**
         * 渲染weex页面
         *
         * @param vo 渲染所需的参数结构体
         */
        void render(WeexVO vo);

        /**
         * 渲染weex页面
         *
         * @param vo 渲染所需的参数结构体
         * @param cacheTime 模板缓存时间
         */
        void render(WeexVO vo, int cacheTime);


        /**
         * 渲染weex页面
         *
         * @param vo 渲染所需的参数结构体
         * @param weexData 下发给weex的数据
         */
        void render(WeexVO vo, String weexData);

        /**
         * 设置weex页面大小
         *
         * @param width 宽度
         * @param height 高度
         * @param relayout 是否重新布局
         **/
        void resize(int width, int height, int relayout);

        /**
         * 向weex页面fire一个事件
         *
         * @param notifyEvent fireEvent事件输入
         */
        void fireEvent(NotifyEvent notifyEvent);

        /**
         * 获取weex的WXSDKInstance
         */
        WXSDKInstance getInstance();

        /**
         * 获取weex的instanceId
         */
        String getInstanceId();
    }

    /**
     * The base-prefixed names cover render success, render failure and view creation. The SET_
     * names cover the resize, fire-event and render-info settings.
     */
    public static class Event {
        public static final String EVENT_WEEX_RENDER = "event.weex.render";
        public static final String EVENT_WEEX_RENDER_SUCCESS = "event.base.weex.renderSuccess";
        public static final String EVENT_WEEX_RENDER_FAIL = "event.base.weex.renderFail";
        public static final String SET_RESIZE = "event.weex.resize.set";
        public static final String SET_FIRE_EVENT = "event.weex.fireEvent.set";
        public static final String SET_RENDER_INFO = "event.weex.renderInfo.set";
        public static final String EVENT_WEEX_VIEW_CREATED = "event.base.weex.viewCreated";
    }
}
