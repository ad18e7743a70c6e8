/*
 * Parses one checkout result JSON object into what the checkout page shows: product title, image,
 * a space-joined SKU description, a list of checkout rows, and term and tip text. The constructor
 * adds rows in a fixed order: unit price with quantity, quantity picker, weight text, transfer
 * fee, service fee, and then every server item of type selectable_fee. getTotalFee sums getFee
 * over the rows that implement HaitaoCheckOutGetFeeAble. getItemByKey lets callers reach a row by
 * its key, and saveOrder in the model reads the same list to build its request parameters.
 */
package com.cyrarex.mobile.haitao.checkout;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.cyrarex.mobile.common.util.PriceUtil;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutBaseItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutChangeNumItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutDisplayItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutFeeWithNumItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutGetFeeAble;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutSelectableFeeItem;
import com.cyrarex.mobile.haitao.checkout.item.HaitaoCheckOutStaticFeeItem;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HaitaoCheckOutData{

    /**
     * Has no fields, so only its type can carry meaning to a receiver.
     */
    public static class LocalDataChangeEvent{
    }

    public static class NumChangeEvent{
        public int newNum;
    }

    /**
     * Holds the last string built by getTotalFee; it stays null until that method runs and is only
     * returned by it.
     */
    private String mTotalFeeString = null;

    public String title;
    public String pic;

    public int quantity;

    public String skuDes;
    /**
     * Raw SKU key to value pairs, filled in the constructor without the display names that skuDes
     * prefixes.
     */
    public HashMap<String, String> skuMapForUT = new HashMap<String, String>();

    /**
     * Rows in the order the constructor adds them; totals, key lookups and the save-order
     * parameters all walk this list.
     */
    public ArrayList<HaitaoCheckOutBaseItem> itemList = new ArrayList<HaitaoCheckOutBaseItem>();

    public String termTitle;
    /**
     * First set to the parsed HTML links, then replaced by a SpannableStringBuilder whose links
     * are ClickableSpans.
     */
    public CharSequence termContent;
    public String tipTitle;
    public String tipContent;

    public HaitaoCheckOutData(JsonData checkOutData){
        title = checkOutData.optString("titleCn");
        pic = checkOutData.optString("imgUrl");

        // These limits go only to the quantity picker row; nothing here checks quantity against
        // them.
        int maxBuyCount = checkOutData.optInt("maxBuyCount");
        int minBuyCount = checkOutData.optInt("minBuyCount");


        JsonData skuCHName = checkOutData.optJson("skuCHName");
        JsonData skuMap = checkOutData.optJson("skuMap");

        // Each SKU key yields one "name：value" entry, with the name read from skuCHName under the
        // same key. For example, keys color and size give two entries, joined by a space into
        // skuDes.
        Iterator<String> keys = skuMap.keys();
        ArrayList<String> skuStrList = new ArrayList<String>();
        while(keys.hasNext()){
            String key = keys.next();
            String value = skuMap.optString(key);

            skuMapForUT.put(key, value);
            
            skuStrList.add(skuCHName.optString(key) + "：" + value);
        }

        skuDes = TextUtils.join(" ", skuStrList);

        quantity = checkOutData.optInt("quantity");

        // The unit price row stores quantity, so its fee is price times quantity; for example,
        // 12.5 and 3 add 37.5 to the total.
        double itemPrice = checkOutData.optDouble("itemPrice");
        itemList.add(new HaitaoCheckOutFeeWithNumItem("itemPrice", "海外单价：", getPriceString(itemPrice), itemPrice, quantity));

        // Setting the param name makes saveOrder send this row's number under "quantity". The
        // other rows built here leave the param name null and are skipped.
        HaitaoCheckOutChangeNumItem quantityItem = new HaitaoCheckOutChangeNumItem("quantity", "购买数量：", quantity, minBuyCount, maxBuyCount);
        quantityItem.setParamName("quantity");
        itemList.add(quantityItem);

        String weightDesc = checkOutData.optString("weightDesc");
        itemList.add(new HaitaoCheckOutDisplayItem("weight", "发货重量：", weightDesc));

        double transferPrice = checkOutData.optDouble("transferPrice");
        itemList.add(new HaitaoCheckOutStaticFeeItem("transferPrice", "国际转运费：", getPriceString(transferPrice), transferPrice));

        double buyFee = checkOutData.optDouble("buyFee");
        itemList.add(new HaitaoCheckOutStaticFeeItem("buyFee", "代购服务费：", getPriceString(buyFee), buyFee));

        // Only entries whose type equals selectable_fee become rows, and other types are dropped.
        // fromJson fills key, value and paramName from the server entry.
        JsonData itemListJson = checkOutData.optJson("itemList");
        for(int i = 0; i < itemListJson.length(); i++){
            JsonData singleItemData = itemListJson.optJson(i);
            String type = singleItemData.optString("type");
            if(HaitaoCheckOutBaseItem.TYPE_SELECTABLE_FEE.equals(type)){
                HaitaoCheckOutSelectableFeeItem singleItem = new HaitaoCheckOutSelectableFeeItem();
                singleItem.fromJson(singleItemData);
                itemList.add(singleItem);
            }
        }

        termTitle = checkOutData.optJson("terms").optString("title");
        JsonData termJsonArray = checkOutData.optJson("terms").optJson("list");
        ArrayList<String> termContentList = new ArrayList<String>();
        for(int i = 0; i < termJsonArray.length(); i++){
            JsonData singleTermJson = termJsonArray.optJson(i);
            // Each term becomes an HTML anchor, and Html.fromHtml turns the joined string into
            // text with one URLSpan per link.
            String singleTermStr = String.format("<a href='%s' target='_blank'>%s</a>", singleTermJson.optString("link"), singleTermJson.optString("title"));
            termContentList.add(singleTermStr);
        }
        String termStr = TextUtils.join(" 和 ", termContentList);
        termContent = Html.fromHtml(termStr);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(termContent);

        // Spans are paired with term entries by index, so the i-th URLSpan gets the title of the
        // i-th term.
        URLSpan[] spans = strBuilder.getSpans(0, termContent.length(), URLSpan.class);
        for(int i = 0; i < spans.length; i++){
            URLSpan span = spans[i];
            JsonData singleTermJson = termJsonArray.optJson(i);
            makeLinkClickable(strBuilder, span, singleTermJson.optString("title"));
        }

        termContent = strBuilder;

        tipTitle = checkOutData.optJson("tips").optString("title");
        JsonData tipTermJsonArray = checkOutData.optJson("tips").optJson("list");
        ArrayList<String> tipsContentList = new ArrayList<String>();
        for(int i = 0; i < tipTermJsonArray.length(); i++){
            tipsContentList.add(tipTermJsonArray.optString(i));
        }
        // Tips are joined one per line; an empty list gives an empty string.
        tipContent = TextUtils.join("\n", tipsContentList);
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same range and flags. A tap then opens the link
     * in the in-app browser with the term title and fires a tracking event, and the URLSpan's own
     * click handling no longer applies.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String title)
    {
        // Start, end and flags must be read while the URLSpan is still attached, because it is
        // removed after the new span is set.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                ShowAuctionBrowserActivity.open(span.getURL(), title);
                AutoUserTrack.HTDaigouCheckOutPage.triggerTerms();
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private String getPriceString(double price){
        return PriceUtil.getInstance().getDisplayPriceWithRMB(price);
    }

    /**
     * Recomputes from the current row state on every call, so selection changes and setNum counts
     * are reflected. For example, 37.5 plus fees of 20 and 5, plus one selected fee of 8, gives
     * 70.5. The yuan sign is prefixed here, while getPriceString uses PriceUtil's RMB variant.
     */
    public String getTotalFee(){
        double totalFee = 0.00;
        for(int i = 0; i < itemList.size(); i++){
            HaitaoCheckOutBaseItem singleItem = itemList.get(i);
            if(singleItem instanceof HaitaoCheckOutGetFeeAble){
                totalFee += ((HaitaoCheckOutGetFeeAble) singleItem).getFee();
            }
        }

        mTotalFeeString = "￥" + PriceUtil.getInstance().getDisplayPrice(totalFee);

        return mTotalFeeString;
    }

    /**
     * Returns the first row whose key equals the argument, or null if none matches. A matching row
     * of another class makes Class.cast throw ClassCastException.
     */
    public <T extends HaitaoCheckOutBaseItem> T getItemByKey(String key, Class<T> itemType){
        for(int i = 0; i < itemList.size(); i++){
            HaitaoCheckOutBaseItem singleItem = itemList.get(i);
            if(singleItem.getKey().equals(key)){
                return itemType.cast(singleItem);
            }
        }
        return null;
    }


}
