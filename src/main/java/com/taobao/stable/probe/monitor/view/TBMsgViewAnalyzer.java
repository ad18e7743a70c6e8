/*
 * Runs a check over one view tree and reports the filled element to a callback. handleAnalyzes
 * chains TBMsgViewService's traversal stage and its count check with concatArray, so the check
 * starts only after the traversal completes and sees the final view count and demote flag. Both
 * stages run on the Android main thread, and the callback gets either the element once, on
 * completion, or the error.
 */
package com.taobao.stable.probe.monitor.view;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TBMsgViewAnalyzer {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TBMsgViewAnalyzer";

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static TBMsgViewAnalyzer instance;

    public static TBMsgViewAnalyzer getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TBMsgViewAnalyzer)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/stable/probe/monitor/view/TBMsgViewAnalyzer;", new Object[0]);
        }
        if(instance == null){
            instance = new TBMsgViewAnalyzer();
        }
        return instance;
    }

    /**
     * action selects which cached view errors are attached when a demoted view is found; callBack
     * may be null, in which case results are dropped.
     */
    public void handleAnalyzes(String action,TBMsgViewElement element,TBMsgViewCallBack<TBMsgViewElement> callBack){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleAnalyzes.(Ljava/lang/String;Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;Lcom/taobao/stable/probe/monitor/view/TBMsgViewCallBack;)V", new Object[]{this, action, element, callBack});
            return;
        }

        Observable.concatArray(TBMsgViewService.ergodicViewObservable(action,element),TBMsgViewService.checkCountObservable(element))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TBMsgViewElement>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSubscribe(Disposable d) {
                        IpChange ipChange1 = $ipChange;
                        if (ipChange1 != null && ipChange1 instanceof IpChange) {
                            ipChange1.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, d});
                            return;
                        }
                        // skip the analysis when the view is missing or not visible
                        if(element.view==null||element.view.getVisibility()!=View.VISIBLE) {
                            // Disposing here stops the stages before they run, so the callback
                            // gets neither onData nor onError; a null view would otherwise reach
                            // checkCountObservable, which calls getTag on it after the traversal
                            // counts nothing.
                            d.dispose();
                        }
                    }

                    @Override
                    public void onNext(TBMsgViewElement tbMsgViewElement) {
                        IpChange ipChange1 = $ipChange;
                        if (ipChange1 != null && ipChange1 instanceof IpChange) {
                            // Each stage emits the same element, so intermediate values are
                            // ignored and only completion is acted on.
                            ipChange1.ipc$dispatch("onNext.(Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;)V", new Object[]{this, tbMsgViewElement});
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        IpChange ipChange1 = $ipChange;
                        if (ipChange1 != null && ipChange1 instanceof IpChange) {
                            ipChange1.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, e});
                            return;
                        }
                        if(callBack!=null){
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange1 = $ipChange;
                        if (ipChange1 != null && ipChange1 instanceof IpChange) {
                            ipChange1.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        if(callBack!=null){
                            // Delivers the element passed in, which both stages have filled by
                            // now.
                            callBack.onData(element);
                        }
                    }
                });
    }
}
