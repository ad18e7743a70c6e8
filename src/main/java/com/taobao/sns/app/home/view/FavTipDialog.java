/*
 * Shows a one-time tip dialog for a FavTipResult on the current activity. doShow builds a dialog
 * and calls show, which drops failed results and any result whose nid matches the one stored in
 * shared preferences, stores the new nid, and then displays the dialog. Android runs onCreate
 * during the first super.show(), so renderView is reached from onCreate or, once the views exist,
 * directly from show; both read the shared mTipResult. The OK button carries the jump target as
 * its tag, and onClick hands it to the page router. doShow(FavTipResult), onCreate, show,
 * renderView and onClick first forward to the hot-reload runtime when $ipChange is set.
 */
package com.taobao.sns.app.home.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.activity.FavTipDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;
import com.taobao.sns.views.image.EtaoDraweeView;

public class FavTipDialog extends ISDialog implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;

    private TextView mFavTipTitle;


    private EtaoDraweeView mEtaoDraweeView;

    private TextView mContent;
    private TextView mCancel;
    private TextView mOk;

    private View mCouponInfoContainer;
    private TextView mCouponInfo;

    /**
     * Result being displayed. show writes it before the duplicate check and renderView reads it,
     * so it is null until show is called.
     */
    private FavTipDataModel.FavTipResult mTipResult;


    public FavTipDialog(Context context) {
        this(context, R.style.w6);
    }

    public FavTipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Finds the foreground activity through the page router and shows a new dialog on it; with no
     * current activity nothing is shown. Each call creates a separate dialog.
     */
    public static void doShow(FavTipDataModel.FavTipResult result) {
        IpChange ipChange = $ipChange;
        // When the hot-reload runtime has installed a handler, the call is forwarded to it and the
        // body below is skipped.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doShow.(Lcom/taobao/sns/activity/FavTipDataModel$FavTipResult;)V", new Object[]{result});
            return;
        }
        Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        if (activity != null) {
            FavTipDialog currentDialog = new FavTipDialog(activity);
            currentDialog.show(result);
        }
    }

    /**
     * The older fav-tip request's result (com.taobao.sns.app.home.dao), shown the same way.
     */
    public static void doShow(com.taobao.sns.app.home.dao.FavTipDataModel.FavTipResult result) {
        // Copies the older result's fields into a FavTipDataModel.FavTipResult built on an empty
        // SafeJSONObject, so both result types go through the same show path; fields not assigned
        // here keep what that constructor gives them.
        FavTipDataModel.FavTipResult shown = new FavTipDataModel.FavTipResult(new SafeJSONObject());
        shown.isSuccess = result.isSuccess;
        shown.nid = result.nid;
        shown.title = result.title;
        shown.pic = result.pic;
        shown.jumpTo = result.jumpTo;
        shown.content = result.content;
        shown.rebateSaving = result.rebateSaving;
        doShow(shown);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp);


        LinearLayout content = (LinearLayout) findViewById(R.id.a6t);
        // Narrows the content panel to the screen width minus LocalDisplay.dp2px(30.0F) pixels by
        // changing its existing layout params in place.
        content.getLayoutParams().width = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(30.0F);


        mFavTipTitle = (TextView) findViewById(R.id.a6s);
        mEtaoDraweeView = (EtaoDraweeView) findViewById(R.id.a6q);
        mContent = (TextView) findViewById(R.id.a6p);
        mCouponInfoContainer = findViewById(R.id.a67);
        mCouponInfo = (TextView) findViewById(R.id.a68);
        mCancel = (TextView) findViewById(R.id.a6o);
        mOk = (TextView) findViewById(R.id.a6r);

        // CENTER_INSIDE scales the picture down to fit the view without cropping and never
        // enlarges it.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();

        mEtaoDraweeView.setHierarchy(hierarchy);

        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);

        // Covers the first display: show set mTipResult but skipped renderView because the views
        // were still null when it ran.
        renderView();
    }


    public void show(FavTipDataModel.FavTipResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Lcom/taobao/sns/activity/FavTipDataModel$FavTipResult;)V", new Object[]{this, result});
            return;
        }

        // A failed result is dropped without showing the dialog or touching the stored nid.
        if (!result.isSuccess) {
            return;
        }


        mTipResult = result;

        // skip items whose tip was already shown
        String nid = EtaoComponentManager.getInstance().getSharePreference().getString("fav_tip", "nid", "");
        // Only one nid is remembered. With A stored, a result for A is skipped; a result for B is
        // shown and replaces A, after which A would be shown again.
        if (!TextUtils.isEmpty(nid) && nid.equals(mTipResult.nid)) {
            return;
        }


        //save nid
        EtaoComponentManager.getInstance().getSharePreference().putString("fav_tip", "nid", mTipResult.nid).apply();

        // Views are null until onCreate has run during the first super.show(); in that case
        // onCreate calls renderView itself.
        if (mEtaoDraweeView != null) {
            renderView();
        }



        // Calling show on a dialog that is already visible only refreshes its content.
        if (!isShowing()) super.show();
    }

    private void renderView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderView.()V", new Object[]{this});
            return;
        }

        if (mTipResult != null) {
            mFavTipTitle.setText(mTipResult.title);
            mEtaoDraweeView.setAnyImageURI(Uri.parse(mTipResult.pic));
            // content is parsed as HTML, so markup in it is rendered as styled text.
            mContent.setText(Html.fromHtml(mTipResult.content));
            // The jump target is kept on the OK button's tag for onClick to read back.
            mOk.setTag(mTipResult.jumpTo);


            // The coupon row is shown only for a non-empty conponInfo. Setting GONE otherwise also
            // hides a row left visible by an earlier render.
            if (!TextUtils.isEmpty(mTipResult.conponInfo)) {
                mCouponInfo.setText(mTipResult.conponInfo);
                mCouponInfoContainer.setVisibility(View.VISIBLE);
            } else {
                mCouponInfoContainer.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        // Both buttons record a tracking event and dismiss; only OK then navigates, to the target
        // renderView stored in its tag.
        if (view == mCancel) {
            AutoUserTrack.PopupPage.triggerCollectCalcel();
            this.dismiss();
        } else if (view == mOk) {
            AutoUserTrack.PopupPage.triggerCollect();
            this.dismiss();
            String jumpTo = (String) view.getTag();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(jumpTo);

        }
    }

    // Routes super calls requested by the hot-reload runtime.
    public static Object ipc$super(FavTipDialog dialog, String name, Object... args) {
        try {
            // Picks the super method by the hash of its name. Only onCreate and show are exposed,
            // and any other name throws InstantReloadException.
            switch (name.hashCode()) {
                case -641568046:
                    dialog.super$onCreate((Bundle) args[0]);
                    return null;
                case -340027132:
                    dialog.super$show();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/home/view/FavTipDialog"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it, because the cast to T is
     * unchecked. The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the hot-reload runtime direct access to ISDialog's own show, bypassing
     * show(FavTipResult).
     */
    private void super$show() {
        super.show();
    }

    /**
     * Gives the runtime ISDialog's onCreate without the view setup done by the override above.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
