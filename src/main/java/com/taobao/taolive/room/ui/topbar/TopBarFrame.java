/*
 * Builds the live room's top bar. onCreateView inflates a layout into the given ViewStub and
 * pushes it below any display cutout plus 12dp. It then fills three child stubs with account-info,
 * follow-button and room-number frames, each taken from FrameFactory by name or, when that returns
 * null, from a built-in class. setUpView reads the global VideoInfo to show or hide the room
 * number, and hides the whole bar when the stream lists "topBar" among its hidden elements. The
 * frame also starts a LiveDetailMessInfo request with itself as network listener, reporting the
 * outcome to the app monitor, and listens on TBLiveEventCenter so a container load failure can
 * bring a hidden bar back.
 */
package com.taobao.taolive.room.ui.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.gardelix.aliliveframework.frame.FrameFactory;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.avatarinfo.LiveAvatarInfoFrame;
import com.taobao.taolive.room.ui.follow.FollowFrame;
import com.taobao.taolive.room.ui.recommend.RecVideoPopupWindow;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TopBarFrame extends BaseFrame implements IEventObserver, INetworkListener {
    /**
     * When this static hook is non-null, each method below skips its own body and forwards the
     * call to ipc$dispatch with a signature string and its arguments; the other comments describe
     * the path taken when it is null.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created once by initView and kept across later calls, unlike the follow frame, which is not
     * stored in a field.
     */
    private BaseFrame mAvatarInfoFrame;
    /**
     * onDestroy destroys it and sets it to null if it is present.
     */
    private RecVideoPopupWindow mRecVideoPopupWindow;
    /**
     * Set by initView and used by setUpView and getViewByName, so both depend on onCreateView
     * having run with a non-null stub.
     */
    private BaseFrame mRoomNumberFrame;

    public TopBarFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    /**
     * Runs the base teardown first, then cancels this frame's pending mess-info request and stops
     * event delivery, matching the two registrations made in onCreateView; the recommendation
     * popup, if one exists, is destroyed and dropped.
     */
    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            LiveDetailMessInfo.getInstance().cancel(this);
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            RecVideoPopupWindow recVideoPopupWindow = this.mRecVideoPopupWindow;
            if (recVideoPopupWindow != null) {
                recVideoPopupWindow.destroy();
                this.mRecVideoPopupWindow = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * A null stub makes the whole call a no-op: no container is inflated, no child frames are
     * created, and neither the event observer nor the mess-info request is registered.
     */
    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.ya);
                this.mContainer = viewStub.inflate();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mContainer.getLayoutParams();
                // The cutout height is added only in portrait; on top of that the 12dp step adds,
                // for example, 36px at a display density of 3.0.
                if (!TBLiveGlobals.sLandScape) {
                    marginLayoutParams.topMargin += TBLiveGlobals.sCutoutHeight;
                }
                marginLayoutParams.topMargin += AndroidUtils.dip2px(this.mContext, 12.0f);
                // initView must run before setUpView, which calls show or hide on mRoomNumberFrame
                // and would fail on a null field.
                initView();
                setUpView();
                // Registration comes after the views exist, since onEvent reads mContainer; the
                // mess-info request reports back through onSuccess or onError.
                TBLiveEventCenter.getInstance().registerObserver(this);
                LiveDetailMessInfo.getInstance().getMessInfo(this);
            }
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    /**
     * Returns true only when the global VideoInfo exists and its hiddenElementList contains the
     * exact string "topBar"; a null info, null list or empty list gives false. For example
     * ["chat", "topBar"] matches at index 1, while ["TopBar"] does not, because the match is
     * case-sensitive.
     */
    private boolean hideTopbar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hideTopbar.()Z", new Object[]{this})).booleanValue();
        } else if (TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().hiddenElementList == null || TBLiveGlobals.getVideoInfo().hiddenElementList.length <= 0) {
            return false;
        } else {
            for (int i = 0; i < TBLiveGlobals.getVideoInfo().hiddenElementList.length; i++) {
                if ("topBar".equals(TBLiveGlobals.getVideoInfo().hiddenElementList[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each child follows the same steps: ask FrameFactory for a frame by its registered name, fall
     * back to a built-in class when that returns null, inflate it into its own stub inside
     * mContainer, and add it as a component of this frame.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The null check keeps the account-info frame to a single instance, whereas the follow
            // and room-number frames are created anew on every call.
            if (this.mAvatarInfoFrame == null) {
                this.mAvatarInfoFrame = FrameFactory.newInstance("tl-account-info-native", this.mContext, this.mLandscape);
                if (this.mAvatarInfoFrame == null) {
                    this.mAvatarInfoFrame = new LiveAvatarInfoFrame(this.mContext);
                }
                this.mAvatarInfoFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bhb));
                addComponent(this.mAvatarInfoFrame);
            }
            BaseFrame newInstance = FrameFactory.newInstance("tl-follow-btn-native", this.mContext, this.mLandscape);
            if (newInstance == null) {
                newInstance = new FollowFrame(this.mContext);
            }
            newInstance.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bk6));
            addComponent(newInstance);
            this.mRoomNumberFrame = FrameFactory.newInstance("tl-room-number-native", this.mContext, this.mLandscape);
            if (this.mRoomNumberFrame == null) {
                this.mRoomNumberFrame = new RoomNumberFrame(this.mContext, this.mLandscape);
            }
            this.mRoomNumberFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bok));
            addComponent(this.mRoomNumberFrame);
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    /**
     * Nothing changes when VideoInfo or its broadCaster is null, so the room number keeps whatever
     * visibility its frame starts with.
     */
    private void setUpView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                // A null or empty roomNum hides the room-number frame.
                if (!TextUtils.isEmpty(videoInfo.roomNum)) {
                    this.mRoomNumberFrame.show();
                } else {
                    this.mRoomNumberFrame.hide();
                }
                // Hiding applies to this whole frame, children included; onEvent can reveal it
                // again later.
                if (hideTopbar()) {
                    hide();
                }
            }
        } else {
            ipChange.ipc$dispatch("setUpView.()V", new Object[]{this});
        }
    }

    /**
     * Only "roomNum" is recognised, returning the room-number frame's view; every other name, null
     * included, gives null.
     */
    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public View getViewByName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getViewByName.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, name});
        } else if (!"roomNum".equals(name)) {
            return null;
        } else {
            return this.mRoomNumberFrame.getComponentView();
        }
    }

    /**
     * System errors are handled the same way as business errors: both end in a commitFail report.
     */
    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int requestType, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
            return;
        }
        onError(requestType, netResponse, obj);
    }

    /**
     * Records a success in the app monitor under the "taolive" module, with the API name taken
     * from the response; with no monitor installed nothing happens. netResponse is dereferenced,
     * so it must not be null.
     */
    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int requestType, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, netBaseOutDo, obj});
        } else if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", netResponse.getApi());
        }
    }

    /**
     * Reports the failed API together with its return code and message; as with onSuccess, a
     * missing monitor skips the report and a null response would throw.
     */
    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int requestType, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), netResponse, obj});
        } else if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", netResponse.getApi(), netResponse.getRetCode(), netResponse.getRetMsg());
        }
    }

    /**
     * The argument is a string resource id, resolved through mContext before a short toast is
     * shown.
     */
    public void showToast(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast.makeText(this.mContext, this.mContext.getString(i), Toast.LENGTH_SHORT).show();
        } else {
            ipChange.ipc$dispatch("showToast.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    /**
     * Re-shows the bar only when all of these hold: the event is the media-platform container load
     * failure, the stream config asks to hide the top bar, the container exists, and it is
     * currently View.INVISIBLE (4). A GONE or visible container is left alone, and other observed
     * events have no effect here.
     */
    public void onEvent(String eventName, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ("com.taobao.taolive.room.mediaplatform_container_load_fail".equals(eventName) && hideTopbar() && this.mContainer != null && this.mContainer.getVisibility() == 4) {
                show();
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, obj});
        }
    }

    /**
     * A new array is built on each call, naming the two events this frame subscribes to.
     */
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new String[]{"com.taobao.taolive.room.show_recommend", "com.taobao.taolive.room.mediaplatform_container_load_fail"} : (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    // Hot-reload entry point for calls to superclass methods; only onDestroy is routed.
    public static Object ipc$super(TopBarFrame topBarFrame, String methodName, Object... args) {
        try {
            // Any method name whose hash differs from the one accepted value fails with
            // InstantReloadException; the matching name runs the base onDestroy.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/topbar/TopBarFrame"));
            }
            topBarFrame.super$onDestroy();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it, by casting to the
     * inferred type parameter. It never returns normally; the RuntimeException return type only
     * lets callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Gives the static ipc$super a way to reach BaseFrame.onDestroy, which a static method cannot
     * call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
