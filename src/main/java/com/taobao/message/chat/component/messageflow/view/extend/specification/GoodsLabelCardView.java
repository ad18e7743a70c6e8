/*
 * Renders two Weex labels, tags and a price background, for a shared-goods card, each into its own
 * FrameLayout. The constructor fixes the base URL from the environment and the label heights from
 * the screen width. render() starts both asynchronous renders, and each onViewCreated callback
 * swaps the produced view into its layout. Callers take the layouts from
 * getTagLabel/getPriceLabel, report instance ids through setViewShow to raise the show flags, and
 * call destroy last.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

import org.json.JSONObject;

public class GoodsLabelCardView {
    /**
     * Created lazily on the first render and reused on later calls.
     */
    private WXSDKInstance tagWeexInstance;
    private WXSDKInstance priceWeexInstance;
    /**
     * Public and created lazily either by its getter or by the render callback, so callers can
     * attach it before the Weex view arrives.
     */
    public FrameLayout priceLabel;
    public FrameLayout tagLabel;
    public Context context;
    private MessageVO messageVO;
    private String pageName;
    private int bizType;
    private ShareGoodsMsgVO goods;
    private String identifierType;
    /**
     * Starts false and only setViewShow sets it true; nothing resets it.
     */
    private boolean priceNeedShow = false;
    private boolean tagNeedShow = false;
    private String TAG = "GoodsLabelCardView";
    private static final String WEEX_BASE_URL_O = "https://market.m.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    private static final String WEEX_BASE_URL_P = "https://market.wapa.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    /**
     * Chosen once in the constructor and shared by both renders.
     */
    private String weexBaseUrl;

    public final int priceLabelHeight;
    public final int tagLabelHeight;

    /**
     * define the render type of WeexView
     */
    private interface RenderType {
        /**
         * Values sent as the renderType query parameter to select which label the page draws.
         */
        String PRICE = "priceBackground";
        String TAG = "tags";
    }

    public GoodsLabelCardView(Context context, MessageVO messageVO, ShareGoodsMsgVO goods,
                              String pageName, int bizType, String identifierType) {
        this.context = context;
        this.messageVO = messageVO;
        this.pageName = pageName;
        // A null page name falls back to "Page_Chat". Only the tag render uses this field; the
        // price render always passes "Page_Chat".
        if (pageName == null) {
            this.pageName = "Page_Chat";
        }
        this.bizType = bizType;
        this.goods = goods;
        this.identifierType = identifierType;
        // An environment type of 0 picks the first base URL, and any other value picks the second.
        weexBaseUrl = Env.getType() == 0 ? WEEX_BASE_URL_O : WEEX_BASE_URL_P;
        // Example: on a 1080-pixel-wide screen, 1080 * 0.650666666 = 702.72, and 702.72 * 50 / 488
        // ≈ 72.0, giving 72. The same width gives 702.72 * 36 / 488 ≈ 51.84 for the tag label,
        // truncated to 51.
        priceLabelHeight = (int) ((DisplayUtil.getScreenWidth()) * 0.650666666 * 50 / 488);
        tagLabelHeight = (int) ((DisplayUtil.getScreenWidth()) * 0.650666666 * 36 / 488);
    }

    public void render() {
        // Without Weex nothing renders, so both layouts stay empty and both show flags stay false.
        if (DXJSUtil.INSTANCE.hasWeex()) {
            renderTag();
            renderPrice();
        }
    }

    /**
     * Call last: the context is cleared, so the lazy getters and render callbacks must not run
     * afterwards.
     */
    public void destroy() {
        if (priceWeexInstance != null) {
            priceWeexInstance.destroy();
        }
        if (tagWeexInstance != null) {
            tagWeexInstance.destroy();
        }
        context = null;
    }


    /**
     * Returns the same layout that the price render callback fills, so the view can be placed
     * before rendering finishes.
     */
    public android.view.View getPriceLabel() {
        if (priceLabel == null) {
            priceLabel = new FrameLayout(context);
        }
        return priceLabel;
    }

    public android.view.View getTagLabel() {
        if (tagLabel == null) {
            tagLabel = new FrameLayout(context);
        }
        return tagLabel;
    }

    public boolean isPriceNeedShow() {
        return priceNeedShow;
    }

    public boolean isTagNeedShow() {
        return tagNeedShow;
    }

    /**
     * set priceLabel\tagLabel show
     */
    public void setViewShow(String instanceId) {
        // The id is compared against both instances. An id that matches neither, or arrives before
        // the instance exists, changes nothing.
        if (tagWeexInstance != null &&
                TextUtils.equals(instanceId, tagWeexInstance.getInstanceId())) {
            tagNeedShow = true;

        }
        if (priceWeexInstance != null &&
                TextUtils.equals(instanceId, priceWeexInstance.getInstanceId())) {
            priceNeedShow = true;
        }
    }

    public MessageVO getMessageVO() {
        return messageVO;
    }

    public ShareGoodsMsgVO getGoods() {
        return goods;
    }

    private void renderTag() {
        try {
            if (tagWeexInstance == null) {
                tagWeexInstance = new WXSDKInstance(context);
            }

            // A new listener is registered on every call, even when the instance is reused.
            tagWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if (tagLabel == null) {
                        tagLabel = new FrameLayout(context);
                    } else {
                        // Old children are removed first so that a repeated render replaces the
                        // label instead of stacking views.
                        tagLabel.removeAllViews();
                    }

                    // The label spans the parent's width at the fixed height computed in the
                    // constructor.
                    tagLabel.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, tagLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }
            });

            // An empty itemId skips the render, so the tag view never arrives and tagNeedShow
            // depends only on setViewShow.
            if (!TextUtils.isEmpty(goods.itemId)) {
                JSONObject param = new JSONObject();
                param.put("bizType", bizType);
                param.put("pageName", pageName);
                // The message id is added only when the original message is a Message; otherwise
                // the page gets just bizType and pageName.
                if (messageVO.originMessage instanceof Message) {
                    param.put("messageId", ((Message) messageVO.originMessage).getCode().getMessageId());
                }
                // For itemId 123 the query continues "&itemId=123&renderType=tags&dataSourceType="
                // plus identifierType, then "&version=1".
                String weexRenderUrl = weexBaseUrl + "&itemId=" + goods.itemId +
                        "&renderType=" + RenderType.TAG + "&dataSourceType=" + identifierType + "&version=1";
                // The render is asynchronous, so the view appears later through onViewCreated and
                // not on return.
                tagWeexInstance.renderByUrl(pageName, weexRenderUrl,
                        new HashMap<String, Object>(), param.toString(), WXRenderStrategy.APPEND_ASYNC);
            }

        } catch (Throwable e) {
            // Any failure is logged and swallowed, which leaves the tag layout empty without
            // affecting the price render.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void renderPrice() {
        try {
            if (priceWeexInstance == null) {
                priceWeexInstance = new WXSDKInstance(context);
            }
            priceWeexInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if (priceLabel == null) {
                        priceLabel = new FrameLayout(context);
                    } else {
                        priceLabel.removeAllViews();
                    }

                    priceLabel.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, priceLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }
            });

            if (!TextUtils.isEmpty(goods.itemId)) {
                // Unlike the tag URL, this one carries no dataSourceType or version, and the init
                // data is an empty JSON object.
                String weexRenderUrl = weexBaseUrl + "&itemId=" + goods.itemId +
                        "&renderType=" + RenderType.PRICE;
                // The page name here is fixed and ignores the pageName field.
                priceWeexInstance.renderByUrl("Page_Chat", weexRenderUrl,
                        new HashMap<String, Object>(), new JSONObject().toString(),
                        WXRenderStrategy.APPEND_ASYNC);

            }
        } catch (Throwable e) {
            // Failures are logged and swallowed, so the price layout simply stays empty.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }
}
