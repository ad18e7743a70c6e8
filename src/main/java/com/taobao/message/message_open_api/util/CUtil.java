/*
 * Finds UI components of an open chat page and turns a caller's context into the OpenContext these
 * lookups need. getAllLayers emits every layer held by an OpenContext's layer manager. Each getX
 * method keeps the layers that are AbsComponentGroup and asks each one for a component, either by
 * an identity string or by a contract type, then keeps the first result. onHeader chains
 * getOpenContextFromContext, getHeader and a main-thread callback to run an action and report to
 * an IObserver. Most methods first forward to $ipChange when it is set, as the other files'
 * methods do.
 */
package com.taobao.message.message_open_api.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.category.ComponentCategoryList;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CUtil {
    public static volatile transient /* synthetic */ IpChange $ipChange;
    /**
     * These are map keys for entries a caller supplies. In this class only PARAM_OPEN_CONTEXT is
     * read from a map; CallUtil also reads PARAM_IDENTITY as a URL query parameter.
     */
    public static final String PARAM_OPEN_CONTEXT = "openContext";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_IDENTITY = "identity";

    /**
     * Looks the chat component up in every layer. A non-empty identity selects by component id,
     * otherwise the lookup uses the ChatContract.IChat type. A null openContext reaches the
     * subscriber as the CallException from getAllLayers.
     */
    public static Observable<ChatContract.IChat> getChatComponent(OpenContext openContext, final String identity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("getChatComponent.(Lcom/taobao/message/container/common/custom/protocol/OpenContext;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{openContext, identity});
        }
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<ChatContract.IChat>>() {

                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ObservableSource<ChatContract.IChat> apply(AbsComponentGroup absComponentGroup) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return (ObservableSource) ipChange.ipc$dispatch("apply.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)Lio/reactivex/ObservableSource;", new Object[]{this, absComponentGroup});
                        } else if (!TextUtils.isEmpty(identity)) {
                            return absComponentGroup.observeComponentById(identity);
                        } else {
                            return absComponentGroup.observeComponentByClass(ChatContract.IChat.class);
                        }
                    }
                })
                .take(1);
    }

    /**
     * This is the same layered lookup as getChatComponent, with MessageFlowContract.IMessageFlow
     * as the fallback type when no identity is given.
     */
    public static Observable<MessageFlowContract.IMessageFlow> getMessageFlow(OpenContext openContext, final String identity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("getMessageFlow.(Lcom/taobao/message/container/common/custom/protocol/OpenContext;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{openContext, identity});
        }
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<MessageFlowContract.IMessageFlow>>() {

                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ObservableSource<MessageFlowContract.IMessageFlow> apply(AbsComponentGroup absComponentGroup) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return (ObservableSource) ipChange.ipc$dispatch("apply.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)Lio/reactivex/ObservableSource;", new Object[]{this, absComponentGroup});
                        } else if (!TextUtils.isEmpty(identity)) {
                            return absComponentGroup.observeComponentById(identity);
                        } else {
                            return absComponentGroup.observeComponentByClass(MessageFlowContract.IMessageFlow.class);
                        }
                    }
                })
                .take(1);
    }

    /**
     * This is the same layered lookup again, with InputContract.IInput as the fallback type when
     * identity is null or empty.
     */
    public static Observable<InputContract.IInput> getChatInput(OpenContext openContext, final String identity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("getChatInput.(Lcom/taobao/message/container/common/custom/protocol/OpenContext;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{openContext, identity});
        }
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<InputContract.IInput>>() {

                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ObservableSource<InputContract.IInput> apply(AbsComponentGroup absComponentGroup) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return (ObservableSource) ipChange.ipc$dispatch("apply.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)Lio/reactivex/ObservableSource;", new Object[]{this, absComponentGroup});
                        } else if (!TextUtils.isEmpty(identity)) {
                            return absComponentGroup.observeComponentById(identity);
                        } else {
                            return absComponentGroup.observeComponentByClass(InputContract.IInput.class);
                        }
                    }
                })
                .take(1);
    }


    /**
     * The header (navigation bar) of the page, looked up in every layer as getChatInput does: by
     * component id when one is given, else by its contract.
     */
    public static Observable<HeaderContract.Interface> getHeader(OpenContext openContext, final String identity) {
        // Unlike the other lookups, this one has no $ipChange forwarding, so it always runs the
        // layer search.
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<HeaderContract.Interface>>() {
                    @Override
                    public ObservableSource<HeaderContract.Interface> apply(AbsComponentGroup absComponentGroup) {
                        if (!TextUtils.isEmpty(identity)) {
                            return absComponentGroup.observeComponentById(identity);
                        } else {
                            return absComponentGroup.observeComponentByClass(HeaderContract.Interface.class);
                        }
                    }
                })
                .take(1);
    }

    /**
     * Runs the action on the page's header (getHeader) on the main thread and then completes the
     * observer; a failed lookup reaches the observer as an error under the caller's tag.
     */
    public static void onHeader(Map<String, Object> context, String identity, final String tag, final IObserver<Void> observer,
                                final Consumer<HeaderContract.Interface> action) {
        // The map's "openContext" entry is read here. If it is absent, getAllLayers emits an
        // error, which the error consumer below passes to the observer.
        getHeader(getOpenContextFromContext(context), identity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HeaderContract.Interface>() {
                    @Override
                    public void accept(HeaderContract.Interface header) throws Exception {
                        // If the action throws, onComplete is skipped. RxJava then routes that
                        // exception to the error consumer below, so the observer sees onError
                        // instead.
                        action.accept(header);
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The cause is flattened to its toString() text, for example
                        // "java.lang.IllegalStateException: msg". The caller's tag takes the first
                        // argument position, which getAllLayers fills with an error code.
                        observer.onError(new CallException(tag, throwable.toString()));
                    }
                });
    }

    /**
     * This is the same layered lookup for ComponentCategoryList, matched by that concrete class
     * when no identity is given.
     */
    public static Observable<ComponentCategoryList> getCategoryList(OpenContext openContext, final String identity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("getCategoryList.(Lcom/taobao/message/container/common/custom/protocol/OpenContext;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{openContext, identity});
        }
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<ComponentCategoryList>>() {

                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ObservableSource<ComponentCategoryList> apply(AbsComponentGroup absComponentGroup) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return (ObservableSource) ipChange.ipc$dispatch("apply.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)Lio/reactivex/ObservableSource;", new Object[]{this, absComponentGroup});
                        } else if (!TextUtils.isEmpty(identity)) {
                            return absComponentGroup.observeComponentById(identity);
                        } else {
                            return absComponentGroup.observeComponentByClass(ComponentCategoryList.class);
                        }
                    }
                })
                .take(1);
    }

    /**
     * Reads and casts the entry under "openContext". An absent key gives null, a value of another
     * type throws ClassCastException, and a null map throws NullPointerException.
     */
    public static OpenContext getOpenContextFromContext(Map<String, Object> context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (OpenContext) ipChange.ipc$dispatch("getOpenContextFromContext.(Ljava/util/Map;)Lcom/taobao/message/container/common/custom/protocol/OpenContext;", new Object[]{context});
        }
        return (OpenContext) context.get(CUtil.PARAM_OPEN_CONTEXT);
    }

    /**
     * Reads the same "openContext" entry as getOpenContextFromContext, cast to DynamicContainer
     * instead.
     */
    public static DynamicContainer getContainerFromContext(Map<String, Object> context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (DynamicContainer) ipChange.ipc$dispatch("getContainerFromContext.(Ljava/util/Map;)Lcom/taobao/message/container/dynamic/container/DynamicContainer;", new Object[]{context});
        }
        return (DynamicContainer) context.get(CUtil.PARAM_OPEN_CONTEXT);
    }

    /**
     * Resolves the OpenContext from an Android Context. It tries the context itself, then each
     * fragment of a FragmentActivity in the order the support FragmentManager lists them. It
     * returns null when nothing matches, and getAllLayers turns that null into an error.
     */
    @Nullable
    public static OpenContext getOpenContextFromContext(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (OpenContext) ipChange.ipc$dispatch("getOpenContextFromContext.(Landroid/content/Context;)Lcom/taobao/message/container/common/custom/protocol/OpenContext;", new Object[]{context});
        }
        // A context that implements the interface returns its container directly, even when that
        // container is null, and no fragment is searched.
        if (context instanceof INeedDynamicContainer) {
            return ((INeedDynamicContainer) context).getDynamicContainer();
        }
        if (context instanceof FragmentActivity) {
            List<Fragment> fragmentList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            // Fragments whose container is null are skipped, so a later fragment can still supply
            // one. The first non-null container wins.
            for (Fragment f : fragmentList) {
                if (f instanceof INeedDynamicContainer) {
                    OpenContext dContainer = ((INeedDynamicContainer) f).getDynamicContainer();
                    if (dContainer != null) {
                        return dContainer;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Emits each layer from index 0 to getLayerCount()-1 in order, then completes. For example,
     * three layers emit layer 0, 1 and 2; a count of zero completes at once with no items.
     */
    public static Observable<IComponentized> getAllLayers(OpenContext openContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Observable) ipChange.ipc$dispatch("getAllLayers.(Lcom/taobao/message/container/common/custom/protocol/OpenContext;)Lio/reactivex/Observable;", new Object[]{openContext});
        } else if (openContext == null) {
            // A null context becomes an error stream rather than a thrown exception, so callers
            // receive it in their error consumer.
            return Observable.error(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "opencontext is null!!!"));
        } else {
            List<Observable<IComponentized>> observableList = new ArrayList<>();
            // Each layer is read now, when getAllLayers is called, and captured by
            // Observable.just. Layers added after this call are not seen by a later subscription.
            for (int i = 0; i < openContext.getLayerManager().getLayerCount(); i++) {
                observableList.add(Observable.just(openContext.getLayerManager().getLayerAt(i)));
            }
            // merge subscribes to these single-item sources in list order; since each emits at
            // once, items arrive in layer index order.
            return Observable.merge(observableList);
        }
    }


}
