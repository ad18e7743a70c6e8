/*
 * Shows one expression package's detail screen inside its host activity, acting as the view side
 * of ExpressionPkgDetailContract. onCreate reads the Account from the activity intent and closes
 * the screen if it is missing. onCreateView inflates the layout, wires the title bar, list and
 * hint area, then asks the presenter for the package whose id comes from the kspi extra. The
 * presenter answers through the show and hide callbacks, which switch between the progress
 * overlay, the RecyclerView and a hint area whose taps retry the load. setPresenter must run
 * before onCreateView, because view setup and the first request both use mPresenter. Every method
 * first hands its call to $ipChange when one is installed and then skips its own body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;

/**
 * Desc: 类-表情包详情-内容区
 *
 */

public class ExpressionPkgDetailFragment extends Fragment implements ExpressionPkgDetailContract.View {
    /**
     * When non-null, each method below passes its signature string and arguments to this object's
     * ipc$dispatch and returns that result instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Built in initRecyclerView with the account, this fragment and the presenter; onDestroy uses
     * it to unregister the adapter's broadcast receiver.
     */
    private ExpressionPkgDetailAdapter mExpressionPackageStoreAdapter;


    public RecyclerView recyclerView;

    /**
     * Root view inflated in onCreateView; every findViewById lookup in this class goes through it,
     * so view methods must not run before it is set.
     */
    private View mView;

    private TextView titleText;

    /**
     * Message line inside hint_rela; the error and no-network callbacks write their text into it.
     */
    private TextView hint_text;

    private ImageView hint_image;

    /**
     * Error hint area, hidden at setup and shown when loading fails; depending on Utils.isTB,
     * either this area or its refresh image triggers a reload.
     */
    private RelativeLayout hint_rela;

    /**
     * Progress overlay, looked up on the first show or dismiss and cached afterwards.
     */
    private RelativeLayout progress_rela;

    private ProgressBar progressBar;

    private RelativeLayout titleView;

    /**
     * Supplied by setPresenter; read during view setup, on every load and in onResume.
     */
    private ExpressionPkgDetailContract.Presenter mPresenter;

    /**
     * Read from the EXTRA_USER_CONTEXT_KEY intent extra in onCreate and passed to the adapter and
     * to every detail request.
     */
    private Account account;

    public ExpressionPkgDetailFragment() {
        // Requires empty public constructor
    }

    /**
     * Returns a fresh fragment with no arguments; the data it needs is read from the host
     * activity's intent, not from fragment arguments.
     */
    public static ExpressionPkgDetailFragment newInstance() {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (ExpressionPkgDetailFragment) $ipChange.ipc$dispatch("newInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgdetail/ExpressionPkgDetailFragment;",
                    new Object[]{});

        return new ExpressionPkgDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        // Without an account no request can be made, so the screen closes at once; the rest of the
        // setup still depends on the lifecycle that follows.
        if (account == null) {
            finish();
            return;
        }
    }


