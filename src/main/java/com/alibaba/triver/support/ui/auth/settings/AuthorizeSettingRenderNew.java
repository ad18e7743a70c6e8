/*
 * Shows an app's authorization entries as an expandable list that the user can toggle, and sends
 * the result back when the page pauses or is destroyed. load sets the title, checks that the app
 * has an AppModel and starts LoadStatusTask, which fetches entries through StatusGetter on a
 * background thread and fills mAuthStatusList. The adapter and both click listeners share that
 * list. Taps flip an entry's authed and changed flags in place, and onPause and onDestroy pass the
 * list to StatusUpdaterNew. Its StatusUpdateCallback then, on the UI executor, redraws the list on
 * success or reloads it on failure. Most methods first forward to a non-null static $ipChange hook
 * through ipc$dispatch and skip their own body when one is set.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The list, the view fields, mActivity and mDestroyed are public because the static nested task
 * and callback classes read them through a weak reference to the render.
 */
public class AuthorizeSettingRenderNew extends BaseRenderImpl {

    private static final String TAG = "AriverTriver:AuthorizeSetting";

    /**
     * When non-null, each guarded method passes its signature key and arguments to ipc$dispatch
     * and, where it returns, uses that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Taken once from the page in the constructor and returned unchanged by getPageId.
     */
    private int mPageId;
    /**
     * Inflated in the constructor so getView can return it before load runs; load later finds the
     * list and hint views inside it.
     */
    private View mRootView;
    public Activity mActivity;

    public Page mPage;

    public ExpandableListView mListView;

    /**
     * Set only by onDestroy. StatusUpdateCallback checks it so that a late result neither redraws
     * nor reloads a destroyed page, though a failure toast is still shown.
     */
    public boolean mDestroyed;

    public BaseExpandableListAdapter mAdapter;

    /**
     * Top-level entries, each possibly with a sub-list of child entries. Group positions in the
     * adapter and listeners index straight into it, and LoadStatusTask clears and refills it in
     * place, so the adapter and StatusUpdaterNew keep working with the same object.
     */
    public List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();

    /**
     * Made visible, with the list hidden, when loading returns no entries.
     */
    public TextView mNoAuthHintView;


