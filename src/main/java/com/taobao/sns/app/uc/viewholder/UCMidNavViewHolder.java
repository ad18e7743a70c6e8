/*
 * Binds a card with a row of equal-width nav items, an optional extra card and a banner that asks
 * the user to turn on notifications. createView inflates R.layout.a2j and keeps its child views in
 * public fields. It applies a themed background when one exists for the "UserItem" place and sets
 * the extra card image to stretch. onBindViewHolder uses layoutExtraBack to decide whether the
 * extra card shows, resizes the background and moves the nav row to match, rebuilds the nav items
 * and then runs checkNotification. Taps on nav items reach this holder's onClick, which forwards
 * them to the tagged UCBaseItem.
 */
package com.taobao.sns.app.uc.viewholder;

import telnenor.com.unwimage.UNWImageView;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.sns.app.uc.data.items.UCBaseItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.taobao.sns.app.uc.item.UCMidNavItemInfo;
import com.taobao.sns.app.uc.view.UCMidNavItemView;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NotificationsUtils;

import java.util.List;

public class UCMidNavViewHolder implements View.OnClickListener,CommonBaseViewHolder<UCMidNavItemInfo>{

    public static transient volatile IpChange $ipChange;

    public LinearLayout mNavContainer;
    public LinearLayout mNotificationNotify;
    public View closeNotificationGuide;

    public RelativeLayout bgContainer;

