/*
 * Shows a user's expression packages and lets them delete or reorder the packages through two
 * callback interfaces, View for the screen and AdapterView for the rows. initView must run before
 * onCreate, because every flow, starting with the load in onCreate, calls mView. Loaded packages
 * sit in mExpressionPkgs, which the adapter reads live and which drag moves reorder in place. An
 * int mStatus moves between browse, sort and delete states. The sort button switches into sort
 * mode, and a second press saves the new order through the update use case. Single packages are
 * removed through the delete use case.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.DeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExpressionPkgsManagerPresenter {

    /**
     * Runs each use case and reports back through a UseCaseCallback; the constructor rejects a
     * null handler through checkNotNull.
     */
    public final UseCaseHandler mUseCaseHandler;

    /**
     * The sort button sets SORT, a long press that starts a drag sets SORT_ING, a successful save
     * sets DELETE, and a successful delete sets DELETE_ING; INIT is the starting value.
     */
    public static final int INIT_STATUS = 0;
    public static final int DELETE_STATUS = 1;
    public static final int SORT_STATUS = 2;
    public static final int SORT_ING_STATUS = 3;
    public static final int DELETE_ING_STATUS = 4;

    /**
     * Read by onBindViewHolder, handleDragableContentLongClick and handleSortBtnClick to choose
     * row layout, whether a drag may start, and what the sort button does.
     */
    public int mStatus = INIT_STATUS;

    public View mView;
    public AdapterView mAdapterView;
    public Account account;

    /**
     * The colour fields are resolved in initView and stay 0 until it runs.
     */
    public int colorWhite;
    private int halfColorWhite;
    public int colorGray;
    private int colorBlue;
    private int colorOrange;

    /**
     * The live list the rows show; it is filled by the load, reordered by onMove, reassigned
     * modify times by the save task, and shortened by a successful delete.
     */
    public ArrayList<ExpressionPkg> mExpressionPkgs = new ArrayList<>();
    //临时存放删除的数据项

    public ArrayList<ExpressionPkg> tempRes = new ArrayList<>();

    private UserTrackProvider userTrackProvider;

    public ExpressionPkgsManagerPresenter(UseCaseHandler useCaseHandler, Account account) {
        mUseCaseHandler = ActivityUtils.checkNotNull(useCaseHandler,
                "usecaseHandler cannot be null");
        this.account = account;
        initUserTrackProvider();

    }

    /**
     * Falls back to a provider whose methods do nothing, so the ctrlClick calls in the click
     * handlers need no null check.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {

                @Override
                public void ctrlClick(String ctrlName, String arg1) {

                }

                @Override
                public void ctrlClick(String ctrlName, String arg1, Map<String, String> arg2) {

                }

                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }
            };
        }
    }

    /**
     * Resolves every colour from the view's context, so it must be called with a view that already
     * has one; colorGray comes from a different resource when Utils.isTB() is true.
     */
    public void initView (View mView, AdapterView mAdapterView) {
        this.mView = mView;
        this.mAdapterView = mAdapterView;
        colorWhite = ContextCompat.getColor(mView.getContext(), R.color.jr);
        halfColorWhite = ContextCompat.getColor(mView.getContext(), R.color.pr);
        if (Utils.isTB()) {
            colorGray = ContextCompat.getColor(mView.getContext(), R.color.bl);
        } else {
            colorGray = ContextCompat.getColor(mView.getContext(), R.color.pm);
        }
        colorBlue = ContextCompat.getColor(mView.getContext(), R.color.pk);
        colorOrange = ContextCompat.getColor(mView.getContext(), R.color.f_);
    }

    /**
     * Screen-level callbacks that the presenter drives for loading, the empty state, the sort
     * button and drag start.
     */
    public interface View {
        void showLoadingLayout();

        Context getContext();

        void hideLoadingLayout();

        void showNoExpressionLayout();


        void finish();

        void vibrate(int duration);

        void onBackPressed();

        void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);

        void sortBtnSetText(String text);

        void sortBtnSetTextColor(int color);

        void firstTipSetText(String text);

    }

    /**
     * Row-level callbacks for the slide handle, the delete button, separator lines and adapter
     * notifications.
     */
    public interface AdapterView {
        void hideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void showSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void showLongLine(RecyclerView.ViewHolder holder);

        void hideLongLine(RecyclerView.ViewHolder holder);

        void hideDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void showDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void animateShowSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);

        void notifyDatasetChange();

        void notifyItemMoved(int fromPosition, int toPosition);

        void animateHideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder holder);
    }

    /**
     * Sets each row's static layout from mStatus: the sort states show the slide handle and hide
     * delete, all other states do the reverse.
     */
    public void onBindViewHolder(final ExpressionPkgsManagerAdapter.ViewHolder holder) {
        if(mStatus == SORT_STATUS || mStatus == SORT_ING_STATUS) {
            //排序中，不显示删除按钮
            mAdapterView.showSlideBtn(holder);
            mAdapterView.hideDeleteBtn(holder);
        } else {
            mAdapterView.hideSlideBtn(holder);
            mAdapterView.showDeleteBtn(holder);
        }

        // Only SORT animates the handle in and only DELETE animates it out; SORT_ING, INIT and
        // DELETE_ING get the static layout with no animation.
        if(mStatus == SORT_STATUS) {
            mAdapterView.animateShowSlideBtn(holder);
        }
        if (mStatus == DELETE_STATUS) {
            mAdapterView.animateHideSlideBtn(holder);
        }
    }

    public void onCreate() {
        loadUserExpressionPkgs();
    }

    public void onDestroy() {
        // Requests a lazy roam sync for the account when the screen goes away, passing a null
        // final argument.
        RoamCenter.getInstance().lazySyncRoamDir(account, true, false, true, null);
    }

    /**
     * Shows the loading layout, then fetches all of the account's packages through the get-all use
     * case.
     */
    public void loadUserExpressionPkgs() {
        mView.showLoadingLayout();

        GetAllExpressionPkgs.RequestValues requestValues =
                new GetAllExpressionPkgs.RequestValues(account);

        mUseCaseHandler.execute(
                Injection.providedGetAllExpressionPkgs(mView.getContext().getApplicationContext()), requestValues, 1, new UseCase.UseCaseCallback<GetAllExpressionPkgs.ResponseValue>() {

                    @Override
                    public void onWaiting(GetAllExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onProgress(GetAllExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onSuccess(GetAllExpressionPkgs.ResponseValue value) {
                        mView.hideLoadingLayout();
                        ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs = value.getResponseGetAllExpressionPkgs();
                        // A response whose userId differs from the current account's lid is
                        // dropped; the loading layout has already been hidden, and the list and
                        // adapter stay as they were.
                        if(!account.getLid().equals(responseGetAllExpressionPkgs.userId)) {
                            return;
                        }

                        // The list is cleared first, so a repeated load replaces the contents
                        // instead of appending duplicates.
                        mExpressionPkgs.clear();
                        mExpressionPkgs.addAll((List) responseGetAllExpressionPkgs.getExpressionPkgs());

                        //过滤掉 pid 为 1 和 2 的表情包
                        ArrayList<ExpressionPkg> tempFilterRes = new ArrayList<ExpressionPkg>();
                        // Matches are gathered into a separate list and removed afterwards, so the
                        // list is never modified while this index loop walks it.
                        for(int i = 0; i < mExpressionPkgs.size(); i ++) {
                            ExpressionPkg pkg = mExpressionPkgs.get(i);
                            if(pkg.getPid() == 1 || pkg.getPid() == 2) {
                                tempFilterRes.add(pkg);
                            }
                        }
                        mExpressionPkgs.removeAll(tempFilterRes);

                        // The empty layout is shown, but the adapter is still notified so any old
                        // rows are cleared.
                        if (mExpressionPkgs.isEmpty()) {
                            mView.showNoExpressionLayout();
                        }

                        mAdapterView.notifyDatasetChange();
                    }

                    @Override
                    public void onError(GetAllExpressionPkgs.ResponseValue errorValue) {
                        mView.hideLoadingLayout();
                    }

                    @Override
                    public void onCancel(GetAllExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onPaused(GetAllExpressionPkgs.ResponseValue value) {

                    }
                });

    }

    /**
     * Saves the current order by handing out the existing modify times in ascending order along
     * the list. For example, a list dragged into [C(30), A(10), B(20)] collects the times [30, 10,
     * 20], sorts them to [10, 20, 30], and assigns C=10, A=20 and B=30. Ascending modify time then
     * matches display order, and the set of times stays the same.
     */
    public void saveUserExpressionPkgs() {
        mView.showLoadingLayout();

        // The time reshuffle and the update request run as a task on the ThreadPoolManager pool,
        // not on the caller.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {

            @Override
            public void execute() {
                ArrayList<Long> modifytimes = new ArrayList<Long>();
                for(int i = 0; i < mExpressionPkgs.size(); i ++) {
                    modifytimes.add(mExpressionPkgs.get(i).getModifyTime());
                }
                Collections.sort(modifytimes);
                for(int i = 0; i < modifytimes.size(); i ++) {
                    mExpressionPkgs.get(i).setModifyTime(modifytimes.get(i));
                }

                // The whole list is sent, not only the packages that moved.
                UpdateExpressionPkgs.RequestValues updateTasksRequest = new UpdateExpressionPkgs.RequestValues(account, mExpressionPkgs);

                mUseCaseHandler.execute(
                        Injection.providedUpdateExpressionPkgs(mView.getContext().getApplicationContext()), updateTasksRequest, 1, new UseCase.UseCaseCallback<UpdateExpressionPkgs.ResponseValue>() {
                            @Override
                            public void onWaiting(UpdateExpressionPkgs.ResponseValue value) {

                            }

                            @Override
                            public void onProgress(UpdateExpressionPkgs.ResponseValue value) {

                            }

                            @Override
                            public void onSuccess(UpdateExpressionPkgs.ResponseValue value) {
                                // After a save succeeds, the screen leaves sort mode: the next
                                // bind animates the slide handles out, and the sort button gets
                                // its non-sort label and colour back.
                                mStatus = DELETE_STATUS;
                                mView.sortBtnSetText(mView.getContext().getString(R.string.lm));

                                if (Utils.isTB()) {
                                    mView.sortBtnSetTextColor(colorGray);
                                } else {
                                    mView.sortBtnSetTextColor(colorWhite);
                                }

                                mView.firstTipSetText(mView.getContext().getString(R.string.lh));

                                mView.hideLoadingLayout();
                                mAdapterView.notifyDatasetChange();
                            }

                            @Override
                            public void onError(UpdateExpressionPkgs.ResponseValue errorValue) {
                                // On failure, mStatus stays in a sort state, so pressing the
                                // button again retries the save.
                                Utils.showShort(mView.getContext(), mView.getContext().getString(R.string.ln));

                                mView.hideLoadingLayout();
                            }

                            @Override
                            public void onCancel(UpdateExpressionPkgs.ResponseValue value) {

                            }

                            @Override
                            public void onPaused(UpdateExpressionPkgs.ResponseValue value) {

                            }
                        });
            }
        });
    }

    /**
     * position is the row index in mExpressionPkgs. The list itself changes only after the delete
     * succeeds, so a failed delete leaves it intact. An out-of-range position makes the remove on
     * tempRes throw before any request is sent.
     */
    public void handleDeleteClick(int position) {
        userTrackProvider.ctrlClick("Expression_ExpressionShop_Delete", "");

        mView.showLoadingLayout();

        tempRes.clear();
        tempRes.addAll(mExpressionPkgs);
        final ExpressionPkg pkg = tempRes.remove(position);
        List<ExpressionPkg> pkgs = new ArrayList<ExpressionPkg>();
        pkgs.add(pkg);
        DeleteExpressionPkgs.RequestValues deletePkgsRequest = new DeleteExpressionPkgs.RequestValues(account, pkgs);
        mUseCaseHandler.execute(
                Injection.providedDeleteExpressionPkgs(mView.getContext().getApplicationContext()), deletePkgsRequest, 1, new UseCase.UseCaseCallback<DeleteExpressionPkgs.ResponseValue>() {
                    @Override
                    public void onWaiting(DeleteExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onProgress(DeleteExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onPaused(DeleteExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onCancel(DeleteExpressionPkgs.ResponseValue value) {

                    }

                    @Override
                    public void onSuccess(DeleteExpressionPkgs.ResponseValue value) {
                        // Leaving sort mode this way means the next bind shows delete buttons
                        // without the hide animation.
                        mStatus = DELETE_ING_STATUS;
                        mExpressionPkgs.remove(position);
                        mAdapterView.notifyDatasetChange();

                        mView.hideLoadingLayout();
                        if (mExpressionPkgs.isEmpty()) {
                            mView.showNoExpressionLayout();
                        }
                    }

                    @Override
                    public void onError(DeleteExpressionPkgs.ResponseValue errorValue) {
                        Utils.showShort(mView.getContext(), mView.getContext().getString(R.string.sq));

                        mView.hideLoadingLayout();
                    }
                });
    }

    /**
     * Returns the live list, not a copy, so the adapter sees each reorder and removal at once.
     */
    public ArrayList<ExpressionPkg> getmExpressionPkgs() {
        return mExpressionPkgs;
    }

    /**
     * Grants up and down drag only under a LinearLayoutManager; other layout managers get no drag.
     * The swipe flags are always 0, so rows cannot be swiped away.
     */
    public int getgetMovementFlags(ItemTouchHelper.Callback callback, RecyclerView recyclerView,
                                   RecyclerView.ViewHolder viewHolder){
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    /**
     * Moves the dragged item by adjacent swaps, which equals a remove and insert. For example,
     * from 1 to 3 on [A,B,C,D], swap(1,2) gives [A,C,B,D] and swap(2,3) gives [A,C,D,B]. mStatus
     * is not checked here, because drags only start through the long click in a sort state.
     */
    public boolean onMove(final RecyclerView recyclerView,
                          final RecyclerView.ViewHolder source,
                          final RecyclerView.ViewHolder target){
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mExpressionPkgs, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mExpressionPkgs, i, i - 1);
            }
        }
        mAdapterView.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * ItemTouchHelper passes a null holder when the action goes idle, so the early return covers
     * the end of a drag; any non-idle state gives the half-white highlight.
     */
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState){
        if (viewHolder == null) {
            return;
        }
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(halfColorWhite);
        } else {
            viewHolder.itemView.setBackgroundColor(colorWhite);
        }
    }

    /**
     * After a drag, restores the dragged row's background. Among the rows currently attached to
     * the RecyclerView, only the last child gets the long separator and all others get the short
     * one; rows that are not attached are not touched.
     */
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(colorWhite);
        for (int i = 0; i < recyclerView.getChildCount(); i ++) {
            if (i == recyclerView.getChildCount() - 1) {
                mAdapterView.showLongLine(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
            } else {
                mAdapterView.hideLongLine(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
            }
        }
    }

    /**
     * Returning true consumes the long press and starts the drag only in a sort state; in any
     * other state, false leaves the press to other handlers.
     */
    public boolean handleDragableContentLongClick(ExpressionPkgsManagerAdapter.ViewHolder holder) {
        if (mStatus == SORT_STATUS || mStatus == SORT_ING_STATUS) {
            mStatus = SORT_ING_STATUS;
            mView.vibrate(200);
            mView.startDrag(holder);
            return true;
        }
        return false;
    }

    public void handleBackBtnClick() {
        mView.finish();
    }

    /**
     * Acts as a toggle: outside the sort states it enters SORT and rebinds the rows so the handles
     * animate in; inside them it acts as the done button and starts the save.
     */
    public void handleSortBtnClick() {
        if(!(mStatus == SORT_ING_STATUS || mStatus == SORT_STATUS)) {
            userTrackProvider.ctrlClick("Expression_ExpressionShop_Sort", "");
            mStatus = SORT_STATUS;
            mView.sortBtnSetText(mView.getContext().getString(R.string.l_));

            if (Utils.isTB()) {
                mView.sortBtnSetTextColor(colorOrange);
            } else {
                mView.sortBtnSetTextColor(colorWhite);
            }

            mView.firstTipSetText(mView.getContext().getString(R.string.lh));

            mAdapterView.notifyDatasetChange();
        } else {
            //点击完成时
            saveUserExpressionPkgs();
        }
    }

    /**
     * The screen is finished before the store activity is launched, but its context is still used
     * to build and start the intent, with the account attached as an extra.
     */
    public void handleGotoDownloadBtnClick() {
        mView.finish();
        Intent storeIntent = new XExpressionPkgKitImpl().getExpressionPkgStoreActivityIntent(mView.getContext());
        storeIntent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        mView.getContext().startActivity(storeIntent);
    }

    /**
     * Both resource ids come from the customizer held by the ExpressionPkgManager singleton, not
     * from this presenter.
     */
    public int getEmptyImageResId() {
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getManageActivityEmptyImageResId();
    }

    public int getDownloadButtonBackgroundColorId() {
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getDownloadButtonBackgroundColorResId();
    }
}
