/*
 * Binds a list of RebateDO orders to rebate_item rows, each showing the title, a status text
 * rendered from HTML, and a product picture loaded with a flat color as placeholder. The finished
 * flag passed at construction decides whether the status is the item's own result message, colored
 * by result group, or a fixed "checking" string. The adapter can also post a lost-order feedback
 * request carrying a RebateTrackDO built from the shared module track and the order. On success,
 * the request marks the order number in a small static cache that all adapter instances share.
 */
package com.cyrarex.mobile.rebate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopProperties;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.rebate.data.RebateDO;
import com.cyrarex.mobile.rebate.data.RebateTrackDO;
import com.cyrarex.mobile.rebate.module.RebateModule;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RebateListAdapter extends BaseResultListAdapter<RebateDO> {

    /**
     * Prefix for picture paths that do not start with "http:"; getView puts it before the item's
     * picUrl.
     */
    private static final String PIC_URL_RRE = "http://img02.taobaocdn.com/bao/uploaded/";

    /**
     * Appended after the path whenever the prefix is applied.
     */
    private static final String PIC_RESIZE = "";

    /** 加载图片的 */
    private Drawable mLoadingDrawable;

    /**
     * Created in the constructor with ImageLoaderHandler, so every picture this adapter loads goes
     * through that handler's callbacks.
     */
    private ImageLoader mImageLoader;

    /**
     * The row text that the feedback success handler updates; its tag is read as the RebateDO
     * whose orderNo gets cached, and when it is null the handler only records the click event.
     */
    private TextView mCurrentItem;

    /**
     * Fixed for the adapter's lifetime: true shows the colored result message, false shows the
     * checking text for every row.
     */
    private boolean mIsFinished;

    /**
     * Taken once from the initial list (0 for a null list) and copied into the cartSize of
     * feedback tracks; later changes to the list do not update it.
     */
    private int mListSize = 0;
    
    /**
     * Upper bound on the feedback cache: once it holds 20 entries, one is removed before each new
     * insert.
     */
    private static final int MAX_SIZE = 20;
    
    /**
     * Static, so every adapter instance sees the same entries until clearFeedBackCache runs; only
     * whether a key is present matters, never its value.
     */
    private static Map<String, Boolean> mLostFeedBackMap = new ConcurrentHashMap<String, Boolean>(8);
    
    private Context mContext;

    /**
     * The image loader and placeholder drawable are built here, so each instance gets its own
     * loader.
     */
    public RebateListAdapter(Context context, List<RebateDO> dataList, boolean isFinished) {
        super(context, dataList);
        this.mContext = context;
        mIsFinished = isFinished;
        this.mListSize = (dataList != null) ? dataList.size() : 0;
        ImageLoaderHandler imageLoaderHandler = new ImageLoaderHandler();
        mImageLoader = EtaoImageLoader.createMutableImageLoader(context, imageLoaderHandler);

        int color = Color.parseColor("#fafafa");
        mLoadingDrawable = new ColorDrawable(color);

    }

    /**
     * ConcurrentHashMap does not iterate in insertion order, so the evicted key is whichever comes
     * first, not the oldest. At 20 entries an insert first drops one key, so the size stays 20,
     * even when orderNo is already present. A null orderNo is rejected by the map.
     */
    private static void setFeedBackCache(String orderNo) {
        if (mLostFeedBackMap != null && mLostFeedBackMap.size() >= MAX_SIZE) {
            // evict one entry to keep the cache bounded
            Iterator<String> keys = mLostFeedBackMap.keySet().iterator();
            if (keys.hasNext()) {
                mLostFeedBackMap.remove(keys.next());
            }
        }
        mLostFeedBackMap.put(orderNo, true);
    }
    
    public static void clearFeedBackCache(){
        mLostFeedBackMap.clear();
    }
    
    /**
     * True whenever the key exists; a null orderNo is rejected by ConcurrentHashMap.
     */
    private static boolean isFeedBack(String orderNo){
        Boolean result = mLostFeedBackMap.get(orderNo);
        return result != null;
    }

    /**
     * Reuses a recycled row through the ViewHolder stored in its tag, so the three child lookups
     * happen only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rebate_item, null);
            holder = new ViewHolder();
            findViewById(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into dataList; a null element leaves the recycled row
        // showing its previous content.
        RebateDO item = dataList.get(position);

        if (item != null) {

            if (holder.auctionTitle != null) {
                holder.auctionTitle.setText(item.auctionTitle);
            }

            if (holder.rebateAmount != null) {
                String resultHtml = item.resultMsg;

                if (mIsFinished) {

                    // Group 0 gets its own color; every other group, 1, 9 or anything else, gets
                    // one shared second color.
                    if (item.resultGroup == 0) {
                        resultHtml = "<font color='#229400'>" + resultHtml + "</font>";
                    } else if (item.resultGroup == 1) {
                        resultHtml = "<font color='#ff6600'>" + resultHtml + "</font>";
                    } else if (item.resultGroup == 9) {
                        resultHtml = "<font color='#ff6600'>" + resultHtml + "</font>";
                    } else {
                        resultHtml = "<font color='#ff6600'>" + resultHtml + "</font>";
                    }

                    // Raw newlines would collapse into spaces in HTML, so they become line breaks
                    // before Html.fromHtml parses the text.
                    resultHtml = resultHtml.replace("\n", "<br/>");

                    holder.rebateAmount.setText(Html.fromHtml(resultHtml));

                } else {
                    // Rows of an unfinished list ignore resultMsg and resultGroup.
                    resultHtml = mContext.getString(R.string.rebate_checking);
                    holder.rebateAmount.setText(Html.fromHtml(resultHtml));

                }
            }

            String resizePicUrl = item.picUrl;

            // Full URLs pass through unchanged, and an empty or null picUrl is handed to loadImage
            // as is. For example, "a/b.jpg" becomes the prefix, then "a/b.jpg", then PIC_RESIZE.
            if (!TextUtils.isEmpty(resizePicUrl) && !resizePicUrl.startsWith("http:")) {
                resizePicUrl = PIC_URL_RRE.concat(resizePicUrl).concat(PIC_RESIZE);
            }

            if (holder.auctionPic != null) {
                holder.auctionPic.loadImage(mImageLoader, resizePicUrl);
            }
        }

        return convertView;
    }

    /**
     * Any view missing from the layout comes back null, and getView checks each field before using
     * it.
     */
    private void findViewById(ViewHolder holder, View convertView) {

        holder.auctionTitle = (TextView) ((ViewGroup) convertView).findViewById(R.id.auctionTitle);
        holder.auctionPic = (CubeImageView) ((ViewGroup) convertView).findViewById(R.id.auctionPic);
        holder.rebateAmount = (TextView) ((ViewGroup) convertView).findViewById(R.id.rebateAmount);

    }

    static class ViewHolder {
        public TextView auctionTitle;

        public CubeImageView auctionPic;

        public TextView rebateAmount;
    }

    /**
     * Shows the solid placeholder while a picture loads and swaps in the bitmap when loading
     * finishes.
     */
    private class ImageLoaderHandler implements ImageLoadHandler {

        @Override
        public void onLoading(ImageTask imageTask, CubeImageView cubeImageView) {
            cubeImageView.setImageDrawable(mLoadingDrawable);
        }

        @Override
        public void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView, BitmapDrawable bd) {
            cubeImageView.setImageDrawable(bd);
        }

        @Override
        public void onLoadError(ImageTask imageTask, CubeImageView cubeImageView, int errorCode) {
        }

    }

    /**
     * Clears shopUrl and sclickUrl on the returned track object itself, which may be the one
     * RebateModule supplied, before serializing it to JSON. The user fields come from that track
     * and the order number from the item.
     */
    private void lostFeedBack(RebateDO item) {
        if (item != null) {
            RebateTrackDO trackDO = fillRebateTrackDO(item);

            String jsonStr = "";
            if (trackDO != null) {
                trackDO.shopUrl = "";
                trackDO.sclickUrl = "";
                jsonStr = JSONObject.toJSON(trackDO).toString();
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", trackDO.userId);
            map.put("userNick", trackDO.userNick);
            map.put("phone", "");
            map.put("orderId", item.orderNo);
            map.put("itemUlr", trackDO.itemUrl);
            map.put("remark", "无线丢单自动反馈");
            map.put("trackInfo", jsonStr);

            EtaoMtopProperties properties = new EtaoMtopProperties();
            properties.setPost(true);
            // Sent as an asynchronous POST; the outcome arrives in LostFeedbackHandler.
            new EtaoMtopConnector(MtopApiInfo.REBATE_LOST_FEEDBACK).setMtopProperties(properties).asyncRequest(map,
                    new LostFeedbackHandler());
        }
    }

    /**
     * Never returns null. It uses the module's stored track if there is one, otherwise a fresh one
     * with isRebate true and userAmount 0, and then overwrites its order fields.
     */
    private RebateTrackDO fillRebateTrackDO(RebateDO item) {
        RebateTrackDO mTrackDO = RebateModule.getRebateTrack();
        if(mTrackDO == null){
            mTrackDO = new RebateTrackDO();
            mTrackDO.isRebate = true;
            mTrackDO.userAmount = 0;
        }

        fillRebateTrack4Trade(mTrackDO, item);

        return mTrackDO;
    }

    /**
     * Copies the order's creation time, number and seller, plus the list size captured at
     * construction.
     */
    private void fillRebateTrack4Trade(RebateTrackDO mTrackDO, RebateDO item) {
        if (mTrackDO != null && item != null) {

            mTrackDO.createTime = item.createTime;
            mTrackDO.orderId = item.orderNo;
            mTrackDO.orderSellerId = item.sellerId;

            mTrackDO.cartSize = mListSize;
        }

    }

    /**
     * Shows the finished-order text and turns off clicking, so the same row cannot send feedback
     * again.
     */
    private void setFeedBackState(TextView textView) {
        String finishedText = mContext.getString(R.string.norebate_order_finish);
        textView.setText(Html.fromHtml(finishedText));
        textView.setClickable(false);
    }

    private class LostFeedbackHandler extends EtaoMtopStandardHandler {
        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            // A tag that is not a RebateDO makes the cast throw. The catch absorbs this, so the
            // row still shows the finished state but the order is not cached.
            if(mCurrentItem != null){
                setFeedBackState(mCurrentItem);
                try{
                    RebateDO item = (RebateDO) mCurrentItem.getTag();
                    if (item != null) {
                       setFeedBackCache(item.orderNo);
                    }
                }catch(Exception e){
                    
                }
            }

            // Recorded on every successful response, whether or not a row was updated.
            TBS.Adv.ctrlClicked("RebateCheck", CT.Button, "Feedback");

        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            Log.e("rebateListAdapter", mtopResult.getMessage());
        }
    }
}
