/*
 * Renders the whole detail of one expression package as a single RecyclerView row: banner, title,
 * description, size, an action button and a grid of its expressions. setData stores the package
 * and its list and triggers a rebind. Each bind rebuilds the grid adapter and creates a fresh
 * button handler, and the local broadcast receiver updates whichever handler is current. The
 * receiver is registered in the constructor and stays registered until unRegisterBroadcastReceiver
 * runs, which the owning fragment calls in onDestroy.
 */
package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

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

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.ExpressionPkgDetailGridAdapter;
import com.alibaba.mobileim.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler;
import com.alibaba.mobileim.expressionpkg.utils.Utils;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

import java.util.List;

public class ExpressionPkgDetailAdapter extends RecyclerView.Adapter {
    private ExpressionPkg expressionPkg;
    private List<Expression> list;
    public Account account;
    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkgDetailContract.View mView;
    /**
     * Null until the first bind that has a package, and replaced on every bind after that.
     * updateActionBtn and the receiver both skip their work while it is null.
     */
    public ExpressionPkgBtnHandler expressionPkgBtnHandler;

    public ExpressionPkgDetailAdapter(Account account, ExpressionPkgDetailContract.View view, ExpressionPkgDetailContract.Presenter presenter){
        this.account = account;
        this.mView = view;
        this.mPresenter = presenter;
        registerBroadcastReceiver(view.getFragment().getActivity());
    }

    /**
     * Redraws the button with the handler's current status, passing -1 as progress.
     */
    public void updateActionBtn(){
        if (expressionPkgBtnHandler != null) {
            expressionPkgBtnHandler.updateActionBtn(expressionPkgBtnHandler.getExpressionPkgStatus(),-1);
        }
    }

    public ExpressionPkg getExpressionPkg(){
        return expressionPkg;
    }

