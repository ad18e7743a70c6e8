/*
 * Fragment that shows a paged list of expression packages and acts as the View half of
 * ExpressionPkgsContract. Its presenter is injected through setPresenter before the view exists,
 * loads pages, and calls back into showExpressionPkgs, showLoadingExpressionPkgsError or
 * showNoNetWork. onCreateView inflates the layout, wires the title bar, list and hint panel, then
 * requests the first page. Scrolling near the end requests more, while loadMoreList blocks
 * overlapping requests. On failure the hint panel replaces the list, and its wording and which
 * view takes the reload tap depend on Utils.isTB().
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgStoreFragment extends Fragment
        implements ExpressionPkgsContract.View {

    /**
     * Set only through setPresenter. onCreateView, onResume and onDestroy dereference it, so the
     * presenter must be attached before the fragment's view is created.
     */
    public ExpressionPkgsContract.Presenter mPresenter;

    private View mView;
    private RecyclerView recyclerView;
    private RelativeLayout hint_rela;
    /**
     * Same instance as recyclerView's adapter. It is kept as a field so the scroll listener can
     * read the item count and last position, and so onDestroy can unregister its receiver.
     */
    public ExpressionPkgsStoreAdapter mExpressionPackageStoreAdapter;

    public UserTrackProvider userTrackProvider;
    private Activity ctx;
    private ImageView hint_image;
    private TextView hint_text;
    private RelativeLayout progress_rela;
    private ProgressBar progressBar;
    private RelativeLayout titleView;
    /**
     * Guards against overlapping page requests. It is set to true before each loadExpressionPkgs
     * call made from initView or the scroll listener, and cleared only when showExpressionPkgs
     * delivers a page.
     */
    public boolean loadMoreList = false;

    private ExpressionPkgStoreFragment fragment;

    public ExpressionPkgStoreFragment() {
        // Requires empty public constructor
    }

    public static ExpressionPkgStoreFragment newInstance() {
        return new ExpressionPkgStoreFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached host activity, used as the layout manager's context in initRecyclerView.
        ctx = this.getActivity();
        fragment = this;
        Intent intent = this.getActivity().getIntent();
        String key = intent.getStringExtra("kl");
        String name = intent.getStringExtra("kn");
        // Ensures userTrackProvider is non-null before the title click handler can call ctrlClick
        // on it.
        initUserTrackProvider();
    }

    //初始化埋点上报，取不到时使用空实现
    private void initUserTrackProvider() {
        // The no-op fallback below lets the title click handler call ctrlClick without a null
        // check.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String arg1, String arg2) {

                }

                @Override
                public void ctrlClick(String arg1, String arg2, Map<String, String> arg3) {

                }

                @Override
                public void enterPage(Activity arg1, String arg2) {

                }

                @Override
                public void leavePage(Activity arg1) {

                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the presenter each time the fragment becomes visible, then rebinds every
        // existing row. The null checks cover a resume before the list has been built.
        mPresenter.start();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void setPresenter(@NonNull ExpressionPkgsContract.Presenter presenter) {
        // Stores the presenter that every later lifecycle and click callback goes through.
        mPresenter = ActivityUtils.checkNotNull(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater, container, savedInstanceState);
        return mView;
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because onCreateView returns the view for the fragment
        // manager to attach.
        mView = inflater.inflate(R.layout.alimp_content_expression_package_store_layout_st, container,
                false);
        // Order matters: every init step looks views up in mView. loadMoreList is set before the
        // first request so a scroll event during loading cannot start a second one.
        initTitleView();
        initRecyclerView();
        initProgressFailView();
        loadMoreList = true;
        mPresenter.loadExpressionPkgs(true);
    }

    //初始化加载失败和进度框
    private void initProgressFailView() {
        hint_rela = (RelativeLayout) mView.findViewById(R.id.aca);
        hint_rela.setVisibility(View.GONE);
        hint_image = (ImageView) mView.findViewById(R.id.ac_);
        int emptyImageResId = mPresenter.getEmptyImageResId();
        // The empty-state image comes from the presenter rather than the layout.
        hint_image.setImageResource(emptyImageResId);
        hint_text = (TextView) mView.findViewById(R.id.acb);
        // When Utils.isTB() is true, only the R.id.c36 button reloads, and only if the layout has
        // it. Otherwise the whole hint panel is the reload target.
        if (Utils.isTB()) {
            View reLoadBtn = mView.findViewById(R.id.c36);
            if (reLoadBtn != null) {
                reLoadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is dropped when isClickable700ms(R.id.bsf) returns false; the
                        // same key is used in both reload branches.
                        if (!IMClickManager.getInstance().isClickable700ms(R.id.bsf)) {
                            return;
                        }
                        mPresenter.loadExpressionPkgs(true);
                    }
                });
            }
        } else {
            hint_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!IMClickManager.getInstance().isClickable700ms(R.id.bsf)) {
                        return;
                    }
                    mPresenter.loadExpressionPkgs(true);
                }
            });
        }


    }

    //初始化表情包列表
    private void initRecyclerView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.b4z);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        // Item clicks are forwarded to the presenter by id; the adapter also receives the
        // presenter and this view directly.
        mExpressionPackageStoreAdapter = new ExpressionPkgsStoreAdapter(mPresenter, this, new ExpressionPkgsStoreAdapter.AdapterCallBack() {
            @Override
            public void onItemClick(long id) {
                mPresenter.onItemClick(id);
            }
        });
        recyclerView.setAdapter(mExpressionPackageStoreAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scratch values refreshed on each scroll-state change; they carry no state between
            // events.
            int lastVisibleItemPos;
            int totalItemCount;

            // Checked on every scroll-state change. Example: with 40 items and last position 35,
            // 35 + 10 = 45 > 40, so the next page is requested; at position 25, 35 is not above 40
            // and nothing happens. An empty adapter, a pending load or a presenter reporting no
            // more pages skips the check.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 距离列表末尾不足 10 项时加载下一页
                if (!loadMoreList && mPresenter.hasMore() && mExpressionPackageStoreAdapter.getItemCount() > 0) {
                    totalItemCount = mExpressionPackageStoreAdapter.getItemCount();
                    lastVisibleItemPos = mExpressionPackageStoreAdapter.getLastItemPos();
                    if (lastVisibleItemPos + 10 > totalItemCount) {
                        loadMoreList = true;
                        mPresenter.loadExpressionPkgs(true);
                    }
                }
            }
        });
        // The list starts hidden behind the progress panel until the first page arrives in
        // showExpressionPkgs.
        showProgressBar(0);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showExpressionPkgs(ResponseLoadExpressionPkgs response) {
        // A delivered page hides the hint panel and progress and re-enables scroll loading by
        // clearing loadMoreList.
        recyclerView.setVisibility(View.VISIBLE);
        hint_rela.setVisibility(View.GONE);
        dismissProgressBar();
        loadMoreList = false;
        ExpressionPkgsStoreAdapter adapter = (ExpressionPkgsStoreAdapter) recyclerView.getAdapter();

        // An empty adapter means this is the first page, and an empty or null list then shows the
        // error panel instead of an empty list. Later pages are appended without that check.
        if (adapter.getItemCount() == 0) {
            if (response.list == null || response.list.size() == 0) {
                showLoadingExpressionPkgsError();
                return;
            }
            adapter.setExpressionPkgList(response.list);
        } else {
            adapter.addExpressionPkgList(response.list);
        }
    }

    private void initTitleView() {
        titleView = (RelativeLayout) mView.findViewById(R.id.hx);

        // The back view in the title bar leaves via finish(), which also reports RESULT_OK.
        mView.findViewById(R.id.bsa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = (TextView) mView.findViewById(R.id.bsy);
        titleTextView.setText(getString(R.string.il_expression_pack_title));
        View titleBtn = mView.findViewById(R.id.bsf);
        TextView titleRightTV = (TextView) mView.findViewById(R.id.bsu);
        // The right side of the title bar differs by Utils.isTB(): either the R.id.bsf button or
        // the R.id.bsu text view triggers handlerTitleButtonClick. The text variant records a
        // tracking click first.
        if (!Utils.isTB()) {
            titleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.handlerTitleButtonClick();
                }
            });
        } else {
            //淘宝没有右侧button
            titleBtn.setVisibility(View.GONE);
            titleRightTV.setVisibility(View.VISIBLE);
            titleRightTV.setText(getString(R.string.il_expression_pack_title_tb));
            titleRightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userTrackProvider.ctrlClick("Expression_ExpressionShop_Manage", "");
                    mPresenter.handlerTitleButtonClick();
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item behaves like the title back view; other items fall through to
            // the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void finish() {
        // The result is set before finishing so the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void dismissProgressBar() {
        // The progress panel is looked up once and cached, and both methods tolerate a layout
        // without it. They read mView, so neither may run before onCreateView.
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b2i);
        }
        if (progress_rela != null)
            progress_rela.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar(int progressNum) {
        if (progress_rela == null) {
            progress_rela = (RelativeLayout) mView.findViewById(R.id.b2i);
        }
        if (progress_rela != null)
            progress_rela.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingExpressionPkgsError() {
        // Returns without touching views when there is no host activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        // Both variants hide the list and show the hint panel. With Utils.isTB() true, the text
        // uses il_empty_text and the R.id.acc label, if present, gets the reload text.
        if (Utils.isTB()) {
            hint_text.setText(getString(R.string.il_empty_text));
            TextView op = (TextView) mView.findViewById(R.id.acc);
            if (op != null) {
                op.setText(getString(R.string.il_reload_text));
            }
            hint_rela.setVisibility(View.VISIBLE);
        } else {
            hint_text.setText(getString(R.string.il_network_error));
            hint_rela.setVisibility(View.VISIBLE);
        }
        dismissProgressBar();
    }

    @Override
    public void showNoNetWork() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        // Same layout handling as the error panel, differing only in the strings:
        // il_network_error_tb or il_connect_fail.
        if (Utils.isTB()) {
            hint_text.setText(getString(R.string.il_network_error_tb));
            TextView op = (TextView) mView.findViewById(R.id.acc);
            if (op != null) {
                op.setText(getString(R.string.il_reload_text));
            }
            hint_rela.setVisibility(View.VISIBLE);
        } else {
            hint_text.setText(getString(R.string.il_connect_fail));
            hint_rela.setVisibility(View.VISIBLE);
        }
        dismissProgressBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Reads the adapter from the view, so it needs onCreateView to have run.
        return recyclerView.getAdapter();
    }

    @Override
    public void onBackPressed() {
        // Treated like the title back view: sets RESULT_OK and finishes the host activity.
        finish();
    }

    @Override
    public void onDestroy() {
        // The adapter's receiver is unregistered against the host activity before super.onDestroy,
        // and the presenter is torn down last.
        if (mExpressionPackageStoreAdapter != null) {
            mExpressionPackageStoreAdapter.unRegisterBroadcastReceiver(getActivity());
        }
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showNoExpressionPkgs() {
    }
}
