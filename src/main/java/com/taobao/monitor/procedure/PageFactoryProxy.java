/*
 * Gives one shared page factory whose createPage hands off to a replaceable inner factory; the
 * built-in inner factory returns an inert page. getInstance returns the Holder singleton, and
 * setReal swaps the inner factory that every later createPage call reaches. Each method apart from
 * the empty Holder constructor first reads its class's static $ipChange field. When that field is
 * non-null, the method forwards the call through ipc$dispatch with a signature string and its
 * arguments, and returns that result instead of running its own body. The nested Default classes
 * implement each IPage part with empty methods, so a default page records nothing.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * PageFactoryProxy是一个工厂代理类，把页面创建转交给真实的工厂
 */
public class PageFactoryProxy implements IPageFactory {
    public static transient volatile IpChange $ipChange;
    /**
     * Inner factory that createPage hands off to until setReal replaces it. Its createPage returns
     * a new DefaultPage on every call, and its createPageOnlyStart does nothing when no hook is
     * set. Being an anonymous class, it has its own $ipChange field, separate from the outer
     * class's.
     */
    private IPageFactory real = new IPageFactory() {
        public static transient volatile IpChange $ipChange;

        @NonNull
        @Override
        public IPage createPage(View view, boolean needProcedure) {
            IpChange ipChange=$ipChange;
            // Example: with no hook set, two calls return two distinct DefaultPage objects that
            // still share the same four static part objects.
            return ipChange != null && ipChange instanceof IpChange?(IPage) ipChange.ipc$dispatch("createPage.(Landroid/view/View;Z)Lcom/taobao/monitor/procedure/IPage;",new Object[]{this,view,new Boolean(needProcedure)}):new DefaultPage();
        }

        @NonNull
        @Override
        public void createPageOnlyStart(View view, String url, String bizId, Map<String, Object> params) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("createPageOnlyStart.(Landroid/view/View;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,view,url,bizId,params});
                return;
            }
        }
    };

    /**
     * Returns Holder.INSTANCE unless a hook supplies another object. The JVM initialises Holder
     * once, on the first read of INSTANCE, so at most one PageFactoryProxy is built this way.
     */
    public static PageFactoryProxy getInstance() {
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?(PageFactoryProxy) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/monitor/procedure/PageFactoryProxy;",new Object[0]):Holder.INSTANCE;
    }

    /**
     * Replaces the factory that createPage hands off to for every caller of the shared instance.
     * No null check is made, so after setReal(null) createPage throws NullPointerException when no
     * hook is set.
     */
    public void setReal(IPageFactory real) {
        IpChange ipChange=$ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setReal.(Lcom/taobao/monitor/procedure/IPageFactory;)V",new Object[]{this,real});
            return;
        }
        this.real = real;
    }

    /**
     * 创建页面解析器，默认一定有一个
     */
    @NonNull
    @Override
    public IPage createPage(View view, boolean needProcedure) {
        // Without a hook, the result is whatever the current real factory returns; with the
        // built-in factory that is a fresh DefaultPage, so the non-null result depends on the
        // installed factory.
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?(IPage) ipChange.ipc$dispatch("createPage.(Landroid/view/View;Z)Lcom/taobao/monitor/procedure/IPage;",new Object[]{this,view,new Boolean(needProcedure)}):real.createPage(view,needProcedure);
    }

    @NonNull
    @Override
    public void createPageOnlyStart(View view, String url, String bizId, Map<String, Object> params) {
        // With no hook set this method returns without doing anything and does not pass the call
        // to real, so a factory installed through setReal never sees createPageOnlyStart calls
        // made here.
        IpChange ipChange=$ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createPageOnlyStart.(Landroid/view/View;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,view,url,bizId,params});
            return;
        }
    }

    /**
     * Holds the shared instance so it is built lazily: the JVM runs new PageFactoryProxy() only
     * when INSTANCE is first read. The private constructor prevents Holder itself from being
     * instantiated.
     */
    public static class Holder {
        public static transient volatile IpChange $ipChange;
        public static final PageFactoryProxy INSTANCE = new PageFactoryProxy();

        private Holder() {
        }
    }

    /**
     * Page returned by the built-in factory. Its four parts are static final objects, so every
     * DefaultPage hands out the same four instances, and their methods are empty unless their
     * class's hook is set.
     */
    public static class DefaultPage implements IPage {
        public static transient volatile IpChange $ipChange;
        /**
         * 页面生命周期回调
         */
        private final static DefaultPageLifecycleCallback defaultPageLifecycleCallback = new DefaultPageLifecycleCallback();
        /**
         * 页面开始标准
         */
        private final static DefaultPageBeginStandard defaultPageBeginStandard = new DefaultPageBeginStandard();
        /**
         * 页面加载标准
         */
        private final static DefaultPageRenderStandard defaultPageLoadStandard = new DefaultPageRenderStandard();
        /**
         * 自定义业务数据回调
         */
        private final static DefaultPageDataSetter defaultDataSetterCallback = new DefaultPageDataSetter();

        @NonNull
        @Override
        public PageLifecycleCallback getPageLifecycleCallback() {
            IpChange ipChange=$ipChange;
            return ipChange != null && ipChange instanceof IpChange?(PageLifecycleCallback) ipChange.ipc$dispatch("getPageLifecycleCallback.()Lcom/taobao/monitor/procedure/IPage$PageLifecycleCallback;",new Object[]{this}):defaultPageLifecycleCallback;
        }

        @NonNull
        @Override
        public PageBeginStandard getPageBeginStandard() {
            IpChange ipChange=$ipChange;
            return ipChange != null && ipChange instanceof IpChange?(PageBeginStandard) ipChange.ipc$dispatch("getPageBeginStandard.()Lcom/taobao/monitor/procedure/IPage$PageBeginStandard;",new Object[]{this}):defaultPageBeginStandard;
        }

        @NonNull
        @Override
        public PageRenderStandard getPageRenderStandard() {
            IpChange ipChange=$ipChange;
            return ipChange != null && ipChange instanceof IpChange?(PageRenderStandard) ipChange.ipc$dispatch("getPageRenderStandard.()Lcom/taobao/monitor/procedure/IPage$PageRenderStandard;",new Object[]{this}):defaultPageLoadStandard;
        }

        @NonNull
        @Override
        public PageDataSetter getPageDataSetter() {
            IpChange ipChange=$ipChange;
            return ipChange != null && ipChange instanceof IpChange?(PageDataSetter) ipChange.ipc$dispatch("getPageDataSetter.()Lcom/taobao/monitor/procedure/IPage$PageDataSetter;",new Object[]{this}):defaultDataSetterCallback;
        }
    }

    /**
     * Lifecycle callbacks for DefaultPage; without a hook each method ignores its arguments and
     * returns at once.
     */
    public static class DefaultPageLifecycleCallback implements IPage.PageLifecycleCallback {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onPageCreate(String url, String bizId, Map<String, Object> properties) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageCreate.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{this,url,bizId,properties});
                return;
            }
        }

        @Override
        public void onPageAppear() {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageAppear.()V",new Object[]{this});
                return;
            }
        }

        @Override
        public void onPageDisappear() {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageDisappear.()V",new Object[]{this});
                return;
            }
        }

        @Override
        public void onPageDestroy() {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageDestroy.()V",new Object[]{this});
                return;
            }
        }
    }

    /**
     * Start-time callbacks; the long time arguments are boxed as Long only to fill the Object[]
     * passed to a hook, and are otherwise unused.
     */
    public static class DefaultPageBeginStandard implements IPage.PageBeginStandard {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onPageClickTime(long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageClickTime.(J)V",new Object[]{this,new Long(time)});
                return;
            }
        }

        @Override
        public void onPageNavStartTime(long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageNavStartTime.(J)V",new Object[]{this,new Long(time)});
                return;
            }
        }
    }

    /**
     * Render callbacks with empty bodies; all five methods only check the hook before returning.
     */
    public static class DefaultPageRenderStandard implements IPage.PageRenderStandard {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onPageRenderStart(long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageRenderStart.(J)V",new Object[]{this,new Long(time)});
                return;
            }
        }

        @Override
        public void onPageLoadError(int errorCode) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageLoadError.(I)V",new Object[]{this,new Integer(errorCode)});
                return;
            }
        }

        @Override
        public void onPageVisible(long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageVisible.(J)V",new Object[]{this,new Long(time)});
                return;
            }
        }

        @Override
        public void onPageInteractive(long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageInteractive.(J)V",new Object[]{this,new Long(time)});
                return;
            }
        }

        /**
         * percent is boxed as Float and time as Long in that order, matching the (FJ)V signature
         * string sent to the hook.
         */
        @Override
        public void onPageRenderPercent(float percent, long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPageRenderPercent.(FJ)V",new Object[]{this,new Float(percent),new Long(time)});
                return;
            }
        }
    }

    /**
     * Business data sink for DefaultPage; events, properties and stages are dropped when no hook
     * is set.
     */
    public static class DefaultPageDataSetter implements IPage.PageDataSetter {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onEvent(String eventId, Object params) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,eventId,params});
                return;
            }
        }

        @Override
        public void addProperty(String k, Object v) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("addProperty.(Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,k,v});
                return;
            }
        }

        @Override
        public void onStage(String name, long time) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onStage.(Ljava/lang/String;J)V",new Object[]{this,name,new Long(time)});
                return;
            }
        }
    }

}
