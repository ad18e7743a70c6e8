/*
 * Holds three registries that the data-binding layer uses to look up per-view behaviour: attribute
 * handlers and animation handlers keyed by exact view class, and event binders keyed by
 * lower-cased event name. The constructor fills all three with built-in handlers. register(Class,
 * Object) sorts an object into the attribute or animation map by the interface it implements, and
 * register(String, IEventSync) adds event binders. The click-style events (onClick, openUrl,
 * userTrack) go through handleClickEvent, which chains onto the listener stored in the view's tag,
 * while touch and editor-action events post TouchEvent or EditorActionEvent objects to the view
 * model's event bus.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.zhouyi.databinding.event.EditorActionEvent;
import com.taobao.message.zhouyi.databinding.event.TouchEvent;
import com.taobao.message.zhouyi.databinding.event.listener.MultiOnClickListener;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.sync.AnimateSync;
import com.taobao.message.zhouyi.databinding.sync.CheckBoxSync;
import com.taobao.message.zhouyi.databinding.sync.EditTextSync;
import com.taobao.message.zhouyi.databinding.sync.ImageViewSync;
import com.taobao.message.zhouyi.databinding.sync.PlaceholderSync;
import com.taobao.message.zhouyi.databinding.sync.RatingBarSync;
import com.taobao.message.zhouyi.databinding.sync.RecyclerViewSync;
import com.taobao.message.zhouyi.databinding.sync.TextViewSync;
import com.taobao.message.zhouyi.databinding.sync.ViewSync;
import com.taobao.message.zhouyi.databinding.sync.WeexSync;
import com.taobao.message.zhouyi.databinding.view.layout.PlaceholderLayout;
import com.taobao.message.zhouyi.databinding.view.layout.WeexLayout;

import java.util.HashMap;
import java.util.Map;

public class SyncRegister {
    /**
     * When this static hook is non-null, every method except the constructor hands its call to it
     * with a method-signature string and its arguments, and returns that result instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Lookup is by exact class key, so a subclass does not inherit a parent's handler; EditText
     * extends TextView, yet it only gets EditTextSync because it is registered under its own
     * class.
     */
    private Map<Class,IAttributesSync> attributeSyncMap;
    private Map<Class,IAnimateSync> animateSyncMap;
    /**
     * Keys are stored lower-cased by register(String, ...), for example "onClick" is stored as
     * "onclick", but containEventType and getEventSync look up the string as given, so callers
     * must pass the lower-cased name.
     */
    private Map<String, IEventSync> eventSyncMap;

    public SyncRegister(){
        attributeSyncMap = new HashMap<>();
        animateSyncMap = new HashMap<>();
        eventSyncMap = new HashMap<>();
        // View.class is registered twice, with AnimateSync and then ViewSync; register files each
        // by interface, so both are kept only if they land in different maps, otherwise the later
        // ViewSync replaces AnimateSync.
        register(View.class,new AnimateSync());
        register(TextView.class,new TextViewSync());
        register(ImageView.class,new ImageViewSync());
        register(EditText.class,new EditTextSync());
        register(View.class,new ViewSync());
        register(CheckBox.class,new CheckBoxSync());
        register(RatingBar.class,new RatingBarSync());
        register(RecyclerView.class,new RecyclerViewSync());
        register(PlaceholderLayout.class,new PlaceholderSync());
        register(WeexLayout.class,new WeexSync());
        // The three click-style binders differ only in the id they pass to handleClickEvent, which
        // the MultiOnClickListener receives together with the event string.
        register("onClick",new IEventSync() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("bindEvent.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, event, bindContext});
                    return;
                }
                handleClickEvent(view,"onClick",event,bindContext);
            }
        });
        register("openUrl",new IEventSync() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("bindEvent.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, event, bindContext});
                    return;
                }
                handleClickEvent(view,"openUrl",event,bindContext);
            }
        });
        register("userTrack",new IEventSync() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void bindEvent(View view, String event, BindContext bindContext) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("bindEvent.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, event, bindContext});
                    return;
                }
                handleClickEvent(view,"userTrack",event,bindContext);
            }
        });
        register("onTouch",new IEventSync() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void bindEvent(final View view, final String event, final BindContext bindContext) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("bindEvent.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, event, bindContext});
                    return;
                }
                // Replaces any touch listener already on the view, so only the most recent onTouch
                // binding is active.
                view.setOnTouchListener(new View.OnTouchListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onTouch(View v, MotionEvent mse) {
                        IpChange ipChange$iv = $ipChange;
                        if (ipChange$iv instanceof IpChange) {
                            return ((Boolean)ipChange$iv.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, mse})).booleanValue();
                        }
                        TouchEvent event1;
                        // position is optional; when present, get() is called inside the listener,
                        // so the index is read when the touch happens, not when the binding was
                        // made.
                        if(bindContext.position == null){
                            event1 = new TouchEvent(v,event,bindContext.currentXpath,mse);
                        }else{
                            event1 = new TouchEvent(v,event,bindContext.currentXpath,bindContext.position.get(),mse);
                        }
                        bindContext.iViewModel.getEventBus().post(event1);
                        // Returning true consumes every MotionEvent, so the view's own
                        // onTouchEvent does not run and a click listener on the same view is not
                        // triggered by these touches.
                        return true;
                    }
                });
            }
        });
        register("onEditorAction",new IEventSync() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void bindEvent(View view, final String event, final BindContext bindContext) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("bindEvent.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, event, bindContext});
                    return;
                }
                // Views that are not EditText are skipped without error, so onEditorAction bound
                // to a plain TextView attaches nothing.
                if(view instanceof EditText) {
                    ((EditText) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                            IpChange ipChange$iv = $ipChange;
                            if (ipChange$iv instanceof IpChange) {
                                return ((Boolean)ipChange$iv.ipc$dispatch("onEditorAction.(Landroid/widget/TextView;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, new Integer(actionId), keyEvent})).booleanValue();
                            }
                            EditorActionEvent event1;
                            if (bindContext.position == null) {
                                event1 = new EditorActionEvent(v, event, bindContext.currentXpath, actionId);
                            } else {
                                // This branch casts iViewModel to ViewModel, so a positioned
                                // binding requires a ViewModel implementation; a ViewModelPOJO
                                // data model is unwrapped so the event carries the plain object
                                // rather than its wrapper.
                                Object model = ((ViewModel) bindContext.iViewModel).getDataModel();
                                if (model instanceof ViewModelPOJO){
                                    model = ((ViewModelPOJO) model).getPojo();
                                }
                                event1 = new EditorActionEvent(v, event, bindContext.currentXpath, bindContext.position.get(), actionId, model);
                            }
                            bindContext.iViewModel.getEventBus().post(event1);
                            // Returning true marks the action handled, so the editor's default
                            // handling, such as moving focus or hiding the keyboard, does not run.
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * IAttributesSync is checked first, so an object implementing both interfaces goes only into
     * the attribute map, and one implementing neither is ignored. A second registration for the
     * same class in the same map replaces the first. A null syncInstance throws
     * NullPointerException at getClass().
     */
    public void register(Class clazz,Object syncInstance){
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("register.(Ljava/lang/Class;Ljava/lang/Object;)V", new Object[]{this, clazz, syncInstance});
            return;
        }
        if(IAttributesSync.class.isAssignableFrom(syncInstance.getClass())){
            attributeSyncMap.put(clazz,(IAttributesSync) syncInstance);
        }else if(IAnimateSync.class.isAssignableFrom(syncInstance.getClass())){
            animateSyncMap.put(clazz,(IAnimateSync) syncInstance);
        }
    }

    //将事件名(转为小写)和对应的事件绑定逻辑注册进来
    public void register(String eventName,IEventSync iEventSync){
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("register.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/binding/IEventSync;)V", new Object[]{this, eventName, iEventSync});
            return;
        }
        // Lower-casing here is the only normalisation; for example "onEditorAction" becomes
        // "oneditoraction". A null eventName throws NullPointerException.
        eventSyncMap.put(eventName.toLowerCase(),iEventSync);
    }

    public boolean containEventType(String type){
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("containEventType.(Ljava/lang/String;)Z", new Object[]{this, type})).booleanValue();
        }
        // Case-sensitive: finds "onclick" but not "onClick", because the keys were lower-cased on
        // registration.
        return eventSyncMap.containsKey(type);
    }

    public IAttributesSync getAttributeSync(Class clazz) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (IAttributesSync) ipChange$iv.ipc$dispatch("getAttributeSync.(Ljava/lang/Class;)Lcom/taobao/message/zhouyi/databinding/binding/IAttributesSync;", new Object[]{this, clazz});
        }
        // Returns null when nothing was registered for exactly this class.
        return attributeSyncMap.get(clazz);
    }

    public IAnimateSync getAnimateSync(Class clazz) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (IAnimateSync) ipChange$iv.ipc$dispatch("getAnimateSync.(Ljava/lang/Class;)Lcom/taobao/message/zhouyi/databinding/binding/IAnimateSync;", new Object[]{this, clazz});
        }
        // Returns null when no animation handler was registered for exactly this class.
        return animateSyncMap.get(clazz);
    }

    public IEventSync getEventSync(String eventName) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (IEventSync) ipChange$iv.ipc$dispatch("getEventSync.(Ljava/lang/String;)Lcom/taobao/message/zhouyi/databinding/binding/IEventSync;", new Object[]{this, eventName});
        }
        // Returns null for an unknown or wrongly cased name.
        return eventSyncMap.get(eventName);
    }

    //按view类型取得对应的属性处理逻辑
    public IAttributesSync on(Class clazz){
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (IAttributesSync) ipChange$iv.ipc$dispatch("on.(Ljava/lang/Class;)Lcom/taobao/message/zhouyi/databinding/binding/IAttributesSync;", new Object[]{this, clazz});
        }
        // Same exact-class lookup as getAttributeSync, with null for unregistered classes.
        IAttributesSync sync = attributeSyncMap.get(clazz);
        return sync;
    }

    //设置MultiOnClickListener，并保留tag中记录的原有点击监听
    synchronized public void handleClickEvent(View view, String id, String event, BindContext bindContext) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("handleClickEvent.(Landroid/view/View;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, view, id, event, bindContext});
            return;
        }
        // A new listener is built on every call, even when the view already has one from an
        // earlier binding.
        MultiOnClickListener listener = new MultiOnClickListener(id, event, bindContext);
        // R.id.n is also where this method stores its own listener, so binding onClick and then
        // userTrack on one view chains them: the second listener gets the first as a source, and
        // the tag then points at the second.
        Object tag = view.getTag(R.id.n);
        if (tag != null && tag instanceof View.OnClickListener) {
            listener.addSourceOnClickListener((View.OnClickListener)tag);
        }
        // setOnClickListener discards whatever listener the view had; only one also kept in the
        // R.id.n tag survives through the chain above.
        view.setOnClickListener(listener);
        // Stored after setting, so the next call finds this listener; the method is synchronized
        // on this register so two calls through it cannot both read the same old tag.
        view.setTag(R.id.n,listener);
    }
}
