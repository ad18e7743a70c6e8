/*
 * Builds the customer-service room's top bar from a layout stub. onCreateView inflates it, shifts
 * it past the display cutout (left in landscape, top in portrait) plus 12dp on top, and adds the
 * avatar, follow and room-number child frames. Their visibility then comes from the global video
 * info. The bar hides when the video info lists "topBar" as hidden, and shows again if a
 * media-platform container load failure arrives while it is invisible. Event registration happens
 * in onCreateView and is undone in onDestroy.
 */
package com.taobao.taolive.room.ui.customservice;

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
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.avatarinfo.CustomServLiveAvatorInfoFrame;
import com.taobao.taolive.room.ui.follow.FollowFrame;
import com.taobao.taolive.room.ui.topbar.RoomNumberFrame;
import com.taobao.taolive.room.ui.topbar.TopBarFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class CustomServiceTopBarFrame extends BaseFrame implements IEventObserver {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = TopBarFrame.class.getSimpleName();
    /**
     * Guarded so it is created once even if initView runs again; the follow and room-number frames
     * have no such guard.
     */
    private CustomServLiveAvatorInfoFrame mAvatarInfoFrame;
    /**
     * Set in initView. setUpView and getViewByName dereference it, so they rely on onCreateView
     * having inflated the stub.
     */
    private RoomNumberFrame mRoomNumberFrame;

    public CustomServiceTopBarFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        // A null stub leaves the frame with no container and no event registration.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.ya);
            this.mContainer = viewStub.inflate();
            // The margins are edited in place. Example: in portrait with a 40px cutout at density
            // 3, topMargin grows by 40 + 36 = 76px.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mContainer.getLayoutParams();
            if (TBLiveGlobals.sLandScape) {
                marginLayoutParams.leftMargin += TBLiveGlobals.sCutoutHeight;
            } else {
                marginLayoutParams.topMargin += TBLiveGlobals.sCutoutHeight;
            }
            marginLayoutParams.topMargin += AndroidUtils.dip2px(this.mContext, 12.0f);
            initView();
            setUpView();
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
    }

    // True when the video info lists "topBar" among its hidden elements.
    private boolean hideTopbar() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("hideTopbar.()Z", new Object[]{this});
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // A null info, a null list or an empty list all return false without looping.
        if (videoInfo == null || videoInfo.hiddenElementList == null || videoInfo.hiddenElementList.length <= 0) {
            return false;
        }
        for (int i = 0; i < videoInfo.hiddenElementList.length; i++) {
            if ("topBar".equals(videoInfo.hiddenElementList[i])) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        if (this.mAvatarInfoFrame == null) {
            this.mAvatarInfoFrame = new CustomServLiveAvatorInfoFrame(this.mContext);
            this.mAvatarInfoFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bhb));
            addComponent(this.mAvatarInfoFrame);
        }
        FollowFrame followFrame = new FollowFrame(this.mContext);
        followFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bk6));
        addComponent(followFrame);
        this.mRoomNumberFrame = new RoomNumberFrame(this.mContext, this.mLandscape);
        this.mRoomNumberFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.bok));
        addComponent(this.mRoomNumberFrame);
    }

    private void setUpView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUpView.()V", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            // The room number is shown only for a non-empty roomNum. When the video info or its
            // broadcaster is missing, both this check and the hide check are skipped, leaving the
            // inflated state.
            if (!TextUtils.isEmpty(videoInfo.roomNum)) {
                this.mRoomNumberFrame.show();
            } else {
                this.mRoomNumberFrame.hide();
            }
            if (hideTopbar()) {
                hide();
            }
        }
    }

    @Override
    public View getViewByName(String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("getViewByName.(Ljava/lang/String;)Landroid/view/View;",
                    new Object[]{this, name});
        }
        if ("roomNum".equals(name)) {
            // Only "roomNum" resolves; any other name yields null.
            return this.mRoomNumberFrame.getView();
        }
        return null;
    }

    public void showToast(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showToast.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        // i is a string resource id.
        Toast.makeText(this.mContext, this.mContext.getString(i), Toast.LENGTH_SHORT).show();
    }

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public void onEvent(String eventName, Object obj) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, obj});
            return;
        }
        // The bar is shown again only when topBar is configured hidden and the container is
        // INVISIBLE (4); a GONE or visible container is left as it is.
        if ("com.taobao.taolive.room.mediaplatform_container_load_fail".equals(eventName) && hideTopbar() && this.mContainer != null && this.mContainer.getVisibility() == 4) {
            show();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String[]) change.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // The only event observed, and onEvent matches it again.
        return new String[]{"com.taobao.taolive.room.mediaplatform_container_load_fail"};
    }

    // Routes patched super calls by the hash of the method signature.
    public static Object ipc$super(CustomServiceTopBarFrame frame, String methodName, Object... args) {
        try {
            // Only onDestroy's signature hash is routed; any other name throws
            // InstantReloadException.
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/ui/customservice/CustomServiceTopBarFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            // Any throwable is rethrown unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Erasure drops the cast, so checked throwables pass through without being wrapped; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach BaseFrame.onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
