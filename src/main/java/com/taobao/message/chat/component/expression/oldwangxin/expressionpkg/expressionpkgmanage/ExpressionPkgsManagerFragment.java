/*
 * Runs the screen where a user views and reorders expression packages. It reads an Account from
 * the host activity's intent, builds a presenter, builds an adapter over the presenter's package
 * list, and attaches that adapter to a RecyclerView with an ItemTouchHelper for drag sorting. The
 * fragment also serves as the presenter's View: the presenter drives the loading, empty-state,
 * sort-button and tip updates through the callbacks below, and each callback posts its change to
 * UIHandler. The order of setup matters: onAttach stores the activity, onCreate builds the
 * presenter and adapter, and onCreateView needs both before it binds views and calls the
 * presenter's onCreate.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * desc:表情包管理fragment
 *
 */
public class ExpressionPkgsManagerFragment extends Fragment implements View.OnClickListener,ExpressionPkgsManagerPresenter.View {

    /**
     * Static hook shared by every instance. While it is set, isSupport returns true and each
     * method hands its receiver and arguments to ipc$dispatch, returning that result instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Host activity, set in onAttach and cleared in onDestroy. getContext, vibrate and the layout
     * manager and adapter built here all use it, so they only work between those two callbacks.
     */
    private Activity mContext;
    public TextView aliwxFirstTip;
    public RecyclerView sortableRecyclerView;
    public RelativeLayout loadingLayout;
    public RelativeLayout noExpressionLayout;
    private ImageView backBtn;
    public TextView sortBtn;
    private Button gotoDownloadBtn;//前往下载按钮

    /**
     * Public so that ItemTouchCallback can reach the presenter through this fragment. It stays
     * null when onCreate finds no Account.
     */
    public ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;
    public ExpressionPkgsManagerAdapter expressionPkgsManagerAdapter;
    /**
     * Created in setupSortableRecyclerView, so a call to startDrag before onCreateView has run
     * would find it null.
     */
    private ItemTouchHelper itemTouchHelper;
    private ItemTouchHelper.Callback mItemTouchHelperCallback;
    /**
     * Read from the activity intent in onCreate. The null check there keeps a value that was
     * already set.
     */
    private Account account;

    /**新版本控件**/
    private TUrlImageView emptyImage;
    private TextView hint_text;

    /**
     * Sets no arguments bundle; onCreate takes the Account from the host activity's intent
     * instead.
     */
    public static ExpressionPkgsManagerFragment newInstance() {
        if(isSupport()){
            Object[] tmpArgs=new Object[0];
            return (ExpressionPkgsManagerFragment)$ipChange.ipc$dispatch("newInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgmanage/ExpressionPkgsManagerFragment;",tmpArgs);
        }
        return new ExpressionPkgsManagerFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=savedInstanceState;
            $ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V",tmpArgs);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Writes to a static field shared through ActivityUtils, so any later reader of
        // currentPage sees this page once its activity is created.
        ActivityUtils.currentPage = "ExpressionPkgsManager";
    }

