/*
 * Runs a gift-picking popup made of a grid of gifts, the user's point balance and a send button.
 * show() fills or refreshes the grid adapter and starts a point query; that query's listener feeds
 * setMyGuazi. Tapping a grid item runs checkBalance, which enables the button and attaches
 * sendClickListener when the gift is free or affordable. Sending goes through a RewardTaskBusiness
 * created on first use, whose listener re-enables the button, updates the balance and reports to
 * OnSendGiftListener. setRewardParams has to run before show or any send, because both requests
 * read the campaign id and app key it stores.
 */
package com.taobao.taolive.room.gift.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.adapter.GiftListAdapter;
import com.taobao.taolive.room.gift.business.RewardPointBusiness;
import com.taobao.taolive.room.gift.business.RewardPointResponse;
import com.taobao.taolive.room.gift.business.RewardTaskBusiness;
import com.taobao.taolive.room.gift.business.RewardTaskResponse;
import com.taobao.taolive.room.gift.view.GiftView;
import com.taobao.taolive.room.gift.view.ViewConstant;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.room.ui.view.BasePopupWindow;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.List;

public class GiftPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener {
    /**
     * When this static is non-null, every method below forwards its call to ipc$dispatch with its
     * own signature string and arguments, and skips its local body; each anonymous class holds its
     * own separate copy of this field.
     */
    public static transient volatile IpChange $ipChange;
    private static final String DEFAULT_QUERY_POINT_FAIL_TEXT = "查询淘金币失败";
    /**
     * Named value of the "nothing selected" position; show passes the same -1 literal when it
     * resets the selection.
     */
    private static final int DEFUALT_SELECTED_POSITION = -1;
    public TextView btnConfirm;
    private GridView gvGiftList;
    private String mAccountId;
    private String mAppKey;
    private String mCampaignId;
    public GiftListAdapter mGiftListAdapter;
    private String mGroupChatNum;
    private PopupWindow.OnDismissListener mOnDismissListener;
    public OnSendGiftListener mOnSendGiftListener;
    private RewardTaskBusiness mRewardTaskBusiness;
    /**
     * Attached to btnConfirm only by checkBalance, and only when the selected gift is free or
     * affordable.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                GiftPopupWindow.this.sendGift();
                // Blocks repeated taps while a reward task is in flight. A reward-task callback or
                // a later checkBalance call makes the button clickable again. If sendGift made no
                // request, because nothing was selected or a free gift was still cooling down,
                // only checkBalance restores it.
                GiftPopupWindow.this.btnConfirm.setClickable(false);
                TrackUtils.trackBtn("GiftSend", null);
                return;
            }
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    };
    public TextView tvGuaziCount;
    private TextView tvMyGuazi;
    private TextView tvTips;
    /**
     * Current point balance, never negative. It is written by setMyGuazi and by a successful
     * reward task, and checkBalance compares it against gift prices.
     */
    public long myGuazi = 0;
    /**
     * Receives the result of requestRewardPoint. Every path first clears leaveForRecharge and then
     * hands setMyGuazi either the parsed RewardPoint or null.
     */
    private INetworkListener queryRewardPointListener = new INetworkListener() {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onSystemError(int type, NetResponse response, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
                }
                // A failed query passes null, so setMyGuazi keeps any balance already shown and
                // shows the failure state only if no query has ever succeeded.
                GiftPopupWindow.this.leaveForRecharge = false;
                GiftPopupWindow.this.setMyGuazi(null);
                return;
            }
            ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, data});
        }

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onSuccess(int type, NetResponse response, NetBaseOutDo netBaseOutDo, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", response.getApi());
                }
                GiftPopupWindow.this.leaveForRecharge = false;
                // A response of another type changes only the monitor and the flag; the balance
                // display is left untouched.
                if (netBaseOutDo instanceof RewardPointResponse) {
                    RewardPointResponse rewardPointResponse = (RewardPointResponse) netBaseOutDo;
                    if (rewardPointResponse.getData() != null) {
                        RewardPointResponse.RewardPoint rewardPoint = ((RewardPointResponse.RewardPointObject) rewardPointResponse.getData()).result;
                        GiftPopupWindow.this.setMyGuazi(rewardPoint);
                        return;
                    }
                    GiftPopupWindow.this.setMyGuazi(null);
                }
            } else {
                ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, netBaseOutDo, data});
            }
        }

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onError(int type, NetResponse response, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
                }
                GiftPopupWindow.this.leaveForRecharge = false;
                GiftPopupWindow.this.setMyGuazi(null);
                return;
            }
            ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, data});
        }
    };
    /**
     * Receives the result of createRewardTask. Every callback makes btnConfirm clickable again and
     * then reports to mOnSendGiftListener, if one is set.
     */
    private INetworkListener createRewardTaskListener = new INetworkListener() {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onSystemError(int type, NetResponse response, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
                }
                if (GiftPopupWindow.this.btnConfirm != null) {
                    GiftPopupWindow.this.btnConfirm.setClickable(true);
                }
                if (GiftPopupWindow.this.mOnSendGiftListener != null) {
                    // The business object that made the request comes back as data, and its
                    // activity id is passed on. If data is not that type, the listener gets null.
                    if (data instanceof RewardTaskBusiness) {
                        GiftPopupWindow.this.mOnSendGiftListener.onError(((RewardTaskBusiness) data).getActivityId());
                    } else {
                        GiftPopupWindow.this.mOnSendGiftListener.onError(null);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, data});
            }
        }

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onSuccess(int type, NetResponse response, NetBaseOutDo netBaseOutDo, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", response.getApi());
                }
                if (GiftPopupWindow.this.btnConfirm != null) {
                    GiftPopupWindow.this.btnConfirm.setClickable(true);
                }
                if (netBaseOutDo instanceof RewardTaskResponse) {
                    RewardTaskResponse rewardTaskResponse = (RewardTaskResponse) netBaseOutDo;
                    if (rewardTaskResponse.getData() != null) {
                        RewardTaskResponse.RewardResult rewardResult = ((RewardTaskResponse.RewardResultObject) rewardTaskResponse.getData()).result;
                        // The returned point is a string. For example, "120" gives myGuazi = 120
                        // and the label "120". A non-numeric value is logged, and the old balance
                        // and label stay.
                        if (!TextUtils.isEmpty(rewardResult.point)) {
                            try {
                                GiftPopupWindow.this.myGuazi = Long.parseLong(rewardResult.point);
                                GiftPopupWindow.this.tvGuaziCount.setText("" + GiftPopupWindow.this.myGuazi);
                            } catch (Exception logE) {
                                TLiveAdapter.getInstance().getTLogAdapter().loge("GiftPopupWindow", logE);
                            }
                        }
                        if (GiftPopupWindow.this.mOnSendGiftListener != null) {
                            GiftPopupWindow.this.mOnSendGiftListener.onSuccess(rewardResult.activityId);
                        }
                    } else if (GiftPopupWindow.this.mOnSendGiftListener != null) {
                        // A success with no data is reported as an error, using the activity id
                        // from the business object in data.
                        GiftPopupWindow.this.mOnSendGiftListener.onError(((RewardTaskBusiness) data).getActivityId());
                    }
                    // Redraws the grid after any reward-task response so each gift view reflects
                    // the new state.
                    GiftPopupWindow.this.mGiftListAdapter.notifyDataSetChanged();
                }
            } else {
                ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, netBaseOutDo, data});
            }
        }

        @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
        public void onError(int type, NetResponse response, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
                }
                if (GiftPopupWindow.this.btnConfirm != null) {
                    GiftPopupWindow.this.btnConfirm.setClickable(true);
                }
                if (GiftPopupWindow.this.mOnSendGiftListener != null) {
                    if (data instanceof RewardTaskBusiness) {
                        GiftPopupWindow.this.mOnSendGiftListener.onError(((RewardTaskBusiness) data).getActivityId());
                    } else {
                        GiftPopupWindow.this.mOnSendGiftListener.onError(null);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(type), response, data});
            }
        }
    };
    /**
     * onResume re-queries the balance only while this is true. Each point-query callback resets it
     * to false, so one resume triggers at most one extra query per pending flag.
     */
    public boolean leaveForRecharge = false;
    /**
     * Becomes true at the first successful point query and never goes back. checkBalance needs it
     * before a paid gift can be sent, and setMyGuazi uses it to keep a known balance when a later
     * query fails.
     */
    private boolean queryPointOnceSucceed = false;

    @Override // com.taobao.taolive.room.ui.view.BasePopupWindow
    public View onCreateContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The views found here are the only place gvGiftList, the text views and btnConfirm
            // get assigned; the other methods dereference them without null checks.
            View view = View.inflate(this.mContext, R.layout.yg, null);
            this.gvGiftList = (GridView) view.findViewById(R.id.abg);
            this.gvGiftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.widget.AdapterView.OnItemClickListener
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Selection, redraw and balance check run in this order so checkBalance
                        // reads the model at the newly selected position.
                        GiftPopupWindow.this.mGiftListAdapter.setSelectedPosition(position);
                        GiftPopupWindow.this.mGiftListAdapter.notifyDataSetChanged();
                        GiftPopupWindow.this.checkBalance(position);
                        return;
                    }
                    ipChange.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, adapterView, view, Integer.valueOf(position), Long.valueOf(id)});
                }
            });
            this.tvMyGuazi = (TextView) view.findViewById(R.id.bzo);
            this.tvGuaziCount = (TextView) view.findViewById(R.id.bz9);
            this.tvTips = (TextView) view.findViewById(R.id.c1b);
            // The tip stays hidden until checkBalance finds a gift whose price exceeds the
            // balance.
            this.tvTips.setVisibility(View.GONE);
            this.btnConfirm = (TextView) view.findViewById(R.id.ln);
            return view;
        }
        return (View) ipChange.ipc$dispatch("onCreateContentView.()Landroid/view/View;", new Object[]{this});
    }

    public GiftPopupWindow(Context context, boolean isLandscape) {
        super(context);
        // gvGiftList is assigned only in onCreateContentView, so the column count is set only if
        // that ran during super(context). Landscape gets 8 columns and portrait gets 4.
        if (this.gvGiftList != null) {
            if (isLandscape) {
                this.gvGiftList.setNumColumns(8);
            } else {
                this.gvGiftList.setNumColumns(4);
            }
        }
        getWindow().setDimAmount(0.0f);
    }

    /**
     * Stores ids for later requests. The campaign id and app key are read whenever
     * requestRewardPoint builds a query, but RewardTaskBusiness captures them only once, on the
     * first sendGift. The group chat number and account id are passed again on each send.
     */
    public void setRewardParams(String groupChatNum, String accountId, String appKey, String campaignId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mGroupChatNum = groupChatNum;
            this.mAccountId = accountId;
            this.mCampaignId = campaignId;
            this.mAppKey = appKey;
            return;
        }
        ipChange.ipc$dispatch("setRewardParams.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, groupChatNum, accountId, appKey, campaignId});
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOnSendGiftListener = listener;
        } else {
            ipChange.ipc$dispatch("setOnSendGiftListener.(Lcom/taobao/taolive/room/gift/ui/GiftPopupWindow$OnSendGiftListener;)V", new Object[]{this, listener});
        }
    }

    /**
     * Sets the send button and tip for the gift at selectPos. If the adapter returns no model for
     * that position, nothing changes. A free gift is always sendable. A paid gift stays disabled
     * until a point query has succeeded, and after that it is sendable only if myGuazi covers its
     * price.
     */
    public void checkBalance(int selectPos) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GiftViewModel giftViewModel = this.mGiftListAdapter.getModelByPosition(selectPos);
            if (giftViewModel != null) {
                if (giftViewModel.isFree()) {
                    this.tvTips.setVisibility(View.GONE);
                    this.btnConfirm.setText(this.mContext.getString(R.string.ade));
                    this.btnConfirm.setOnClickListener(this.sendClickListener);
                    this.btnConfirm.setEnabled(true);
                    this.btnConfirm.setTextColor(ViewConstant.COLOR_RED);
                } else if (!this.queryPointOnceSucceed) {
                    this.tvTips.setVisibility(View.GONE);
                    this.btnConfirm.setText(this.mContext.getString(R.string.ade));
                    this.btnConfirm.setTextColor(ViewConstant.COLOR_ENABLE_GRAY);
                    this.btnConfirm.setEnabled(false);
                    return;
                } else {
                    this.btnConfirm.setTextColor(ViewConstant.COLOR_RED);
                    this.btnConfirm.setEnabled(true);
                    // The comparison is inclusive. With myGuazi 100, a gift priced 100 is
                    // sendable, while one priced 101 shows the tip and greys the button. Either
                    // way the button becomes clickable again below.
                    if (this.myGuazi >= giftViewModel.getPrice()) {
                        this.tvTips.setVisibility(View.GONE);
                        this.btnConfirm.setText(this.mContext.getString(R.string.ade));
                        this.btnConfirm.setOnClickListener(this.sendClickListener);
                    } else {
                        this.tvTips.setVisibility(View.VISIBLE);
                        this.tvTips.setText(this.mContext.getString(R.string.adf));
                        this.btnConfirm.setEnabled(false);
                        this.btnConfirm.setTextColor(ViewConstant.COLOR_ENABLE_GRAY);
                    }
                }
                this.btnConfirm.setClickable(true);
            }
        } else {
            ipChange.ipc$dispatch("checkBalance.(I)V", new Object[]{this, Integer.valueOf(selectPos)});
        }
    }

    /**
     * A new business object is made for each query, and the result always arrives at
     * queryRewardPointListener.
     */
    private void requestRewardPoint() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new RewardPointBusiness(this.mCampaignId, this.mAppKey, this.queryRewardPointListener).queryRewardPoint();
        } else {
            ipChange.ipc$dispatch("requestRewardPoint.()V", new Object[]{this});
        }
    }

    public void sendGift() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Created once and reused for every later send; onDestroy destroys it.
            if (this.mRewardTaskBusiness == null) {
                this.mRewardTaskBusiness = new RewardTaskBusiness(this.mCampaignId, this.mAppKey, this.createRewardTaskListener);
            }
            GiftViewModel selectedModel = this.mGiftListAdapter.getSelectedModel();
            if (selectedModel != null) {
                if (selectedModel.isFree()) {
                    // A free gift is sent only when its custom info reports it is enough;
                    // otherwise a short toast is shown and no request is made.
                    if (selectedModel.customGiftInfoModel.isEnough()) {
                        this.mRewardTaskBusiness.createRewardTask(this.mGroupChatNum, this.mAccountId, selectedModel);
                    } else {
                        Toast.makeText(this.mContext.getApplicationContext(), "请等待冷却时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A paid gift is sent without re-checking the balance here, because
                    // checkBalance already controls whether the send listener can fire.
                    this.mRewardTaskBusiness.createRewardTask(this.mGroupChatNum, this.mAccountId, selectedModel);
                }
            } else {
                Toast.makeText(this.mContext.getApplicationContext(), "请选择礼物", Toast.LENGTH_SHORT).show();
            }
        } else {
            ipChange.ipc$dispatch("sendGift.()V", new Object[]{this});
        }
    }

    /**
     * The first non-null list creates and binds the adapter. Later lists clear the selection, swap
     * the data and run checkBalance(-1). Each non-null list also starts a fresh point query. A
     * null list keeps the current grid and skips the query, but the popup is still shown.
     */
    public void show(List<GiftViewModel> data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (data != null) {
                if (this.mGiftListAdapter == null) {
                    this.mGiftListAdapter = new GiftListAdapter(this.mContext);
                    this.mGiftListAdapter.setDataSource(data);
                    this.gvGiftList.setAdapter(this.mGiftListAdapter);
                } else {
                    // The selection is reset before the data swap so an old index cannot point
                    // into the new list.
                    this.mGiftListAdapter.setSelectedPosition(-1);
                    this.mGiftListAdapter.setDataSource(data);
                    this.mGiftListAdapter.notifyDataSetChanged();
                    checkBalance(-1);
                }
                requestRewardPoint();
            }
            // The popup is shown only when the context is an Activity that is not finishing; with
            // any other context the call returns without showing.
            if ((this.mContext instanceof Activity) && !((Activity) this.mContext).isFinishing()) {
                show();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("show.(Ljava/util/List;)V", new Object[]{this, data});
    }

    /**
     * Callers get the activity id of the reward task. onError may receive null when the failing
     * request's business object is unavailable.
     */
    public interface OnSendGiftListener {
        void onError(String activityId);

        void onSuccess(String activityId);
    }

    /**
     * Stores the listener that onDismiss forwards to; onDestroy clears it.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOnDismissListener = listener;
        } else {
            ipChange.ipc$dispatch("setOnDismissListener.(Landroid/widget/PopupWindow$OnDismissListener;)V", new Object[]{this, listener});
        }
    }

    /**
     * Updates the balance display. A null point changes the UI only before the first success: it
     * sets the fixed failure text and hides both balance views. A non-null point marks the query
     * as succeeded, clamps non-positive values to zero (for example, -5 becomes 0) and shows both
     * views.
     */
    public void setMyGuazi(RewardPointResponse.RewardPoint point) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (point == null) {
                if (!this.queryPointOnceSucceed) {
                    this.tvGuaziCount.setText("查询淘金币失败");
                    this.tvGuaziCount.setVisibility(View.GONE);
                    this.tvMyGuazi.setVisibility(View.GONE);
                }
            } else {
                this.queryPointOnceSucceed = true;
                long j = 0;
                if (point.point > 0) {
                    j = point.point;
                }
                this.myGuazi = j;
                this.tvGuaziCount.setText("" + this.myGuazi);
                this.tvGuaziCount.setVisibility(View.VISIBLE);
                this.tvMyGuazi.setVisibility(View.VISIBLE);
            }
        } else {
            ipChange.ipc$dispatch("setMyGuazi.(Lcom/taobao/taolive/room/gift/business/RewardPointResponse$RewardPoint;)V", new Object[]{this, point});
        }
    }

    /**
     * Meant to be called by the owner on resume; it re-queries the balance only if
     * leaveForRecharge is set.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.leaveForRecharge) {
                requestRewardPoint();
            }
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    /**
     * Releases the reward-task business and the adapter, and drops both listeners, so later
     * callbacks skip their listener calls. It then destroys each GiftView child the grid currently
     * holds. This needs onCreateContentView to have run, since gvGiftList is dereferenced without
     * a check.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RewardTaskBusiness rewardTaskBusiness = this.mRewardTaskBusiness;
            if (rewardTaskBusiness != null) {
                rewardTaskBusiness.destroy();
            }
            this.mOnSendGiftListener = null;
            this.mOnDismissListener = null;
            GiftListAdapter giftListAdapter = this.mGiftListAdapter;
            if (giftListAdapter != null) {
                giftListAdapter.onDestroy();
            }
            // getChildCount counts only the grid's attached children, so only those gift views get
            // onDestroy here.
            for (int x = 0; x < this.gvGiftList.getChildCount(); x++) {
                View subviewView = this.gvGiftList.getChildAt(x);
                if (subviewView != null && (subviewView instanceof GiftView)) {
                    ((GiftView) subviewView).onDestroy();
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onDismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The listener is read into a local before the null check and the call.
            PopupWindow.OnDismissListener onDismissListener = this.mOnDismissListener;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDismiss.()V", new Object[]{this});
    }

    // Hot-patch entry for super calls; no super method is patchable here.
    public static Object ipc$super(GiftPopupWindow window, String methodName, Object... args) {
        try {
            // There are no cases to match, so every name falls through to the exception below.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/ui/GiftPopupWindow"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
