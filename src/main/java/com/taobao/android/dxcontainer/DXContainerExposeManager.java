/*
 * Reports exposure for DinamicX root views that are visible in a RecyclerView, at most once per
 * container model. doExposure is the entry point: it returns early on a null view or when no
 * listener is registered, collects candidate views from the layout manager's visible range through
 * captureExposureView, and passes them to doExpose. doExpose hands each view's tagged
 * DXContainerModel to the registered listeners whose needExposeLogic is true, then calls
 * saveExposeState so later passes skip that model. The listener list is shared by register,
 * unregister and the exposure pass. Each method except the constructor first checks the static
 * $ipChange; when it is set, the method forwards the call by signature string to ipc$dispatch and
 * returns without running its own body.
 */
package com.taobao.android.dxcontainer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DXContainerExposeManager {
    /**
     * The field is static, so one hook affects every instance. It is volatile, so a newly set
     * value is visible to any thread running these methods.
     */
    public static transient volatile IpChange $ipChange;

    private WeakReference<DXContainerEngine> weakReference;

    /**
     * These listeners are called in registration order, and the register method keeps duplicates
     * out.
     */
    private List<IDXContainerExposeInterface> exposeInterfaceList = new ArrayList<>();

    public DXContainerExposeManager(WeakReference<DXContainerEngine> weakReference) {
        this.weakReference = weakReference;
    }

    public void registerContainerExposeInterface(IDXContainerExposeInterface containerExposeInterface){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerContainerExposeInterface.(Lcom/taobao/android/dxcontainer/exposure/IDXContainerExposeInterface;)V", new Object[]{this, containerExposeInterface});
            return;
        }

        // contains compares with equals, so registering the same listener twice leaves a single
        // entry.
        if (!this.exposeInterfaceList.contains(containerExposeInterface)){
            this.exposeInterfaceList.add(containerExposeInterface);
        }
    }

    public void unRegisterContainerExposeInterface(IDXContainerExposeInterface containerExposeInterface){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterContainerExposeInterface.(Lcom/taobao/android/dxcontainer/exposure/IDXContainerExposeInterface;)V", new Object[]{this, containerExposeInterface});
            return;
        }

        // Removes the first equal entry. Removing a listener that was never registered changes
        // nothing.
        this.exposeInterfaceList.remove(containerExposeInterface);
    }

    /**
     * synchronized on this instance, so two passes never interleave their check and save of a
     * model's exposed state.
     */
    public synchronized void doExposure(RecyclerView recyclerView){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doExposure.(Landroidx/recyclerview/widget/RecyclerView;)V", new Object[]{this, recyclerView});
            return;
        }
        if (recyclerView == null){
            return;
        }
        // With no listeners, no models are marked exposed, so they can still be exposed once a
        // listener registers later.
        if (this.exposeInterfaceList.isEmpty()){
            return;
        }
        List<View> views = captureExposureView(recyclerView);
        if (views.isEmpty()) {
            return;
        }
        doExpose(views);
    }

    private void doExpose(List<View> views){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doExpose.(Ljava/util/List;)V", new Object[]{this, views});
            return;
        }
        // Only DXRootView instances are handled, which is all that captureExposureView returns.
        for (View view : views){
            if (view instanceof DXRootView) {
                // A view without this tag, or with a tag of another type, is skipped and not
                // marked exposed.
                Object tag = view.getTag(R.id.a3h);
                DXContainerModel containerModel = null;
                if (tag instanceof DXContainerModel){
                    containerModel = (DXContainerModel)tag;
                }

                if (containerModel == null){
                    continue;
                }

                if (containerModel.isExposed()){
                    continue;
                }else{
                    // A listener that returns false from needExposeLogic is skipped for this view
                    // only, and the other listeners still run.
                    for (IDXContainerExposeInterface exposeInterface : this.exposeInterfaceList){
                        if (exposeInterface.needExposeLogic()) {
                            exposeInterface.doExpose(view, containerModel);
                        }
                    }
                }

                // The state is saved even when no listener wanted the view, so that model is not
                // offered again on later passes.
                containerModel.saveExposeState();
            }
        }
    }

    private List<View> captureExposureView(RecyclerView recyclerView){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<View>) ipChange.ipc$dispatch("captureExposureView.(Landroidx/recyclerview/widget/RecyclerView;)Ljava/util/List;", new Object[]{this, recyclerView});
        }
        // Returning an empty list rather than null lets doExposure call isEmpty without a null
        // check.
        List<View> views = new ArrayList<>();
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return views;
        }


        DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Both ends of the visible range are included. A null view from findViewByPosition is
        // dropped by the filter.
        for (int i = first;i <= last; i++){
            View itemView = layoutManager.findViewByPosition(i);
            if (filterPartVisibleView(itemView)){
                continue;
            }
            if (itemView instanceof DXRootView){
                views.add(itemView);
            }
            else if (itemView instanceof DXContainerRootView){
                View item = null;
                DXContainerRootView rootView = (DXContainerRootView)itemView;

                item = rootView.getChildCount() > 0 ? rootView.getChildAt(0) : null;
                if (item instanceof DXRootView){
                    views.add(item);
                }
            }
        }

        return views;
    }

    // Filters out views that are missing, hidden, or less than half visible in either dimension
    private static boolean filterPartVisibleView(View view){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("filterPartVisibleView.(Landroid/view/View;)Z", new Object[]{view});
        }

        // The flag starts as filtered, so a null view, a view that is not shown, or one whose
        // getGlobalVisibleRect returns false is dropped.
        boolean partVisible = true;
        if (view != null && view.isShown()){
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)){
                // Half the size uses integer division. With a measured width of 301, half is 150,
                // so 149 visible pixels filters the view and 150 passes; either axis below half
                // filters it.
                partVisible = rect.width() < view.getMeasuredWidth() / 2 || rect.height() < view.getMeasuredHeight() / 2;
            }
        }
        return partVisible;
    }
}