    /**
     * 初始化fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                    new Object[]{this, inflater, container, savedInstanceState});

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.alimp_content_expression_package_detail_layout_st, container, false);
        // Views must exist before the load starts, since the presenter's callbacks switch the
        // progress, list and hint views.
        initViews();
        loadExpressionDeetail();
        return mView;
    }


    /**
     * Sends the detail request for the current package; called once from onCreateView and again on
     * each accepted retry tap.
     */
    public void loadExpressionDeetail() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadExpressionDeetail.()V", new Object[]{this});
            return;
        }

        // The package id comes from the activity's kspi long extra; when the extra is absent the
        // id is 0, and that value is still sent.
        long kspi = getActivity().getIntent().getLongExtra("kspi", 0);
        mPresenter.getExpressionPkgDetail(account, kspi);
    }

    @Override
    public void onResume() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        super.onResume();
        // start runs on every resume, including returns from other screens, not only the first
        // showing.
        mPresenter.start();
    }

    @Override
    public void setPresenter(ExpressionPkgDetailContract.Presenter presenter) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPresenter.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgdetail/ExpressionPkgDetailContract$Presenter;)V", new Object[]{this, presenter});
            return;
        }

        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    /**
     * 初始化layout
     */
    private void initViews() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
            return;
        }

        // initRecyclerView shows the progress overlay and initProgressFailView hides the hint
        // area, so the screen starts in the loading state before the first request.
        initTitleView();
        initRecyclerView();
        initProgressFailView();
    }

    private void initTitleView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTitleView.()V", new Object[]{this});
            return;
        }

        titleView = (RelativeLayout) mView.findViewById(R.id.hx);
        // The back control closes the host activity directly, without the rs result that finish()
        // would set.
        mView.findViewById(R.id.bsa).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {

                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }

                getActivity().finish();
            }
        });
        titleText = (TextView) mView.findViewById(R.id.bsy);
        // The title stays blank until refreshBanner supplies the package title.
        titleText.setText("");
        mView.findViewById(R.id.bsf).setVisibility(View.INVISIBLE);
    }

    private void initRecyclerView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initRecyclerView.()V", new Object[]{this});
            return;
        }

        recyclerView = (RecyclerView) mView.findViewById(R.id.b4z);
        mExpressionPackageStoreAdapter = new ExpressionPkgDetailAdapter(account, this, mPresenter);
        recyclerView.setAdapter(mExpressionPackageStoreAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list stays hidden and the progress overlay visible until a presenter callback calls
        // showRecycleView or one of the error views.
        recyclerView.setVisibility(View.GONE);
        showProgressBar(200);
    }

    private void initProgressFailView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initProgressFailView.()V", new Object[]{this});
            return;
        }

        hint_rela = (RelativeLayout) mView.findViewById(R.id.aca);
        hint_rela.setVisibility(View.GONE);
        hint_image = (ImageView) mView.findViewById(R.id.ac_);
        // The empty-state image comes from the presenter, so it is in place before any error is
        // shown.
        int drawableId = mPresenter.getEmptyImageResId();
        hint_image.setImageResource(drawableId);

        hint_text = (TextView) mView.findViewById(R.id.acb);
        // In the Utils.isTB case only the refresh image retries, and only if the layout contains
        // it; otherwise the whole hint area is the retry target.
        if (Utils.isTB()) {
            View refresh_image = mView.findViewById(R.id.c36);
            if (refresh_image != null) {
                refresh_image.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {

                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }

                        //点击属性控制
                        if (!IMClickManager.getInstance().isClickable700ms(R.id.bsf)) {
                            return;
                        }

                        // A retry reuses the same account and kspi id as the first request.
                        loadExpressionDeetail();
                    }
                });
            }
        } else {
            hint_rela.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {

                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }

                    //点击属性控制
                    if (!IMClickManager.getInstance().isClickable700ms(R.id.bsf)) {
                        return;
                    }
                    loadExpressionDeetail();
                }
            });
        }


    }

    @Override
    public void refreshBanner(ExpressionPkg expressionPkg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshBanner.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, expressionPkg});
            return;
        }

        // Fills the title bar that initTitleView left empty; expressionPkg must be non-null.
        titleText.setText(expressionPkg.getTitle());
    }


    public Account getAccount() {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (Account) $ipChange.ipc$dispatch("getAccount.()Lcom/taobao/message/chat/component/expression/oldwangxin/Account;", new Object[]{this});

        return account;
    }

    public void finish() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }

        Intent intent = new Intent();
        // the list is not set up yet when called from onCreate
        if (recyclerView != null) {
            // The cast relies on the adapter set in initRecyclerView still being installed; its
            // current package goes back to the caller as extra rs with RESULT_OK.
            ExpressionPkgDetailAdapter expressionPkgDetailAdapter = (ExpressionPkgDetailAdapter) recyclerView.getAdapter();
            intent.putExtra("rs", expressionPkgDetailAdapter.getExpressionPkg());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange)
            return (Boolean) $ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, item});

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home closes the activity without calling finish(), so no rs result is set on
                // this path.
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void dismissProgressBar() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismissProgressBar.()V", new Object[]{this});
            return;
        }

        // progress_rela is cached after the first lookup; the second null check covers a layout
        // without that view.
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b2i);
        }
        if (progress_rela != null) {
            progress_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressBar(int resId) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showProgressBar.(I)V", new Object[]{this, resId});
            return;
        }

        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b2i);
        }
        if (progress_rela != null) {
            progress_rela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecycleView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showRecycleView.()V", new Object[]{this});
            return;
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHintRelaView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideHintRelaView.()V", new Object[]{this});
            return;
        }

        if (hint_rela != null) {
            hint_rela.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHintRelaView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showHintRelaView.()V", new Object[]{this});
            return;
        }

        if (hint_rela != null) {
            hint_rela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecycleView() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideRecycleView.()V", new Object[]{this});
            return;
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingExpressionPkgDetailError() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadingExpressionPkgDetailError.()V", new Object[]{this});
            return;
        }

        // getString needs an attached fragment, so a response arriving after detach is ignored.
        if (!isAdded()) return;

        recyclerView.setVisibility(View.GONE);

        // Under Utils.isTB the hint also gets a separate refresh label when the layout has one; in
        // both branches the hint replaces the list and the progress overlay is removed.
        if (Utils.isTB()) {
            hint_text.setText(getString(R.string.amv));
            TextView refresh_text = (TextView) mView.findViewById(R.id.acc);
            if (refresh_text != null) {
                refresh_text.setText(getString(R.string.ams));
            }
        } else {
            hint_text.setText(getString(R.string.vi));
        }
        hint_rela.setVisibility(View.VISIBLE);
        dismissProgressBar();
    }

    @Override
    public void showNoNetWork() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showNoNetWork.()V", new Object[]{this});
            return;
        }

        // Same flow as showLoadingExpressionPkgDetailError, with network-specific text.
        if (!isAdded()) return;

        recyclerView.setVisibility(View.GONE);
        if (Utils.isTB()) {
            hint_text.setText(getString(R.string.amu));
            TextView refresh_text = (TextView) mView.findViewById(R.id.acc);
            if (refresh_text != null) {
                refresh_text.setText(getString(R.string.ams));
            }
        } else {
            hint_text.setText(getString(R.string.a7g));
        }
        hint_rela.setVisibility(View.VISIBLE);
        dismissProgressBar();
    }


    @Override
    public RecyclerView.Adapter getAdapter() {
        if ($ipChange != null && $ipChange instanceof IpChange)
            return (RecyclerView.Adapter) $ipChange.ipc$dispatch("getAdapter.()Landroidx/recyclerview/widget/RecyclerView$Adapter;", new Object[]{this});

        // Valid only after onCreateView has assigned recyclerView.
        return recyclerView.getAdapter();
    }


    @Override
    public void onDestroy() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        // The adapter exists only once initRecyclerView has run, so this guard covers a fragment
        // destroyed before its view was built.
        if (mExpressionPackageStoreAdapter != null) {
            mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
        }

        super.onDestroy();
    }

    /**
     * Instant-reload entry point that forwards to the superclass methods by name hash.
     */
    public static Object ipc$super(ExpressionPkgDetailFragment fragment, String name, Object... args) {
        try {
            // Each case forwards to the matching super$ helper, chosen by the hash of the
            // requested name; an unknown name raises InstantReloadException.
            switch (name.hashCode()) {
                case -1512649357:
                    fragment.super$onResume();
                    return null;
                case -1504501726:
                    fragment.super$onDestroy();
                    return null;
                case -1126882532:
                    return fragment.super$onCreateView((LayoutInflater) args[0], (ViewGroup) args[1], (Bundle) args[2]);
                case -641568046:
                    fragment.super$onCreate((Bundle) args[0]);
                    return null;
                case 1893326613:
                    return new Boolean(fragment.super$onOptionsItemSelected((MenuItem) args[0]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgdetail/ExpressionPkgDetailFragment"));
            }
        } catch (Throwable throwable) {
            // rethrow$ never returns; the throw keyword only satisfies the compiler, and checked
            // throwables escape unwrapped.
            throw rethrow$(throwable);
        }
    }


    @Override
    public Fragment getFragment() {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (Fragment) $ipChange.ipc$dispatch("getFragment.()Landroidx/fragment/app/Fragment;", new Object[]{this});

        return this;
    }

    @Override
    public void setLoadingIndicator(boolean b) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLoadingIndicator.(Z)V", new Object[]{this, new Boolean(b)});
            return;
        }

    }

    @Override
    public void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V", new Object[]{this, responseGetExpressionPkgDetail});
            return;
        }

    }

    @Override
    public void showNoExpressionPkgDetail() {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showNoExpressionPkgDetail.()V", new Object[]{this});
            return;
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is.
        throw (T) thrown;
    }

    /**
     * The super$ helpers let the static ipc$super reach the Fragment implementations, which a
     * static method cannot call through super.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean super$onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
