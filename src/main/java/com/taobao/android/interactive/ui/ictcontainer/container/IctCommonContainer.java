/*
 * Manages a vertical column of sub-item views and the progress and error overlays drawn over it.
 * The container gets a player context and a list of child type codes. bindModel stores the model
 * and prunes children whose display setting is 0 or -1. removeItem keeps the model's child list,
 * the sub-item list and the type list aligned by index, and render asks each sub-item to draw. The
 * inner utilities class places overlays in the content view's grandparent. Unless the model
 * already holds that host, overlays appear only after getView has built the column and it sits at
 * least two levels deep in a view tree.
 */
package com.taobao.android.interactive.ui.ictcontainer.container;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.ui.ictcontainer.model.IctCommonContainerModel;
import com.taobao.android.interactive.ui.ictcontainer.model.IctSubItemModel;
import com.taobao.android.interactive.ui.ictcontainer.subitem.IctSubItem;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;

public class IctCommonContainer<T extends IctContainerUtils> extends IctContainer<T, IctCommonContainerModel> {

    /**
     * Type code per child, kept at the same index as its model and its sub-item; removeItem
     * shrinks all three together.
     */
    private ArrayList<Integer> childTypes;
    private DWContext mDWContext;
    private LinearLayout mContentView;
    private ArrayList<IctSubItem<? extends IctSubItemModel, IctCommonContainerUtils>> children = new ArrayList<IctSubItem<? extends IctSubItemModel, IctCommonContainerUtils>>(
            );
    /**
     * Overlay views are inflated on first show and reused afterwards; they stay null until then.
     */
    private View mError;
    private View mProgress;
    private IctCommonContainerUtils mUtils = new IctCommonContainerUtils();



    /**
     * The type list is kept by reference, so removeItem also shortens the caller's list.
     */
    public IctCommonContainer(DWContext dwContext, ArrayList<Integer> childTypes) {
        this.mDWContext = dwContext;
        this.childTypes = childTypes;
    }


    /**
     * Creates the vertical column on the first call and reuses it later. Its layout params are
     * rebuilt on every call with wrap-content size, a layout weight and a 10 dp right margin
     * converted to pixels for the activity.
     */
    @Override
    public View getView() {
        if (mContentView == null) {
            mContentView = new LinearLayout(mDWContext.getActivity());
            mContentView.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 21);
        layoutParams.setMargins(0, 0, DWViewUtil.dip2px(mDWContext.getActivity(), 10), 0);
        mContentView.setLayoutParams(layoutParams);
        return mContentView;
    }

    /**
     * Does nothing until a model is bound, then renders each non-null sub-item in list order.
     */
    @Override
    public void render() {
        if (mModel == null) {
            return;
        }
        for (IctSubItem<? extends IctSubItemModel, IctCommonContainerUtils> child : children) {
            if (child != null) {
                child.render();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Non-static inner class, so it can read and change the enclosing container's views and model.
     * Its overlay methods read the model's outer parent, so bindModel must have run first.
     */
    public class IctCommonContainerUtils implements IctContainerUtils {
        public void removeItem(int index) {

        }

        public void hideContainer() {
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
        }

        public void showContainer() {
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
        }

        public void showProgress() {
            // The overlay host is the content view's grandparent, looked up once and cached on the
            // model. If the column is not attached two levels deep, the call returns without
            // showing anything.
            if (mModel.outerParentView == null) {
                boolean ret = tryToFindOuterParent();
                if (!ret) {
                    return;
                }
            }
            // Inflate and attach only once; later calls just make the same view visible again.
            if (mProgress == null) {
                // progress layout
                mProgress = LayoutInflater.from(mDWContext.getActivity()).inflate(2131559623, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                if (mModel.outerParentView != null) {
                    mModel.outerParentView.addView(mProgress, layoutParams);
                }
            }
            mProgress.setVisibility(View.VISIBLE);
            // Bringing it to the front on each show keeps it above siblings added to the host
            // after it was attached.
            mProgress.bringToFront();
        }

        public void hideProgress() {
            if (mProgress == null) {
                return;
            }
            mProgress.setVisibility(View.GONE);
        }

        /**
         * Returns true and caches the grandparent as host when both parent levels exist; expects
         * getView to have created the column already.
         */
        private boolean tryToFindOuterParent() {
            if (mContentView.getParent() == null || mContentView.getParent().getParent() == null) {
                return false;
            }
            mModel.outerParentView = (ViewGroup) mContentView.getParent().getParent();
            return true;
        }

        public void showErrorView(String message, @Nullable IctCallback finishCallback) {
            if (mModel.outerParentView == null) {
                boolean ret = tryToFindOuterParent();
                if (!ret) {
                    return;
                }
            }
            // The spinner is hidden before the error appears, so the two never show together.
            hideProgress();
            initError(message);
            // While an earlier error is still on screen, a repeat call returns here and its
            // callback is not run.
            if (mError.getVisibility() == View.VISIBLE) {
                return;
            }
            mError.setVisibility(View.VISIBLE);
            // The view hides itself after 1000 ms, but the callback below runs at once, not when
            // the view hides.
            mError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mError.setVisibility(View.GONE);
                }
            }, 1000);
            if (finishCallback != null) {
                finishCallback.callback();
            }
        }

        public void hideErrorView(@Nullable IctCallback finishCallback) {
            if (mError != null) {
                mError.setVisibility(View.GONE);
            }
            if (finishCallback != null) {
                finishCallback.callback();
            }
        }

        /**
         * The message is written only when the view is first inflated, so later calls keep showing
         * the first text.
         */
        private void initError(String errorMessage) {
            if (mError == null) {
                // error layout
                mError = LayoutInflater.from(mDWContext.getActivity()).inflate(2131559622, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The view is attached to the host only when the column has a parent, and it
                // starts hidden so that showErrorView decides when it appears.
                if (mContentView.getParent() != null) {
                    mModel.outerParentView.addView(mError, layoutParams);
                }
                mError.setVisibility(View.GONE);
                TextView textView = (TextView) mError.findViewById(2131365308);
                textView.setText(errorMessage);
            }
        }

    }

    @Override
    public T getContainerUtils() {
        return null;
    }

    /**
     * Reports this container as the right-bar kind, code 1001.
     */
    @Override
    public int getType() {
        return IctConstants.ICT_CONTAINER_RIGHT_BAR;
    }

    @Override
    public void bindModel(IctCommonContainerModel model) {
        super.bindModel(model);
        // Any throwable during pruning is caught and dropped, so the model stays bound with
        // whatever pruning had finished.
        try {
            // Walks from the last index down so that each removal does not shift positions still
            // to be checked. Example: with three children where indexes 0 and 2 report 0, index 2
            // goes first, index 1 stays, then index 0 goes.
            for (int i = mModel.childModels.size() - 1; i >= 0; i--) {
                int display = mModel.childModels.get(i).getDisplayConfig();
                if (display == 0 || display == -1) {
                    removeItem(i);
                }
            }
        }catch (Throwable e){
            e.toString();
        }
    }

    /**
     * Ignores any index outside the model list, the sub-item list or the type list. Otherwise it
     * removes that index from all three lists and detaches the sub-item's view from its parent, so
     * the lists stay aligned.
     */
    public void removeItem(int index) {
        if (index < 0 || index >= mModel.childModels.size() || index >= children.size()
                || index >= childTypes.size()) {
            return;
        }
        mModel.childModels.remove(index);
        View view = children.get(index).getView();
        if (view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        children.remove(index);
        childTypes.remove(index);

    }
}
