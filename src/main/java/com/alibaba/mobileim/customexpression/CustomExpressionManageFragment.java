/*
 * Runs the custom-expression management screen. It creates the presenter and adapter in onCreate,
 * then sets up a four-column grid, a title-bar toggle, and bottom move-to-front and delete actions
 * in onCreateView. The flag mIsManagementMode decides how input is handled. Outside management
 * mode, tapping cell 0 opens a multi-image picker, and a long press shows a preview popup and
 * starts a drag. Inside management mode, taps toggle selection and the bottom bar acts on the
 * selected items. The presenter holds the list and the selection, and calls back through
 * ActivityView to refresh the title; the presenter's order is saved to the database in onPause.
 */
package com.alibaba.mobileim.customexpression;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.alibaba.mobileim.expressionpkg.utils.Utils;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;

public class CustomExpressionManageFragment extends Fragment implements View.OnClickListener, CustomExpressionManagePresenter.ActivityView, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {

    public static final String PAGE_NAME = "Expression_AddedPage";

    /**
     * This right-hand title action toggles management mode. updateManageMode switches its label
     * between two strings, and updateTitleText disables it while there are no expressions.
     */
    TextAction textAction = new TextAction(R.string.l0);//用于右上角添加


    private CoTitleBar coTitleBar;
    private RecyclerView mGridView;
    private LinearLayout mHintLayout;//下方拖拽或取消的提示布局
    private View mDivider;
    private LinearLayout mManageLayout;//下方拖拽布局
    private TextView mMoveTextView;//置顶
    private TextView mDeleteTextView;//删除
    private View mView;

    private CustomExpressionManageAdapter mAdapter;
    private ItemTouchHelper.Callback mItemTouchCallback;
    public CustomExpressionManagePresenter mPresenter;
    private ItemTouchHelper mItemTouchHelper;
    public IXExpressionPreViewPopView mPreViewPopView;
    private UserContext mUserContext;
    public boolean mIsManagementMode;//是否是表情管理模式


