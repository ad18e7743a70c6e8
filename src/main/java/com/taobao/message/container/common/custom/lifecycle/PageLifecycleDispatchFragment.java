/*
 * Turns the host FragmentManager's lifecycle callbacks into PageLifecycle events for components
 * that are not fragments themselves. attach finds or adds an instance under a fixed tag. Each
 * overridden callback calls super first and then dispatches the matching value. All registration,
 * removal and dispatch go to the PageLifecycleDispatcher built in the constructor. onDestroy sends
 * PAGE_DESTORY and then drops every registered receiver.
 */
package com.taobao.message.container.common.custom.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;


/**
 * Description : 事件分发器功能Fragment, 管理所有的对生命周期事件的监听器
 */
public class PageLifecycleDispatchFragment extends Fragment{

    /**
     * attach uses this tag to find an instance already added to the manager, so repeated calls can
     * share one dispatcher.
     */
    private static final String TAG = "LDFragment";

    /**
     * Created in the constructor, so it exists before any callback runs or any listener is added.
     */
    private PageLifecycleDispatcher mDispatcher;

    public PageLifecycleDispatchFragment(){
        mDispatcher = new PageLifecycleDispatcher();
    }

    /**
     * Returns the instance found under TAG, or a new one whose add is committed with
     * commitAllowingStateLoss, so the add is not refused after the host has saved its state.
     */
    public static PageLifecycleDispatchFragment attach(FragmentManager fm) {
        // The cast assumes that any fragment held under TAG is of this type.
        PageLifecycleDispatchFragment fragmentPageLifecycleDispatchFragment = (PageLifecycleDispatchFragment)fm.findFragmentByTag(TAG);
        if (fragmentPageLifecycleDispatchFragment == null) {
            fragmentPageLifecycleDispatchFragment = new PageLifecycleDispatchFragment();
            try {
                // An IllegalStateException is swallowed. The new instance is still returned but
                // never added, so its callbacks never fire and only manual dispatch calls reach
                // its receivers.
                fm.beginTransaction().add(fragmentPageLifecycleDispatchFragment, TAG).commitAllowingStateLoss();
            }catch (IllegalStateException e){
                //add fragment exception;
            }
        }
        return fragmentPageLifecycleDispatchFragment;
    }

    /**
     * This is the dispatcher's ReplaySubject, so a new subscriber first gets every event
     * dispatched so far.
     */
    public Observable<PageLifecycle> getObservable(){
        return mDispatcher.getObservable();
    }

    public PageLifecycleDispatcher getDispatcher(){
        return mDispatcher;
    }

    /**
     * 注册事件监听器接口
     * @param listener
     */
    public void addListener(OnPageLifecycleEventListener listener){
        mDispatcher.add(listener);
    }

    /**
     * 注册事件监听器接口
     * @param consumer
     * @return
     */
    public Disposable addConsumer(Consumer<PageLifecycle> consumer){
        // The consumer also gets earlier events replayed. Pass the returned Disposable to remove
        // to stop it.
        return mDispatcher.add(consumer);
    }

    /**
     * 移除指定的事件监听器
     * @param listener
     */
    public void remove(OnPageLifecycleEventListener listener){
        mDispatcher.remove(listener);
    }

    /**
     * 移除指定的事件监听器
     * @param disposable
     */
    public void remove(Disposable disposable){
       mDispatcher.remove(disposable);
    }

    /**移除所有的事件监听器*/
    public void removeAll(){
        mDispatcher.removeAll();
    }

    /**
     * 分发当前页面生命周期事件. <br/>
     * @param lifecycle
     */
    public void dispatch(PageLifecycle lifecycle){
        mDispatcher.dispatch(lifecycle);
    }

    @Override
    public void onDetach() {
        // The fragment library replaces the child FragmentManager itself right after onDetach, and
        // reads it there, so it is not cleared here.
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_READY);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_ACTIVITY_CREATED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDispatcher.dispatch(PageLifecycle.PAGE_SAVE_INSTANCE_STATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDispatcher.dispatch(PageLifecycle.PAGE_START);
    }

    @Override
    public void onResume(){
        super.onResume();
        mDispatcher.dispatch(PageLifecycle.PAGE_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDispatcher.dispatch(PageLifecycle.PAGE_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDispatcher.dispatch(PageLifecycle.PAGE_STOP);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mDispatcher.dispatch(PageLifecycle.PAGE_DESTORY);
        // Runs after the PAGE_DESTORY dispatch so receivers still get that event; clearing first
        // would lose it.
        mDispatcher.removeAll();
    }
}
