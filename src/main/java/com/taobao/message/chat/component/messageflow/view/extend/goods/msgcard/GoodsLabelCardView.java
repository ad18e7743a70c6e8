/*
 * Builds two Weex-rendered labels for a goods message card, a tag label and a price-background
 * label, each hosted in its own `FrameLayout`. The constructor picks the page base URL by
 * environment type and sizes both labels from the screen width. `render` starts an asynchronous
 * URL render for the tag, then for the price, each built from the goods id and a render type. When
 * an instance creates its view, its listener puts that view into the matching `FrameLayout`,
 * replacing any earlier child. Show flags change only through `setViewShow`, which matches a
 * rendered instance id against the two instances, and `destroy` releases both instances and clears
 * the context.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.unit.center.util.DXJSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品消息标签卡片View类
 *
 */
public class GoodsLabelCardView {

    /**
     * When this is set, every method hands its signature and arguments to `ipc$dispatch` instead
     * of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Used to create the Weex instances and the host layouts; `destroy` sets it to null.
     */
    public Context context;

    /**
     * Its id is embedded in both page URLs, so replacing it through `setGoods` affects only
     * renders started afterwards.
     */
    private Goods goods;
    private MessageVO messageVO;

    // weex页面的基础url，按环境选择
    private String weexBaseUrl;

    private static final String WEEX_BASE_URL_O = "https://market.m.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";
    private static final String WEEX_BASE_URL_P = "https://market.wapa.taobao.com/app/mpds/Container/pages/msg_im_card_goods_banners?wh_weex=true";

    /**
     * Created lazily on the first render of each label and reused on later renders; each render
     * call registers a new listener on it.
     */
    private WXSDKInstance priceWeexInstance;
    private WXSDKInstance tagWeexInstance;

    /**
     * Computed once in the constructor and used as the fixed child height when a Weex view is
     * added to its label.
     */
    public int priceLabelHeight;
    public int tagLabelHeight;
    /**
     * Stay null until a Weex view is created, except that `getTagLabel` also creates `tagLabel`.
     */
    public FrameLayout priceLabel;
    public FrameLayout tagLabel;

    // 标记标签是否需要显示
    private boolean priceNeedShow = false;
    private boolean tagNeedShow = false;

    /**
     * Sent only in the tag page URL as `dataSourceType`; the price URL omits it.
     */
    private String identifierType;

    //常量
    private interface RenderType {
        /**
         * These values are passed as the `renderType` query parameter of the two page URLs.
         */
        String PRICE = "priceBackground";
        String TAG = "tags";
    }

    private String TAG = "GoodsLabelCardView2";

