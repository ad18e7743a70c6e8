/*
 * Shows one expression package's detail inside the host activity. It resolves the account from the
 * launching intent, builds the views, and asks the presenter to load the package named by the
 * intent's kspi extra. The presenter answers through the View methods, which switch among three
 * areas: the progress area, the RecyclerView holding ExpressionPkgDetailAdapter, and a hint area
 * for errors or no network that also offers a retry. Several display methods touch recyclerView,
 * hint_text or hint_rela without checks, so they must run only after onCreateView.
 */
package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.alibaba.mobileim.expressionpkg.utils.Utils;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class ExpressionPkgDetailFragment extends Fragment implements ExpressionPkgDetailContract.View {
    private ProgressBar progressBar;
    private RelativeLayout hint_rela;
    private ImageView hint_image;
    private TextView hint_text;
    RecyclerView recyclerView;
    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkgDetailAdapter mExpressionPackageStoreAdapter;
    private UserContext mUserContext;
    private Account account;
    private View mView;
    private CoTitleBar coTitleBar;
    private TextView titleText;
    private RelativeLayout titleView,progress_rela;

    public static ExpressionPkgDetailFragment newInstance() {
        return new ExpressionPkgDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user context is read from the host activity's intent under "user_context" only when
        // it is not already set.
        if(mUserContext == null){
            mUserContext = getActivity().getIntent().getParcelableExtra("user_context");
        }
        account = mUserContext.getIMCore().getWxAccount();
        // Without an account the screen closes. No view exists yet at this point, so finish sets
        // no result, and onCreate still returns normally.
        if (account == null){
            finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // TB and TM builds use a layout with a custom title view, while other builds use one with
        // a CoTitleBar. initTitleView and refreshBanner branch on the same test.
        if(Utils.isTB()||Utils.isTM()){
            mView = inflater.inflate(R.layout.is, container, false);
        }else{
            mView = inflater.inflate(R.layout.ir, container, false);
        }
        // Views are set up before the load request so that display calls made in response find
        // them.
        initViews();
        loadExpressionDeetail();
        return mView;
    }

    /**
     * Reads the package key from the activity intent, defaulting to 0 when absent, and requests
     * its detail. The retry clicks call this again.
     */
    public void loadExpressionDeetail(){
        long kspi = getActivity().getIntent().getLongExtra("kspi",0);
        mPresenter.getExpressionPkgDetail(account,kspi);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is called on every resume, in addition to the explicit load issued from
        // onCreateView.
        mPresenter.start();
    }

    @Override
    public void setPresenter(ExpressionPkgDetailContract.Presenter presenter) {
        // ActivityUtils.checkNotNull rejects a null presenter. The presenter must be set before
        // onCreateView, which calls it directly.
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    private void initViews(){
        // Sets up the title, list and hint areas in this order. initRecyclerView also shows the
        // progress area, so the screen starts in the loading state with the list hidden.
        initTitleView();
        initRecyclerView();
        initProgressFailView();
    }

    private void initTitleView(){
        if (Utils.isTB() || Utils.isTM()) {
            titleView = (RelativeLayout) mView.findViewById(R.id.hq);
            mView.findViewById(R.id.bqn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            titleText = (TextView) mView.findViewById(R.id.bra);
            // The title starts empty and is filled by refreshBanner once the package is known.
            titleText.setText("");
            mView.findViewById(R.id.bqs).setVisibility(View.INVISIBLE);
        }else {
            coTitleBar = (CoTitleBar) mView.findViewById(R.id.u_);
            coTitleBar.setTitle("");
        }
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) mView.findViewById(R.id.b3b);
        // Creating the adapter registers its broadcast receiver on the host activity; onDestroy
        // later undoes this.
        mExpressionPackageStoreAdapter = new ExpressionPkgDetailAdapter(account, this, mPresenter);
        recyclerView.setAdapter(mExpressionPackageStoreAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);
        showProgressBar(200);
    }

    private void initProgressFailView(){
        hint_rela = (RelativeLayout) mView.findViewById(R.id.abm);
        hint_rela.setVisibility(View.GONE);
        hint_image = (ImageView) mView.findViewById(R.id.abl);
        int resId = mPresenter.getEmptyImageResId();
        hint_image.setImageResource(resId);
        hint_text = (TextView) mView.findViewById(R.id.abn);
        // On TB builds only a dedicated retry view reloads, and only if the layout has it; on
        // other builds a tap anywhere on the hint area reloads. Both listeners check one
        // IMClickManager key, R.id.bqs, so taps faster than the manager allows are dropped instead
        // of starting duplicate loads.
        if(Utils.isTB()){
            View view = mView.findViewById(R.id.c1m);
            if(view != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!IMClickManager.getInstance().isClickable700ms(R.id.bqs)){
                            return;
                        }
                        loadExpressionDeetail();
                    }
                });
            }
        }else{
            hint_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!IMClickManager.getInstance().isClickable700ms(R.id.bqs)){
                        return;
                    }
                    loadExpressionDeetail();
                }
            });
        }
    }

    @Override
    public void refreshBanner(ExpressionPkg expressionPkg) {
        // Uses the same build test as initTitleView, so it writes to the title view that was
        // actually found.
        if (Utils.isTB() || Utils.isTM()) {
            titleText.setText(expressionPkg.getTitle());
        }else {
            coTitleBar.setTitle(expressionPkg.getTitle());
        }
    }

    @Override
    public void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
    }

    @Override
    public void showNoExpressionPkgDetail() {
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Sets RESULT_OK with the adapter's current package under "rs" only when the list exists; that
     * package is null if no detail was bound yet. The host activity is closed in either case.
     */
    public void finish(){
        Intent mIntent = new Intent();
        if (recyclerView != null) {
            mIntent.putExtra("rs", ((ExpressionPkgDetailAdapter)recyclerView.getAdapter()).getExpressionPkg());
            getActivity().setResult(Activity.RESULT_OK, mIntent);
        }
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home button closes the activity without setting a result, unlike finish.
        if(item.getItemId() == android.R.id.home){
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void dismissProgressBar() {
        // progress_rela is looked up on first use and cached; showProgressBar and this method
        // share that lookup.
        if(progress_rela == null){
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b19);
        }
        if(progress_rela != null) {
            progress_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressBar(int delay) {
        if(progress_rela == null){
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b19);
        }
        if(progress_rela != null) {
            progress_rela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecycleView() {
        if(recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHintRelaView() {
        if(hint_rela!=null) {
            hint_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHintRelaView() {
        if(hint_rela!=null) {
            hint_rela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecycleView() {
        if(recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingExpressionPkgDetailError() {
        recyclerView.setVisibility(View.GONE);
        if(Utils.isTB()){
            hint_text.setText(getString(R.string.ajb));
            TextView tView = (TextView) mView.findViewById(R.id.abo);
            if(tView!=null){
                tView.setText(getString(R.string.aj9));
            }
        }else{
            hint_text.setText(getString(R.string.uc));
        }
        hint_rela.setVisibility(View.VISIBLE);
        dismissProgressBar();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoNetWork() {
        recyclerView.setVisibility(View.GONE);
        if(Utils.isTB()){
            hint_text.setText(getString(R.string.aja));
            TextView tView = (TextView) mView.findViewById(R.id.abo);
            if(tView!=null){
                tView.setText(getString(R.string.aj9));
            }
        }else{
            hint_text.setText(getString(R.string.a68));
        }
        hint_rela.setVisibility(View.VISIBLE);
        dismissProgressBar();
    }

    /**
     * 注销
     */
    @Override
    public void onDestroy() {
        // Unregisters the adapter's receiver before the fragment is destroyed, so later broadcasts
        // no longer reach the adapter.
        if(mExpressionPackageStoreAdapter != null){
            mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
        }
        super.onDestroy();

    }

    @Override
    public Fragment getFragment() {
        // Lets the adapter reach the host activity to register its receiver.
        return this;
    }
}