    /**
     * Both notifications are sent, and the full data-set change already rebinds the only row at
     * position 0. Either argument may be null; a null package leaves the row's views unfilled on
     * bind.
     */
    public void setData(ExpressionPkg expressionPkg, List<Expression> list) {
        this.expressionPkg = expressionPkg;
        this.list = list;
        notifyItemChanged(0);
        notifyDataSetChanged();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder {
        WXNetworkImageView imgAdv;
        TextView txtName;
        TextView txtPrice;
        TextView txtSize;
        Button btnAction;
        TextView txtDesc;
        GridView gridView;
        View line1;
        View line2;
        public ViewHolder(View view) {
            super(view);
            imgAdv = (WXNetworkImageView) view.findViewById(R.id.aff);
            txtName = (TextView) view.findViewById(R.id.c0j);
            txtPrice = (TextView) view.findViewById(R.id.c0k);
            txtSize = (TextView) view.findViewById(R.id.c0l);
            txtDesc = (TextView) view.findViewById(R.id.c0g);
            btnAction = (Button) view.findViewById(R.id.l7);
            gridView = (GridView) view.findViewById(R.id.a_u);
            line1 = view.findViewById(R.id.ams);
            line2 = view.findViewById(R.id.amt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(SysUtil.getApplication()).inflate(R.layout.iq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpressionPkgDetailAdapter.ViewHolder viewHolder = (ExpressionPkgDetailAdapter.ViewHolder) holder;
        initGridView(viewHolder);
        if (expressionPkg != null) {
            refreshBaseInfo(viewHolder, expressionPkg, list);
        }
    }

    private void initGridView(ExpressionPkgDetailAdapter.ViewHolder holder) {
        ExpressionPkgDetailGridAdapter adapter = new ExpressionPkgDetailGridAdapter();
        holder.gridView.setAdapter(adapter);
    }

    private void refreshBaseInfo(ExpressionPkgDetailAdapter.ViewHolder holder, ExpressionPkg expressionPkg, List<Expression> list) {
        // On TB builds the action button is forced to a 36dp height, converted to pixels for the
        // display density.
        if(Utils.isTB()){
            holder.btnAction.getLayoutParams().height = DensityUtil.dip2px(holder.btnAction.getContext(), 36);
        }
        expressionPkgBtnHandler = new InnerExpressionPkgBtnHandler(holder.btnAction, account, ExpressionPkgBtnHandler.DETAIL_STYLE);
        holder.txtName.setText(expressionPkg.getTitle());
        holder.imgAdv.setImageViewUrl(expressionPkg.getBannerUrl(),false,false,  0);
        holder.txtDesc.setText(expressionPkg.getDescription());
        holder.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        // The formatted size goes into txtPrice while txtSize is hidden, so the size appears only
        // in the price view.
        holder.txtSize.setVisibility(View.GONE);
        holder.txtPrice.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);
        ((ExpressionPkgDetailGridAdapter)holder.gridView.getAdapter()).setList(list);
    }

    @Override
    public int getItemCount() {
        // The package is one row; its expressions are shown by the GridView inside that row, not
        // as separate RecyclerView items.
        return 1;
    }

    /**
     * Handles local USER_EXPRESSION_PKGS broadcasts. Missing pkgId, progress and
     * expressionPkgStatus extras each default to -1.
     */
    private BroadcastReceiver UIReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if("USER_EXPRESSION_PKGS".equals(intent.getAction())){
                Long pkgId = intent.getLongExtra("pkgId",-1);
                int progress = intent.getIntExtra("progress",-1);
                int status = intent.getIntExtra("expressionPkgStatus",-1);
                if(expressionPkgBtnHandler == null){
                    return;
                }
                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();
                // The broadcast's pkgId is matched against the package's shop id, and a shop id
                // equal to Integer.MAX_VALUE never matches. For example, pkgId 42 with shop id 42
                // and a user id equal to the account's lid calls updateActionBtn(status,
                // progress). Any other shop id or user id drops the broadcast.
                if(expressionPkg.getShopId() != Integer.MAX_VALUE &&
                        expressionPkg.getShopId().longValue() == pkgId){
                    if(!account.getLid().equals(expressionPkg.getUserId())){
                        return;
                    }
                    expressionPkgBtnHandler.updateActionBtn(status,progress);
                }
            }
        }
    };

    /**
     * Detail-style button handler. It disables clicks only for status 3 and maps statuses 2 to 5
     * to button text; any other status yields null text.
     */
    private static class InnerExpressionPkgBtnHandler extends ExpressionPkgBtnHandler{
        public InnerExpressionPkgBtnHandler(Button btnAction, Account account, int style) {
            super(btnAction, account,style);
        }

        @Override
        protected boolean clickable(int status) {
            return 3 != status;
        }

        @Override
        protected String getTextContent(int status) {
            String textContent = null;
            switch (status) {
                case 2:
                    textContent = SysUtil.getApplication().getString(R.string.u7);
                    break;
                case 3:
                    textContent = SysUtil.getApplication().getString(R.string.rq);
                    break;
                case 4:
                    if(Utils.isTB()){
                        // On TB builds, status 4 shows a literal label; other builds show an empty
                        // one.
                        textContent = "下载中";
                    }else {
                        textContent = "";
                    }
                    break;
                case 5:
                    textContent = SysUtil.getApplication().getString(R.string.rr);
                    break;
            }
            return textContent;
        }
    }

    private void registerBroadcastReceiver(Activity activity){
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_EXPRESSION_PKGS");
        // The receiver is registered through LocalBroadcastManager, so only in-app broadcasts
        // reach it. It must be matched by unRegisterBroadcastReceiver, or the manager keeps the
        // receiver, and through it this adapter, referenced.
        LocalBroadcastManager.getInstance(activity).registerReceiver(UIReceiver, filter);
    }

    public void unRegisterBroadcastReceiver(Activity activity){
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(UIReceiver);
    }
}
