/*
 * Displays one live-room product as a small card, either as a native layout with picture, name and
 * prices or as a view rendered by a DinamicX engine from a remote template. Products arrive three
 * ways, and all of them end in showProducts: launch parameters or the global video info read
 * during init, string maps from the addGoodShowCase event, and type-1009 goods-list messages from
 * the video engine. initView must run first, since it inflates the container and init then
 * registers the listeners and builds the engine; destroy undoes the registrations. Showing and
 * hiding are announced through showcase_show and showcase_close events and the OnViewVisible
 * callback, and a delayed handler message 1001 hides the card after a configured number of
 * seconds.
 */
package com.taobao.taolive.room.ui.showcase;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.telnenor.unwdinamicxcontainer.model.dxengine.DXEngineDataModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.UNWDinamicXEngine;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.event.LiveNavRouterEvent;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weexcomponent.OnViewVisible;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowcaseController implements IEventObserver, IHandler {
    /**
     * When non-null, each method of this class passes its signature string and arguments to this
     * object and skips its own body; each anonymous class below carries its own field of the same
     * kind and checks it the same way.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Handler code meaning "hide the card"; handleMessage and showProducts use the literal 1001,
     * which has to stay equal to this constant.
     */
    private static final int MSG_HIDE_SHOWCASE = 1001;
    /**
     * Last item put on screen; show() sends it as "Data", and the DX card's click handler reads it
     * at click time, so a click always opens whichever item was shown last.
     */
    public LiveItem currentShowItem;
    private UNWDinamicXEngine engine;
    /**
     * While true, show() posts nothing, so no product can be announced during a full-screen
     * prelive video.
     */
    private boolean isPreliveFullScreen = false;
    /**
     * Set to true only by the native single-item path of showProducts and back to false only by
     * hide(); the DX path does not touch it.
     */
    private boolean mIsVisible;
    private Context mContext;
    public View mContainer;
    private AliUrlImageView mSingleGoodIcon;
    private TextView mSingleGoodName;
    private TextView mSingleGoodPrice;
    private TextView mSingleGoodEtsBuyPrice;
    private TextView mSingleGoodLowPrice;
    /**
     * 单商品讲解
     */
    public View mSingleGoodLayout;
    public RelativeLayout mDXGoodLayout;

    /**
     * Routes delayed messages back to handleMessage on this object; only code 1001 is ever sent
     * through it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Template description written by isUseDXSmallCard and read by showDXSmallCard, so the check
     * has to run before every render.
     */
    private String templateInfo;
    /**
     * Launch-time product built in init; it stays set across later init calls, and the
     * goodInfoWeitao branch reuses it.
     */
    private LiveItem mGoodInfo;
    /**
     * Read only in init, so it has to be set before initView to have any effect.
     */
    private boolean needShowOnCreate = true;
    private OnViewVisible mOnViewVisible;
    /**
     * Card height reported to OnViewVisible, in units where the screen's short side spans 750;
     * zero whenever the card is hidden.
     */
    private int mVisibleHeightForWeex = 0;

    public ShowcaseController(Context context) {
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
        } else if (msg.what == 1001) {
            hide();
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, object});
        } else if ("com.taobao.taolive.room.update_chat_frame".equals(event)) {
            updateForReplay(object);
        } else if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(event)) {
            // A non-Boolean or null payload leaves the flag unchanged.
            if (object != null && (object instanceof Boolean)) {
                if (((Boolean) object).booleanValue()) {
                    this.isPreliveFullScreen = true;
                    hide();
                    return;
                }
                this.isPreliveFullScreen = false;
            }
        } else if ("com.taolive.taolive.room.mediaplatform_addGoodShowCase".equals(event)) {
            // The map is read as string keys to string values; itemId and itemPrice are parsed
            // from text, and itemTitle fills the name only when itemName is empty.
            if (object instanceof Map) {
                Map<String, String> paramMap = (Map<String, String>) object;
                LiveItem liveItem = new LiveItem();
                liveItem.itemId = StringUtil.parseLong(paramMap.get("itemId"));
                liveItem.itemName = paramMap.get("itemName");
                if (TextUtils.isEmpty(liveItem.itemName)) {
                    liveItem.itemName = paramMap.get("itemTitle");
                }
                liveItem.itemPic = paramMap.get("itemPic");
                liveItem.itemPrice = StringUtil.parseFloat(paramMap.get("itemPrice"));
                liveItem.itemUrl = paramMap.get("itemUrl");
                liveItem.itemH5TaokeUrl = paramMap.get("itemH5TaokeUrl");
                if (!TextUtils.isEmpty(paramMap.get("extendVal"))) {
                    // extendVal arrives as a JSON string and is parsed into LiveItem.Ext, which
                    // later supplies isBulk and the business JSON with the price texts.
                    liveItem.extendVal = JSONObject.parseObject(paramMap.get("extendVal"), LiveItem.Ext.class);
                }
                // Wrapping a single item makes showProducts take its one-item path, so the card
                // shows this product and the auto-hide timer restarts.
                showProduct(liveItem);
            }
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event)) {
            // Only a true payload hides the card; false does nothing.
            if (object != null && (object instanceof Boolean) && ((Boolean) object).booleanValue()) {
                hide();
            }
        }
    }

    public String[] observeEvents() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (String[]) this.$ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // These are the same four names onEvent compares against, so a new event has to be added
        // in both places.
        return new String[]{"com.taobao.taolive.room.update_chat_frame", "com.taobao.taolive.room.prelive_video_show_full_screen", "com.taolive.taolive.room.mediaplatform_addGoodShowCase", "com.taobao.taolive.room.timeshift_babylist_visibility"};
    }

    public boolean isPreliveFullScreen() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Boolean) this.$ipChange.ipc$dispatch("isPreliveFullScreen.()Z", new Object[]{this})).booleanValue();
        }
        return this.isPreliveFullScreen;
    }

    public void setOnViewVisible(OnViewVisible viewVisible) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("setOnViewVisible.(Lcom/taobao/taolive/room/ui/weexcomponent/OnViewVisible;)V", new Object[]{this, viewVisible});
            return;
        }
        this.mOnViewVisible = viewVisible;
    }

    public void setNeedShowOnCreate(boolean flag) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("setNeedShowOnCreate.(Z)V", new Object[]{this, new Boolean(flag)});
            return;
        }
        this.needShowOnCreate = flag;
    }

    /**
     * Changes no view itself; it only posts showcase_show with the container under "View" and, if
     * set, currentShowItem under "Data".
     */
    public void show() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("show.()V", new Object[]{this});
        } else if (!this.isPreliveFullScreen) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("View", this.mContainer);
            if (this.currentShowItem != null) {
                params.put("Data", this.currentShowItem);
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_show", params);
        }
    }

    public boolean isVisible() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Boolean) this.$ipChange.ipc$dispatch("isVisible.()Z", new Object[]{this})).booleanValue();
        }
        return this.mIsVisible;
    }

    public int getVisibleHeight() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Number) this.$ipChange.ipc$dispatch("getVisibleHeight.()I", new Object[]{this})).intValue();
        }
        return this.mVisibleHeightForWeex;
    }

    /**
     * Clears the visible flag and the height, tells the callback (false, 0), and posts
     * showcase_close with the container; the container's own visibility is not changed here.
     */
    public void hide() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        this.mIsVisible = false;
        mVisibleHeightForWeex = 0;
        if (mOnViewVisible != null) {
            mOnViewVisible.visible(false, 0);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_close", this.mContainer);
    }

    /**
     * Inflates the layout in place of the stub and then runs init; with a null stub nothing
     * happens, and the current mContainer, possibly null, is returned.
     */
    public View initView(ViewStub viewStub) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (View) this.$ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, viewStub});
        } else if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.y_);
            this.mContainer = viewStub.inflate();
            init();
        }
        return this.mContainer;
    }

    /**
     * Inflates with attachToRoot false, so the caller has to add the returned view to a parent
     * itself; a null parent skips both the inflate and init.
     */
    public View initView(ViewGroup viewGroup) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (View) this.$ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        } else if (viewGroup != null) {
            this.mContainer = LayoutInflater.from(this.mContext).inflate(R.layout.y_, viewGroup, false);
            init();
        }
        return this.mContainer;
    }

    /**
     * Unregisters the event observer and the message listener, and removes any pending 1001
     * message, so hide() cannot fire after teardown.
     */
    public void destroy() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
        if (this.mWeakHandler != null) {
            this.mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the engine with a presenter whose success callback swaps the rendered view into
     * mDXGoodLayout; render results arrive through this presenter, not as return values of
     * engine.render.
     */
    private void initDXEngine() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("initDXEngine.()V", new Object[]{this});
            return;
        }
        engine = new UNWDinamicXEngine(mContext, "live", new IDXEnginePresenter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void renderSuccess(View view) {
                if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                    this.$ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // On success the container is made visible and the native single-item layout
                // hidden, so the two card styles never show together.
                UNWManager.getInstance().getLogger().success("live", "smallcard");
                mContainer.setVisibility(View.VISIBLE);
                mSingleGoodLayout.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                            this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // currentShowItem is read when the click happens, not when the view is
                        // rendered.
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", currentShowItem);
                    }
                });
                // Old children are removed first, so the layout only ever holds the latest
                // rendered card.
                mDXGoodLayout.removeAllViews();
                mDXGoodLayout.addView(view);
            }

            @Override
            public void renderFailed(String s) {
                if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                    this.$ipChange.ipc$dispatch("renderFailed.(Ljava/lang/String;)V", new Object[]{this, s});
                } else {
                    // Failure is only logged; the container keeps whatever visibility it already
                    // had.
                    UNWManager.getInstance().getLogger().error("live", "smallcard", "templateInfo:" + s);
                }
            }
        });
        // Registers a LiveNavRouterEvent handler under the name "pageRouter" on this engine.
        engine.registerEvent("pageRouter", new LiveNavRouterEvent());
    }

    private void init() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Starts hidden; each display path makes it visible again itself.
        this.mContainer.setVisibility(View.GONE);

        mSingleGoodLayout = this.mContainer.findViewById(R.id.bpa);
        mDXGoodLayout = this.mContainer.findViewById(R.id.bjf);
        mSingleGoodIcon = this.mContainer.findViewById(R.id.bp9);
        mSingleGoodName = this.mContainer.findViewById(R.id.bpc);
        mSingleGoodPrice = this.mContainer.findViewById(R.id.bpe);
        mSingleGoodEtsBuyPrice = this.mContainer.findViewById(R.id.bp8);
        mSingleGoodLowPrice = this.mContainer.findViewById(R.id.bpb);

        // The filter admits only message type 1009, the same type onMessageReceived handles.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            public boolean filter(int messageType) {
                if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                    return ((Boolean) this.$ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(messageType)})).booleanValue();
                }
                return messageType == 1009;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
        // The engine is built before the initial display below, so a launch-time product can go
        // through the DX path.
        initDXEngine();
        if (needShowOnCreate) {
            Map<String, String> initParams = TBLiveGlobals.getLiveInitParams();
            // A launch product is looked for only when params exist and sjsdItemId is empty;
            // otherwise the code falls through to the video's current item list.
            if (initParams != null && TextUtils.isEmpty(initParams.get("sjsdItemId"))) {
                GoodItem goodItem = null;
                String bubbleGoodInfoJson = initParams.get("bubbleGoodInfoJson");
                if (!TextUtils.isEmpty(bubbleGoodInfoJson)) {
                    try {
                        // A parse error is swallowed and leaves goodItem null, so the
                        // goodInfoWeitao parameter is tried next.
                        goodItem = JSONObject.parseObject(bubbleGoodInfoJson, GoodItem.class);
                    } catch (Exception e) {
                    }
                }
                if (goodItem != null) {
                    mGoodInfo = new LiveItem();
                    mGoodInfo.itemPic = goodItem.itemImg;
                    mGoodInfo.itemPrice = goodItem.price;
                    mGoodInfo.itemUrl = goodItem.itemUrl;
                    mGoodInfo.itemName = goodItem.itemTitle;
                    mGoodInfo.itemH5TaokeUrl = goodItem.itemH5TaokeUrl;
                    if (!TextUtils.isEmpty(goodItem.extendVal)) {
                        mGoodInfo.extendVal = JSONObject.parseObject(goodItem.extendVal, LiveItem.Ext.class);
                    }
                } else {
                    // Fallback source: a JSON map whose price arrives as text and is parsed with
                    // StringUtil.parseFloat.
                    Map<String, String> goodInfo = (Map<String, String>) JSONObject.parseObject(initParams.get("goodInfoWeitao"), HashMap.class);
                    if (goodInfo != null) {
                        if (mGoodInfo == null) {
                            mGoodInfo = new LiveItem();
                        }
                        mGoodInfo.itemPic = goodInfo.get("itemImg");
                        mGoodInfo.itemPrice = StringUtil.parseFloat(goodInfo.get("itemPrice"));
                        mGoodInfo.itemUrl = goodInfo.get("itemUrl");
                        mGoodInfo.itemName = goodInfo.get("itemTitle");
                        mGoodInfo.itemH5TaokeUrl = goodInfo.get("itemH5TaokeUrl");
                    }
                }
            }
            // A launch product takes priority; the video's curItemList is used only when none was
            // found.
            if (mGoodInfo != null) {
                showProduct(mGoodInfo);
                return;
            }
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.curItemList != null && videoInfo.curItemList.size() > 0) {
                // showProducts uses the single-item card only when this list holds exactly one
                // entry.
                showProducts(videoInfo.curItemList);
            }
        }
    }

    /**
     * Hides the container and empties the DX layout, but leaves mIsVisible, the height, and the
     * callback untouched and posts no close event.
     */
    private void reset() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        UNWLog.error("reset");
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            if (mDXGoodLayout != null) {
                mDXGoodLayout.removeAllViews();
            }
        }
    }

    /**
     * A null item becomes an empty list, which makes showProducts show the container with the
     * single layout hidden and still start the auto-hide timer.
     */
    private void showProduct(LiveItem item) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("showProduct.(Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, item});
            return;
        }
        List<LiveItem> list = new ArrayList<>();
        if (item != null) {
            list.add(item);
        }
        showProducts(list);
    }

    private void showDXSmallCard(List<LiveItem> list) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("showDXSmallCard.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // The caller has already checked that the list holds exactly one item.
        final LiveItem product = list.get(0);
        JSONObject fields = new JSONObject();
        // The price is sent as text, so 19.9f becomes "19.9".
        fields.put("itemPrice", String.valueOf(product.itemPrice));
        fields.put("itemPic", product.itemPic);
        fields.put("itemName", product.itemName);
        // Rendering, setting currentShowItem, show() and tracking all happen only when extendVal
        // is non-null; otherwise nothing in the view changes.
        if (product.extendVal != null) {
            JSONObject business = JsonUtils.parseObject(product.extendVal.business);
            if (business != null) {
                fields.put("estBuyPriceTxt", business.getString("estBuyPriceTxt"));
                fields.put("etaoTagTxt", business.getString("etaoTagTxt"));
            }
            JSONObject params = new JSONObject();
            params.put("fields", fields);
            // The data is wrapped as {"fields": {...}} and paired with the templateInfo that
            // isUseDXSmallCard stored just before.
            DXEngineDataModel model = new DXEngineDataModel(templateInfo, params.toString());
            if (engine != null) {
                engine.render(model);
            }
            // Set before show() so that the posted showcase_show event and the DX card's click
            // handler both see this product.
            currentShowItem = product;
            show();
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            Map<String, String> arg = new HashMap<>();
            // Tracking needs both the video info and its broadcaster; without them the card still
            // shows but nothing is logged.
            if (videoInfo != null && videoInfo.broadCaster != null) {
                arg.put("item_id", product.itemId + "");
                arg.put("feed_id", videoInfo.liveId);
                arg.put("is_fans", videoInfo.broadCaster.follow ? "1" : "0");
                arg.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
                TrackUtils.trackShow("Show-watchshowdetail", arg);
            }
        }
    }

    private void showProducts(List<LiveItem> list) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("showProducts.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        } else if (mContainer != null) {
            // Only a list of exactly one item gets a product card; null, empty, or multi-item
            // lists go to the else branch.
            if ((list != null ? list.size() : 0) == 1) {
                if (isUseDXSmallCard()) {
                    showDXSmallCard(list);
                } else {
                    final LiveItem product = list.get(0);
                    boolean isBulk = false;
                    if (product.extendVal != null) {
                        isBulk = StringUtil.parseBoolean(product.extendVal.isBulk);
                    }
                    // A bulk item returns before anything is shown and before the auto-hide timer
                    // is scheduled.
                    if (isBulk) {
                        return;
                    }
                    mIsVisible = true;
                    // Scales a 53 dp height to a 750-wide scale: for example, if dip2px returns
                    // 159 and getScreenMinWidth returns 1080, then 159 / 1080 * 750 = 110.4, which
                    // the cast turns into 110.
                    this.mVisibleHeightForWeex = (int) (((float) AndroidUtils.dip2px(this.mContext, 53.0f)) / AndroidUtils.getScreenMinWidth() * 750.0f);
                    if (mOnViewVisible != null) {
                        mOnViewVisible.visible(true, this.mVisibleHeightForWeex);
                    }
                    mContainer.setVisibility(View.VISIBLE);
                    mSingleGoodLayout.setVisibility(View.VISIBLE);
                    mSingleGoodLayout.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onClick(View v) {
                            if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                                this.$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", product);
                        }
                    });
                    // The previous drawable is cleared before the new URL is set.
                    mSingleGoodIcon.setImageDrawable(null);
                    mSingleGoodIcon.setImageUrl(product.itemPic);
                    mSingleGoodName.setText(product.itemName);
                    // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the plain price is drawn struck
                    // through; because the flags are replaced, not added, any other paint flags
                    // are dropped.
                    mSingleGoodPrice.getPaint().setFlags(16);
                    mSingleGoodPrice.setText(String.valueOf(product.itemPrice));
                    LiveItem.Ext extendVal = product.extendVal;
                    // The tag is hidden first and shown only when etaoTagTxt is non-empty, so an
                    // earlier item's tag never carries over. The estimated price is cleared
                    // first for the same reason.
                    mSingleGoodLowPrice.setVisibility(View.GONE);
                    mSingleGoodEtsBuyPrice.setText("");
                    if (extendVal != null) {
                        JSONObject business = JsonUtils.parseObject(extendVal.business);
                        if (business != null) {
                            String estBuyPriceTxt = business.getString("estBuyPriceTxt");
                            String etaoTagTxt = business.getString("etaoTagTxt");
                            if (!TextUtils.isEmpty(estBuyPriceTxt)) {
                                mSingleGoodEtsBuyPrice.setText(estBuyPriceTxt);
                            }
                            if (!TextUtils.isEmpty(etaoTagTxt)) {
                                mSingleGoodLowPrice.setVisibility(View.VISIBLE);
                                mSingleGoodLowPrice.setText(etaoTagTxt);
                            }
                        }
                    }
                    // As in the DX path, currentShowItem is set before show() so the posted event
                    // carries this product.
                    currentShowItem = product;
                    show();
                    Map<String, String> arg = new HashMap<>();
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null && videoInfo.broadCaster != null) {
                        arg.put("item_id", product.itemId + "");
                        arg.put("feed_id", videoInfo.liveId);
                        arg.put("is_fans", videoInfo.broadCaster.follow ? "1" : "0");
                        arg.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
                        TrackUtils.trackShow("Show-watchshowdetail", arg);
                    }
                }
            } else {
                // No new render happens here, so any DX view already in mDXGoodLayout stays on
                // screen.
                mContainer.setVisibility(View.VISIBLE);
                mSingleGoodLayout.setVisibility(View.GONE);
            }
            // A configured value of zero or below becomes 10 seconds; for example, 10 schedules
            // message 1001 after 10000 ms.
            int autoHideDelay = TaoLiveConfig.autoHideShowcase();
            if (autoHideDelay <= 0) {
                autoHideDelay = 10;
            }
            if (autoHideDelay > 0) {
                // Removing the pending message first restarts the countdown, so each new product
                // gets the full delay.
                this.mWeakHandler.removeMessages(1001);
                this.mWeakHandler.sendEmptyMessageDelayed(1001, (long) (autoHideDelay * 1000));
            }
        }
    }

    /**
     * Returns true when the "shopCardDX" config equals "true" (its default) and "shopCardTemplate"
     * is non-empty, and stores that template in templateInfo as a side effect; with no IOrange
     * service it returns true and leaves templateInfo unchanged.
     */
    private boolean isUseDXSmallCard() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return ((Boolean) this.$ipChange.ipc$dispatch("isUseDXSmallCard.()Z", new Object[]{this})).booleanValue();
        }
        IOrange uNWOrange = UNWManager.getInstance().getService(IOrange.class);
        if (uNWOrange != null) {
            boolean result = false;
            if (TextUtils.equals(uNWOrange.getConfig("tblive", "shopCardDX", "true"), "true")) {
                result = true;
            }
            templateInfo = uNWOrange.getConfig("tblive", "shopCardTemplate", "");
            if (TextUtils.isEmpty(templateInfo)) {
                result = false;
            }
            return result;
        }
        return true;
    }

    /**
     * Builds a JSONObject with name, url and version entries for a template.
     */
    private JSONObject mockTemplate() {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            return (JSONObject) this.$ipChange.ipc$dispatch("mockTemplate.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        JSONObject itemTemplate = new JSONObject();
        itemTemplate.put("name", "etaoliveroom_4");
        itemTemplate.put("url", "https://ossgw.alicdn.com/rapid-oss-bucket/publish/1594714901582/etaoliveroom_4.zip");
        itemTemplate.put("version", "6");
        return itemTemplate;
    }

    /**
     * Only a Boolean payload is acted on; anything else is ignored.
     */
    private void updateForReplay(Object object) {
        if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
            this.$ipChange.ipc$dispatch("updateForReplay.(Ljava/lang/Object;)V", new Object[]{this, object});
        } else if (object instanceof Boolean) {
            if (((Boolean) object).booleanValue()) {
                reset();
            } else {
                hide();
            }
        }
    }

    /**
     * Handles goods-list messages by turning each entry into a LiveItem and passing the whole list
     * to showProducts, so a message with one good gets the product card and any other count only
     * reveals the container.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        public void onMessageReceived(int type, Object o) {
            if (this.$ipChange != null && (this.$ipChange instanceof IpChange)) {
                this.$ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), o});
            } else if (type == 1009) {
                // The cast relies on the 1009 filter registered in init; a null message or a null
                // goodsList is ignored.
                ShareGoodsListMessage goodsListMessage = (ShareGoodsListMessage) o;
                if (goodsListMessage != null && goodsListMessage.goodsList != null) {
                    List<LiveItem> liveItems = new ArrayList<>();
                    for (int i = 0; i < goodsListMessage.goodsList.length; i++) {
                        liveItems.add(MsgUtil.parseLiveItem(goodsListMessage.goodsList[i]));
                    }
                    showProducts(liveItems);
                }
            }
        }
    };

}
