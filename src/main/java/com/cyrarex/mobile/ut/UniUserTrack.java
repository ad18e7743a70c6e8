/*
 * Reports clicks on two sale pages, writing a jump referrer into the given Bundle first and then
 * reporting through TBS.Adv directly. Argument strings come from ${...} templates filled with
 * String.replace. The referrer expression is the same text with each '=' changed to ':'.
 */
package com.cyrarex.mobile.ut;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class UniUserTrack {
    /**
     * Public page-name constants for callers; the methods below do not read them.
     */
    public static final String PAGE_TeMai = "Page_Temai";
    public static final String PAGE_TeMai_List = "Page_TemaiList";
    
    public static class PageTemai {
        public static void clickFeedsList(String shop_id, String item_id, Bundle jumpRefer) {
            String ctrlName = "FeedsList";
            // For example, shop_id "5" and item_id "9" give "shop_id=5,item_id=9" and the referrer
            // "shop_id:5,item_id:9". A null id makes String.replace throw NullPointerException.
            String args = "shop_id=${shop_id},item_id=${item_id}";
            args = args.replace("${shop_id}", shop_id).
                replace("${item_id}", item_id);
            
            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo,
                jumpRefer);

            TBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }    
    }
    
    public static class PageTemaiList {
        public static void clickListItem(String item_id, Bundle jumpRefer) {
            String ctrlName = "List";
            String args = "item_id=${item_id}";
            // Same template filling for a single pair; a null item_id throws NullPointerException
            // from replace.
            args = args.replace("${item_id}", item_id);
            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo,
                jumpRefer);

            TBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }   
    }
}
