/*
 * Sets up a list panel that loads blackboard-type message entries for the current live and shows
 * them in a bottom-anchored RecyclerView. onBusinessCreate builds the request and business object,
 * getAdapter binds an AdViewListAdapter to that business's data list, and initView sizes the list
 * container and installs a stack-from-end layout manager. Every method first checks the static
 * $ipChange hook. When the hook is set, the method forwards the call by signature string and
 * returns the hook's result instead of running its own body. ipc$super and the private super$
 * helpers let that hook reach the base-class versions of initView and OnPageReload.
 */
package com.taobao.taolive.room.ui.blackboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.business.blackboard.BlackboardListBusiness;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoRequest;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.adapter.AdViewListAdapter;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class BlackboardListFragment extends BaseListFragment {
    /**
     * While this stays null, each method below runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public BlackboardListFragment(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public BaseListBusiness onBusinessCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BaseListBusiness) ipChange.ipc$dispatch("onBusinessCreate.()Lcom/taobao/taolive/room/business/BaseListBusiness;", new Object[]{this});
        }
        // The liveId is filled from the global VideoInfo only when one exists; otherwise it keeps
        // the request's default value and only the type marks this as a blackboard query.
        LiveDetailMessinfoRequest liveDetailMessinfoRequest = new LiveDetailMessinfoRequest();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            liveDetailMessinfoRequest.liveId = videoInfo.liveId;
        }
        liveDetailMessinfoRequest.type = "blackboard";
        BlackboardListBusiness blackboardListBusiness = new BlackboardListBusiness();
        // The business holds this request, and getAdapter later reads this business's data list.
        blackboardListBusiness.setRequest(liveDetailMessinfoRequest);
        return blackboardListBusiness;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RecyclerView.Adapter) ipChange.ipc$dispatch("getAdapter.()Landroidx/recyclerview/widget/RecyclerView$Adapter;", new Object[]{this});
        }
        // mContext must be an Activity here, or the cast throws ClassCastException; the adapter
        // receives whatever list getDataList returns at this moment.
        AdViewListAdapter adViewListAdapter = new AdViewListAdapter((Activity) this.mContext);
        adViewListAdapter.setDataList(this.mListBusiness.getDataList());
        return adViewListAdapter;
    }

    public View initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.()Landroid/view/View;", new Object[]{this});
        }
        // This call has to come first, because the lines below use the view it returns and
        // mRecyclerView.
        View initView = super.initView();
        View findViewById = initView.findViewById(R.id.bhg);
        // Full width (-1 is MATCH_PARENT) and 7/11 of screen height. Multiplying before dividing
        // keeps integer precision: 2200 px gives 15400 / 11 = 1400 px, whereas 7 / 11 alone would
        // be 0.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (AndroidUtils.getScreenHeight() * 7) / 11);
        // Gravity 80 is BOTTOM, so a FrameLayout parent places the panel at its lower edge.
        layoutParams.gravity = 80;
        findViewById.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        // Stacking from the end anchors the items to the bottom of the list area when they don't
        // fill it.
        linearLayoutManager.setStackFromEnd(true);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        return initView;
    }

    public boolean isNoContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isNoContent.()Z", new Object[]{this})).booleanValue();
        }
        // The cast works only while mListBusiness holds a BlackboardListBusiness, as
        // onBusinessCreate returns; a null business reports content as present.
        BlackboardListBusiness blackboardListBusiness = (BlackboardListBusiness) this.mListBusiness;
        if (blackboardListBusiness != null) {
            return blackboardListBusiness.isNoContent();
        }
        return false;
    }

    public void OnPageReload(NetBaseOutDo netBaseOutDo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The base class handles the reloaded data first, and then the list jumps back to its
            // first position.
            super.OnPageReload(netBaseOutDo);
            if (this.mRecyclerView.getItemCount() >= 0) {
                this.mRecyclerView.scrollToPosition(0);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("OnPageReload.(Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;)V", new Object[]{this, netBaseOutDo});
    }

    /* Instant-reload hook that dispatches to the superclass implementations. */
    public static Object ipc$super(BlackboardListFragment fragment, String methodSignature, Object... args) {
        try {
            // The hash of the signature string picks the base method. One hash routes to
            // OnPageReload with args[0] as its NetBaseOutDo, the other to initView, and any other
            // signature throws InstantReloadException naming it.
            int hashCode = methodSignature.hashCode();
            if (hashCode != -2102397154) {
                if (hashCode != -1150638850) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()),
                            "com/taobao/taolive/room/ui/blackboard/BlackboardListFragment"));
                }
                fragment.super$OnPageReload((NetBaseOutDo) args[0]);
                return null;
            }
            return fragment.super$initView();
        } catch (Throwable undeclared$) {
            // Anything thrown by the base method leaves unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public boolean enablePullToRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Pull-to-refresh stays off for this list.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("enablePullToRefresh.()Z", new Object[]{this})).booleanValue();
    }

    public View onCreateHeadView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No header view is added above the list.
            return null;
        }
        return (View) ipChange.ipc$dispatch("onCreateHeadView.()Landroid/view/View;", new Object[]{this});
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Item clicks do nothing unless the hook handles them.
            return;
        }
        ipChange.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, adapterView, view, new Integer(i), new Long(j)});
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable, checked ones included, propagate without
        // wrapping; the RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Static ipc$super cannot use super, so these instance methods expose the base-class
     * implementations to it.
     */
    private void super$OnPageReload(NetBaseOutDo netBaseOutDo) {
        super.OnPageReload(netBaseOutDo);
    }

    private View super$initView() {
        return super.initView();
    }
}
