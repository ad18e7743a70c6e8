package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.functions.Consumer;

/**
 * Description : 组件对于页面生命周期事件的监听类
 */
public class PageLifecycleListener implements OnPageLifecycleEventListener,Consumer<PageLifecycle> {


    /**
     * 事件回调接口, 实际的回调由该接口统一处理
     * @param event
     */
    @Override
    public void onLifecycleEvent(PageLifecycle event) {
        // Both entry points share one handler, so an instance can be registered as a listener or
        // as a consumer; registering it both ways runs each hook twice per event.
        handlerLifecycleEvent(event);
    }

    /**
     * 事件回调接口, 实际的回调由该接口统一处理
     * @param pageLifecycle
     */
    @Override
    public void accept(PageLifecycle pageLifecycle) {
        handlerLifecycleEvent(pageLifecycle);
    }

    private void handlerLifecycleEvent(PageLifecycle event){
        // A null event throws NullPointerException here; PAGE_READY, PAGE_ACTIVITY_CREATED and
        // PAGE_SAVE_INSTANCE_STATE call no hook.
        switch (event){
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_STOP:
                onStop();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;
        }
    }

    /**Fragment生命周期 Creat*/
    public void onCreate(){
    }

    /**Fragment生命周期 Resume
     * 这里Resume的事件是在页面展示后才会回调。*/
    public void onResume(){
    }

    /**Fragment生命周期 Start
     * 这里Start的事件是在页面为展示前，此时View已经创建。*/
    public void onStart(){
    }

    /**Fragment生命周期 Pause*/
    public void onPause() {
    }

    /**Fragment生命周期 Stop*/
    public void onStop() {
    }

    /**Fragment生命周期 Destroy*/
    public void onDestroy(){
    }
}
