/*
 * Holds one goods item's display data as public mutable fields and defines value equality over
 * most of them. equals requires a non-null matching id, then compares title, price, pic_url,
 * shopName, sellCount and actionUrl, where two nulls match, and finally isExpired. hashCode mixes
 * id through sellCount, so objects that equals accepts always hash alike.
 */
package com.taobao.message.datasdk.ext.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    /**
     * When non-null, each method below passes its receiver and arguments to this object's
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public String id;
    public String title;
    public String price;
    public String pic_url;
    public String shopName;
    public String sellCount;
    /**
     * Neither noWorryTags nor isRequested is read by equals or hashCode, so two items that differ
     * only there compare equal.
     */
    public List<String> noWorryTags;
    public boolean isExpired;
    public boolean isRequested;
    public String actionUrl;

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Goods goods = (Goods)o;
            // A null id makes any two distinct objects unequal, even when both ids are null.
            boolean equal = this.id != null && this.id.equals(goods.id);
            if (!equal) {
                return false;
            } else {
                // Each optional field passes when both sides are null; one null side or differing
                // text ends the comparison with false.
                if (this.title != null || goods.title != null) {
                    equal = this.title != null && this.title.equals(goods.title);
                    if (!equal) {
                        return false;
                    }
                }

                if (this.price != null || goods.price != null) {
                    equal = this.price != null && this.price.equals(goods.price);
                    if (!equal) {
                        return false;
                    }
                }

                if (this.pic_url != null || goods.pic_url != null) {
                    equal = this.pic_url != null && this.pic_url.equals(goods.pic_url);
                    if (!equal) {
                        return false;
                    }
                }

                if (this.shopName != null || goods.shopName != null) {
                    equal = this.shopName != null && this.shopName.equals(goods.shopName);
                    if (!equal) {
                        return false;
                    }
                }

                if (this.sellCount != null || goods.sellCount != null) {
                    equal = this.sellCount != null && this.sellCount.equals(goods.sellCount);
                    if (!equal) {
                        return false;
                    }
                }

                if (this.actionUrl != null || goods.actionUrl != null) {
                    equal = this.actionUrl != null && this.actionUrl.equals(goods.actionUrl);
                    if (!equal) {
                        return false;
                    }
                }

                equal = this.isExpired == goods.isExpired;
                return equal;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        // The seed 527 is 17 times 31, and empty strings count like null by adding 0. With every
        // hashed field null or empty, the result is 527 times 31 to the fifth, which wraps in int
        // arithmetic to -2092306607.
        byte prime = 31;
        int hash = 527 + (TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode());
        hash = hash * prime + (TextUtils.isEmpty(this.title) ? 0 : this.title.hashCode());
        hash = hash * prime + (TextUtils.isEmpty(this.price) ? 0 : this.price.hashCode());
        hash = hash * prime + (TextUtils.isEmpty(this.pic_url) ? 0 : this.pic_url.hashCode());
        hash = hash * prime + (TextUtils.isEmpty(this.shopName) ? 0 : this.shopName.hashCode());
        hash = hash * prime + (TextUtils.isEmpty(this.sellCount) ? 0 : this.sellCount.hashCode());
        return hash;
    }

}
