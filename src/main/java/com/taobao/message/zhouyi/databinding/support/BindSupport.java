/*
 * Inflates a layout while binding each created view to a view model, then runs any registered
 * hookers on the result. Both full bind overloads follow the same order. First the context gets
 * the model and a new SyncManager, and the view host is registered on the model's event bus. Next
 * the inflater is wrapped so that XmlAttributeParser binds each view as it is created. After
 * inflation the sync manager is told the views exist, and then the hookers run. The single shared
 * instance owns the hooker list, so one registration applies to every later bind.
 */
package com.taobao.message.zhouyi.databinding.support;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.message.kit.eventbus.EventBusException;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;
import com.taobao.message.zhouyi.databinding.core.ViewCreateListenerInstaller;
import com.taobao.message.zhouyi.databinding.core.ViewCreationListener;
import com.taobao.message.zhouyi.parser.XmlAttributeParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind Support
 */
public class BindSupport {

    /**
     * Null until the first registerHooker call; shared by every bind made through the singleton.
     */
    private List<BindHooker> hookers;

    /**
     * Created eagerly; the private constructor below keeps it the only instance.
     */
    private static BindSupport instance = new BindSupport();

    private BindSupport() {

    }

    public static BindSupport instance() {
        return instance;
    }

    public View bind(Activity activity, int layoutResId, IViewModel viewModel) {
        return bind(new BindContext(activity), layoutResId, viewModel);
    }

    public View bind(Fragment fragment, int layoutResId, IViewModel viewModel) {
        // The activity is read from the fragment at call time and passed into the context with it.
        return bind(new BindContext(fragment, fragment.getActivity()), layoutResId, viewModel);
    }

    /**
     * Bind, attaching the inflated view to the context's parent view
     *
     * @param layoutResId
     * @param viewModel
     * @return the inflated view
     */
    public View bind(BindContext bindContext, int layoutResId, IViewModel viewModel) {
        // Defaults attachToRoot to true, so the inflated layout is added under
        // bindContext.parentView.
        return bind(bindContext, layoutResId, viewModel, true);
    }


    public View bind(BindContext bindContext, int layoutResId, IViewModel viewModel, boolean attachToRoot) {
        //1. prepare context
        bindContext.iViewModel = viewModel;
        // A new SyncManager per call replaces any earlier one, so reusing a BindContext rebinds it
        // to the new model.
        bindContext.syncManager = new SyncManager(viewModel);
        try{
            // If registration throws EventBusException, the exception is discarded and binding
            // continues without the host on the bus.
            viewModel.getEventBus().register(bindContext.viewHost);
        }catch(EventBusException e){
        }
        final XmlAttributeParser parser = new XmlAttributeParser(bindContext);
        LayoutInflater mInflater = LayoutInflater.from(bindContext.context);
        // The listener receives each view and its raw attributes as the inflater creates it,
        // before inflate returns, so bindings exist before the sync step runs.
        ViewCreateListenerInstaller installer = new ViewCreateListenerInstaller(new ViewCreationListener() {
            @Override
            public void onViewCreated(View view, AttributeSet attrs) {
                parser.performBinding(view, attrs);
            }
        });
        // As with LayoutInflater, the result is the parent view when attaching to a non-null
        // parent, otherwise the layout's root.
        View view = installer.installWith(mInflater).inflate(layoutResId, bindContext.parentView, attachToRoot);
        //2. sync
        bindContext.syncManager.onViewCreated();
        //3. hook
        try{
            // An exception from any hooker is logged under "mvvm" and skips the hookers after it,
            // but the view is still returned.
            bindHook(bindContext, view);
        }catch(Exception e){
            Log.e("mvvm", e.toString());
        }
        return view;
    }

    /**
     * Same steps as the four-argument bind, except that the parent and attach flag come from the
     * arguments rather than bindContext.parentView.
     */
    public View bind(int resource, ViewGroup root, boolean attachRoot, BindContext bindContext, IViewModel viewModel){
        bindContext.iViewModel = viewModel;
        bindContext.syncManager = new SyncManager(viewModel);
        try{
            viewModel.getEventBus().register(bindContext.viewHost);
        }catch(EventBusException e){
        }
        final XmlAttributeParser parser = new XmlAttributeParser(bindContext);
        LayoutInflater mInflater = LayoutInflater.from(bindContext.context);
        ViewCreateListenerInstaller installer = new ViewCreateListenerInstaller(new ViewCreationListener() {
            @Override
            public void onViewCreated(View view, AttributeSet attrs) {
                parser.performBinding(view, attrs);
            }
        });
        View view = installer.installWith(mInflater).inflate(resource, root, attachRoot);
        //2. sync
        bindContext.syncManager.onViewCreated();
        //3. hook
        try{
            bindHook(bindContext, view);
        }catch(Exception e){
            Log.e("mvvm", e.toString());
        }
        return view;
    }

    /**
     * Register a hooker for bind
     * @param hooker
     */
    public void registerHooker(BindHooker hooker) {
        // Duplicates are kept, so a hooker registered twice runs twice; hookers run in
        // registration order.
        if (hookers == null) {
            hookers = new ArrayList<>();
        }
        hookers.add(hooker);
    }

    private void bindHook(BindContext bindContext, View newView) {
        if (hookers != null) {
            for (BindHooker hooker : hookers) {
                hooker.hook(bindContext, newView);
            }
        }
    }

    public interface BindHooker {
        void hook(BindContext bindContext, View newView);
    }

}
