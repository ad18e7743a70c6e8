/*
 * Carries the parameters of one request to the dynamic resource interface: the interface name and
 * version, two boolean flags, a component tag, paging values and a context string. As an
 * IMTOPDataObject it is a plain data holder with a getter and a setter for each of its eight
 * fields, and nothing in this class sends it. Every accessor first checks the static IpChange hook
 * and, when one is set, hands the call to ipc$dispatch instead of touching the field.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChattingPlatformDynamicResourceRequest implements IMTOPDataObject {

    public transient volatile static IpChange $ipChange;
    //mtop接口名
    private String API_NAME = "mtop.alibaba.chatting.platform.dynamic.resource";
    //API版本号
    private String VERSION = "1.0";
    /**
     * Both flags default to true for every new request and change only through their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    //组件识别标记
    private String componentTag = null;
    //分页（下一页的偏移量）
    private long offset = 0;
    /**
     * Starts null and stays so until setContext is called.
     */
    private String context = null;
    //每页查询条数
    private long pageSize = 0;


    public String getAPI_NAME() {
        IpChange change = $ipChange;
        // When a hook is set, returns whatever dispatch yields, cast to String; otherwise returns
        // the current, possibly changed, name.
        if (change != null && change instanceof IpChange) { return (String) change.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this}); }

        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, API_NAME});return; }

        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (String) change.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this}); }

        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, VERSION});return; }

        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        // Dispatch returns an Object, so the result is cast to Boolean and auto-unboxed to the
        // primitive return.
        if (change != null && change instanceof IpChange) { return (Boolean) change.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this}); }

        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        // The boolean is wrapped in a Boolean so it fits the Object array passed to dispatch.
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(NEED_ECODE)});return; }

        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (Boolean) change.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this}); }

        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(NEED_SESSION)});return; }

        this.NEED_SESSION = NEED_SESSION;
    }

    public String getComponentTag() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (String) change.ipc$dispatch("getComponentTag.()Ljava/lang/String;", new Object[]{this}); }

        return componentTag;
    }

    public void setComponentTag(String componentTag) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setComponentTag.(Ljava/lang/String;)V", new Object[]{this, componentTag});return; }

        this.componentTag = componentTag;
    }

    public long getOffset() {
        IpChange change = $ipChange;
        // Long values come back from dispatch as a Number and are read with longValue.
        if (change != null && change instanceof IpChange) { return ((Number) change.ipc$dispatch("getOffset.()J", new Object[]{this})).longValue(); }

        return offset;
    }

    public void setOffset(long offset) {
        IpChange change = $ipChange;
        // The offset is boxed into a Long for dispatch; without a hook it is stored as given, with
        // no check for negatives.
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setOffset.(J)V", new Object[]{this, new Long(offset)});return; }

        this.offset = offset;
    }

    public String getContext() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (String) change.ipc$dispatch("getContext.()Ljava/lang/String;", new Object[]{this}); }

        return context;
    }

    /**
     * Null is accepted and puts the field back to its initial state.
     */
    public void setContext(String context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setContext.(Ljava/lang/String;)V", new Object[]{this, context});return; }

        this.context = context;
    }

    public long getPageSize() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return ((Number) change.ipc$dispatch("getPageSize.()J", new Object[]{this})).longValue(); }

        return pageSize;
    }

    public void setPageSize(long pageSize) {
        IpChange change = $ipChange;
        // There is no range check: zero, the default, or a negative size is stored as given.
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setPageSize.(J)V", new Object[]{this, new Long(pageSize)});return; }

        this.pageSize = pageSize;
    }
}
