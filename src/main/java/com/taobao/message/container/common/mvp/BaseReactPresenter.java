/*
 * Turns pushed states, keyed properties and observable lists into RxJava streams that a view can
 * subscribe to. setState feeds a PublishSubject. The first subscribe builds the chains: states
 * pass through the scheduler, payload computation, de-duplication and filtering into a state pipe,
 * and the field and list maps are mirrored into their own pipes. setListProperty converts each
 * list's changes into events stored in the list map. end() emits the destroy event on the
 * lifecycle subject the chains are bound to, and it disposes the list subscriptions so that a
 * later subscribe rebuilds everything.
 */
package com.taobao.message.container.common.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.RxLifecycle;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.appfrm.SafetyObservableArrayMap;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.EventProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseReactPresenter<STATE extends BaseState> extends EventProcessor implements BasePresenter, ObservableSource<STATE>{

  private static final String TAG = "BaseReactPresenter";
  /**
   * Used by observeOn for states and list events. It is read when a chain is built, so changing it
   * later affects only list properties set afterwards or chains rebuilt after end().
   */
  private Scheduler mScheduler = MainThreadScheduler.create();
  private StateBackTracker<STATE> mStateTracker;
  private SafetyObservableArrayMap<String,Object> mFieldMap;
  private SafetyObservableArrayMap<String, ListChangedEvent> mListMap;
  private CompositeDisposable mDisposables;
  private final Map<String, Disposable> mListDisposables = new HashMap<>();
  private boolean mChainsBuilt;
  private PublishSubject<STATE> mSubject;
  private PublishSubject<PageLifecycle> mLifecycler;
  private Pipe<STATE> mStatePipe;
  private Pipe<MapChangedEvent<String, Object>> mFieldPipe;
  private Pipe<MapChangedEvent<String, ListChangedEvent>> mListPipe;
  private IStateComputer<STATE> mStateComputer;
  private IPayloadComputer<STATE> mPayloadComputer;

  
  public BaseReactPresenter(){
    mDisposables = new CompositeDisposable();
    mLifecycler = PublishSubject.create();
    mStateTracker = new StateBackTracker<>(5);
    mFieldMap = new SafetyObservableArrayMap<>();
    mListMap = new SafetyObservableArrayMap<>();
    mSubject = PublishSubject.create();
    mStatePipe = new Pipe<>();
    mFieldPipe = new Pipe<>();
    mListPipe = new Pipe<>();
  }
  
  
  public StateBackTracker<STATE> getStateBackTracker() {
    return mStateTracker;
  }
  
  public void setStateBackTracker(StateBackTracker<STATE> stateBackTracker) {
    this.mStateTracker = stateBackTracker;
  }
  
  @SuppressWarnings("unchecked")
  public void setStateComputer(IStateComputer<STATE> computer){
      mStateComputer = computer;
  }
  
  @SuppressWarnings("unchecked")
  public void setPayloadComputer(IPayloadComputer<STATE> computer){
    mPayloadComputer = computer;
  }
  
  public void setScheduler(Scheduler scheduler){
    // Null is ignored, so the scheduler is never null.
    if(scheduler != null){
      this.mScheduler = scheduler;
    }
  }
  
  @SuppressWarnings("unchecked")
  public void setState(STATE state) {
     // Null states are dropped. The subject does not replay, so states set before the first
     // subscribe builds the chain are lost.
     if(state != null){
        mSubject.onNext(state);
     }
  }
  
  /**
   * @param key key
   * @param value value
   * 
   * just like view.setTag 
   */
  public synchronized void setProperty(String key,Object value){
      // Once the chains are built, each put reaches getPropertyChangedEvent through mFieldPipe.
      mFieldMap.put(key,value);
  }
  
  /**
   * @param key key
   * @param object ObservableExArrayList
   * 
   * just like view.setTag 
   */
  public synchronized void setListProperty(String key,ObservableExArrayList<?> object){
     if(TextUtils.isEmpty(key) || object == null){
          return;
     }
     //同一key再次setListProperty时先释放旧列表的订阅
     Disposable old = mListDisposables.remove(key);
     if(old != null){
          mDisposables.remove(old);
     }
     // startWith emits one initial event over positions 0 to the list's current size, so the key
     // gets a map entry at once, before any change occurs.
     Disposable disposable = RxObservable.transform2(object)
                      .observeOn(mScheduler)
                      .startWith(new ListChangedEvent(object, 
                          4, 0, object.size(), -1))
                      .subscribe(event->{
                          // Each event overwrites the entry for the key, which produces a list-map
                          // change event.
                          mListMap.put(key,(ListChangedEvent) event);
                      });
     mListDisposables.put(key, disposable);
     mDisposables.add(disposable);
  }
  
  
  /**
   * The first call builds chains from both maps and the subject into the shared pipes; they stay
   * bound to mLifecycler until end() emits the destroy event.
   */
  @Override
  public synchronized void subscribe(Observer<? super STATE> observer) {
    // Chains are built only once per lifecycle, and later subscribers attach only to mStatePipe.
    // end() resets the flag so that the next subscribe rebuilds them.
    if(!mChainsBuilt){
    mChainsBuilt = true;
    //map订阅
    RxObservable.transform(mFieldMap)
        .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
        .subscribe(mFieldPipe);
    RxObservable.transform(mListMap)
        .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
        .subscribe(mListPipe);
    
    //状态机订阅
    mSubject.observeOn(mScheduler)
            .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
            .distinctUntilChanged((prevState,nextState)->{
                // The payload is written onto nextState before the equality check, so a state that
                // turns out equal and is dropped still carries it.
                if (mPayloadComputer != null) {
                    Bundle newPayload = mPayloadComputer.getChangePayload(prevState, nextState);
                    if (newPayload != null) {
                        nextState.payload = newPayload;
                    }
                }
                boolean needFilter = false;
                if (mStateComputer != null) {
                    // Without a state computer the comparator returns false, so every state
                    // passes, including repeats.
                    needFilter = mStateComputer.equals(prevState, nextState);
                }
                return needFilter;
            })
            .filter(state->{
                boolean needFilter = false;
                if (mStateComputer != null) {
                    // The result is inverted below, so a true from filter() removes the state.
                    needFilter = mStateComputer.filter(state);
                } 
                return !needFilter;
             })
            .doOnNext(state->{
              // Only ImmutableState instances are handed to the tracker.
              if(mStateTracker != null && state instanceof ImmutableState){
                mStateTracker.popState(state);
              }
            })
            .subscribe(mStatePipe);
    }
    
    // Each new observer subscribes to the shared pipe, not to a new chain.
    mStatePipe.getObservable().subscribe(observer);
  }
  
  public Observable<MapChangedEvent<String, Object>> getPropertyChangedEvent(){
    return mFieldPipe.getObservable();
  }
  
  public Observable<MapChangedEvent<String, ListChangedEvent>> getListPropertyChangedEvent(){
    return mListPipe.getObservable();
  }
  
  @Override
  public void end() {
    // The destroy event goes out first, so the bound chains end before the flag is reset.
    mLifecycler.onNext(PageLifecycle.PAGE_DESTORY);
    synchronized (this) {
      mChainsBuilt = false;
      // clear() disposes the list subscriptions but keeps the composite usable, so setListProperty
      // can add new ones afterwards. The key map is emptied too, so stale entries are never
      // removed later.
      mDisposables.clear();
      mListDisposables.clear();
    }
  }
  
}
