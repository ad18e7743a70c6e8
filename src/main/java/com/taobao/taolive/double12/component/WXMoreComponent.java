/*
 * A Weex component whose host view is an image that toggles a small popup menu shown just above
 * itself. A click while mStatus is 0 opens a PopupWindow with report, gift and link-live entries;
 * choosing an entry, or any dismissal, calls onResetMore so the icon returns to its default look.
 * mStatus picks between the selected and default icon URLs set through component properties, and
 * falls back to bundled drawables when a URL is empty or fails to load. The report entry needs a
 * valid login session, then either opens a report URL from the current VideoInfo or shows a reason
 * dialog whose ReportBusiness request reports back to this object's network callbacks as toasts.
 * Construction registers the component with TBLiveEventCenter and destroy unregisters it; in
 * between it hides itself while the timeshift list is visible.
 */
package com.taobao.taolive.double12.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.report.ReportBusiness;
import com.taobao.taolive.room.business.report.ReportResponse;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXMoreComponent extends WXComponent<AliUrlImageView> implements View.OnClickListener, IEventObserver, INetworkListener {
    /**
     * When a patch object is installed here, each method of the class hands its call to
     * ipc$dispatch with its signature string and arguments instead of running its own body; while
     * the field is null or not an IpChange the local body runs. Each anonymous class below keeps
     * its own separate field of the same kind.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-more";
    /**
     * Assigned once in the static block to the class's simple name; both network callbacks log
     * under this tag.
     */
    private static final String TAG;
    /**
     * Host view created in initComponentHostView and null before that, which is why the load
     * listener and the size setters check it first.
     */
    public AliUrlImageView aliUrlImageView;
    private String defaultIconUrl;
    /**
     * Receives the asynchronous result of each setImageUrl call made in updateStatus. On failure
     * it installs the same bundled fallback that updateStatus uses for an empty URL: aaj when
     * mStatus is 1, aak otherwise.
     */
    public IImageLoadListener iImageLoadListener = new IImageLoadListener() {
        public static transient volatile IpChange $ipChange;

        @Override // com.gardelix.adapter.uikit.IImageLoadListener
        public void onSuccess(Drawable drawable) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                AliUrlImageView aliUrlImageView = WXMoreComponent.this.aliUrlImageView;
                if (aliUrlImageView != null) {
                    aliUrlImageView.setImageDrawable(drawable);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }

        @Override // com.gardelix.adapter.uikit.IImageLoadListener
        public void onFailed() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                AliUrlImageView aliUrlImageView = WXMoreComponent.this.aliUrlImageView;
                if (aliUrlImageView != null) {
                    // mStatus is read when the load finishes, not when it started, so the fallback
                    // follows the status at that moment.
                    if (WXMoreComponent.this.mStatus == 1) {
                        AliUrlImageView imageView = WXMoreComponent.this.aliUrlImageView;
                        WXMoreComponent component = WXMoreComponent.this;
                        imageView.setImageDrawable(component.mContext.getResources().getDrawable(R.drawable.aaj));
                        return;
                    }
                    AliUrlImageView imageView = WXMoreComponent.this.aliUrlImageView;
                    WXMoreComponent component = WXMoreComponent.this;
                    imageView.setImageDrawable(component.mContext.getResources().getDrawable(R.drawable.aak));
                }
            } else {
                ipChange.ipc$dispatch("onFailed.()V", new Object[]{this});
            }
        }
    };
    public Context mContext;
    /**
     * 0 means the popup is closed and the default icon applies; 1 means it is open and the
     * selected icon applies. Only onShowMore sets 1 and only onResetMore sets 0.
     */
    public int mStatus = 0;
    private String selectIconUrl;
    /**
     * Created lazily on the first chosen report reason, with this component as its listener, and
     * reused for later reports.
     */
    public ReportBusiness reportBusiness = null;

    static {
        String simpleName = WXMoreComponent.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Both constructors take the context from the Weex instance and run init, so event
     * registration happens whichever one is used.
     */
    public WXMoreComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, int i, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, i, basicComponentData);
        this.mContext = wXSDKInstance.getContext();
        init();
    }

    public WXMoreComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, basicComponentData);
        this.mContext = wXSDKInstance.getContext();
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Subscribes to the events named in observeEvents; destroy removes this registration,
            // so each instance should reach destroy once it is no longer used.
            TBLiveEventCenter.getInstance().registerObserver(this);
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    public AliUrlImageView initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AliUrlImageView) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Lcom/gardelix/adapter/uikit/AliUrlImageView;", new Object[]{this, context});
        }
        this.aliUrlImageView = new AliUrlImageView(context);
        this.aliUrlImageView.setOnClickListener(this);
        // The load listener is attached before any URL is set, so the first load already reports
        // to it.
        this.aliUrlImageView.setImageLoadListener(this.iImageLoadListener);
        // setImageWidth and setImageHeight later overwrite these same params in place.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the image fill the box Weex lays out for the
        // component; setImageWidth and setImageHeight later write into this same params object.
        this.aliUrlImageView.setLayoutParams(layoutParams);
        return this.aliUrlImageView;
    }

    public boolean setProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
        } else {
            // The key is matched on its hash first and then confirmed with equals, since different
            // strings can share a hash: index 0 is defaultIcon, 1 is selectedIcon and -1 covers
            // every other key.
            int index = -1;
            int hashCode = key.hashCode();
            if (hashCode != -1754800716) {
                if (hashCode == -437289382 && key.equals("defaultIcon")) {
                    index = 0;
                }
            } else if (key.equals("selectedIcon")) {
                index = 1;
            }
            if (index == 0) {
                // WXUtils.getString supplies an empty string as fallback; an empty URL later makes
                // updateStatus use the bundled drawable instead of loading.
                setDefaultIconUrl(WXUtils.getString(value, ""));
            } else if (index == 1) {
                setSelectedIconUrl(WXUtils.getString(value, ""));
            }
            // Recognised keys are still passed to the superclass, so the returned boolean always
            // comes from the base handling.
            return super.setProperty(key, value);
        }
    }

    /**
     * Reapplies the icon for the current status without changing it.
     */
    private void loadImage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            updateStatus(this.mStatus);
        } else {
            ipChange.ipc$dispatch("loadImage.()V", new Object[]{this});
        }
    }

    public void bindData(WXComponent wXComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.bindData(wXComponent);
            // Binding runs first, then the icon is refreshed so it matches mStatus afterwards.
            loadImage();
            return;
        }
        ipChange.ipc$dispatch("bindData.(Lcom/taobao/weex/ui/component/WXComponent;)V", new Object[]{this, wXComponent});
    }

    /**
     * Writes the width straight into the params object set in initComponentHostView; before the
     * host view exists the call does nothing.
     */
    private void setImageWidth(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliUrlImageView imageView = this.aliUrlImageView;
            if (imageView != null) {
                imageView.getLayoutParams().width = i;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setImageWidth.(I)V", new Object[]{this, new Integer(i)});
    }

    /**
     * Same as setImageWidth but for the height field of the shared params object.
     */
    private void setImageHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AliUrlImageView imageView = this.aliUrlImageView;
            if (imageView != null) {
                imageView.getLayoutParams().height = i;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setImageHeight.(I)V", new Object[]{this, new Integer(i)});
    }

    /**
     * The URL is stored and the icon refreshed for the current status, so a new default URL shows
     * at once only while mStatus is 0; while it is 1 the selected icon stays until a reset.
     */
    public void setDefaultIconUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.defaultIconUrl = url;
            updateStatus(this.mStatus);
            return;
        }
        ipChange.ipc$dispatch("setDefaultIconUrl.(Ljava/lang/String;)V", new Object[]{this, url});
    }

    /**
     * Mirrors setDefaultIconUrl; the new selected URL shows at once only while mStatus is 1.
     */
    public void setSelectedIconUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.selectIconUrl = url;
            updateStatus(this.mStatus);
            return;
        }
        ipChange.ipc$dispatch("setSelectedIconUrl.(Ljava/lang/String;)V", new Object[]{this, url});
    }

    @Override // com.taobao.weex.ui.component.WXComponent
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Base teardown runs first, then the observer registration made in init is removed.
            super.destroy();
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the timeshift_babylist_visibility event with a Boolean payload acts: true hides
            // the icon with GONE, so it also leaves the layout, and false shows it again; other
            // payload types are ignored.
            if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event) && this.aliUrlImageView != null && (data instanceof Boolean)) {
                this.aliUrlImageView.setVisibility(((Boolean) data).booleanValue() ? View.GONE : View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
        }
    }

    /**
     * This name must match the one tested in onEvent, or the event either never arrives or is
     * dropped.
     */
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new String[]{"com.taobao.taolive.room.timeshift_babylist_visibility"};
        }
        return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Works as a toggle: at status 0 it opens the popup, which already sets mStatus to 1, and
     * updateStatus(1) then swaps in the selected icon; at any other status it resets.
     */
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mStatus == 0) {
                onShowMore();
                updateStatus(1);
                return;
            }
            onResetMore();
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    /**
     * Only changes the picture; callers set mStatus themselves. For a non-empty URL the drawable
     * is cleared before loading, so the old icon does not stay visible while the request is
     * pending. Example: i is 1 and selectIconUrl is empty, so aaj is set directly and no load or
     * listener call happens.
     */
    private void updateStatus(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (i == 1) {
                if (!TextUtils.isEmpty(this.selectIconUrl)) {
                    this.aliUrlImageView.setImageDrawable(null);
                    this.aliUrlImageView.setImageUrl(this.selectIconUrl);
                    return;
                }
                this.aliUrlImageView.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.aaj));
            } else if (!TextUtils.isEmpty(this.defaultIconUrl)) {
                this.aliUrlImageView.setImageDrawable(null);
                this.aliUrlImageView.setImageUrl(this.defaultIconUrl);
            } else {
                this.aliUrlImageView.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.aak));
            }
        } else {
            ipChange.ipc$dispatch("updateStatus.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    /**
     * Called from every popup entry, from the dismiss listener and from a click at status 1; an
     * entry click resets and then dismisses, which fires the dismiss listener and resets again, a
     * repeat that only reapplies the default icon.
     */
    public void onResetMore() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mStatus = 0;
            updateStatus(this.mStatus);
            return;
        }
        ipChange.ipc$dispatch("onResetMore.()V", new Object[]{this});
    }

    /**
     * True only when video info exists, checkLinkLive accepts its landScape value, the player is
     * in VIDEO_NORMAL_STATUS and the video status is 0, 3 or 4. Example: video status 1 gives
     * false, so the link-live entry is hidden.
     */
    private boolean isEnableLikeLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null || !ActionUtils.checkLinkLive(videoInfo.landScape) || VideoViewManager.getInstance().videoStatus() != VideoStatus.VIDEO_NORMAL_STATUS || (videoInfo.status != 0 && videoInfo.status != 3 && videoInfo.status != 4)) {
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isEnableLikeLive.()Z", new Object[]{this})).booleanValue();
    }

    private void onShowMore() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mStatus = 1;
            // Inflated with no parent, so the root's layout params are not applied; the popup size
            // comes from the measure call further down.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.x9, (ViewGroup) null, false);
            if (contentView == null) {
                return;
            }
            // -2 is WRAP_CONTENT, so the popup takes the content's size in both directions.
            final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
            // Below API 23 a PopupWindow needs a non-null background before outside touches will
            // dismiss it, so an empty BitmapDrawable is supplied there.
            if (Build.VERSION.SDK_INT < 23) {
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // The bnt entry leads to showReport. With a valid session it resets, dismisses and
            // reports at once; otherwise it starts a login and runs the same three steps only on
            // success.
            contentView.findViewById(R.id.bnt).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // With no login adapter nothing happens and the popup stays open.
                        if (TLiveAdapter.getInstance().getLoginAdapter() == null || !TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
                            if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
                                try {
                                    // The login needs an Activity, so the view's context is cast;
                                    // a failed cast or an exception thrown by login is printed and
                                    // swallowed, leaving the popup open.
                                    TLiveAdapter.getInstance().getLoginAdapter().login((Activity) view.getContext(), new ILoginAdapter.ILoginListener() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override // com.taobao.taolive.sdk.adapter.login.ILoginAdapter.ILoginListener
                                        public void onSuccess() {
                                            IpChange ipChange = $ipChange;
                                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                                ipChange.ipc$dispatch("onSuccess.()V", new Object[]{this});
                                                return;
                                            }
                                            // Same order as the valid-session branch: the status
                                            // is reset before dismissing and the report opens
                                            // last.
                                            WXMoreComponent.this.onResetMore();
                                            popupWindow.dismiss();
                                            WXMoreComponent.this.showReport();
                                        }

                                        @Override // com.taobao.taolive.sdk.adapter.login.ILoginAdapter.ILoginListener
                                        public void onFail() {
                                            IpChange ipChange = $ipChange;
                                            // A failed login does nothing here, so the popup stays
                                            // as it was.
                                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                                return;
                                            }
                                            ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
                                        }
                                    });
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            WXMoreComponent.this.onResetMore();
                            popupWindow.dismiss();
                            WXMoreComponent.this.showReport();
                            return;
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // The gift entry resets, dismisses and posts the show_gift_list_window event for other
            // observers to open the gift list.
            View giftView = contentView.findViewById(R.id.bkc);
            giftView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        WXMoreComponent.this.onResetMore();
                        popupWindow.dismiss();
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_gift_list_window");
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // The gift entry is shown only when the config enables gifts and the adapter supports
            // the gift feature.
            if (TaoLiveConfig.showGift() && TLiveAdapter.getInstance().isSupportFunction("gift")) {
                giftView.setVisibility(View.VISIBLE);
            } else {
                giftView.setVisibility(View.GONE);
            }
            View linkLiveView = contentView.findViewById(R.id.blf);
            // Link-live availability is checked once, when the popup is built, not again while it
            // stays open.
            linkLiveView.setVisibility(isEnableLikeLive() ? View.VISIBLE : View.GONE);
            linkLiveView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        WXMoreComponent.this.onResetMore();
                        popupWindow.dismiss();
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_linklive");
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // Any dismissal, including an outside touch or back press, resets the status, so the
            // icon never stays selected after the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.widget.PopupWindow.OnDismissListener
                public void onDismiss() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        WXMoreComponent.this.onResetMore();
                        return;
                    }
                    ipChange.ipc$dispatch("onDismiss.()V", new Object[]{this});
                }
            });
            // Focusable plus outside-touchable lets a touch outside the popup or the back key
            // close it; update applies these flags to the window.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            int[] location = new int[2];
            this.aliUrlImageView.getLocationInWindow(location);
            // measure(0, 0) passes UNSPECIFIED specs, so the content reports its wrap size before
            // it is shown; the position math needs that size.
            contentView.measure(0, 0);
            // Gravity 0 means x and y are window coordinates: x centres the popup over the icon
            // and y puts its bottom 30 pixels above the icon's top. Example: icon at (500, 1600)
            // with measured width 100 and content 300 by 200 gives x = 500 + 50 - 150 = 400 and y
            // = 1600 - 200 - 30 = 1370.
            popupWindow.showAtLocation(this.aliUrlImageView, 0, (location[0] + (this.aliUrlImageView.getMeasuredWidth() / 2)) - (contentView.getMeasuredWidth() / 2), (location[1] - contentView.getMeasuredHeight()) - 30);
            return;
        }
        ipChange.ipc$dispatch("onShowMore.()V", new Object[]{this});
    }

    /**
     * Picks the URL by adapter feature support: reportUrl when supported, openReportUrl otherwise,
     * and opens it if non-null. When the video info or the chosen URL is null, control falls
     * through to the in-app reason dialog; the other URL is never tried.
     */
    public void showReport() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (TLiveAdapter.getInstance().isSupportFunction("reportUrlForTaoBao")) {
                if (videoInfo != null && videoInfo.reportUrl != null) {
                    NavUtils.nav(getContext(), videoInfo.reportUrl, true);
                    return;
                }
            } else if (videoInfo != null && videoInfo.openReportUrl != null) {
                NavUtils.nav(getContext(), videoInfo.openReportUrl, true);
                return;
            }
            // The dialog item index i selects one of these six labels, and the label itself is
            // sent as the reason text.
            final String[] reportReasons = {"色情", "欺诈", "侮辱诋毁", "广告骚扰", "政治", "其他"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.tz);
            builder.setTitle(R.string.aeg);
            builder.setItems(reportReasons, new DialogInterface.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                        // A report needs the broadcaster's accountId as a non-zero long. Example:
                        // "12345" reports account 12345 with the picked label, while a null or
                        // non-numeric id makes parseLong throw, leaves 0 and shows the failure
                        // toast.
                        if (videoInfo != null && videoInfo.broadCaster != null) {
                            String accountIdText = videoInfo.broadCaster.accountId;
                            long accountId = 0;
                            try {
                                accountId = Long.parseLong(accountIdText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (accountId != 0) {
                                // This component is the listener, so the request's outcome arrives
                                // at onSuccess, onError or onSystemError below.
                                if (WXMoreComponent.this.reportBusiness == null) {
                                    WXMoreComponent.this.reportBusiness = new ReportBusiness(WXMoreComponent.this);
                                }
                                WXMoreComponent.this.reportBusiness.report(accountId, reportReasons[i]);
                                return;
                            }
                        }
                        Toast.makeText(WXMoreComponent.this.getContext(), "举报失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(i)});
                }
            });
            // The body only forwards to a patch; closing comes from AlertDialog, which dismisses
            // itself after any button click.
            builder.setNegativeButton(R.string.os, new DialogInterface.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(i)});
                    }
                }
            });
            builder.create().show();
            return;
        }
        ipChange.ipc$dispatch("showReport.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // System errors get exactly the same handling as ordinary errors.
            onError(i, netResponse, obj);
        } else {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, obj});
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A missing response, missing body bytes or missing parsed result is treated as a
            // failed report.
            if (netResponse == null || netResponse.getBytedata() == null || netBaseOutDo == null) {
                onError(i, netResponse, obj);
                return;
            }
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                // The raw response body is decoded with the platform default charset for logging
                // only.
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment success: " + new String(netResponse.getBytedata()));
            }
            // The parsed result is cast to ReportResponse since this listener is only handed to
            // ReportBusiness; a false result flag goes through onError like a network failure.
            if (((ReportResponse) netBaseOutDo).getData().result) {
                Toast.makeText(getContext(), "举报成功", Toast.LENGTH_SHORT).show();
            } else {
                onError(i, netResponse, obj);
            }
        } else {
            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, obj});
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment error");
            }
            // The toast is shown whether or not a log adapter exists, with the same text the
            // reason dialog shows when no valid account id is found.
            Toast.makeText(getContext(), "举报失败", Toast.LENGTH_SHORT).show();
            // The raw body is logged only when both it and a log adapter are present.
            if (!(netResponse == null || netResponse.getBytedata() == null || TLiveAdapter.getInstance().getTLogAdapter() == null)) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "" + new String(netResponse.getBytedata()));
            }
        } else {
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, obj});
        }
    }

    // Routes hot-patch calls to the superclass implementations, keyed by method signature hash.
    public static Object ipc$super(WXMoreComponent component, String method, Object... args) {
        try {
            // Each super$ helper has a fixed hash: -39247480 goes to setProperty, -869057037 to
            // bindData and -1983604863 to destroy; any other name throws InstantReloadException
            // carrying the name and its hash.
            int hashCode = method.hashCode();
            if (hashCode != -1983604863) {
                if (hashCode != -869057037) {
                    if (hashCode != -39247480) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                method, Integer.valueOf(method.hashCode()),
                                "com/taobao/taolive/double12/component/WXMoreComponent"));
                    }
                    boolean result = component.super$setProperty((String) args[0], args[1]);
                    return new Boolean(result);
                }
                component.super$bindData((WXComponent) args[0]);
                return null;
            }
            component.super$destroy();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T is not checked at run time, so the original throwable, checked or
     * not, propagates unchanged; the RuntimeException return type only lets callers write throw in
     * front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super on an instance, so these private bridges expose the
     * superclass bodies to ipc$super.
     */
    private boolean super$setProperty(String key, Object value) {
        return super.setProperty(key, value);
    }

    private void super$bindData(WXComponent component) {
        super.bindData(component);
    }

    private void super$destroy() {
        super.destroy();
    }
}
