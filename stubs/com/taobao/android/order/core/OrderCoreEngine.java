/* Stand-in for the order container SDK's OrderCoreEngine (outside SDK, a rendering engine): renders no template and no tab bar
   (its pager holds the one page that the page's container factory makes for the requested tab); it keeps what the page registers, sends the request of the page through the gateway and answers its listener with the response, success and failure alike. */
package com.taobao.android.order.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.core.request.DataStatus;
import com.taobao.android.order.core.request.PageStatus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class OrderCoreEngine {
    public OrderConfigs orderConfigs;
    private final Map<String, Object> events = new HashMap<>();
    private final Map<Long, Object> dxParsers = new HashMap<>();
    private final Map<Long, Object> dxViews = new HashMap<>();
    private final Map<String, Object> nativeViewHolders = new HashMap<>();
    private final OrderLifeCycle lifeCycle = new OrderLifeCycle();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OrderCoreEngine buildOrderCoreEngine(OrderConfigs configs) {
        OrderCoreEngine engine = new OrderCoreEngine();
        engine.orderConfigs = configs;
        return engine;
    }

    /** The pager bound to the engine (the second view) shows the container of the requested tab. */
    public void initialize() {
        IContainerViewGroup factory = orderConfigs.getiContainerViewGroup();
        if (factory == null || !(orderConfigs.getViews()[1] instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) orderConfigs.getViews()[1];
        final View page = factory.createContainerView(pager, orderConfigs.getRequestConfig().getParams().get("tabCode"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public OrderLifeCycle getOrderLifeCycle() {
        return lifeCycle;
    }

    public void registerEvent(String type, Object subscriber) {
        events.put(type, subscriber);
    }

    public void registerDxParser(long key, Object parser) {
        dxParsers.put(key, parser);
    }

    public void registerDxView(long key, Object widgetNode) {
        dxViews.put(key, widgetNode);
    }

    public void registerNativeViewHolder(String type, Object creator) {
        nativeViewHolders.put(type, creator);
    }

    public void resetCurrentContainer() {
    }

    /** Local data: handed back to the listener as it is. */
    public void loadData(JSONObject data, IContainerListener listener) {
        if (listener != null) {
            listener.onLoadSuccess(data, data == null ? DataStatus.EMPTY_DATA : DataStatus.NORMAL_DATA, PageStatus.FIRST_PAGE);
        }
    }

    /** The page's request, sent on a worker thread; the listener hears on the main thread. */
    public void loadData(final IContainerListener listener) {
        final RequestConfig config = orderConfigs == null ? null : orderConfigs.getRequestConfig();
        if (config == null || listener == null) {
            return;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName(config.getApi());
        request.setVersion(config.getVersion());
        request.setData(JSON.toJSONString(config.getParams()));
        final PageStatus pageStatus = "1".equals(config.getParams().get("page")) ? PageStatus.FIRST_PAGE : PageStatus.NEXT_PAGE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = Mtop.instance(orderConfigs.getContext()).build(request, null).syncRequest();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {
                            listener.onLoadSuccess(response, DataStatus.NORMAL_DATA, pageStatus);
                        } else {
                            listener.onLoadError(response == null ? "" : response.getRetMsg(), response, DataStatus.ERROR_DATA, pageStatus);
                        }
                    }
                });
            }
        }, "order-core").start();
    }

    /** Lifecycle hooks of the engine's views: nothing to do without rendered views. */
    public static class OrderLifeCycle {
        public void doStart() {
        }

        public void doResume() {
        }

        public void doPause() {
        }

        public void doStop() {
        }

        public void doDestroy() {
        }
    }
}
