package com.taobao.message.container.common.custom.lifecycle;

/**
 * Description : 页面生命周期事件类型
 */
public enum PageLifecycle {
    //相当于Fragment的 Creat Lifecycle
    PAGE_CREATE,

    //相当于Fragment的 ViewCreat Lifecycle
    PAGE_READY,

    //相当于Fragment的 Destroy Lifecycle
    PAGE_DESTORY,

    //相当于Fragment的 Start Lifecycle
    PAGE_START,

    //相当于Fragment的 Stop Lifecycle
    PAGE_STOP,

    //相当于Fragment的 Resume Lifecycle
    PAGE_RESUME,

    //相当于Fragment的 Pause Lifecycle
    PAGE_PAUSE,

    //相当于Fragment的 Activity Created Lifecycle
    PAGE_ACTIVITY_CREATED,

    //相当于Fragment的 Save Instance State Lifecycle
    PAGE_SAVE_INSTANCE_STATE
}
