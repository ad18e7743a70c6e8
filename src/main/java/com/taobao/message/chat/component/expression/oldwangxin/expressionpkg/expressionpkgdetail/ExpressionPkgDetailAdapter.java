/*
 * Renders the detail view of one expression package as a RecyclerView with exactly one row. That
 * row holds a banner, title, description, size, action button and a grid of the package's
 * expressions. setData stores the package and list and requests a rebind. Each bind creates a
 * fresh grid adapter, and when a package is set it fills the views and creates a new button
 * handler. A local broadcast receiver registered in the constructor forwards download status and
 * progress to that handler. The owner must call unRegisterBroadcastReceiver to stop it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * 表情详情适配器
 */
public class ExpressionPkgDetailAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData runs, and passed unchanged to the grid adapter.
     */
    private List<Expression> list;
    private ExpressionPkg expressionPkg;

    /**
     * Used by the receiver to match the package's user ID, so a null account throws when a
     * matching broadcast arrives.
     */
    public Account account;

    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkgDetailContract.View mView;

    public ExpressionPkgDetailAdapter(Account mAccount, ExpressionPkgDetailContract.View view,
            ExpressionPkgDetailContract.Presenter presenter) {
        account = mAccount;
        mView = view;
        mPresenter = presenter;
        // Requires the fragment to be attached to an activity at construction time. The receiver
        // stays registered until unRegisterBroadcastReceiver is called.
        registerBroadcastReceiver(view.getFragment().getActivity());
    }

    /**
     * Re-applies the handler's current status with progress -1. Before the first bind that sets a
     * package, this does nothing.
     */
    public void updateActionBtn() {
        if (expressionPkgBtnHandler != null) {
            expressionPkgBtnHandler.updateActionBtn(expressionPkgBtnHandler.getExpressionPkgStatus(),
                    -1);
        }
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    /**
     * Replaced on every bind that has a package. The receiver and updateActionBtn always act on
     * the most recent handler.
     */
    public ExpressionPkgBtnHandler expressionPkgBtnHandler;

    public void setData(ExpressionPkg pkg, List<Expression> mList) {
        expressionPkg = pkg;
        list = mList;
        notifyItemChanged(0);
        notifyDataSetChanged();
    }

    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("USER_EXPRESSION_PKGS".equals(intent.getAction())) {
                // Missing extras default to -1 for the ID, progress and status.
                long pkgId = intent.getLongExtra("pkgId", -1L);
                int progress = intent.getIntExtra("progress", -1);
                int expressionPkgStatus = intent.getIntExtra("expressionPkgStatus", -1);
                if (expressionPkgBtnHandler == null)
                    return;
                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();
                // A shop ID equal to Integer.MAX_VALUE never receives updates.
                if (expressionPkg.getShopId().longValue() == 2147483647L)
                    return;
                // The broadcast's pkgId is compared with the package's shop ID, not another ID.
                // For example, pkgId 1001 with shop ID 1001 moves on to the user check.
                if (expressionPkg.getShopId().longValue() == pkgId) {
                    if (!account.getLid().equals(expressionPkg.getUserId()))
                        return;//不是本人的下载不处理
                    // Status and progress come straight from the broadcast, so a missing progress
                    // arrives as -1.
                    expressionPkgBtnHandler.updateActionBtn(expressionPkgStatus, progress);
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the application context instead of the parent's. Passing false leaves
        // attaching the view to RecyclerView.
        RecyclerView.ViewHolder holder = new ViewHolder(
                LayoutInflater.from(Env.getApplication()).inflate(
                        R.layout.alimp_content_expression_detail_bottom_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // A new grid adapter on every bind discards the previous grid contents. It must be set
        // before refreshBaseInfo, which reads it back and casts it.
        initGridView(viewHolder);
        ExpressionPkg expressionPkg = getExpressionPkg();
        // Before setData, the row shows only an empty grid.
        if (expressionPkg != null) {
            refreshBaseInfo(viewHolder, expressionPkg, list);
        }
    }

    private void initGridView(final ViewHolder viewHolder) {
        ExpressionPkgDetailGridAdapter expressionPkgDetailGridAdapter =
                new ExpressionPkgDetailGridAdapter();
        viewHolder.gridView.setAdapter(expressionPkgDetailGridAdapter);

    }

    private void refreshBaseInfo(final ViewHolder viewHolder,
            final ExpressionPkg expressionPkg, List<Expression> mList) {

        // Sets the button height to 36 dp converted to pixels for the current display.
        viewHolder.btnAction.getLayoutParams().height =
                DisplayUtil.dip2px(viewHolder.btnAction.getContext(), 36.0F);
        // Created before the package is set on it. A broadcast handled in between would read a
        // null package from the handler.
        expressionPkgBtnHandler = new InnerExpressionPkgBtnHandler(viewHolder.btnAction, account,
                ExpressionPkgBtnHandler.DETAIL_STYLE);
        viewHolder.txtName.setText(expressionPkg.getTitle());
        viewHolder.imgAdv.setImageUrl(expressionPkg.getBannerUrl());
        viewHolder.txtDesc.setText(expressionPkg.getDescription());
        // getSize must be non-null, because longValue is called on it here and again for the price
        // text.
        viewHolder.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize().longValue(), false));
        viewHolder.txtSize.setVisibility(View.GONE);
        // The price view shows the formatted size, while the size view itself is hidden.
        viewHolder.txtPrice.setText(Utils.formatFileSizeM(expressionPkg.getSize().longValue(), false));
        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);
        ExpressionPkgDetailGridAdapter adapter =
                (ExpressionPkgDetailGridAdapter) viewHolder.gridView.getAdapter();
        // The list may still be null if setData was called with none.
        adapter.setList(mList);
    }

    private void registerBroadcastReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_EXPRESSION_PKGS");
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(UIReceiver, intentFilter);
    }

    public void unRegisterBroadcastReceiver(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(UIReceiver);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, even before any data is set.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName;
        public TextView txtPrice;
        public TextView txtSize;
        public TextView txtDesc;
        public Button btnAction;
        public TUrlImageView imgAdv;
        public GridView gridView;
        public View line1;
        public View line2;

        public ViewHolder(View view) {
            super(view);
            imgAdv = (TUrlImageView) view.findViewById(R.id.ag8);
            txtName = (TextView) view.findViewById(R.id.c22);
            txtPrice = (TextView) view.findViewById(R.id.c23);
            txtSize = (TextView) view.findViewById(R.id.c25);
            txtDesc = (TextView) view.findViewById(R.id.c1z);
            btnAction = (Button) view.findViewById(R.id.li);
            gridView = (GridView) view.findViewById(R.id.aar);
            line1 = view.findViewById(R.id.an_);
            line2 = view.findViewById(R.id.ana);

        }
    }

    public static class InnerExpressionPkgBtnHandler extends ExpressionPkgBtnHandler {

        public InnerExpressionPkgBtnHandler(Button button, Account account, int style) {
            super(button, account, style);
        }

        @Override
        public String getTextContent(int state) {
            String content = null;
            switch (state) {
                case 4:
                    content = "下载中";
                    break;
                case 3:
                    content = Env.getApplication().getString(R.string.sw);
                    break;
                case 5:
                    content = Env.getApplication().getString(R.string.sx);
                    break;
                case 2:
                    content = Env.getApplication().getString(R.string.vc);
                    break;
                default:
                    break;
            }
            return content;
        }

        @Override
        public boolean clickable(int state) {
            // Only state 3 disables clicks; every other state, including unknown ones, stays
            // clickable.
            if (3 == state) {
                return false;
            }
            return true;
        }
    }

}
