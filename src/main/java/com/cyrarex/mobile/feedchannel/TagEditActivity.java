/*
 * Lets a user manage feed channels in two grids: a draggable grid of subscribed channels and a
 * grid of unsubscribed ones. Both lists are loaded from the FeedChannelModel singleton into two
 * TagEditAdapter instances, and that loaded state is kept as the baseline for detecting edits.
 * Tapping a cell moves its item into the other adapter and flies a bitmap copy of the cell across
 * the window, with mIsMoving ignoring item taps and the confirm button while the animation runs.
 * Saving shows a progress dialog and hands both adapter lists to the model. The model answers
 * through Otto @Subscribe handlers, which either finish with result 1 or rebuild the adapters. A
 * logged-out user gets a login cover, and a successful login re-queries the model for that user.
 */
package com.cyrarex.mobile.feedchannel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.SafeViewFlipper;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.feedchannel.adapter.TagEditAdapter;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItemInUI;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListWrapper;
import com.cyrarex.mobile.feedchannel.model.FeedChannelModel;
import com.cyrarex.mobile.feedchannel.uicomponent.DragGrid;
import com.cyrarex.mobile.feedchannel.uicomponent.UnSubscribeGridView;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.SoftInputUtil;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.LocalDisplay;

/**
 * Serves as the item-click listener for both grids, and onItemClick branches on which grid's id
 * sent the click.
 */
