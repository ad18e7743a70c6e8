/*
 * Base class for helpers that follow a chat page's lifecycle. The constructor takes context,
 * identifier and data source type from the component group's runtime context and subscribes to its
 * page lifecycle stream. Resume calls init, pause only adjusts a resume counter shared by all
 * instances, and destroy disposes the subscription, then calls unInit and onDestroy.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.content.Context;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.disposables.Disposable;

public abstract class BaseActionMenuHelper {

    public final String identifier;
    public final String identifierType;
    public final Context context;
    public BaseComponentGroup componentGroup;
    private Disposable disposable;
    /**
     * Static, so it counts resumes minus pauses across every instance; for example page A resumes
     * (1) and pauses (0), then page B resumes (1), and destroying A then leaves the "menu" parser
     * bound for B.
     */
    private static int initCount;

    public BaseActionMenuHelper(BaseComponentGroup componentGroup) {
        RuntimeContext runtimeContext = componentGroup.getRuntimeContext();
        context = runtimeContext.getContext();
        identifier = runtimeContext.getIdentifier();
        identifierType = ChatConstants.getDataSourceType(runtimeContext.getParam());
        this.componentGroup = componentGroup;
        disposable = runtimeContext.getPageLifecycle().subscribe(this::handlePageLifecycle);
    }

    public void handlePageLifecycle(PageLifecycle lifecycle) {
        switch (lifecycle) {
            case PAGE_DESTORY:
                if (disposable != null) {
                    disposable.dispose();
                }
                unInit();
                onDestroy();
                break;
            case PAGE_RESUME:
                init();
                initCount++;
                break;
            case PAGE_PAUSE:
                initCount--;
                break;
            default:
                break;
        }
    }

    public void unInit(){
        if(initCount == 0){
            ActionRuleManager.getInstance().removeActionParser("menu");
        }
    }

    public abstract void init();

    public abstract void onDestroy();
}
