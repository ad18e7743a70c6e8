/*
 * Shows one custom expression package as a four-column grid and lets the user add local images,
 * preview and drag-reorder items, and, in management mode, select items to move to the front or
 * delete. onCreate reads the Account and package id from the host activity's intent and builds the
 * presenter and adapter over the presenter's expression list; the presenter is then given this
 * fragment as its view. The mIsManagementMode flag is the shared UI state: each place that flips
 * it then calls updateManageMode, which pushes the flag to presenter and adapter and swaps the
 * bottom bar. Images chosen in the media picker come back through onActivityResult under request
 * code 107, and the presenter saves the sorted list in onPause.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.MediaPicker;

import java.util.List;
import java.util.Map;

public class CustomExpressionManageFragment extends Fragment implements View.OnClickListener, CustomExpressionManagePresenter.ActivityView, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {
    /**
     * Static hook checked at the top of each lifecycle and UI method: when it holds an IpChange,
     * the call is forwarded through ipc$dispatch with the method's signature string and arguments,
     * and the method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    public static final String PAGE_NAME = "Expression_AddedPage";
    /**
     * REQUEST_PICK_EXPRESSION:选择从本地添加为表情
     */
    private static final int REQUEST_PICK_EXPRESSION = 107;

    private View mView;

    /**
     * Created in onCreate only when the intent carries an Account; the later methods use it
     * without a null check, so they rely on that extra being present.
     */
    public CustomExpressionManagePresenter mPresenter;
    /**
     * Built over the list returned by the presenter's getExpressionList; onItemLongClick indexes
     * the presenter's list with adapter positions, so both must stay in the same order.
     */
    private CustomExpressionManageAdapter mAdapter;

    private RecyclerView mGridView;
    private LinearLayout mHintLayout;
    private LinearLayout mManageLayout;
    private TextView deleteTextView;

    private TextView titleRight;
    private RelativeLayout progress_rela;
    /**
     * Created on the first qualifying long press and reused afterwards; a finger-up on the grid or
     * a call to dismissPopupWindow hides it.
     */
    public IXExpressionPreViewPopView mPreViewPopView;
    private TextView gotoTextView;
    private ImageView backBtn;
    private Account mAccount;
    /**
     * Its isLongPressDragEnabled returns false, so a drag starts only when onItemLongClick calls
     * startDrag on mItemTouchHelper.
     */
    private ItemTouchHelper.Callback mItemTouchCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set to true by the title's right button and set back to false after move-to-front or delete;
     * updateManageMode must follow every change so the presenter, adapter and bottom bar agree.
     */
    public boolean mIsManagementMode;
    private View mLineDivider;
    private View mDivider;
    /**
     * Never null after onCreate, because initUserTrackProvider falls back to a provider that
     * ignores every event, so the ctrlClick calls below need no check.
     */
    private UserTrackProvider mUserTrackProvider;

    private RelativeLayout coTitleBar;

    private TextView titleText;

    private ImageView titleButton;

    /**
     * Arguments are an empty Bundle; the account and package id come from the host activity's
     * intent instead.
     */
    public static CustomExpressionManageFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CustomExpressionManageFragment) ipChange.ipc$dispatch("newInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/customexpression/CustomExpressionManageFragment;", new Object[0]);
        }
        Bundle bundle = new Bundle();
        CustomExpressionManageFragment customExpressionManageFragment = new CustomExpressionManageFragment();
        customExpressionManageFragment.setArguments(bundle);
        return customExpressionManageFragment;
    }

    /**
     * The listeners are set on the adapter before presenter.init, so the adapter is fully wired
     * when the presenter first uses it.
     */
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        initUserTrackProvider();
        this.mAccount = (Account) getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        if (this.mAccount != null) {
            // Falls back to 1001 when the intent has no packageId extra.
            long longExtra = getActivity().getIntent().getLongExtra("packageId", 1001);
            this.mPresenter = new CustomExpressionManagePresenter(getActivity(), this.mAccount, longExtra);
            this.mAdapter = new CustomExpressionManageAdapter(getActivity(), this.mPresenter.getExpressionList());
            this.mAdapter.setOnItemClickListener(this);
            this.mAdapter.setOnItemLongClickListener(this);
            this.mPresenter.init(this, this.mAdapter);
        }
    }

    /**
     * Takes the configured provider when there is one; otherwise it installs an anonymous provider
     * whose four methods do nothing unless the hook is set.
     */
    private void initUserTrackProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }
        this.mUserTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (this.mUserTrackProvider == null) {
            this.mUserTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                public void enterPage(Activity activity, String pageName) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, pageName});
                    }
                }

                public void leavePage(Activity activity) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }

                public void ctrlClick(String pageName, String controlName) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pageName, controlName});
                    }
                }

                public void ctrlClick(String pageName, String controlName, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, pageName, controlName, map});
                    }
                }
            };
        }
    }

    /**
     * initView must run before setupRecyclerView because it fills mGridView and the other view
     * fields that setupRecyclerView uses; attachToRoot is false because the Fragment adds the
     * returned view itself.
     */
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        this.mView = layoutInflater.inflate(R.layout.alimp_expresssion_custom_expression_manage_activity, viewGroup, false);
        initView();
        setupRecyclerView();
        return this.mView;
    }

    private void findAllViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("findAllViews.()V", new Object[]{this});
            return;
        }
        // Title bar children are looked up inside coTitleBar, while the grid, bars and progress
        // view are looked up from the whole inflated layout.
        this.coTitleBar = (RelativeLayout) this.mView.findViewById(R.id.v3);
        this.titleText = (TextView) this.coTitleBar.findViewById(R.id.bsy);
        this.mLineDivider = this.coTitleBar.findViewById(R.id.anb);
        this.titleButton = (ImageView) this.coTitleBar.findViewById(R.id.bsf);
        this.backBtn = (ImageView) this.coTitleBar.findViewById(R.id.bsa);
        this.titleRight = (TextView) this.coTitleBar.findViewById(R.id.bsu);
        this.mGridView = (RecyclerView) this.mView.findViewById(R.id.aat);
        this.mHintLayout = (LinearLayout) this.mView.findViewById(R.id.x2);
        this.mDivider = this.mView.findViewById(R.id.a0p);
        this.mManageLayout = (LinearLayout) this.mView.findViewById(R.id.aqc);
        this.gotoTextView = (TextView) this.mView.findViewById(R.id.asd);
        this.deleteTextView = (TextView) this.mView.findViewById(R.id.xz);
        this.progress_rela = (RelativeLayout) this.mView.findViewById(R.id.b2i);
    }

    /**
     * findAllViews comes first since every later step writes to those fields; the final
     * updateManageMode call applies the initial non-management state, hiding the manage bar and
     * showing the hint.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        findAllViews();
        updateTitleText();
        // Flips the mode flag and redraws through updateManageMode; when the button is disabled by
        // updateTitleText for an empty package, no click arrives and the mode cannot be entered.
        this.titleRight.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                CustomExpressionManageFragment customExpressionManageFragment = CustomExpressionManageFragment.this;
                customExpressionManageFragment.mIsManagementMode = !customExpressionManageFragment.mIsManagementMode;
                CustomExpressionManageFragment.this.updateManageMode();
            }
        });
        this.titleButton.setVisibility(View.GONE);
        this.titleRight.setVisibility(View.VISIBLE);
        this.titleRight.setTextColor(getResources().getColor(R.color.ui));
        this.coTitleBar.setBackgroundResource(R.drawable.kq);
        this.mLineDivider.setBackgroundColor(getResources().getColor(R.color.uh));
        this.backBtn.setImageDrawable(getResources().getDrawable(R.drawable.kp));
        this.backBtn.setOnClickListener(this);
        this.titleText.setTextColor(getResources().getColor(R.color.ui));
        updateManageMode();
        this.gotoTextView.setOnClickListener(this);
        this.deleteTextView.setOnClickListener(this);
        dismissProgressBar();
    }

    /**
     * Uses four columns with CustomExpressionItemDecoration spacing. Change animations are turned
     * off so that rebinding an item, as when its selection changes, updates it in place instead of
     * cross-fading.
     */
    private void setupRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupRecyclerView.()V", new Object[]{this});
            return;
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        this.mGridView.setLayoutManager(gridLayoutManager);
        this.mGridView.addItemDecoration(new CustomExpressionItemDecoration());
        this.mGridView.setAdapter(this.mAdapter);
        ((SimpleItemAnimator) this.mGridView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mGridView.setOnTouchListener(new View.OnTouchListener() {
            public static transient volatile IpChange $ipChange;

            public boolean onTouch(View view, MotionEvent motionEvent) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, view, motionEvent})).booleanValue();
                } else if (motionEvent.getAction() != 1 || CustomExpressionManageFragment.this.mPreViewPopView == null || !CustomExpressionManageFragment.this.mPreViewPopView.isShowing()) {
                    return false;
                } else {
                    CustomExpressionManageFragment.this.dismissPopupWindow();
                    return false;
                }
            }
        });
        this.mGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public static transient volatile IpChange $ipChange;

            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(i)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
                // Load the next page once scrolling stops at the last item
                if (i == 0 && gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1) {
                    // State 0 is SCROLL_STATE_IDLE. With 40 items, getItemCount() - 1 is 39, so
                    // the load is requested when position 39 is visible; it is requested again
                    // each time scrolling stops there, and the presenter decides whether there is
                    // more to load.
                    CustomExpressionManageFragment.this.mPresenter.loadMoreCustomExpressions();
                }
            }
        });
        // Movement flags and moves are passed to the presenter, which can limit dragging by mode
        // or position; swiping has no local behaviour.
        this.mItemTouchCallback = new ItemTouchHelper.Callback() {
            public static transient volatile IpChange $ipChange;

            public boolean isLongPressDragEnabled() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("isLongPressDragEnabled.()Z", new Object[]{this})).booleanValue();
                }
                return false;
            }

            @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getMovementFlags.(Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)I", new Object[]{this, recyclerView, viewHolder})).intValue();
                }
                return CustomExpressionManageFragment.this.mPresenter.getMovementFlags(this, recyclerView);
            }

            @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onMove.(Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z", new Object[]{this, recyclerView, viewHolder, viewHolder2})).booleanValue();
                }
                // The presenter's result tells ItemTouchHelper whether the item actually moved
                // from viewHolder's position to viewHolder2's.
                return CustomExpressionManageFragment.this.mPresenter.onMove(recyclerView, viewHolder, viewHolder2);
            }

            @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSwiped.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, viewHolder, Integer.valueOf(i)});
                }
            }
        };
        // Attaching to the grid registers the helper's touch handling, which onItemLongClick
        // relies on when it calls startDrag.
        this.mItemTouchHelper = new ItemTouchHelper(this.mItemTouchCallback);
        this.mItemTouchHelper.attachToRecyclerView(this.mGridView);
    }

    /**
     * The package name is used as the format pattern with the count as argument: a name with a %d
     * placeholder and a count of 12 shows 12 in its place, and a name without a placeholder is
     * shown unchanged because String.format ignores extra arguments. The right button is enabled
     * only when the count is above zero.
     */
    private void updateTitleText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateTitleText.()V", new Object[]{this});
            return;
        }
        int expressionCount = this.mPresenter.getExpressionCount();
        this.titleText.setText(String.format(this.mPresenter.getPackageName(), Integer.valueOf(expressionCount)));
        if (expressionCount > 0) {
            this.titleRight.setEnabled(true);
        } else {
            this.titleRight.setEnabled(false);
        }
    }

    /**
     * With 3 selected, R.string.sp is formatted with 3; with none selected, the plain R.string.js
     * text is shown.
     */
    private void updateDeleteText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDeleteText.()V", new Object[]{this});
            return;
        }
        int size = this.mPresenter.getSelectedExpressions().size();
        if (size > 0) {
            this.deleteTextView.setText(String.format(getString(R.string.sp), Integer.valueOf(size)));
        } else {
            this.deleteTextView.setText(getString(R.string.js));
        }
    }

    /**
     * The flag is passed to the presenter and adapter before the views change, so the grid rebinds
     * in the new mode. Entering logs a click event, shows the divider and manage bar, hides the
     * hint and refreshes the actions' state; leaving reverses the visibility. The right button
     * text switches between R.string.jm and R.string.l9.
     */
    public void updateManageMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateManageMode.()V", new Object[]{this});
            return;
        }
        this.mPresenter.setManagementMode(this.mIsManagementMode);
        this.mAdapter.setManagementMode(this.mIsManagementMode);
        if (this.mIsManagementMode) {
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_Manage", "");
            this.mDivider.setVisibility(View.VISIBLE);
            this.mManageLayout.setVisibility(View.VISIBLE);
            this.mHintLayout.setVisibility(View.GONE);
            updateManageView();
            this.titleRight.setText(getResources().getString(R.string.jm));
            return;
        }
        this.mDivider.setVisibility(View.GONE);
        this.mManageLayout.setVisibility(View.GONE);
        this.mHintLayout.setVisibility(View.VISIBLE);
        this.titleRight.setText(getResources().getString(R.string.l9));
    }

    /**
     * With at least one selection, both actions take the customizer's text color and become
     * clickable; with none, both turn R.color.h_ and are made unclickable, which stops their
     * clicks even though listeners are still set.
     */
    private void updateManageView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateManageView.()V", new Object[]{this});
        } else if (this.mPresenter.getSelectedExpressions().size() > 0) {
            this.gotoTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            updateDeleteText();
            this.deleteTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageTextColorResId()));
            this.gotoTextView.setClickable(true);
            this.deleteTextView.setClickable(true);
        } else {
            this.gotoTextView.setTextColor(getResources().getColor(R.color.h_));
            this.deleteTextView.setTextColor(getResources().getColor(R.color.h_));
            updateDeleteText();
            this.gotoTextView.setClickable(false);
            this.deleteTextView.setClickable(false);
        }
    }

    /**
     * Passes the current mode to the presenter again each time the fragment returns to the
     * foreground.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        this.mPresenter.setManagementMode(this.mIsManagementMode);
    }

    /**
     * Lets the presenter release what it holds once the fragment is destroyed.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mPresenter.onDestory();
    }

    /**
     * Dispatches by view id. Back finishes the host activity with a result. Move-to-front asks the
     * presenter to sort, then leaves management mode. Delete asks the presenter to delete,
     * refreshes the title count so the right button is disabled if nothing remains, then leaves
     * management mode.
     */
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (id == R.id.bsa) {
            finish();
        } else if (id == R.id.bsu) {
            this.mIsManagementMode = !this.mIsManagementMode;
            updateManageMode();
        } else if (id == R.id.asd) {
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_MoveToFront", "");
            this.mPresenter.sortExpressionListInCache();
            this.mIsManagementMode = false;
            updateManageMode();
        } else if (id == R.id.xz) {
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_Delete", "");
            this.mPresenter.deleteExpressions();
            updateTitleText();
            this.mIsManagementMode = false;
            updateManageMode();
        }
    }

    /**
     * Refreshes the title's count and the right button's enabled state from the presenter.
     */
    public void updateExpressionCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateExpressionCount.()V", new Object[]{this});
            return;
        }
        updateTitleText();
    }

    /**
     * Does nothing when no long press has created the preview yet.
     */
    public void dismissPopupWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissPopupWindow.()V", new Object[]{this});
            return;
        }
        IXExpressionPreViewPopView iXExpressionPreViewPopView = this.mPreViewPopView;
        if (iXExpressionPreViewPopView != null) {
            iXExpressionPreViewPopView.dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
        } else if (107 == requestCode && intent != null) {
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_AddFinished", "");
            this.mPresenter.saveLocalPicsAsExpressions((List) intent.getSerializableExtra("MEDIA_RESULT_LIST"));
        }
    }

    /**
     * The presenter saves the sorted expressions before super.onPause, so a reorder is stored
     * whenever the page leaves the foreground.
     */
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        this.mPresenter.saveSortedExpressionsToDB();
        super.onPause();
    }

    /**
     * Only calls through to Fragment, after the hook check.
     */
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
    }

    /**
     * The position comes from the ViewHolder stored in the view's tag, not from the i argument. In
     * management mode any tapped cell toggles its selection and refreshes the bottom bar. Outside
     * it, only position 0 acts: with 1000 or more expressions a toast formats 1000 into
     * R.string.a4d; otherwise the picker opens for up to 9 still images of at most 2097152 bytes
     * (2 MiB) each, with original-size and editing off.
     */
    public void onItemClick(View view, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemClick.(Landroid/view/View;I)V", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        int layoutPosition = ((CustomExpressionManageAdapter.ViewHolder) view.getTag()).getLayoutPosition();
        if (this.mIsManagementMode) {
            this.mPresenter.setSelectState(layoutPosition);
            updateManageView();
        } else if (layoutPosition == 0) {
            // The first cell is the "add" entry
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_Add", "");
            if (this.mPresenter.getExpressionCount() >= 1000) {
                Toast.makeText(getActivity(), String.format(getString(R.string.a4d), 1000), Toast.LENGTH_SHORT).show();
            } else {
                // When no MediaPicker is registered in DelayInitContainer, the tap does nothing.
                MediaPicker mediaPicker = DelayInitContainer.getInstance().get(MediaPicker.class);
                if (mediaPicker != null) {
                    MediaPicker.RequestBuilder requestBuilder = new MediaPicker.RequestBuilder(getActivity(), this.mAccount.getIdentity(), this.mAccount.getType());
                    requestBuilder.setEnableOriginal(false).setEnableEditImage(false).setMaxCount(9).setMaxImageSize(2097152L).setEnableVideo(false).setEnableVideo(false).setTitleRightText(Env.getApplication().getString(R.string.l_));
                    mediaPicker.startMediaPickActivity(getActivity(), 107, requestBuilder.build());
                }
            }
        }
    }

    /**
     * Ignored in management mode and when i is 0, the add cell. A long press both shows the
     * preview and starts a drag on the same holder, so holding shows the image while moving
     * reorders it; the preview is hidden on finger-up by the grid's touch listener.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.customexpression.OnRecyclerViewItemLongClickListener
    public void onItemLongClick(View view, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemLongClick.(Landroid/view/View;I)V", new Object[]{this, view, Integer.valueOf(i)});
        } else if (!this.mIsManagementMode && i != 0) {
            if (this.mPreViewPopView == null) {
                this.mPreViewPopView = new XExpressionPkgKitImpl().getExpressionPreViewPopView(getActivity());
            }
            CustomExpressionManageAdapter.ViewHolder viewHolder = (CustomExpressionManageAdapter.ViewHolder) view.getTag();
            Expression expression = this.mPresenter.getExpressionList().get(viewHolder.getLayoutPosition());
            if (expression != null) {
                this.mUserTrackProvider.ctrlClick("Expression_Preview", "");
                // The dynamic path is passed for both image arguments, anchored to the pressed
                // cell.
                this.mPreViewPopView.show(expression.getDynamicPath(), expression.getDynamicPath(), view);
            } else {
                this.mPreViewPopView.dismiss();
            }
            this.mUserTrackProvider.ctrlClick("Expression_AddedExpression_MoveToSort", "");
            this.mItemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Looks the progress view up again if the field is still null, so it needs mView and therefore
     * must run after onCreateView; a layout without that view is tolerated.
     */
    public void dismissProgressBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissProgressBar.()V", new Object[]{this});
            return;
        }
        if (this.progress_rela == null) {
            this.progress_rela = (RelativeLayout) this.mView.findViewById(R.id.b2i);
        }
        RelativeLayout relativeLayout = this.progress_rela;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as dismissProgressBar, but shows the view; the int argument does not affect the
     * result.
     */
    public void showProgressBar(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showProgressBar.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (this.progress_rela == null) {
            this.progress_rela = (RelativeLayout) this.mView.findViewById(R.id.b2i);
        }
        RelativeLayout relativeLayout = this.progress_rela;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not a Fragment callback, so it runs only when called directly; it finishes the host activity
     * the same way as the back button.
     */
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * -1 is Activity.RESULT_OK, set before finish so the caller receives it.
     */
    private void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }
        getActivity().setResult(-1);
        getActivity().finish();
    }

    /**
     * Runs the Fragment version of a lifecycle method by name: the String hash code of methodName
     * selects one of five super$ bridges (onResume, onDestroy, onCreate, onStop, onPause). Any
     * other name throws InstantReloadException, and whatever a bridge throws is rethrown
     * unchanged.
     */
    public static Object ipc$super(CustomExpressionManageFragment customExpressionManageFragment, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            if (hashCode == -1512649357) {
                customExpressionManageFragment.super$onResume();
                return null;
            } else if (hashCode == -1504501726) {
                customExpressionManageFragment.super$onDestroy();
                return null;
            } else if (hashCode == -641568046) {
                customExpressionManageFragment.super$onCreate((Bundle) args[0]);
                return null;
            } else if (hashCode == 188604040) {
                customExpressionManageFragment.super$onStop();
                return null;
            } else if (hashCode != 797441118) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/customexpression/CustomExpressionManageFragment"));
            } else {
                customExpressionManageFragment.super$onPause();
                return null;
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable, checked or not, can
     * be thrown without being wrapped; the method never returns, and the return type only lets
     * callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridges like this one let ipc$super reach Fragment's own implementation, which a plain call
     * on the instance would not, because that call would dispatch to this class's override.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }
}