public class TagEditActivity extends TitleBaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Drag reordering in this grid is forwarded to the subscribed adapter through the DragHandler
     * set in initData.
     */
    private DragGrid mSubscribedGridView;
    private UnSubscribeGridView mUnScribedGridView;
    /**
     * Set to the model's lists each time initData runs, and kept so hasAnyChange can compare them
     * with what the adapters hold now.
     */
    private FeedChannelListWrapper mOriginSubscribedFeedChannelListWrapper;
    private FeedChannelListWrapper mOriginUnSubscribedFeedChannelListWrapper;
    private TagEditAdapter mSubscribedListAdapter;
    private TagEditAdapter mUnSubscribedListAdapter;
    private View mBeginAddButton;
    private SafeViewFlipper mViewFlipperForInput;
    private EditText mInputText;
    private TextView mAddChannelButton;
    private Vibrator mVibrator;
    private TextView mExitDeleteModeButton;
    private SafeProgressDialog mProgressDialog;
    /**
     * True from the start to the end of a move animation; onItemClick and the header's right
     * button do nothing while it is set.
     */
    boolean mIsMoving = false;
    private ViewStub mViewStubForLogin;
    private View mLoginView;
    private View mCancelLoginButton;
    private View mLoginButton;
    /**
     * Set only when the login cover was inflated; onResume clears it and reloads the data once.
     */
    private boolean mNeedLogin = false;
    /**
     * Rewritten on every global layout pass by the listener from observeKeyBoardStatus.
     */
    private boolean mSoftKeyboardIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPage("ColumnManage");
        setContentView(R.layout.subscribe_activity);
        setHeaderTitle("我的频道");
        // While a move is running the tap is dropped; with no edits the activity just closes;
        // otherwise it saves and stays open until onFeedTagSavedEvent reports the result.
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsMoving) {
                    return;
                }
                if (!hasAnyChange()) {
                    finish();
                } else {
                    saveAndCommitChannels();
                }
            }
        });

        mProgressDialog = new SafeProgressDialog(this);

        // Used only for the 50 ms buzz when the unsubscribed grid enters delete mode.
        mVibrator = (Vibrator) this
                .getSystemService(Context.VIBRATOR_SERVICE);
        // initView must run before initData, because initData puts adapters on the grid views that
        // initView looks up.
        observeKeyBoardStatus();
        initView();
        initData();
    }

    /**
     * Runs from onCreate, from onResume after the login cover was shown, and after each list data
     * event; each run builds new adapters and a new baseline from the model's current lists.
     */
    private void initData() {
        mOriginSubscribedFeedChannelListWrapper = FeedChannelModel.getInstance()
                .getSubscribedList();
        mOriginUnSubscribedFeedChannelListWrapper = FeedChannelModel
                .getInstance().getUnSubscribedList();

        mSubscribedListAdapter = new TagEditAdapter(true);
        mSubscribedListAdapter
                .setFeedChannelList(mOriginSubscribedFeedChannelListWrapper);
        mSubscribedGridView.setAdapter(mSubscribedListAdapter);
        // During a drag the grid reports index pairs to swap in the adapter, and on drop the grid
        // is refreshed from the adapter.
        mSubscribedGridView.setHandler(new DragGrid.DragHandler() {

            @Override
            public void onDrop() {
                mSubscribedListAdapter.notifyDataSetChanged();
            }

            @Override
            public void exchange(int startIndex, int endIndex) {
                mSubscribedListAdapter.exchange(startIndex, endIndex);
            }

            @Override
            public void startDrag() {
            }

        });
        mUnSubscribedListAdapter = new TagEditAdapter(false);
        mUnSubscribedListAdapter
                .setFeedChannelList(mOriginUnSubscribedFeedChannelListWrapper);
        mUnScribedGridView.setAdapter(mUnSubscribedListAdapter);
        // Delete mode starts only when the unsubscribed adapter has customized channels; returning
        // false otherwise leaves the long press unconsumed.
        mUnScribedGridView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        boolean isStartDeleteMode = false;
                        if (mUnSubscribedListAdapter.hasCustomized()) {
                            mExitDeleteModeButton.setVisibility(View.VISIBLE);
                            mUnSubscribedListAdapter.enterDeleteMode();
                            mVibrator.vibrate(50);
                            isStartDeleteMode = true;
                        }
                        return isStartDeleteMode;
                    }
                });
    }

    private void initView() {
        // The login cover is inflated before the grids are set up, so it sits over them when the
        // user is logged out.
        initLoginLayout();

        mSubscribedGridView = (DragGrid) findViewById(R.id.userGridView);
        mUnScribedGridView = (UnSubscribeGridView) findViewById(R.id.subGridView);
        mExitDeleteModeButton = (TextView) findViewById(R.id.tag_edit_btn_exit_delete_mode);
        mExitDeleteModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUnSubscribedListAdapter.exitDeleteMode();
                mExitDeleteModeButton.setVisibility(View.GONE);
            }
        });

        mAddChannelButton = (TextView) findViewById(R.id.add_single_channel);
        mAddChannelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addChannel();
            }
        });
        mInputText = (EditText) findViewById(R.id.added_channel);
        // Only the Done action is handled; whitespace-only input is consumed with true, and after
        // a real add false is returned so the editor's default Done handling still runs.
        mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String keyword = mInputText.getText().toString();
                    if (TextUtils.isEmpty(keyword.trim())) {
                        return true;
                    }

                    addChannel();
                }
                return false;
            }
        });
        mBeginAddButton = findViewById(R.id.subscribe_layout);
        // Flips the input area to the text field and opens the keyboard through addSubTagPre.
        mBeginAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addSubTagPre();
            }
        });

        mViewFlipperForInput = (SafeViewFlipper) findViewById(R.id.view_fliper);
        mSubscribedGridView.setOnItemClickListener(this);
        mUnScribedGridView.setOnItemClickListener(this);
    }

    /**
     * Acts only when logged out; any failure while inflating or wiring the cover is logged, and
     * mNeedLogin then stays false.
     */
    private void initLoginLayout() {
        mViewStubForLogin = (ViewStub) findViewById(R.id.feed_channel_viewstub);
        if(!LoginInfo.getInstance().isLogin()) {
            try {
                mViewStubForLogin.inflate();
                mLoginView = findViewById(R.id.feed_tags_cover);
                // Even a null listener makes the cover clickable, so it takes the taps meant for
                // the grids beneath it.
                mLoginView.setOnClickListener(null);

                mLoginButton = findViewById(R.id.feed_tags_login);
                mLoginButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });

                mCancelLoginButton = findViewById(R.id.feed_tags_login_cancel);
                mCancelLoginButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelLogin();
                    }
                });

                mNeedLogin = true;
            } catch (Exception e) {
                EtaoLog.e("TagEditActivity.initLoginLayout", e.getMessage());
            }
        }
    }

    /**
     * The statistics value is "column_name=" plus each customized unsubscribed name followed by a
     * comma, with the last character cut off; for names A and B, "column_name=A,B," becomes
     * "column_name=A,B". Any throwable in the process is logged and swallowed.
     */
    private void saveAndCommitChannels() {
        try {
            SoftInputUtil.hideSoftInput(mInputText);
            StringBuffer customcolumns = new StringBuffer();
            customcolumns.append("column_name=");
            for (FeedChannelListItemInUI item : mUnSubscribedListAdapter.getDataList()) {
                if (item.isCustomized()) {
                    customcolumns.append(item.name);
                    customcolumns.append(",");
                }
            }
            TBS.Adv.ctrlClicked(CT.Button, "Zidingyi", customcolumns.substring(0, customcolumns.length() - 1));

            mProgressDialog.show();
            // Saving is asynchronous; the outcome comes back through onFeedTagSavedEvent, which
            // dismisses the dialog shown above.
            FeedChannelModel.getInstance().saveData(
                    mSubscribedListAdapter.getDataList(),
                    mUnSubscribedListAdapter.getDataList());
        } catch (Throwable e) {
            Log.e(TagEditActivity.class.getSimpleName(),
                    "saveAndCommitChannels", e);
        }
    }

    /**
     * Called by the event bus after saveData; on failure the activity stays open with the edits in
     * the adapters, so the user can try again.
     */
    @Subscribe
    public void onFeedTagSavedEvent(FeedChannelModel.FeedTagSavedEvent event) {
        // The dialog is dismissed either way, before finishing.
        mProgressDialog.dismiss();
        if (event.success) {
            // Result code 1 tells the caller the channels were saved.
            setResult(1);
            finish();
        } else {
            ToastUtil.showToast(TaoApplication.context, "出错啦,请稍后重试");
        }
    }

    private void addSubTagPre() {
        // The flipper shows the input view, and the field takes focus before the keyboard is
        // requested so the keyboard targets it.
        mViewFlipperForInput.showNext();
        mInputText.requestFocus();
        SoftInputUtil.showSoftInput(mInputText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        if (mIsMoving) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                // position为 0 的不可以进行任何操作
                if (position != 0) {
                    // The snapshot is taken while the cell still shows the item, before the
                    // adapter removes it.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view
                                .findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        // The item leaves the subscribed adapter and joins the unsubscribed one at
                        // once; the animation only shows the move.
                        final FeedChannelListItemInUI item = mSubscribedListAdapter
                                .fetchItemForDelete(position);// 获取点击的频道内容
                        mUnSubscribedListAdapter.addItem(item);
                        // The 50 ms delay gives the target grid time to lay out the new child
                        // before its window location is read.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                int[] endLocation = new int[2];
                                int i = mUnSubscribedListAdapter.positionForAddingItem();
                                // The animation runs only when the adapter reports a non-negative
                                // target index.
                                if (i >= 0) {
                                    mUnScribedGridView.getChildAt(i)
                                            .getLocationInWindow(endLocation);
                                    moveToTarget(moveImageView, startLocation,
                                            endLocation, mSubscribedGridView);
                                }
                            }
                        }, 50L);
                    }
                }
                break;
            case R.id.subGridView:
                // In delete mode a tap removes the item outright, with no move or animation;
                // otherwise the item travels to the subscribed grid along the same path as above.
                final FeedChannelListItemInUI itemUnSubscribed = mUnSubscribedListAdapter.fetchItemForDelete(position);
                if (itemUnSubscribed.isInDeleting()) {
                    mUnSubscribedListAdapter.removeItem(position);
                    break;
                }
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view
                            .findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    mSubscribedListAdapter.addItem(itemUnSubscribed);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            int[] endLocation = new int[2];
                            mSubscribedGridView
                                    .getChildAt(
                                            mSubscribedListAdapter
                                                    .positionForAddingItem())
                                    .getLocationInWindow(endLocation);
                            moveToTarget(moveImageView, startLocation,
                                    endLocation, mUnScribedGridView);
                        }
                    }, 50);
                }
                break;
            default:
                break;
        }
    }

    private void moveToTarget(final View moveView, int[] startLocation,
            int[] endLocation, final GridView clickGridView) {
        // The copy's own window location becomes its margin in the overlay, and the translation is
        // applied on top of that position.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // 300 ms, the same delay addChannelAndAnimation waits before finishing an add.
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fill-after off, the copy does not stay drawn at the target.
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsMoving = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy is removed from the overlay. The grid passed in tells which adapter the
                // item left (finishDelete) and which it joined (finishAdd).
                moveViewGroup.removeView(mMoveView);
                // 判断点击的是频道区还是主页频道区
                if (clickGridView == mSubscribedGridView) {
                    mSubscribedListAdapter.finishDelete();
                    mUnSubscribedListAdapter.finishAdd();
                } else if (clickGridView == mUnScribedGridView) {
                    mUnSubscribedListAdapter.finishDelete();
                    mSubscribedListAdapter.finishAdd();
                }
                mIsMoving = false;

            }
        });
    }

    /**
     * Adds the view to the overlay with margins equal to the given window coordinates, so it
     * starts where those coordinates point.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-screen LinearLayout on top of the window's decor view to host
        // the flying copy.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的item的对应View的图像副本
     */
    private ImageView getView(View view) {
        // The old cache is dropped so the snapshot shows the cell as it is now. The cache is
        // copied into a separate bitmap because disabling the cache on the next line releases it.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public int getPanelID() {
        return 84;
    }

    /**
     * The title back action and the panel key both go through backAndCheckCommit and return true
     * to consume the event.
     */
    @Override
    protected boolean processClickBack() {
        backAndCheckCommit();
        return true;
    }

    private void backAndCheckCommit() {
        // A logged-out user leaves without any prompt, and so does a user with no edits.
        if (!LoginInfo.getInstance().isLogin()) {
            finish();
        } else if (!hasAnyChange()) {
            finish();
        } else {
            // Of the two listeners, the first closes the activity without saving and the second
            // saves; closing then waits for the saved event.
            CommonAlertDialog commitDialog = new CommonAlertDialog(this, "提示",
                    "要保存修改后再返回吗？", "保存", "不保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveAndCommitChannels();
                        }
                    });
            commitDialog.show();
        }
    }

    /**
     * True when either adapter's current list is not equal to the wrapper loaded by the last
     * initData.
     */
    private boolean hasAnyChange() {
        return !mOriginSubscribedFeedChannelListWrapper.equals(mSubscribedListAdapter.getFeedList())
                || !mOriginUnSubscribedFeedChannelListWrapper.equals(mUnSubscribedListAdapter.getFeedList());
    }

    private void login() {
        LoginComponent.getInstance().login(this, new LoginResultImpl());
    }

    /**
     * After login the cover is hidden and the user's lists are fetched; the reply arrives in
     * onFeedTagListDataEvent, which dismisses the dialog and rebuilds the grids.
     */
    private class LoginResultImpl implements LoginComponent.LoginResult {

        @Override
        public void onLoginResult() {
            mLoginView.setVisibility(View.GONE);
            mProgressDialog.show();
            FeedChannelModel.getInstance().queryDataForCurrentUser();
        }

    }

    private void cancelLogin() {
        // Declining to log in closes the screen, since the cover blocks every edit.
        finish();
    }

    /**
     * Checks run in order: non-empty, at most 10 characters, not already in either grid, and fewer
     * than 50 subscribed. An 11-character name shows the length toast and keeps the text; a
     * duplicate shows its toast and clears the field.
     */
    private void addChannel() {
        String channelName = mInputText.getText().toString();
        if (!TextUtils.isEmpty(channelName)) {
            if (channelName.length() > 10) {
                ToastUtil.showToast(TaoApplication.context, "不能大于10");
            } else if (nameIsExistent(channelName)) {
                ToastUtil.showToast(TaoApplication.context, "已经存在：" + channelName);
                mInputText.setText("");
            } else if (mSubscribedListAdapter.getDataList().size() >= 50) {
                ToastUtil.showToast(TaoApplication.context, "订阅的数量不能超过50个");
            } else {
                addChannelAndAnimation(channelName);
                mInputText.setText("");
            }
        }
    }

    private boolean nameIsExistent(String name) {
        return mSubscribedListAdapter.hasTag(name) || mUnSubscribedListAdapter.hasTag(name);
    }

    private void addChannelAndAnimation(String channelName) {
        SoftInputUtil.hideSoftInput(mInputText);
        // The new item is marked pending and added right away, and finishAdd runs 300 ms later.
        // The keyboard is hidden first.
        FeedChannelListItemInUI item = FeedChannelListItemInUI.createNew(channelName);
        item.setIsPending(true);
        mSubscribedListAdapter.addItem(item);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mSubscribedListAdapter.finishAdd();
            }
        }, 300L);

    }

    @Override
    public void onResume() {
        super.onResume();
        // After onCreate inflated the cover, the first resume reloads the data once more and
        // clears the flag.
        if (mNeedLogin) {
            mNeedLogin = false;
            initData();
        }
        // The right header text reads as a confirm label only for a logged-in user, and is blank
        // otherwise.
        if (LoginInfo.getInstance().isLogin()) {
            setRightText("确定");
        } else {
            setRightText("");
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        backAndCheckCommit();
        return true;
    }

    private void observeKeyBoardStatus() {
        final View activityRootView = findViewById(R.id.root_view);
        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The root's height minus this view's height counts as the keyboard when it
                // exceeds 150 dp; for example, 1920 − 1100 = 820 px exceeds 450 px at density 3,
                // so the keyboard is marked open.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > LocalDisplay.dp2px(150)) { // more than 150dp is probably a keyboard
                    mSoftKeyboardIsOpen = true;
                } else {
                    mSoftKeyboardIsOpen = false;
                }
            }
        });
    }

    /**
     * Called after queryDataForCurrentUser delivers the user's lists; the adapters and baseline
     * are rebuilt from the model.
     */
    @Subscribe
    public void onFeedTagListDataEvent(FeedChannelModel.FeedTagListDataEvent event) {
        mProgressDialog.dismiss();
        initData();
    }
}
