/*
 * Shows a full-screen translucent intro dialog that plays an opening animation and then closes
 * itself, all gated by KaKaLibConfig.needInitAnim. newInstance hands out one shared static
 * instance. The show overrides skip showing while that instance is visible; otherwise they remove
 * it from the transaction and show it again. A caller shows the dialog first and later calls
 * startAnimAndDismisDialog. That method starts three view animations and dismisses when the icon
 * animation ends, or dismisses at once when the flag is off.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibInitAnimDialogFragment extends KaDialogFragment {
    /**
     * The single instance shared by every caller; it is created lazily in newInstance and is not
     * reset anywhere in this class.
     */
    private static KakaLibInitAnimDialogFragment kakaLibProductMsgDialogFragment;

    public static KakaLibInitAnimDialogFragment newInstance() {
        if (kakaLibProductMsgDialogFragment == null) {
            kakaLibProductMsgDialogFragment = new KakaLibInitAnimDialogFragment();
        }
        return kakaLibProductMsgDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // When needInitAnim is false no view is inflated and null is returned, so the dialog has
        // no content; startAnimAndDismisDialog then takes its dismiss-only branch.
        if (KaKaLibConfig.needInitAnim) {
            v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_init_anim_dialog", R.layout.activity_search_shop_detail), container, false);
        }
        return v;
    }


    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        // A null manager makes this a no-op; otherwise a fresh transaction is handed to the
        // transaction overload, whose super.show adds and commits it.
        if (null != manager) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            show(fragmentTransaction, tag);
        }
    }

    @Override
    public synchronized int show(FragmentTransaction transaction, String tag) {
        KakaLibLog.Logd("TAG", "####### KakaLibInitAnimDialogFragment show");
        final int i;
        // This reads the static instance, not this, so newInstance must have run first. When the
        // dialog is already visible, -1 is returned and the transaction is left untouched.
        if (kakaLibProductMsgDialogFragment.isVisible()) {
            KakaLibLog.Logd("TAG", "####### kakaLibProductMsgDialogFragment 已存在");
            i = -1;
        } else {
            // The same fragment is removed and then added by super.show within one transaction.
            remove(transaction, kakaLibProductMsgDialogFragment);
            i = super.show(transaction, tag);
        }
        return i;
    }

    public void startAnimAndDismisDialog() {
        if (!KaKaLibConfig.needInitAnim) {
            if (this != null && isAdded()) {
                dismiss();
            }
        } else {
            if (getView() != null && this != null && !isDetached()) {
                // The backdrop is cleared to fully transparent so the content behind the dialog
                // shows while the up and down views animate away.
                getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "rlAnimBg", R.id.rlAnimBg)).setBackgroundColor(0x00000000);
                final View viewDown = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "viewInitDown", R.id.viewInitDown));
                final View viewUp = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewInitUp", R.id.imageViewInitUp));
                Animation initUpAnimation = AnimationUtils.loadAnimation(getActivity(), KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_up", R.anim.app_scale_out));
                viewUp.startAnimation(initUpAnimation);
                Animation initDownAnimation = AnimationUtils.loadAnimation(getActivity(), KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_down", mtopsdk.xstate.R.style.AppBaseTheme));
                viewDown.startAnimation(initDownAnimation);

                Animation initIconAnimation = AnimationUtils.loadAnimation(getActivity(), KakaLibResourceUtil.getAnimByName(getActivity(), "kakalib_anim_init_icon", mtopsdk.xstate.R.style.AppTheme));
                final View viewIcon = getView().findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewInitIcon", R.id.imageViewInitIcon));
                viewIcon.startAnimation(initIconAnimation);
                // Dismissal depends only on the icon animation ending; the other two animations
                // are not awaited.
                initIconAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * A null transaction or fragment makes this a no-op. Errors from the removal are logged and
     * swallowed so the show can still go ahead.
     */
    private void remove(FragmentTransaction transaction, Fragment prev) {

        if (transaction != null && prev != null) {
            try {
                KakaLibLog.Logd("TAG", "#####remove  prev initDialog");
                transaction.remove(prev);
            } catch (Exception e) {
                KakaLibLog.Loge("TAG", "#####remove  prev initDialog erro" + e.getLocalizedMessage());
            }
        }
    }


}
