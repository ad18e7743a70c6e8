/*
 * Base DialogFragment for a SKU selection panel that can run either embedded, shown and hidden
 * through FragmentManager transactions, or as a dialog, through showAsDialog and hideAsDialog.
 * onCreate posts a message to the fragment's own Handler that leads to the subclass's
 * asyncRequest, and onViewCreated posts a delayed message that leads to loadData; handleMessage
 * dispatches both. Entering and leaving run a BaseViewAnimator pair on the content view, with
 * slide defaults, and inner listener classes finish the show or dismiss at the animation's start
 * or end. The dialogAdded and dialogShow flags keep the dialog's visibility consistent across
 * onStart and onStop, and close requests go to the outside listener.
 */
package com.taobao.tao.sku.view.base;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.datasdk.protocol.utils.TrackUtils;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.anim.BaseViewAnimator;
import com.taobao.tao.sku.anim.SlideInUpAnimator;
import com.taobao.tao.sku.anim.SlideOutDownAnimator;
import com.taobao.tao.sku.control.SkuOutsideNotifyListener;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.util.SkuUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the data request, the data load and the loading indicator; implementing
 * Handler.Callback lets this instance handle its own queued messages.
 */
public abstract class BaseSkuFragment extends DialogFragment implements Handler.Callback {
    public static final String TAG = "SKU_FRAGMENT";
    public NewSkuModel mSkuModel;
    public SkuPageModel mSkupageModel;
    /**
     * Wrapper for whichever model was set last; this fragment is unregistered from the old wrapper
     * before it is replaced.
     */
    public NewSkuModelWrapper mNewSkuModelWrapper;
    public SkuOutsideNotifyListener mListener;
    public DisplayDTO mDisplayDTO;

    private Handler mHandler;
    public View mLoadingView;
    public View mRootView;
    public ViewGroup mAreaList;
    public ViewGroup mSkuContentView;

    /**
     * dialogAdded is set once show(manager, TAG) has added the fragment and is cleared in
     * onDismiss, so the next showAsDialog adds it again; dialogShow records whether the dialog
     * should be visible, which onStart and onStop enforce.
     */
    public boolean dialogAdded;
    public boolean dialogShow;


    /**
     * Null until setAnimator or initAnimation fills them; onCreate calls initAnimation, so
     * animators set before onCreate are kept and ones set later replace the slide defaults.
     */
    private BaseViewAnimator mAnimatorIn, mAnimatorOut;
    /**
     * Built lazily on the first appearTrack and reused for every later appear and disappear event.
     */
    private Map<String, String> userActionParam;
    /**
     * Message codes dispatched by handleMessage; for MSG_ENTER_ANIM and MSG_EXIT_ANIM the obj
     * field may carry the FragmentManager to use.
     */
    private static final int MSG_SHOW_LOADING_DELAY = 10;
    private static final int MSG_CONTENT_INIT = 11;
    private static final int MSG_REQUEST_DATA = 12;
    private static final int MSG_REQUEST_DATA_SUCC = 1;
    private static final int MSG_ENTER_ANIM = 2;
    private static final int MSG_EXIT_ANIM = 3;

    public void setAnimator(BaseViewAnimator animatorIn, BaseViewAnimator animatorOut) {
        this.mAnimatorIn = animatorIn;
        this.mAnimatorOut = animatorOut;
    }

    /**
     * Passing the same model instance is a no-op; a different one unregisters this fragment from
     * the old wrapper and looks up the wrapper for the new model.
     */
    public void setSkuModel(NewSkuModel skuModel) {
        if (mSkuModel != skuModel) {
            if (mNewSkuModelWrapper != null) {
                mNewSkuModelWrapper.unRegisterListener(BaseSkuFragment.this);
            }
            mNewSkuModelWrapper = NewSkuModelWrapper.getNewSkuModelWrapper(skuModel);
            this.mSkuModel = skuModel;
        }
    }

    /**
     * Unlike setSkuModel, this always swaps the wrapper, even when the same page model is passed
     * again.
     */
    public void setSkuModelForNewDetail(SkuPageModel skupageModel) {
        if (mNewSkuModelWrapper != null) {
            mNewSkuModelWrapper.unRegisterListener(BaseSkuFragment.this);
        }
        mNewSkuModelWrapper = NewSkuModelWrapper.getNewSkuModelWrapper(skupageModel);
        this.mSkupageModel = skupageModel;
    }

    public abstract void loadData();