    public RelativeLayout extraDatacontainer;
    public ImageView extraDataBtn;
    public TextView mDate;
    public TextView curLevel;
    public ImageView levelImg;
    public UNWImageView extraDataBg;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            return (View)ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",new Object[]{this,inflater,parent});
        }

        View view = inflater.inflate(R.layout.a2j,parent,false);
        mNavContainer = view.findViewById(R.id.c6p);
        mNotificationNotify = view.findViewById(R.id.aoq);
        closeNotificationGuide = view.findViewById(R.id.r7);

        bgContainer = (RelativeLayout)view.findViewById(R.id.c6o);
        extraDatacontainer = (RelativeLayout)view.findViewById(R.id.c6q);
        extraDataBtn = (ImageView)view.findViewById(R.id.c6s);
        mDate = (TextView)view.findViewById(R.id.c6u);
        curLevel = (TextView)view.findViewById(R.id.c6t);
        levelImg = (ImageView)view.findViewById(R.id.c6v);

        // The background is replaced only when the theme supplies a drawable for "UserItem";
        // otherwise the layout's own background stays.
        Drawable drawable = ThemeDataModel.getInstance().findNavDrawableByPlace("UserItem");
        if(drawable != null){
            bgContainer.setBackground(drawable);
        }

        extraDataBg = (UNWImageView)view.findViewById(R.id.c6r);
        // FIT_XY stretches the extra card background to the view's bounds without keeping its
        // aspect ratio.
        extraDataBg.setImageScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    /**
     * Fills the extra card and reports whether it should be shown. The card is shown only when
     * bgImg, vLogo and btnImg are all non-empty. activityTime and activitTex are optional and their
     * views are cleared when they are absent. A null data object gives false.
     */
    private boolean layoutExtraBack(UCMidNavItemInfo.ExtraBackData data){
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            return (Boolean)ipChange.ipc$dispatch("layoutExtraBack.(Lcom/taobao/sns/app/uc/item/UCMidNavItemInfo$ExtraBackData;)Z",new Object[]{this,data});
        }

        if(data == null){
            return false;
        }

        // Each required image loads as soon as its own check passes. With bgImg and vLogo set but
        // btnImg empty, two images are already loaded into the card before false is returned and
        // the card is hidden.
        if(!TextUtils.isEmpty(data.bgImg)){
            extraDataBg.setAnyImageUrl(data.bgImg);
            if(!TextUtils.isEmpty(data.vLogo)){
                Phenix.instance().load(data.vLogo).into(levelImg);
                if(!TextUtils.isEmpty(data.btnImg)){
                    Phenix.instance().load(data.btnImg).into(extraDataBtn);
                    if(!TextUtils.isEmpty(data.activityTime)){
                        mDate.setText(data.activityTime);
                    } else {
                        mDate.setText("");
                    }
                    if(!TextUtils.isEmpty(data.activitTex)){
                        curLevel.setText(data.activitTex);
                    } else {
                        curLevel.setText("");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(int position, final UCMidNavItemInfo ucMidNavItemInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/sns/app/uc/item/UCMidNavItemInfo;)V",new Object[]{this,new Integer(position),ucMidNavItemInfo});
            return;
        }
        // The bound info and its item list are read without null checks, so the caller must pass
        // both.
        final List<UCMidNavItem> mUCMidNavItems = ucMidNavItemInfo.mUCMidNavItems;

        // Old nav items are removed first so each bind starts from an empty row.
        mNavContainer.removeAllViews();
        int dp5 = LocalDisplay.dp2px(5);
        // Zero width with weight 1 splits the row evenly: with 4 items each gets a quarter of the
        // width, less a 5 dp margin on each side. The one LayoutParams object is shared by every
        // item view.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT,1);
        itemParams.setMargins(dp5,0,dp5,0);

        // Visibility is reset to VISIBLE before the check, so a reused holder whose last bind hid
        // the card can show it again.
        extraDatacontainer.setVisibility(View.VISIBLE);
        if(!layoutExtraBack(ucMidNavItemInfo.data)){
            // Without the extra card, the background shrinks to 42 dp and the nav row keeps only
            // its 12 dp side margins.
            extraDatacontainer.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = bgContainer.getLayoutParams();
            layoutParams.height = LocalDisplay.dp2px(42);
            bgContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams navLp = (RelativeLayout.LayoutParams) mNavContainer.getLayoutParams();
            navLp.setMargins(LocalDisplay.dp2px(12),0,LocalDisplay.dp2px(12),0);
            mNavContainer.setLayoutParams(navLp);
        } else {
            // The listener reads linkUrl from the bound info at tap time and opens it through the
            // page router only when it is non-empty.
            extraDatacontainer.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange!=null && ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                        return;
                    }
                    if(!TextUtils.isEmpty(ucMidNavItemInfo.data.linkUrl)){
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(ucMidNavItemInfo.data.linkUrl);
                    }
                }
            });
            // With the extra card shown, the background grows to 73 dp and the nav row is pushed
            // 50 dp down from its top.
            ViewGroup.LayoutParams layoutParams = bgContainer.getLayoutParams();
            layoutParams.height = LocalDisplay.dp2px(73);
            bgContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams navLp = (RelativeLayout.LayoutParams) mNavContainer.getLayoutParams();
            navLp.setMargins(LocalDisplay.dp2px(12),LocalDisplay.dp2px(50),LocalDisplay.dp2px(12),0);
            mNavContainer.setLayoutParams(navLp);
            // A "MoreCard" tracking event is logged for the page each time a bind shows the extra
            // card.
            AutoUserTrack.setCustomLog("Page_UserCenter", 2201, "MoreCard", null, null, null);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(mNavContainer.getContext());

        for(int i = 0; i < mUCMidNavItems.size();i++){
            UCMidNavItem item = mUCMidNavItems.get(i);
            UCMidNavItemView itemView = new UCMidNavItemView(layoutInflater);

            itemView.render(item);
            View itemRoot = itemView.getView();

            itemRoot.setTag(item);
            itemRoot.setOnClickListener(this);

            itemRoot.setLayoutParams(itemParams);

            mNavContainer.addView(itemRoot);
        }

        // checkNotification runs on every bind, so the banner follows the current notification
        // setting and the stored version each time.
        checkNotification();

        closeNotificationGuide.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange!=null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                // Storing the current version code under last_version keeps the banner hidden:
                // checkNotification compares against this value and stays quiet until the version
                // code changes.
                EtaoComponentManager.getInstance().getSharePreference()
                        .putInt("key-value", "last_version", ConfigDataModel.getInstance()
                                .getVersionCode()).apply();
                // The banner is hidden at once rather than on the next bind.
                mNotificationNotify.setVisibility(View.GONE);
                AutoUserTrack.UserCenterPage.triggerCloseNotificationGuide();
            }
        });
        mNotificationNotify.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange!=null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                // Tapping the banner itself opens the app's notification settings. The banner
                // stays visible until a later bind finds notifications enabled.
                NotificationsUtils.toSelfSetting(mNotificationNotify.getContext());
                AutoUserTrack.UserCenterPage.triggerGoSettingNotification();
            }
        });
    }

    /**
     * Forwards a nav item tap to the UCBaseItem in the view's tag; views with no such tag are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
            return;
        }
        Object object = v.getTag();
        if(object != null && object instanceof UCBaseItem){
            ((UCBaseItem)object).onClick(v);
        }
    }

    /**
     * Shows the banner only when notifications are off and the stored last_version differs from
     * the current version code. A user who never closed it has the default 0 stored, so any
     * nonzero version code shows it. Below 4.4, the banner's visibility is left as it was.
     */
    private void checkNotification() {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("checkNotification.()V",new Object[]{this});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上
            if (!NotificationsUtils.isNotificationEnabled(mNotificationNotify.getContext())) {// 没有打开通知通道
                int lastVersionCode = EtaoComponentManager.getInstance().getSharePreference().getInt
                        ("key-value", "last_version", 0);
                if (ConfigDataModel.getInstance().getVersionCode() != lastVersionCode) {// 当前版本没有更新过
                    mNotificationNotify.setVisibility(View.VISIBLE);
                    // The early return skips the GONE below, so the banner stays visible.
                    AutoUserTrack.setCustomLog("Page_UserCenter", 2201, "GuidePushBar", null, null, null);
                    return;
                }
            }
            // Reached when notifications are enabled, or when the banner was already closed for
            // this version code.
            mNotificationNotify.setVisibility(View.GONE);
        }
    }
}
