/*
 * Feeds a RecyclerView with expression package rows and keeps each row's action button in step
 * with status broadcasts. Data arrives through setExpressionPkgList or addExpressionPkgList, which
 * recount itemCount and refresh the whole list. onBindViewHolder fills a holder, stores a weak
 * reference to it keyed by shop id, and points the holder's ExpressionPkgBtnHandler at the
 * package. The constructor registers a local receiver for USER_EXPRESSION_PKGS. When a broadcast
 * arrives, the receiver finds the holder by package id and updates its button with the sent status
 * and progress. unRegisterBroadcastReceiver must be called when the list goes away, since the
 * registration keeps this adapter reachable.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionPkgsStoreAdapter extends RecyclerView.Adapter {

    /**
     * Position of the most recent bind, not the largest one bound; it is -1 until the first bind.
     */
    private int lastItemPos = -1;
    /**
     * Per-shop-id overrides that updateByCache reads once; null means there are no overrides.
     */
    private Map<Long, ExpressionPkg> updateCache;
    /**
     * Maps shop id to the holder last bound for it. Weak references let discarded holders be
     * collected, but a key can still point to a holder that now shows another package, which the
     * receiver checks for.
     */
    public Map<Long, WeakReference<ExpressionPkgItemHolder>> expressionPkgItemHolderCache = new HashMap<>();
    public Account account;
    /**
     * Cached list size, refreshed by updateItemCount after each list change so getItemCount does
     * not touch the list.
     */
    private int itemCount;
    private ExpressionPkgsContract.Presenter presenter;
    private ExpressionPkgsContract.View view;

    public ExpressionPkgsStoreAdapter(ExpressionPkgsContract.Presenter presenter,
                                      ExpressionPkgsContract.View view, AdapterCallBack adapterCallBack) {
        this.adapterCallBack = adapterCallBack;
        account = presenter.getAccount();
        this.presenter = presenter;
        this.view = view;
        // Registered with the fragment's activity; the owner pairs this with
        // unRegisterBroadcastReceiver.
        registerBroadcastReceiver(view.getFragment().getActivity());
    }

    public interface AdapterCallBack {
        void onItemClick(long id);
    }

    private AdapterCallBack adapterCallBack;


    private List<ExpressionPkg> expressionPackageList;

    /**
     * Keeps the given list reference rather than a copy, so later addExpressionPkgList calls
     * append into the caller's list.
     */
    public void setExpressionPkgList(List<ExpressionPkg> expressionPkgList) {
        this.expressionPackageList = expressionPkgList;
        updateItemCount();
        notifyDataSetChanged();
    }

    public void addExpressionPkgList(List<ExpressionPkg> expressionPkgs) {

        // Null or empty input returns before notifyDataSetChanged, so no refresh happens.
        if (expressionPkgs == null || expressionPkgs.size() == 0) {
            return;
        }

        if (expressionPackageList == null) {
            expressionPackageList = new ArrayList<ExpressionPkg>(expressionPkgs.size());
        }
        this.expressionPackageList.addAll(expressionPkgs);
        updateItemCount();
        notifyDataSetChanged();
    }

    public int getLastItemPos() {
        return lastItemPos;
    }

    /**
     * Returns null when no list is set; an out-of-range position throws from List.get. Every item
     * passes through updateByCache on the way out.
     */
    public ExpressionPkg getItem(int postion) {
        return expressionPackageList != null ?
                updateByCache(expressionPackageList.get(postion)) : null;
    }

    private void updateItemCount() {
        itemCount = expressionPackageList != null ? expressionPackageList.size() : 0;
    }

    /**
     * remove makes each override apply once: the first getItem for a shop id copies its shop
     * status onto the package and drops the entry, so later reads keep whatever status the package
     * now holds.
     */
    private ExpressionPkg updateByCache(ExpressionPkg expressionPkg) {

        if (expressionPkg == null) {
            return null;
        }

        ExpressionPkg cacheCopy = updateCache != null ? updateCache.remove(expressionPkg.getShopId()) : null;

        if (cacheCopy != null) {
            expressionPkg.setShopStatus(cacheCopy.getShopStatus());
        }

        return expressionPkg;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId;

        // Utils.isTB chooses between two row layouts, and both must contain every view id the
        // holder looks up.
        if (Utils.isTB()) {
            layoutId = R.layout.alimp_item_expression_store_layout_st;
        } else {
            layoutId = R.layout.alimp_item_expression_store_layout;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,
                false);

        return new ExpressionPkgItemHolder(view, adapterCallBack);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Recorded before the null check, so it moves even when the item is null and nothing is
        // bound.
        lastItemPos = i;
        ExpressionPkg expressionPkg = getItem(i);
        if (expressionPkg == null) {
            return;
        }
        // Stamping the account's id on each bound package lets the receiver ignore broadcasts for
        // a package bound under another user.
        expressionPkg.setUserId(account.getLid());
        ExpressionPkgItemHolder expressionPkgItemHolder = (ExpressionPkgItemHolder) holder;
        expressionPkgItemHolder.id = expressionPkg.getShopId();
        expressionPkgItemHolderCache.put(expressionPkgItemHolder.id, new WeakReference<>(expressionPkgItemHolder));
        expressionPkgItemHolder.imgIcon.setImageUrl(expressionPkg.getLogoUrl());
        expressionPkgItemHolder.txtName.setText(expressionPkg.getTitle());
        expressionPkgItemHolder.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        // Only the final row shows the bottom divider: with 5 items, position 4 gets
        // itemLineBottom and positions 0 to 3 get itemLine.
        if (i == itemCount - 1){
            expressionPkgItemHolder.itemLineBottom.setVisibility(View.VISIBLE);
            expressionPkgItemHolder.itemLine.setVisibility(View.GONE);
        }else {
            expressionPkgItemHolder.itemLineBottom.setVisibility(View.GONE);
            expressionPkgItemHolder.itemLine.setVisibility(View.VISIBLE);
        }
        ExpressionPkgBtnHandler expressionPkgBtnHandler = expressionPkgItemHolder.expressionPkgBtnHandler;
        // A handler is made once per holder and reused on rebinds; setExpressionPkg then re-points
        // it at the current package.
        if (expressionPkgBtnHandler == null) {
            expressionPkgBtnHandler = new ExpressionPkgBtnHandler(expressionPkgItemHolder.btnAction,
                    account, ExpressionPkgBtnHandler.STORE_STYLE);
            expressionPkgItemHolder.expressionPkgBtnHandler = expressionPkgBtnHandler;
        }
        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);
    }

    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("USER_EXPRESSION_PKGS".equals(intent.getAction())) {
                // Missing extras read as -1.
                Long pkgId = intent.getLongExtra("pkgId", -1);
                int progress = intent.getIntExtra("progress", -1);
                int expressionPkgStatus = intent.getIntExtra("expressionPkgStatus", -1);
                // A missing entry or a collected holder means there is no live row for this
                // package, so the broadcast is dropped.
                WeakReference<ExpressionPkgItemHolder> weakReference = expressionPkgItemHolderCache.get(pkgId);
                if (weakReference == null) {
                    return;
                }
                ExpressionPkgItemHolder expressionPkgItemHolder = weakReference.get();
                if (expressionPkgItemHolder == null) {
                    return;
                }
                ExpressionPkgBtnHandler expressionPkgBtnHandler = expressionPkgItemHolder.expressionPkgBtnHandler;
                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();
                // The cache key can be stale after a holder is rebound, so the package now held by
                // the handler must still carry this id.
                if (expressionPkg.getShopId() == 0x7fffffff || !expressionPkg.getShopId().equals(pkgId)) {
                    return;
                }
                // Ignores the update unless the package was bound under the current account's id.
                if (!account.getLid().equals(expressionPkg.getUserId())) {
                    return;
                }
                expressionPkgBtnHandler.updateActionBtn(expressionPkgStatus, progress);
            }
        }
    };

    /**
     * Holds one row's views and the id of the package last bound to it; the button handler is
     * attached on first bind.
     */
    public static class ExpressionPkgItemHolder extends RecyclerView.ViewHolder {

        public TUrlImageView imgIcon;
        public TextView txtName;
        public TextView txtSize;
        public Button btnAction;
        public long id;

        public ExpressionPkgBtnHandler expressionPkgBtnHandler;
        public View itemLine;
        public View itemLineBottom;

        public ExpressionPkgItemHolder(View view, final AdapterCallBack adapterCallBack) {
            super(view);
            imgIcon = (TUrlImageView) view.findViewById(R.id.agf);
            txtName = (TextView) view.findViewById(R.id.c22);
            txtSize = (TextView) view.findViewById(R.id.c25);
            itemLine = view.findViewById(R.id.aj1);
            itemLineBottom = view.findViewById(R.id.aj2);
            btnAction = (Button) view.findViewById(R.id.li);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads id at click time, so it reports the package last bound to this holder,
                    // or 0 before any bind.
                    adapterCallBack.onItemClick(id);
                }
            });
        }
    }

    private void registerBroadcastReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_EXPRESSION_PKGS");
        LocalBroadcastManager.getInstance(activity).registerReceiver(UIReceiver, intentFilter);
    }

    /**
     * Must be called with the adapter's lifetime in mind; without it the registered receiver, and
     * through it this adapter, stay reachable.
     */
    public void unRegisterBroadcastReceiver(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(UIReceiver);
    }
}