    public GoodsLabelCardView(Context context, MessageVO messageVO, Goods goods, String identifierType) {
        this.context = context;
        this.messageVO = messageVO;
        this.goods = goods;
        this.identifierType = identifierType;


        //初始化默认weex的url
        weexBaseUrl = Env.getType() == 0 ? WEEX_BASE_URL_O : WEEX_BASE_URL_P;

        //计算高度
        priceLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 50 / 488);
        tagLabelHeight = (int) (DisplayUtil.getScreenWidth() * 0.650666666 * 32 / 488);
    }

    /**
     * render 方法
     **/
    public void render() {
        // Both the tag and the price label are rendered. Without Weex nothing is rendered, the
        // labels stay empty and both show flags stay false.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("render.()V", new Object[]{this});
            return;
        }
        //验证weex是否可用
        if (!DXJSUtil.INSTANCE.hasWeex()) {
            return;
        }
        // Tag is started before price; both renders are asynchronous, so their views may arrive in
        // either order.
        renderTag();
        renderPrice();
    }

    /**
     * 销毁
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Each instance exists only if its render method ran, so either may still be null here.
        if (priceWeexInstance != null) {
            priceWeexInstance.destroy();
        }
        if (tagWeexInstance != null) {
            tagWeexInstance.destroy();
        }
        // After this, any label creation or re-render uses a null context.
        context = null;
    }

    /**
     * 获取Price标签
     */
    public View getPriceLabel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getPriceLabel.()Landroid/view/View;", new Object[]{this});
        }
        // Until the price view exists, each call returns a new empty layout that is not stored in
        // `priceLabel`. That layout never receives the Weex view later.
        if (null == priceLabel) {
            return new FrameLayout(context);
        } else {
            return priceLabel;
        }
    }

    /**
     * 获取 Tag标签
     */
    public View getTagLabel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getTagLabel.()Landroid/view/View;", new Object[]{this});
        }
        // This layout is stored, so a later `onViewCreated` adds the Weex view into the same
        // container the caller already holds.
        if (null == tagLabel) {
            tagLabel = new FrameLayout(context);
        }
        return tagLabel;
    }

    /**
     * Price标签是否应该显示，此变量在setViewShow中设置
     */
    public boolean isPriceNeedShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPriceNeedShow.()Z", new Object[]{this})).booleanValue();
        }
        return priceNeedShow;
    }

    /**
     * Tag标签是否应该显示，此变量在setViewShow中设置
     */
    public boolean isTagNeedShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTagNeedShow.()Z", new Object[]{this})).booleanValue();
        }
        return tagNeedShow;
    }

    /**
     * 根据instanceId判断是否属于这个View的weex实例，是的话标记对应标签需要显示
     * @param instanceId
     */
    public void setViewShow(String instanceId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewShow.(Ljava/lang/String;)V", new Object[]{this, instanceId});
            return;
        }

        // The two checks are independent, and an id matching neither instance changes nothing.
        // Nothing here resets a flag, so once a flag is true it stays true.
        if (tagWeexInstance != null) {
            if (TextUtils.equals(instanceId, tagWeexInstance.getInstanceId())) {
                tagNeedShow = true;
            }
        }

        if (priceWeexInstance != null) {
            if (TextUtils.equals(instanceId, priceWeexInstance.getInstanceId())) {
                priceNeedShow = true;
            }
        }
    }

    public MessageVO getMessageVO() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MessageVO) ipChange.ipc$dispatch("getMessageVO.()Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this});
        }
        return messageVO;
    }

    public Goods getGoods() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Goods) ipChange.ipc$dispatch("getGoods.()Lcom/taobao/message/datasdk/ext/model/Goods;", new Object[]{this});
        }
        return goods;
    }


    /**
     * Affects only the URL of later `render` calls; labels that are already rendered keep the old
     * goods.
     */
    public void setGoods(Goods goods) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGoods.(Lcom/taobao/message/datasdk/ext/model/Goods;)V", new Object[]{this, goods});
            return;
        }
        this.goods = goods;
    }

    /**
     * 渲染Tag标签
     */
    private void renderTag() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderTag.()V", new Object[]{this});
            return;
        }
        try {
            // Reusing the instance keeps its instance id stable across re-renders, which
            // `setViewShow` matches against.
            if (tagWeexInstance == null) {
                tagWeexInstance = new WXSDKInstance(context);
            }
            tagWeexInstance.registerRenderListener(new IWXRenderListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, wxsdkInstance, view});
                        return;
                    }
                    // Clearing the old child keeps a re-render from stacking a second view inside
                    // the label.
                    if (null == tagLabel) {
                        tagLabel = new FrameLayout(context);
                    } else {
                        tagLabel.removeAllViews();
                    }

                    // Width fills the parent, and the height is fixed to `tagLabelHeight`
                    // regardless of the size Weex reports.
                    tagLabel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tagLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                    }
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                    }
                }

                @Override
                public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, wxsdkInstance, s, s1});
                    }
                }
            });
            // With an id of 123 this appends `&itemId=123&renderType=tags&dataSourceType=`
            // followed by `identifierType` to the base URL.
            String tagsPagUrlString = weexBaseUrl + "&itemId=" + goods.id + "&renderType=" + RenderType.TAG + "&dataSourceType=" + identifierType;
            Map<String, Object> options = new HashMap<>();
            // The initial data is always an empty JSON object, "{}".
            String jsonInitData = new JSONObject().toString();
            tagWeexInstance.renderByUrl("Page_Chat", tagsPagUrlString, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * 渲染价格背景标签
     */
    private void renderPrice() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderPrice.()V", new Object[]{this});
            return;
        }
        try {
            if (priceWeexInstance == null) {
                priceWeexInstance = new WXSDKInstance(context);
            }

            priceWeexInstance.registerRenderListener(new IWXRenderListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, wxsdkInstance, view});
                        return;
                    }
                    // If `getPriceLabel` was called earlier, the caller holds a different layout
                    // from the one created here.
                    if (null == priceLabel) {
                        priceLabel = new FrameLayout(context);
                    } else {
                        priceLabel.removeAllViews();
                    }
                    // Width fills the parent, and the height is fixed to `priceLabelHeight`.
                    priceLabel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, priceLabelHeight));
                }

                @Override
                public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                    }
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                    }
                }

                @Override
                public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, wxsdkInstance, s, s1});
                    }
                }
            });
            // Unlike the tag URL, this URL carries no `dataSourceType` parameter.
            String priceBgUrlString = weexBaseUrl + "&itemId=" + goods.id + "&renderType=" + RenderType.PRICE;
            Map<String, Object> options = new HashMap<>();
            String jsonInitData = new JSONObject().toString();
            priceWeexInstance.renderByUrl("Page_Chat", priceBgUrlString, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        } catch (Throwable throwable) {
            // A failure is only logged; `priceLabel` keeps any earlier view or stays null.
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
    }

}