    public void setSkuOutsideNotifyListener(SkuOutsideNotifyListener listener) {
        mListener = listener;
    }

    public void setDisplayDTO(DisplayDTO displayDTO) {
        mDisplayDTO = displayDTO;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created once and bound to the thread running onCreate, so asyncRequest
        // runs on a later pass of that thread's loop, not inside onCreate.
        if (mHandler == null) {
            mHandler = new Handler(this);
        }
        Message requestMsg = mHandler.obtainMessage(MSG_REQUEST_DATA);
        mHandler.sendMessage(requestMsg);
        initAnimation();
        // A translucent, title-less theme lets the dimmed background animated in onViewCreated
        // show through behind the content.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public abstract void asyncRequest();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Making the root focusable lets the focus requests sent through MSG_CONTENT_INIT succeed.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A tap on the footer area counts as a close request.
        view.findViewById(R.id.sku_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClose();
            }
        });
        mLoadingView = view.findViewById(R.id.loading_view);
        mRootView = view.findViewById(R.id.root_view);
        mAreaList = (ViewGroup) view.findViewById(R.id.area_list);
        mSkuContentView = view.findViewById(R.id.contentView);

        if (Build.VERSION.SDK_INT >= 26) {
            mSkuContentView.setDefaultFocusHighlightEnabled(false);
        }

        // Fades the root background from fully transparent to 0xCC000000 over 300 ms;
        // ArgbEvaluator interpolates each channel separately, so halfway gives alpha 0x66 black,
        // where plain int interpolation would produce unrelated colors.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mRootView, "backgroundColor", 0x0,
                0xCC000000).setDuration(300);

        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.start();

        // Slides the content up from one full height of itself below its place (Y delta 1.0
        // relative to self) to its place, over the same 300 ms as the fade.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(300);
        mSkuContentView.startAnimation(mHiddenAction);
        // Installs the back-key listener; getDialog is non-null only when the fragment was shown
        // as a dialog.
        initDialog();

        Message loadingMsg = mHandler.obtainMessage(MSG_SHOW_LOADING_DELAY);
        // Delaying by 300 ms starts loadData once the fade and slide animations above have run
        // their course.
        mHandler.sendMessageDelayed(loadingMsg, 300);

    }

    public abstract void showLoading();

    public abstract void hideLoading();

    /**
     * In dialog mode this returns false, leaving back handling to the dialog's key listener;
     * embedded and visible, it asks to close and consumes the press.
     */
    public boolean onBackPressed() {
        if (getShowsDialog()) {
            return false;
        } else {
            if (this.isVisible()) {
                requestClose();
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is dismissed here: the outside listener receives event 3 and decides what happens,
     * and without a listener the request is dropped.
     */
    public void requestClose() {
        if (mListener != null) {
            mListener.notify(3, null);
        }
    }

    /**
     * With no enter animator the fragment is shown at once and onVisible runs; otherwise the show
     * transaction happens when EnterAnimationListener sees the animation start.
     */
    public void show(FragmentManager fragmentManager) {
        if (isVisible()) {
            return;
        }
        if (mAnimatorIn == null) {
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
                onVisible();
            }
        } else {
            startEnterAnim(new EnterAnimationListener(fragmentManager));
        }

    }


    /**
     * Ignored while either animation runs; the first call adds the fragment with
     * DialogFragment.show, and dialogAdded stops later calls from adding it twice before the enter
     * animation shows the dialog.
     */
    public void showAsDialog(FragmentManager fragmentManager) {
        if (isAnimationRunning()) {
            return;
        }
        dialogShow = true;
        if (!dialogAdded && !isAdded()) {
            this.show(fragmentManager, TAG);
            dialogAdded = true;
        }
        startEnterAnim(new DialogEnterAnimationListener(fragmentManager));
    }


    public void hide(FragmentManager fragmentManager) {
        hide(fragmentManager, null);
    }


    /**
     * If the area list is open, a call only collapses it and returns, so closing the panel takes a
     * second call; a caller-supplied listener replaces ExitAnimationListener and must dismiss on
     * its own.
     */
    public void hide(FragmentManager fragmentManager, Animator.AnimatorListener listener) {
        if (isHidden()) {
            return;
        }
        if (mAreaList != null && mAreaList.getVisibility() == View.VISIBLE) {
            mAreaList.setVisibility(View.GONE);
            return;
        }
        if (mAnimatorOut == null) {
            if (fragmentManager != null) {
                dismissAllowingStateLoss();
                onInVisible();
            }
        } else {
            if (listener != null) {
                startExitAnim(listener);
            } else {
                startExitAnim(new ExitAnimationListener(fragmentManager));
            }
        }

    }


    public void hideAsDialog(FragmentManager fragmentManager) {
        if (isAnimationRunning()) {
            return;
        }
        // Cleared first so that onStart does not show this dialog again after it is hidden.
        dialogShow = false;
        if (mAnimatorOut == null) {
            if (fragmentManager != null && !fragmentManager.isDestroyed()
                    && getDialog() != null) {
                // Without an exit animator the dialog is dismissed only when mAreaList exists and
                // is not visible, while onInVisible runs either way.
                if (mAreaList != null && mAreaList.getVisibility() != View.VISIBLE) {
                    dismissAllowingStateLoss();
                }
                onInVisible();
            }
        } else {
            // With an exit animator and the area list visible, only onInVisible runs and no exit
            // animation starts.
            if (mAreaList != null && mAreaList.getVisibility() == View.VISIBLE) {
                onInVisible();
            } else {
                startExitAnim(new DialogExitAnimationListener(fragmentManager));
            }
        }

    }


    /**
     * A no-op when no animator is set, when the content view is not built yet, or while the same
     * animator is still running.
     */
    public void startEnterAnim(Animator.AnimatorListener listener) {
        if (mAnimatorIn == null || mSkuContentView == null) {
            return;
        }
        if (mAnimatorIn.isRunning()) {
            return;
        }

        mAnimatorIn.setTarget(mSkuContentView)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)//动画时长
                .addAnimatorListener(listener)
                .animate();//开始播放
    }


    /**
     * Mirrors startEnterAnim, but an accelerating interpolator makes the panel speed up as it
     * leaves.
     */
    public void startExitAnim(Animator.AnimatorListener listener) {
        if (mAnimatorOut == null || mSkuContentView == null) {
            return;
        }
        if (mAnimatorOut.isRunning()) {
            return;
        }
        mAnimatorOut.setTarget(mSkuContentView)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300)
                .addAnimatorListener(listener)
                .animate();
    }


    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {

            case MSG_SHOW_LOADING_DELAY:
                loadData();
                result = true;
                break;
            case MSG_CONTENT_INIT:
                // Focus goes to the root first and then to the content view, so the content ends
                // up holding it; the FromTouch calls also take focus while in touch mode.
                if (getView() != null) {
                    getView().requestFocus();
                    getView().requestFocusFromTouch();
                }
                if (mSkuContentView != null) {
                    mSkuContentView.requestFocus();
                    mSkuContentView.requestFocusFromTouch();
                }
                break;
            case MSG_REQUEST_DATA:
                asyncRequest();
                result = true;
                break;
            case MSG_REQUEST_DATA_SUCC:
                initAnimation();
                result = true;
                break;

            case MSG_EXIT_ANIM:
                FragmentManager fragmentManager = null;
                // Without a FragmentManager in obj, the listener gets null and skips dismissal
                // when the animation ends.
                if (msg.obj instanceof FragmentManager) {
                    fragmentManager = (FragmentManager) msg.obj;
                }
                startExitAnim(new ExitAnimationListener(fragmentManager));
                result = true;
                break;
            case MSG_ENTER_ANIM:
                FragmentManager enterfragmentManager = null;
                if (msg.obj instanceof FragmentManager) {
                    enterfragmentManager = (FragmentManager) msg.obj;
                }
                startEnterAnim(new EnterAnimationListener(enterfragmentManager));
                result = true;
                break;

        }
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing dialogAdded lets the next showAsDialog add the fragment again, and hiding the
        // loading view keeps it from appearing on the next show.
        super.onDismiss(dialog);
        dialogAdded = false;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills only the animators still missing, keeping any passed to setAnimator earlier.
     */
    private void initAnimation() {
        if (mAnimatorIn == null) {
            mAnimatorIn = new SlideInUpAnimator();
        }
        if (mAnimatorOut == null) {
            mAnimatorOut = new SlideOutDownAnimator();
        }
    }

    /**
     * Posts the focus request 200 ms later; before onCreate creates the handler it does nothing.
     */
    public void onVisible() {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_CONTENT_INIT);
            mHandler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Empty hook that subclasses may override; it runs on stop, on dismissal and at the end of the
     * hide paths.
     */
    public void onInVisible() {

    }

    public void updatePropertyView(int requestCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is forwarded, and resultCode, not requestCode, becomes
        // updatePropertyView's first argument.
        if (requestCode == 12) {
            updatePropertyView(resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onVisible();
        appearTrack();
        // DialogFragment.onStart shows its dialog, so it is hidden again here when dialogShow says
        // the panel should stay hidden.
        if (!dialogShow && getShowsDialog() && getDialog() != null) {
            getDialog().hide();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        onInVisible();
        disappearTrack();
        // DialogFragment.onStop hides its dialog, so it is shown again here when dialogShow says
        // the panel is meant to be visible.
        if (dialogShow && getShowsDialog() && getDialog() != null) {
            getDialog().show();
        }
    }

    /**
     * The parameters are cached on first use, so the seller and item ids captured then are reused
     * even if the models change later; a null DTO or wrapper leaves that key out.
     */
    private void appearTrack() {
        if (userActionParam == null) {
            userActionParam = new HashMap<String, String>();
            userActionParam.put("trackId", "2201");
            userActionParam.put("trackPage", "Page_Detail_Show_SKU_BehaviX");
            if (mDisplayDTO != null) {
                userActionParam.put("seller_id", mDisplayDTO.sellerId);
            }
            if (mNewSkuModelWrapper != null) {
                userActionParam.put("item_id", mNewSkuModelWrapper.getItemId());
            }
            userActionParam.put("spm", "a2141.7631564.603700");
        }
        TrackUtils.appearTrack("Page_Detail", 2201, "Page_Detail_Show_SKU_BehaviX", null, null
                , SkuUtils.map2Array(userActionParam));
    }

    /**
     * Sends nothing until appearTrack has built the parameters, so a disappear is reported only
     * after an appear.
     */
    private void disappearTrack() {
        if (userActionParam != null) {
            TrackUtils.disappearTrack("Page_Detail", 2201, "Page_Detail_Show_SKU_BehaviX"
                    , null, null, SkuUtils.map2Array(userActionParam));
        }

    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting on ACTION_UP and consuming it keeps the dialog's default back
                    // handling from cancelling it, so closing goes through requestClose; other
                    // keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        requestClose();
                        return true;

                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping queued messages keeps loadData, asyncRequest and focus requests from
            // running after destruction, and running animators are cancelled before the parent
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAnimatorIn != null && mAnimatorIn.isRunning()) {
            mAnimatorIn.cancel();
        }
        if (mAnimatorOut != null && mAnimatorOut.isRunning()) {
            mAnimatorOut.cancel();
        }

        super.onDestroy();
    }

    /**
     * True while either animator runs; the dialog show and hide paths use it to ignore calls
     * mid-animation.
     */
    private boolean isAnimationRunning() {
        if ((mAnimatorIn != null && mAnimatorIn.isRunning())
                || (mAnimatorOut != null && mAnimatorOut.isRunning())) {
            return true;
        }
        return false;
    }

    /**
     * Dismisses the fragment when the exit animation ends, unless the manager is null or already
     * destroyed.
     */
    public class ExitAnimationListener implements Animator.AnimatorListener {
        public FragmentManager manager;

        public ExitAnimationListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (manager == null || manager.isDestroyed()) {
                return;
            }
            dismissAllowingStateLoss();
            onInVisible();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Like ExitAnimationListener, but also requires a dialog to exist before dismissing.
     */
    public class DialogExitAnimationListener implements Animator.AnimatorListener {
        public FragmentManager manager;

        public DialogExitAnimationListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (manager != null && !manager.isDestroyed() && getDialog() != null) {
                dismissAllowingStateLoss();
                onInVisible();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Commits the show transaction as the animation starts, so the content is visible while it
     * slides in, and requests focus once it ends.
     */
    public class EnterAnimationListener implements Animator.AnimatorListener {
        public FragmentManager manager;

        public EnterAnimationListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (manager != null && !manager.isDestroyed()) {
                manager.beginTransaction().show(BaseSkuFragment.this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onVisible();

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Shows the dialog as the animation starts, provided the manager is alive, and requests focus
     * once it ends.
     */
    public class DialogEnterAnimationListener implements Animator.AnimatorListener {
        public FragmentManager manager;

        public DialogEnterAnimationListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (manager != null && !manager.isDestroyed()) {
                Dialog dialog = BaseSkuFragment.this.getDialog();
                if (dialog != null) {
                    dialog.show();
                }

            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onVisible();

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
