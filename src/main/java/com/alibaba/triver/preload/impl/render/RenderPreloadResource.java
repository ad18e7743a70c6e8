/*
 * Holds one preloaded WMLTRWebView with its page id, plus values the caller records about it:
 * appxDepolyVersion, templateVerion and sessionId. The template-render flag is not stored here; it
 * is read from and written to the web view, so it is lost once releaseResource clears the view.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

public class RenderPreloadResource {
    private WMLTRWebView webView;
    private long pageId;

    private int appxDepolyVersion;

    public RenderPreloadResource(WMLTRWebView webView, long pageId){
        this.webView = webView;
        this.pageId = pageId;
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    public long getPageId() {
        return pageId;
    }

    public void setAppxDepolyVersion(int appxDepolyVersion) {
        this.appxDepolyVersion = appxDepolyVersion;
    }

    public int getAppxDepolyVersion() {
        return this.appxDepolyVersion;
    }

    /**
     * Destroys the view and prints any exception, then nulls the field even if destroy threw. A
     * second call therefore does nothing, getWebView returns null and isTemplateRender returns
     * false afterwards.
     */
    public void releaseResource(){
        try{
            if(webView != null){
                webView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        webView = null;
    }

    private String templateVerion;
    private String sessionId;

    /**
     * With no view, the resource counts as not template-rendered.
     */
    public boolean isTemplateRender() {
        if(webView == null){
            return false;
        }
        return webView.isTemplateRender();
    }

    /**
     * Silently ignored once the view has been released.
     */
    public void setTemplateRender(boolean temlateRender) {
        if(webView != null){
            webView.setTemplateRender(temlateRender);
        }
    }

    public String getTemplateVerion() {
        return templateVerion;
    }

    public void setTemplateVerion(String templateVerion) {
        this.templateVerion = templateVerion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