    @Override
    public void onAttach(Activity activity) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=activity;
            $ipChange.ipc$dispatch("onAttach.(Landroid/app/Activity;)V",tmpArgs);
            return;
        }
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onStop() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("onStop.()V",tmpArgs);
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("onDestroy.()V",tmpArgs);
            return;
        }
        super.onDestroy();
        // The activity reference is dropped before the presenter is torn down. The presenter may
        // be null if onCreate finished the activity early, hence the check.
        mContext = null;
        if (mExpressionPkgsManagerPresenter != null) {
            mExpressionPkgsManagerPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("onResume.()V",tmpArgs);
            return;
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=savedInstanceState;
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",tmpArgs);
            return;
        }
        super.onCreate(savedInstanceState);
		if(account == null) {
            // The extra is cast to Account, so the intent must carry a serializable Account under
            // this key.
            account = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }
        // With no Account, the host activity is finished and the presenter is never built;
        // onCreateView then returns no view.
        if(account == null) {
            getActivity().finish();
            return;
        }

        mExpressionPkgsManagerPresenter = new ExpressionPkgsManagerPresenter(Injection.provideUseCaseHandler(), account);
        // The adapter gets the list returned by getmExpressionPkgs together with the presenter
        // itself, and mContext, which onAttach has already set by this point in the lifecycle.
        expressionPkgsManagerAdapter = new ExpressionPkgsManagerAdapter(this.mExpressionPkgsManagerPresenter.getmExpressionPkgs(), mContext ,mExpressionPkgsManagerPresenter);
        // Links presenter, View and adapter before any view exists. UI calls the presenter makes
        // later post to the widgets that onCreateView binds.
        mExpressionPkgsManagerPresenter.initView(this, expressionPkgsManagerAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(isSupport()){
            Object[] tmpArgs=new Object[4];
            tmpArgs[0]=this;
            tmpArgs[1]=inflater;
            tmpArgs[2]=container;
            tmpArgs[3]=savedInstanceState;
            return (View)$ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",tmpArgs);
        }
        // When onCreate ended early for lack of an Account, no layout is inflated and none of the
        // view fields are touched.
        if (mExpressionPkgsManagerPresenter == null) {
            return null;
        }
        View root = inflater.inflate(com.taobao.etao.R.layout.alimp_expression_manager_fragment_st, container, false);
        // Binding must come first because setupSortableRecyclerView and the listeners below use
        // sortableRecyclerView, backBtn, sortBtn and gotoDownloadBtn.
        allFindViewById(root);//所有控件
        setupSortableRecyclerView();//自定义排序RecyclerView

        backBtn.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[2];
                    tmpArgs[0]=this;
                    tmpArgs[1]=v;
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",tmpArgs);
                    return;
                }
                // The back arrow defers to the presenter rather than finishing directly.
                mExpressionPkgsManagerPresenter.handleBackBtnClick();
            }
        });
        sortBtn.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[2];
                    tmpArgs[0]=this;
                    tmpArgs[1]=v;
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",tmpArgs);
                    return;
                }
                mExpressionPkgsManagerPresenter.handleSortBtnClick();
            }
        });
        // Uses this fragment's onClick, which filters by view id.
        gotoDownloadBtn.setOnClickListener(this);

        // When Utils.isTB() is false, the download button takes the presenter's background color
        // and a fixed text color. hint_text also gets a different string, replacing the one
        // allFindViewById set.
        if (!Utils.isTB()) {
            gotoDownloadBtn.setBackgroundColor(getResources().getColor(mExpressionPkgsManagerPresenter.getDownloadButtonBackgroundColorId()));
            gotoDownloadBtn.setTextColor(getResources().getColor(R.color.a4i));
            hint_text.setText(Env.getApplication().getText(R.string.ll));
        }
        emptyImage.setImageResource(mExpressionPkgsManagerPresenter.getEmptyImageResId());
        // The presenter starts last, after the list, adapter and listeners are wired, so its first
        // loading or empty-state calls land on ready views.
        mExpressionPkgsManagerPresenter.onCreate();
        return root;
    }

    /**
     * desc:所有控件的初始化
     *
     */
    private void allFindViewById(View root) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=root;
            $ipChange.ipc$dispatch("allFindViewById.(Landroid/view/View;)V",tmpArgs);
            return;
        }
        // Each cast assumes the inflated layout holds that widget type under that id; a different
        // type throws ClassCastException here.
        sortableRecyclerView = (RecyclerView) root.findViewById(com.taobao.etao.R.id.bde);
        aliwxFirstTip = (TextView) root.findViewById(com.taobao.etao.R.id.gt);
        loadingLayout = (RelativeLayout) root.findViewById(com.taobao.etao.R.id.h9);
        noExpressionLayout = (RelativeLayout) root.findViewById(com.taobao.etao.R.id.hb);
        backBtn = (ImageView) root.findViewById(com.taobao.etao.R.id.bsa);
        sortBtn = (TextView) root.findViewById(com.taobao.etao.R.id.bsu);
        // Sort button label and title text are set from resources at bind time. The presenter may
        // later change the sort label through sortBtnSetText.
        sortBtn.setText(getString(com.taobao.etao.R.string.lm));
        TextView mTitle = (TextView) root.findViewById(com.taobao.etao.R.id.bsy);
        mTitle.setText(getString(com.taobao.etao.R.string.lk));
        root.findViewById(com.taobao.etao.R.id.bsf).setVisibility(View.INVISIBLE);
        gotoDownloadBtn = (Button) root.findViewById(com.taobao.etao.R.id.c36);

        hint_text = (TextView) root.findViewById(com.taobao.etao.R.id.acb);
        TextView tip = (TextView) root.findViewById(com.taobao.etao.R.id.acc);
        // This local looks up the same id as the gotoDownloadBtn field and shadows it. It is used
        // only to set the button text below.
        TextView gotoDownloadBtn = (TextView) root.findViewById(com.taobao.etao.R.id.c36);

        emptyImage = (TUrlImageView) root.findViewById(R.id.ac_);

        // The three texts are applied only when all four views were found, so a layout lacking any
        // one of them keeps its own texts.
        if (hint_text != null && tip != null && gotoDownloadBtn != null && emptyImage != null) {
            hint_text.setText(Env.getApplication().getString(R.string.amw));
            tip.setText(Env.getApplication().getString(R.string.amt));
            gotoDownloadBtn.setText(Env.getApplication().getString(R.string.amm));
        }
    }

    /**
     * 设置RecyclerView
     *
     */
    private void setupSortableRecyclerView() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("setupSortableRecyclerView.()V",tmpArgs);
            return;
        }
        // A vertical LinearLayoutManager built from mContext, which is why this must run after
        // onAttach.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sortableRecyclerView.setLayoutManager(layoutManager);
        sortableRecyclerView.setAdapter(expressionPkgsManagerAdapter);
        // The callback keeps this fragment and reaches the presenter through its public field on
        // each touch event.
        mItemTouchHelperCallback = new ItemTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(sortableRecyclerView);
    }

    @Override
    public void vibrate(int duration) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=duration;
            $ipChange.ipc$dispatch("vibrate.(I)V",tmpArgs);
            return ;
        }
        // The duration goes to Vibrator.vibrate(long) and is widened from int, in milliseconds.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    @Override
    public void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=viewHolder;
            $ipChange.ipc$dispatch("startDrag.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgmanage/ExpressionPkgsManagerAdapter$ViewHolder;)V",tmpArgs);
            return;
        }
        // Drags start only through this call, because ItemTouchCallback turns long-press dragging
        // off.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void finish() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("finish.()V",tmpArgs);
            return;
        }
        // Sets RESULT_OK on the host activity before finishing it. onBackPressed takes the same
        // path.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void sortBtnSetText(final String text) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=text;
            $ipChange.ipc$dispatch("sortBtnSetText.(Ljava/lang/String;)V",tmpArgs);
            return;
        }
        // Posts the change to UIHandler so the presenter may call this from any thread. The text
        // is captured as final for the Runnable.
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                sortBtn.setText(text);
            }
        });
    }

    @Override
    public Context getContext() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            return (Context)$ipChange.ipc$dispatch("getContext.()Landroid/content/Context;",tmpArgs);
        }
        // Returns the stored activity rather than the Fragment's own context, so the result is
        // null before onAttach and after onDestroy.
        return mContext;
    }

    @Override
    public void firstTipSetText(final String text) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=text;
            $ipChange.ipc$dispatch("firstTipSetText.(Ljava/lang/String;)V",tmpArgs);
            return;
        }
        // Same posting pattern as sortBtnSetText, applied to the first-tip TextView.
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                aliwxFirstTip.setText(text);
            }
        });
    }

    @Override
    public void sortBtnSetTextColor(final int color) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=color;
            $ipChange.ipc$dispatch("sortBtnSetTextColor.(I)V",tmpArgs);
            return;
        }
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                sortBtn.setTextColor(color);
            }
        });
    }

    @Override
    public void showLoadingLayout() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("showLoadingLayout.()V",tmpArgs);
            return;
        }
        // Each visibility change is posted. A show followed by a hide therefore runs in the order
        // the posts were made.
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoadingLayout() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("hideLoadingLayout.()V",tmpArgs);
            return;
        }
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showNoExpressionLayout() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("showNoExpressionLayout.()V",tmpArgs);
            return;
        }
        UIHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange != null && $ipChange instanceof IpChange){
                    Object[] tmpArgs=new Object[1];
                    tmpArgs[0]=this;
                    $ipChange.ipc$dispatch("run.()V",tmpArgs);
                    return;
                }
                // The empty state hides the list and the tip, then disables the sort button and
                // clears its label so it cannot be tapped.
                noExpressionLayout.setVisibility(View.VISIBLE);//显示该RelativeLayout中的所有控件
                sortableRecyclerView.setVisibility(View.GONE);//设置为不可见
                aliwxFirstTip.setVisibility(View.GONE);
                sortBtn.setEnabled(false);
                sortBtn.setText("");
            }
        });

    }

    @Override
    public void onBackPressed() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            $ipChange.ipc$dispatch("onBackPressed.()V",tmpArgs);
            return;
        }
        // Back press and finish share one route, so both report RESULT_OK.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(isSupport()){
            Object[] tmpArgs=new Object[2];
            tmpArgs[0]=this;
            tmpArgs[1]=v;
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",tmpArgs);
            return;
        }
        // Only gotoDownloadBtn is given this listener; the id check ignores any other view.
        if (v.getId() == R.id.c36) {
            mExpressionPkgsManagerPresenter.handleGotoDownloadBtnClick();
        }
    }

    /**
     * 供热修复补丁调用父类方法
     */
    public static Object ipc$super(ExpressionPkgsManagerFragment fragment, String methodName, Object... args) {
        // Lets outside code call the superclass version of six lifecycle methods. It switches on
        // the hashCode of the method name and calls the matching super$ helper, casting args as
        // needed; a name matching no case throws InstantReloadException carrying the name and its
        // hash.
        try {
            switch (methodName.hashCode()) {
                case -1512649357:
                    fragment.super$onResume();
                    return null;
                case -1504501726:
                    fragment.super$onDestroy();
                    return null;
                case -641568046:
                    fragment.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    fragment.super$onStop();
                    return null;
                case 1002290867:
                    fragment.super$onActivityCreated((Bundle) args[0]);
                    return null;
                case 1330549917:
                    fragment.super$onAttach((Activity) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgmanage/ExpressionPkgsManagerFragment"));
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, is rethrown unchanged through rethrow$ without
            // being wrapped.
            throw rethrow$(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * super.x() can only be invoked from inside this class, so each private helper exposes one
     * superclass call to ipc$super.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void super$onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The instanceof test is also false for null, so this is true only when the hook is set.
     */
    private static boolean isSupport() {
        return $ipChange != null && $ipChange instanceof IpChange;
    }
}
