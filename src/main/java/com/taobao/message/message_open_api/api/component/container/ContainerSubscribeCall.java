/*
 * Subscribes a caller to container events named by the "key" parameter and forwards each one to
 * the call's observer as a SubscribeEvent until unsubscribe runs. The appear and disAppear keys
 * read the page lifecycle stream. The bizNotify key listens on the global CommandService. Every
 * other key uses the container's own bubbling events, converted by ContainerEventConvert. Rx
 * subscriptions collect in mDisposables and the command listener is kept in mListener, so
 * unsubscribe can complete the stored observer, clear the disposables and detach the listener. A
 * missing or empty key, or a missing container, ends the call with onError.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.convert.event.ContainerEventConvert;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.subscribe")
public class ContainerSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ContainerSubscribeCall";
    /**
     * Set only for the bizNotify key; unsubscribe needs this same instance to remove it from
     * CommandService.
     */
    private EventListener mListener;
    /**
     * Turns a BubbleEvent plus the requested key into the SubscribeEvent sent for generic keys.
     */
    public IEventConvert mEventConvert;
    /**
     * Kept so unsubscribe can send onComplete to the observer of the latest call; a second call
     * replaces it.
     */
    private IObserver mObserver;
    /**
     * Holds the lifecycle subscription and each Disposable passed to the generic observer's
     * onSubscribe; clear() disposes them all while leaving the container usable for later adds.
     */
    public CompositeDisposable mDisposables;

    public ContainerSubscribeCall() {
        this.mEventConvert = new ContainerEventConvert();
        this.mDisposables = new CompositeDisposable();
    }

    @Override
    public void call(String name, JSONObject param, final Map<String, Object> context, final IObserver<SubscribeEvent<Object>> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("call.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{this, name, param, context, observer});
            return;
        }
        // Stored before any validation, so unsubscribe still completes this observer even when the
        // call ended with onError.
        this.mObserver = observer;
        // A "key" that is present but null or empty gets the same error code as an absent key.
        if (param.containsKey("key")) {
            final String key = param.getString("key");
            if (TextUtils.isEmpty(key)) {
                observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
                return;
            }
            // The parsed option is read only in the generic-key branch, for its intercept and
            // sticky flags.
            SubscribeOption option = ParamsUtil.parseSubscribeOption(param);
            final DynamicContainer container = CUtil.getContainerFromContext(context);
            if (container != null) {
                // Either lifecycle key subscribes to the whole page lifecycle, and the consumer
                // emits both appear and disAppear events, so asking for one key delivers both
                // kinds.
                if ("event.component.container.appear".equals(key) || "event.component.container.disAppear".equals(key)) {
                    this.mDisposables.add(container.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void accept(PageLifecycle pageLifecycle) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("accept.(Lcom/taobao/message/container/common/custom/lifecycle/PageLifecycle;)V", new Object[]{this, pageLifecycle});
                            } else if (PageLifecycle.PAGE_RESUME.equals(pageLifecycle)) {
                                observer.onNext(SubscribeEvent.obtain("event.component.container.appear", null));
                            } else if (PageLifecycle.PAGE_PAUSE.equals(pageLifecycle)) {
                                observer.onNext(SubscribeEvent.obtain("event.component.container.disAppear", null));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                                return;
                            }
                            // Lifecycle stream errors are only logged; the caller's observer
                            // receives no onError from this path.
                            MessageLog.e(ContainerSubscribeCall.TAG, throwable.toString());
                        }
                    }));
                } else if ("event.component.container.bizNotify".equals(key)) {
                    // The targetId is read once at subscribe time; commands are compared against
                    // this captured value.
                    final String targetId = container.getParam().getString("targetId");
                    this.mListener = new EventListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onEvent(Event<?> event) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
                                return;
                            }
                            // Only events whose type is "1000001" and whose content is a Command
                            // pass this filter.
                            if (event != null && event.content != null && (event.content instanceof Command) && "1000001".equals(event.type)) {
                                Command command = (Command) event.content;
                                // Besides having a receiver target, the conversation target's
                                // "targetId" is compared after String.valueOf, so a number 123 in
                                // that map matches the container's string "123".
                                if (command != null && command.getReceiverTarget() != null && command.getCvsTarget() != null && TextUtils.equals(String.valueOf(command.getCvsTarget().get("targetId")), targetId)) {
                                    Map<String, Object> params = new HashMap<>();
                                    // Only the command data is forwarded, wrapped under the "data"
                                    // key.
                                    params.put("data", command.getData());
                                    observer.onNext(SubscribeEvent.obtain("event.component.container.bizNotify", params));
                                }
                            }
                        }
                    };
                    CommandService cmdService = GlobalContainer.getInstance().get(CommandService.class);
                    // With no CommandService registered, mListener is still set but never
                    // attached, so no bizNotify events arrive.
                    if (cmdService != null) {
                        cmdService.addEventListener(this.mListener);
                    }
                } else {
                    // The intercept and sticky flags from the parsed option shape the container
                    // subscription; its events are forwarded through the observer below.
                    container.subscribeEvents(key, option.intercept, option.sticky).subscribe(new Observer<BubbleEvent>() {
                        public static transient volatile IpChange $ipChange;

                        public void onSubscribe(Disposable d) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, d});
                                return;
                            }
                            // Registering the Disposable here is what lets unsubscribe stop this
                            // stream through mDisposables.clear().
                            ContainerSubscribeCall.this.mDisposables.add(d);
                        }

                        public void onNext(BubbleEvent event) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onNext.(Lcom/taobao/message/container/common/event/BubbleEvent;)V", new Object[]{this, event});
                                return;
                            }
                            // The requested key goes to the converter alongside the event, so each
                            // emitted SubscribeEvent is built for that key.
                            observer.onNext(ContainerSubscribeCall.this.mEventConvert.convert(key, event));
                        }

                        public void onError(Throwable e) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, e});
                                return;
                            }
                            // Upstream errors reach the caller with code "-1" and only the
                            // throwable's text.
                            observer.onError(new CallException("-1", e.toString()));
                        }

                        public void onComplete() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            } else {
                                observer.onComplete();
                            }
                        }
                    });
                }
            } else {
                // Reported with the open-context-null code when the context holds no container.
                observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context is null!!!"));
            }
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
        }
    }

    @Override
    public void unsubscribe() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unsubscribe.()V", new Object[]{this});
            return;
        }
        // Each step is null-guarded, so unsubscribe can run even after a call that failed
        // validation; the observer is completed before the sources are torn down.
        IObserver iObserver = this.mObserver;
        if (iObserver != null) {
            iObserver.onComplete();
        }
        CompositeDisposable compositeDisposable = this.mDisposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (this.mListener != null) {
            // CommandService is looked up again rather than cached, and mListener is left set
            // after removal.
            CommandService cmdService = GlobalContainer.getInstance().get(CommandService.class);
            if (cmdService != null) {
                cmdService.removeEventListener(this.mListener);
            }
        }
    }
}