    /**
     * The arguments Bundle stays empty, because the fragment reads its inputs from the host
     * activity's Intent.
     */
    public static CustomExpressionManageFragment newInstance() {

        Bundle args = new Bundle();
        CustomExpressionManageFragment fragment = new CustomExpressionManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reads the extras written by getCustomExpressionManageActivityIntent. When no package id
        // was passed, 1001 is used.
        mUserContext = getActivity().getIntent().getParcelableExtra("user_context");
        long mPackageId = getActivity().getIntent().getLongExtra("packageId", 1001L);
        mPresenter = new CustomExpressionManagePresenter(getActivity(), mUserContext, mPackageId);
        // The adapter is built on the presenter's list and then given to init, which lets the
        // presenter refresh it through the AdapterView callbacks.
        mAdapter = new CustomExpressionManageAdapter(getActivity(), mPresenter.getExpressionList());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mPresenter.init(this,mAdapter);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ej, container, false);
        // initView has to run before setupRecyclerView, because findAllViews assigns the mGridView
        // that setupRecyclerView configures.
        initView();
        setupRecyclerView();
        return mView;
    }


    private void findAllViews() {
        coTitleBar = (CoTitleBar) mView.findViewById(R.id.u_);
        mGridView = (RecyclerView) mView.findViewById(R.id.a_w);
        mHintLayout = (LinearLayout) mView.findViewById(R.id.w5);
        mDivider = mView.findViewById(R.id.zr);
        mManageLayout = (LinearLayout) mView.findViewById(R.id.aq7);
        mMoveTextView = (TextView) mView.findViewById(R.id.as8);
        mDeleteTextView = (TextView) mView.findViewById(R.id.x2);
    }

    private void initView() {
        findAllViews();
        // The title is set only after findAllViews, because it needs coTitleBar.
        updateTitleText();

        textAction.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsManagementMode = !mIsManagementMode;
                updateManageMode();
                if (mIsManagementMode) {
                    UTWrapper.controlClick("","Expression_AddedExpression_Manage");
                }
            }
        });
        coTitleBar.addRightAction(textAction);

        // On the TB and TM variants the title bar gets fixed colors in place of its defaults.
        if (Utils.isTB() || Utils.isTM()) {
            coTitleBar.setBackgroundColor(Color.parseColor("#F9F9F9"));
            coTitleBar.setDividerColor(getResources().getColor(R.color.zw));
            coTitleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.a45));
            coTitleBar.setTitleTextColor(Color.parseColor("#444444"));
            coTitleBar.setActionTextColor(Color.parseColor("#444444"));
        }

        // Applies the current mode, which is false on first creation, so the bottom layouts start
        // with the right visibility and label.
        updateManageMode();
        mMoveTextView.setOnClickListener(this);
        mDeleteTextView.setOnClickListener(this);
    }


    private void setupRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mGridView.setLayoutManager(layoutManager);
        mGridView.addItemDecoration(new CustomExpressionItemDecoration());
        mGridView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mGridView.getItemAnimator()).setSupportsChangeAnimations(false);
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指抬起时关闭表情预览弹窗
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The preview popup opened by a long press stays up while the finger is held
                    // and closes when the finger lifts. The listener returns false so the grid and
                    // ItemTouchHelper still receive the event.
                    if (mPreViewPopView != null && mPreViewPopView.isShowing()) {
                        dismissPopupWindow();
                    }
                }
                return false;
            }
        });
        mGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // This is the paging trigger. For example, with 40 items loaded, scrolling
                    // that stops with position 39 visible passes 39 >= 39 and asks the presenter
                    // for more.
                    if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                        mPresenter.loadMoreCustomExpressions();
                    }
                }
            }
        });

        mItemTouchCallback = new ItemTouchHelper.Callback() {


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The drag directions come from the presenter, which is given this callback so it
                // can build the flags.
                return mPresenter.getMovementFlags(this, recyclerView);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // The presenter decides whether the move is allowed and reorders its list, so the
                // new order is saved in onPause.
                return mPresenter.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


            }

        };
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        // Attaching to the grid is what allows startDrag in onItemLongClick to take effect.
        mItemTouchHelper.attachToRecyclerView(mGridView);

    }


    /**
     * 更新标题及右边TextAction的可用状态
     */
    private void updateTitleText() {
        int count = mPresenter.getExpressionCount();
        // The package name from the presenter is used as a format string, and the expression count
        // is filled into its placeholder.
        coTitleBar.setTitle(String.format(mPresenter.getPackageName(), count));

        // With zero expressions the toggle is disabled, so management mode cannot be entered on an
        // empty list.
        if (count > 0) {
            textAction.setEnabled(true);
        } else {
            textAction.setEnabled(false);
        }

    }

    private void updateDeleteText() {
        int selectedExpressionCount = mPresenter.getSelectedExpressions().size();
        if (selectedExpressionCount > 0) {
            // For example, with 3 selected items the count-format string shows 3; with none, the
            // plain label from R.string.jj is used.
            mDeleteTextView.setText(String.format(getString(R.string.rj), selectedExpressionCount));
        } else {
            mDeleteTextView.setText(getString(R.string.jj));
        }
    }

    public void updateManageMode() {
        // Both the presenter and the adapter are told the mode, so that selection handling and
        // checkbox drawing agree.
        mPresenter.setManagementMode(mIsManagementMode);
        mAdapter.setManagementMode(mIsManagementMode);
        if (mIsManagementMode) {
            mDivider.setVisibility(View.VISIBLE);
            mManageLayout.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);
            updateManageView();
            textAction.setText(getResources().getString(R.string.jd));
        } else {
            mDivider.setVisibility(View.GONE);
            mManageLayout.setVisibility(View.GONE);
            mHintLayout.setVisibility(View.VISIBLE);
            textAction.setText(getResources().getString(R.string.l0));
        }
    }

    private void updateManageView() {
        // With at least one item selected, both actions get the customizer's text color and become
        // clickable. With none selected they get the fixed R.color.id color and stop responding to
        // taps.
        if (mPresenter.getSelectedExpressions().size() > 0) {
            mMoveTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().
                    getCustomExpressionManageTextColorResId()));
            updateDeleteText();
            mDeleteTextView.setTextColor(getResources().getColor(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().
                    getCustomExpressionManageTextColorResId()));
            mMoveTextView.setClickable(true);
            mDeleteTextView.setClickable(true);
        } else {
            mMoveTextView.setTextColor(getResources().getColor(R.color.id));
            mDeleteTextView.setTextColor(getResources().getColor(R.color.id));
            updateDeleteText();
            mMoveTextView.setClickable(false);
            mDeleteTextView.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page entry and leaving are reported to UTWrapper under PAGE_NAME for the duration of the
        // visit.
        UTWrapper.enterPage(getActivity(), PAGE_NAME);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UTWrapper.leavePage(getActivity());
        // The presenter is released after the page-leave event is recorded.
        mPresenter.onDestory();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bqn) {
            getActivity().finish();
        } else if (id == R.id.br7) {
            mIsManagementMode = !mIsManagementMode;
            updateManageMode();
            if (mIsManagementMode) {
                UTWrapper.controlClick("","Expression_AddedExpression_Manage");
            }
        } else if (id == R.id.as8) {//置顶
            UTWrapper.controlClick("","Expression_AddedExpression_MoveToFront");
            // Moves the selection to the front through the presenter's cache and then leaves
            // management mode. Writing the result to the database happens later, in onPause.
            mPresenter.sortExpressionListInCache();
            mIsManagementMode = false;
            updateManageMode();
        } else if (id == R.id.x2) {//删除
            UTWrapper.controlClick("", "Expression_AddedExpression_Delete");
            mPresenter.deleteExpressions();
            // The title is refreshed right after the delete so the count reflects the removed
            // items.
            updateTitleText();
            mIsManagementMode = false;
            updateManageMode();
        }
    }

    @Override
    public void updateExpressionCount() {
        updateTitleText();

    }

    @Override
    public void dismissPopupWindow() {
        if (mPreViewPopView != null) {
            mPreViewPopView.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将选中的图片保存为表情
        if (requestCode == 903 && data != null) {
            ArrayList<String> selectedImages = data.getStringArrayListExtra("result_list");
            mPresenter.saveLocalPicsAsExpressions(selectedImages);
        }
    }

    @Override
    public void onPause() {
        // Saving before super.onPause means the current order is written whenever the screen
        // leaves the foreground.
        mPresenter.saveSortedExpressionsToDB();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter always passes -1 as the position, so the real position is read from the
        // holder stored in the view's tag.
        int actualPosition = ((CustomExpressionManageAdapter.ViewHolder) view.getTag()).getLayoutPosition();
        if (mIsManagementMode) {
            mPresenter.setSelectState(actualPosition);
            updateManageView();

        } else {
            // Outside management mode only a tap on cell 0 does anything, and it opens the image
            // picker.
            if (actualPosition == 0) {
                // The picker opens only while fewer than 1000 expressions exist; at 1000 or more,
                // a toast states the limit. Each pick is capped at 9 images, so with 995 saved the
                // picker still allows 9.
                if (mPresenter.getExpressionCount() < 1000) {
                    Intent selectIntent = new Intent(getActivity(), MultiPickGalleryActivity.class);
                    int maxCount = 9;
                    selectIntent.putExtra("maxCount", maxCount);
                    selectIntent.putExtra("max_toast", String.format(getString(R.string.a36), maxCount));
                    selectIntent.putExtra("user_context", mUserContext);
                    selectIntent.setAction("add_custom_expression_action");
                    // The picker is started from the activity, so the result goes to the
                    // activity's onActivityResult, which forwards it here.
                    getActivity().startActivityForResult(selectIntent, 903);
                } else {
                    IMNotificationUtils.getInstance().showToast(getActivity(), String.format(getString(R.string.a35), 1000));
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (mIsManagementMode) {
            // In management mode long presses are ignored, so neither the preview nor dragging
            // happens there.
            return;
        }
        if (mPreViewPopView == null) {
            // The preview popup is created on the first long press and reused after that.
            mPreViewPopView = new XExpressionPkgKitImpl().getExpressionPreViewPopView(getActivity());
        }
        CustomExpressionManageAdapter.ViewHolder vh = (CustomExpressionManageAdapter.ViewHolder) view.getTag();
        int pos = vh.getLayoutPosition();
        Expression expression = mPresenter.getExpressionList().get(pos);
        if (expression != null) {
            // The dynamic path is passed as both of the first two arguments.
            mPreViewPopView.show(expression.getDynamicPath(), expression.getDynamicPath(), view);
        } else {
            mPreViewPopView.dismiss();
        }
        // The drag starts whether or not the popup was shown; the touch listener closes the popup
        // when the finger lifts.
        mItemTouchHelper.startDrag(vh);
    }
}