    /**
     * Casts the DataNode to Page. It forces an opaque window with the navigation bar enabled
     * through the page's WindowInfoModel, creating and attaching one first if the page has none so
     * that the flags are stored on the page.
     */
    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode page, CreateParams createParams) {
        super(engine, activity, page, createParams);
        mPage = ((Page)page);

        mActivity = activity;
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        mPageId = mPage.getPageId();
        mRootView = View.inflate(getActivity(), R.layout.a2b, null);
    }

    @Override
    public void init() {
        // Does nothing beyond the hook; all setup happens in the constructor and in load.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[] { this });
        }
    }

    @Override
    public void load(LoadParams loadParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("load.(Lcom/alibaba/ariver/engine/api/bridge/model/LoadParams;)V",
                                  new Object[] { this, loadParams});
            return;
        }
        // super.load runs first. The title is set only when both a page context and its title bar
        // exist, using string alb looked up for this page.
        super.load(loadParams);
        TitleBar titleBar = null;
        if (mPage.getPageContext() != null) {
            titleBar = mPage.getPageContext().getTitleBar();
        }
        if (titleBar != null) {
            String title = InternationalUtil.getString(mPage, R.string.alb);
            titleBar.setTitle(title, null, null, null, false);
        }
        // Without an AppModel, a toast from string ak5 appears, the page is popped if an app
        // exists, and the method returns before the list, adapter and hint fields are assigned, so
        // they stay null and no load is started.
        AppModel appModel = null;
        if (mPage.getApp() != null) {
            appModel = mPage.getApp().getData(AppModel.class);
        }
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), this.mActivity.getResources().getString(R.string.ak5));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }

        mListView = mRootView.findViewById(R.id.bvz);
        // A null indicator removes the built-in expand arrow; expansion is instead set by
        // getGroupView from each entry's authed flag.
        mListView.setGroupIndicator(null);

        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
        mAdapter.notifyDataSetChanged();

        // The hint view is assigned before the task starts because onPostExecute uses it when no
        // entries come back.
        mNoAuthHintView = (TextView)mRootView.findViewById(R.id.bw8);

        //load existing setting
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The callback is not stored, so this render reports no scroll changes.
     */
    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScrollChangedCallback.(Lcom/alibaba/ariver/engine/api/bridge/model/ScrollChangedCallback;)V",
                                  new Object[] { this, scrollChangedCallback });
        }
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;",
                                               new Object[] { this });
        }
        return mRootView;
    }

    /**
     * The given error view is ignored; the page keeps showing its own root view.
     */
    @Override
    public void showErrorView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showErrorView.(Landroid/view/View;)V", new Object[] { this, view });
        }
    }

    @Override
    public int getPageId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getPageId.()I",
                                                  new Object[] { this })).intValue();
        }
        return mPageId;
    }

    /**
     * Returns 0 whenever no hook is set; no scroll offset is tracked.
     */
    @Override
    public int getScrollY() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getScrollY.()I", new Object[] { this })).intValue();
        }
        return 0;
    }

    /**
     * No render bridge exists for this page, so callers receive null.
     */
    @Override
    public RenderBridge getRenderBridge() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RenderBridge)ipChange.ipc$dispatch("getRenderBridge.()Lcom/alibaba/ariver/engine/api/bridge/RenderBridge;",
                                                       new Object[] { this });
        }
        return null;
    }

    /**
     * No capture is produced for any renderId; the result is null.
     */
    @Override
    @Nullable
    public Bitmap getCapture(int renderId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap)ipChange.ipc$dispatch("getCapture.(I)Landroid/graphics/Bitmap;",
                                                 new Object[] { this, new Integer(renderId) });
        }
        return null;
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V",
                                  new Object[] { this });
            return;
        }
        // The current toggles are passed on before the base pause runs, so each pause sends the
        // whole list again.
        updateSubscribe();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V",
                                  new Object[] { this });
            return;
        }
        // mDestroyed is set before updateSubscribe so that the callback, which runs later on the
        // UI executor, already sees the page as gone.
        mDestroyed = true;
        updateSubscribe();
    }

    /**
     * Passes the whole current list, together with a callback that holds this render only weakly,
     * to a new StatusUpdaterNew each time. Called from both onPause and onDestroy.
     */
    private void updateSubscribe() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSubscribe.()V",
                                  new Object[] { this });
            return;
        }
        //update local authorize settings
        new StatusUpdaterNew().updateSubscribe(
                mPage.getApp(),
                mAuthStatusList,
                new StatusUpdateCallback(this));
    }

    // Instant-run hook for calling the superclass implementations.
    public static Object ipc$super(AuthorizeSettingRenderNew render, String methodKey, Object... args) {
        // The key's hashCode picks the base-class call: 337307067 runs super.load with args[0] as
        // LoadParams, 797441118 runs super.onPause, and any other key throws
        // InstantReloadException naming the key and this class.
        try {
            int hashCode = methodKey.hashCode();
            if (hashCode != 337307067) {
                if (hashCode != 797441118) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodKey, Integer.valueOf(methodKey.hashCode()),
                            "com/alibaba/triver/support/ui/auth/settings/AuthorizeSettingRenderNew"));
                }
                render.super$onPause();
                return null;
            }
            render.super$load((LoadParams) args[0]);
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the cast to T is unchecked.
     * The RuntimeException return type only lets callers write throw rethrow$(...) so the catch
     * block ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These give the static ipc$super access to the base-class onPause and load, which a static
     * method cannot reach through super.
     */
    private void super$onPause() {
        super.onPause();
    }

    private void super$load(LoadParams loadParams) {
        super.load(loadParams);
    }

    /**
     * Tapping a header flips both authed and changed, so a second tap restores both flags. The
     * redraw makes getGroupView expand or collapse the group to match. A position past the list
     * end returns false and leaves the click to the list's default handling.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean)ipChange.ipc$dispatch("onGroupClick.(Landroid/widget/ExpandableListView;Landroid/view/View;IJ)Z",
                                                      new Object[] { this, expandableListView, view, new Integer(i), new Long(l)});
            }
            if (mAuthStatusList.size() <= i) {
                return false;
            }
            AuthStatusEntity entity = mAuthStatusList.get(i);
            entity.setAuthed(!entity.isAuthed());
            entity.setChanged(!entity.isChanged());
            mAdapter.notifyDataSetChanged();
            return true;
        }
    };

    /**
     * Flips authed and changed on the tapped sub-entry of the group at groupPosition. A group out
     * of range returns false. A null entry, a null sub-list or a child position past the sub-list
     * is consumed with true and changes nothing.
     */
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean)ipChange.ipc$dispatch("onChildClick.(Landroid/widget/ExpandableListView;Landroid/view/View;IIJ)Z",
                                                      new Object[] { this, expandableListView, view, new Integer(groupPosition), new Integer(childPosition), new Long(id)});
            }
            if (mAuthStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity entity = mAuthStatusList.get(groupPosition);
            if (entity != null && entity.getSubAuthStatusList() != null) {
                if (entity.getSubAuthStatusList().size() <= childPosition) {
                    return true;
                }
                AuthStatusEntity appInfoEntity = entity.getSubAuthStatusList().get(childPosition);
                appInfoEntity.setAuthed(!appInfoEntity.isAuthed());
                appInfoEntity.setChanged(!appInfoEntity.isChanged());
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Reads entries on the thread pool and installs them on the main thread. The render is held
     * weakly so a running task does not keep a closed page reachable; if the render is gone,
     * either step stops without effect.
     */
    public static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {

        public static transient volatile IpChange $ipChange;
        public WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        public LoadStatusTask(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);

        }

        @Override
        public List<AuthStatusEntity> doInBackground(Void... voids) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (List)ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Ljava/util/List;",
                                                   new Object[] { this, voids});
            }
            // Only render.mPage is read on the background thread; the shared list is touched only
            // in onPostExecute.
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return null;
            }

            //get app subscribe info
            List<AuthStatusEntity> authStatusEntityList = StatusGetter.getAuthStatus(render.mPage.getApp());
            return authStatusEntityList;
        }

        @Override
        public void onPostExecute(List<AuthStatusEntity> authStatusEntities) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPostExecute.(Ljava/util/List;)V",
                                      new Object[] { this, authStatusEntities});
                return;
            }
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // A null or empty result leaves mAuthStatusList as it was and swaps in the hint. A
            // non-empty result replaces the list contents and redraws without changing the
            // visibility of the list or the hint.
            if (authStatusEntities == null || authStatusEntities.isEmpty()) {
                //if no authorization info
                render.mNoAuthHintView.setVisibility(View.VISIBLE);
                render.mListView.setVisibility(View.GONE);
                return;
            }
            render.mAuthStatusList.clear();
            render.mAuthStatusList.addAll(authStatusEntities);
            render.mAdapter.notifyDataSetChanged();
        }

        /**
         * No base-class methods are routed for this task: every key throws InstantReloadException,
         * which the catch rethrows unchanged.
         */
        public static Object ipc$super(LoadStatusTask task, String methodKey, Object... args) {
            try {
                methodKey.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()),
                        "com/alibaba/triver/support/ui/auth/settings/AuthorizeSettingRenderNew$LoadStatusTask"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Receives the StatusUpdaterNew result on whatever thread the updater calls it from, and moves
     * all UI work onto the UI executor from RVExecutorService.
     */
    public static class StatusUpdateCallback implements StatusUpdaterNew.Callback {
        public static transient volatile IpChange $ipChange;

        public WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        public StatusUpdateCallback(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onResult.(ZLjava/lang/String;)V",
                                      new Object[] { this, new Boolean(isSuccess), errorMsg});
                return;
            }
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);

            //update UI
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }

            // The runnable captures isSuccess, errorMsg and the render reference taken above, so
            // the render stays reachable until the runnable has run.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (runChange != null && runChange instanceof IpChange) {
                        runChange.ipc$dispatch("run.()V",
                                               new Object[] { this});
                        return;
                    }
                    // Example: a failed update after onDestroy still toasts errorMsg and then
                    // stops at the mDestroyed check. A failure while the page is live also starts
                    // a new LoadStatusTask, whose non-empty result replaces the local toggles with
                    // freshly fetched entries.
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }

                    if (render.mDestroyed) {
                        return;
                    }

                    // On success the in-memory list is kept as the user left it and is only
                    // redrawn.
                    if (isSuccess) {
                        render.mAdapter.notifyDataSetChanged();
                    } else {
                        new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }

    /**
     * A non-static inner adapter that reads mAuthStatusList, mActivity and mListView from the
     * enclosing render. Groups are the top-level entries and children are each entry's sub-list.
     */
    public class AuthExpandableListAdapter extends BaseExpandableListAdapter {
        public static transient volatile IpChange $ipChange;


        @Override
        public int getGroupCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getGroupCount.()I",
                                                      new Object[] { this})).intValue();
            }
            return mAuthStatusList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getChildrenCount.(I)I",
                                                      new Object[] { this, new Integer(i)})).intValue();
            }
            // i must be a valid group position; a null sub-list counts as zero children.
            List<AuthStatusEntity> authStatusEntityList = mAuthStatusList.get(i).getSubAuthStatusList();
            return authStatusEntityList != null ? authStatusEntityList.size() : 0;
        }

        @Override
        public Object getGroup(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("getGroup.(I)Ljava/lang/Object;",
                                             new Object[] { this, new Integer(i)});
            }
            return mAuthStatusList.get(i);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("getChild.(II)Ljava/lang/Object;",
                                             new Object[] { this, new Integer(groupPosition), new Integer(childPosition)});
            }
            // Returns null for a null or empty sub-list. Otherwise childPosition must be below the
            // sub-list size.
            List<AuthStatusEntity> authStatusEntityList = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            return authStatusEntityList != null && !authStatusEntityList.isEmpty() ? authStatusEntityList.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getGroupId.(I)J",
                                                      new Object[] { this, new Integer(i)})).longValue();
            }
            // Ids are the positions themselves, so child ids repeat across groups: child 0 of
            // every group has id 0.
            return i;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getChildId.(II)J",
                                                      new Object[] { this, new Integer(groupPosition), new Integer(childPosition)})).longValue();
            }
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean)ipChange.ipc$dispatch("hasStableIds.()Z",
                                                      new Object[] { this});
            }
            return true;
        }

        @Override
        public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (View)ipChange.ipc$dispatch("getGroupView.(IZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                                                   new Object[] { this, new Integer(i), new Boolean(b), view, viewGroup});
            }
            // Inflates layout a2_ and caches its four views in a GroupViewHolder tag only when no
            // recycled view is given; a recycled view is expected to carry that tag already.
            GroupViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.a2_, viewGroup, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView)view.findViewById(R.id.bv3);
                holder.switchView = (ImageView) view.findViewById(R.id.bv7);
                holder.titleView = (TextView) view.findViewById(R.id.bv5);
                holder.lineView = view.findViewById(R.id.buy);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder)view.getTag();
            }

            // A position past the list hides every part of the row and returns it empty.
            if (i >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                return view;
            }

            final AuthStatusEntity entity = mAuthStatusList.get(i);
            holder.nameView.setText(entity.getName());
            holder.nameView.setVisibility(View.VISIBLE);
            // Device and UserInfo entries share one section title, string alc, which is shown only
            // on row 0; later rows of these types show the divider line instead. Example: two
            // Device rows give the title on row 0 and the line on row 1. Other types show their
            // own title and no line.
            if (entity.getType() == AuthStatusEntity.AuthType.Device || entity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                if (i == 0) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(R.string.alc);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());
                holder.lineView.setVisibility(View.GONE);
            }
            holder.switchView.setVisibility(View.VISIBLE);
            // Drawing the row also syncs expansion. Authed entries are expanded with icon uo,
            // others collapsed with icon un, so toggling authed in the click listener opens or
            // closes the children on the next redraw.
            if (entity.isAuthed()) {
                mListView.expandGroup(i);
                holder.switchView.setImageResource(R.drawable.uo);
            } else {
                mListView.collapseGroup(i);
                holder.switchView.setImageResource(R.drawable.un);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (View)ipChange.ipc$dispatch("getChildView.(IIZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                                                   new Object[] { this, new Integer(groupPosition), new Integer(childPosition), new Boolean(isLastChild), view, viewGroup});
            }
            // Uses the same holder pattern as getGroupView with layout a2f, storing the cached
            // views in a ChildViewHolder tag.
            ChildViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.a2f, viewGroup, false);
                holder = new ChildViewHolder();
                holder.nameView = (TextView)view.findViewById(R.id.bv6);
                holder.switchView = (ImageView) view.findViewById(R.id.bv7);
                holder.splitView = view.findViewById(R.id.bvm);
                holder.lineView = view.findViewById(R.id.buy);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder)view.getTag();
            }

            // The row is left blank when the group is out of range, has a null or empty sub-list,
            // is not authed, or childPosition is past the sub-list.
            if (groupPosition >= mAuthStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return view;
            }

            final AuthStatusEntity info = mAuthStatusList.get(groupPosition);
            if (info.getSubAuthStatusList() == null || info.getSubAuthStatusList().isEmpty() || !info.isAuthed()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return view;
            }
            if (info.getSubAuthStatusList().size() <= childPosition) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                return view;
            }
            AuthStatusEntity entity = mAuthStatusList.get(groupPosition).getSubAuthStatusList().get(childPosition);
            // The first child shows the split view and later children a line: children 0, 1 and 2
            // give split, line, line. Icons wo and wp mark a sub-entry as authed or not.
            if (childPosition == 0) {
                holder.splitView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.splitView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            holder.nameView.setText(entity.getName());
            if (entity.isAuthed()) {
                holder.switchView.setImageResource(R.drawable.wo);
            } else {
                holder.switchView.setImageResource(R.drawable.wp);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean)ipChange.ipc$dispatch("isChildSelectable.(II)Z",
                                                      new Object[] { this, new Integer(groupPosition), new Integer(childPosition)});
            }
            // Children must report selectable for the child click listener to receive taps.
            return true;
        }

        public static Object ipc$super(AuthExpandableListAdapter adapter, String methodKey, Object... args) {
            // No base-class methods are routed for the adapter; every key throws
            // InstantReloadException.
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()),
                    "com/alibaba/triver/support/ui/auth/settings/AuthorizeSettingRenderNew$AuthExpandableListAdapter"));
        }
    }
    /**
     * Views of one child row, looked up once and kept as the row's tag by getChildView.
     */
    public static class ChildViewHolder {
        public static transient volatile IpChange $ipChange;


        public TextView nameView;
        public View lineView;
        public ImageView switchView;
        public View splitView;
    }

    /**
     * Views of one group header row, looked up once and kept as the row's tag by getGroupView.
     */
    public static class GroupViewHolder {
        public static transient volatile IpChange $ipChange;


        public TextView nameView;
        public TextView titleView;
        public ImageView switchView;
        public View lineView;
    }

}
