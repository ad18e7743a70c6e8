/*
 * Implements the SDK's action hooks by sending each request to the app's router service, which is
 * looked up through UNWManager on every call. When no router is registered, each call does
 * nothing. Goods-detail requests open a URL (the passed item URL or the live item's H5 URL) and
 * are skipped when that URL is empty. The live home uses a registered page entry, the shop opens
 * the seller URL as given, and adding to cart does nothing.
 */
package telnenor.com.unwlive.alive.module.impl.nav;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gardelix.adapter.nav.IActionUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;

public class TaoLiveActionUtils implements IActionUtils {
    /**
     * When set, each method forwards its call and arguments to this object and returns that
     * object's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public IActionUtils constructor() {
        if($ipChange != null && $ipChange instanceof IpChange){
            return (IActionUtils)$ipChange.ipc$dispatch("constructor.()Lcom/gardelix/adapter/nav/IActionUtils;" , new Object[]{this });
        }
        // Returns a fresh instance on each call rather than this one; the class holds no instance
        // fields, so all instances behave alike.
        return new TaoLiveActionUtils();
    }

    /**
     * 跳转到商品详情
     */
    @Override
    public void skipToGoodsDetail(Activity activity, long taoBaoAuctionId, final String targetPage, String itemUrl, final String scmId, final boolean auto, final ArrayList<String> entryblock) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("skipToGoodsDetail.(Landroid/app/Activity;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLjava/util/ArrayList;)V" , new Object[]{this , activity , taoBaoAuctionId , targetPage ,itemUrl,scmId,auto,entryblock});
            return;
        }
        IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
        // Only itemUrl decides the page; a null or empty itemUrl means no navigation.
        if(!TextUtils.isEmpty(itemUrl) && navigator != null){
            navigator.gotoPage(itemUrl);
        }

    }
    @Override
    public void skipToGoodsDetail(Activity activity, LiveItem liveItem, final String mLiveId) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("skipToGoodsDetail.(Landroid/app/Activity;Lcom/taobao/taolive/sdk/model/common/LiveItem;Ljava/lang/String;)V" , new Object[]{this , activity , liveItem ,mLiveId});
            return;
        }
        IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
        // liveItem must not be null, since its field is read directly; an empty H5 URL means no
        // navigation.
        if(!TextUtils.isEmpty(liveItem.itemH5TaokeUrl) && navigator != null){
            navigator.gotoPage(liveItem.itemH5TaokeUrl);
        }
    }

    /**
     * 跳转到直播主页(直播频道)
     */
    @Override
    public void gotoLiveHomeActivity(Context context) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoLiveHomeActivity.(Landroid/content/Context;)V" , new Object[]{this , context});
            return;
        }
        IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
        if(navigator != null){
            // Opens the page registered under the key ws-home, looked up through PageInfo.
            navigator.gotoPage(PageInfo.find("ws-home"));
        }
    }

    /**
     * 跳转到商铺
     */
    @Override
    public void gotoShop(Context context, String sellerShopUrl) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoShop.(Landroid/content/Context;Ljava/lang/String;)V" , new Object[]{this , context , sellerShopUrl});
            return;
        }
        IRouter navigator = UNWManager.getInstance().getService(IRouter.class);
        if(navigator != null){
            // The seller URL is passed to the router without the empty check used by the
            // goods-detail methods.
            navigator.gotoPage(sellerShopUrl);
        }
    }

    /**
     * 加购物车, 此处不做处理
     */
    @Override
    public void addToCart(Activity activity, LiveItem liveItem, int openBy) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("addToCart.(Landroid/app/Activity;Lcom/taobao/taolive/sdk/model/common/LiveItem;I)V" , new Object[]{this , activity , liveItem ,openBy});
            return;
        }
    }

}
