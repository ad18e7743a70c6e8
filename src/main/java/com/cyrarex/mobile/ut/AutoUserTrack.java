/*
 * Groups user-tracking calls by page, with one static nested class for each page. Each
 * createForActivity hands a page name to the activity's createPage. Each trigger builds a control
 * name and a comma-separated key=value argument string, then reports a button click through
 * EtaoTBS.Adv.ctrlClicked. The four Home grid triggers also write a jump referrer into the given
 * Bundle through JumpRefer.setMyJumpRefer before reporting. The control names only need to be
 * unique within a page, since "Pay" is reported from two pages with different arguments.
 */
package com.cyrarex.mobile.ut;

import android.os.Bundle;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.usertrack.EtaoTBS;
import com.taobao.statistic.CT;

import java.util.HashMap;

/**
 * Holds no state; every member is static and can be called from any thread that may call the
 * tracking library.
 */
public class AutoUserTrack {

    /*
     * P_Home
     */
    public static class HomePage {
        /**
         * Registers the page as "Home", without the "P_" prefix that appears in the marker comment
         * above.
         */
        public static void createForActivity(BaseActivity act) {
            act.createPage("Home");
        }

        /**
         * Builds args with String.format, so grid_name "a" gives "grid_name=a", and a null
         * grid_name gives "grid_name=null". The referrer expression turns every '=' into ':',
         * including any inside grid_name, giving "grid_name:a".
         */
        public static void triggerGird99(String grid_name, Bundle jumpRefer) {
            String ctrlName = "Gird-9.9";
            String args = String
                .format("grid_name=%s", grid_name);
            
            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            
            // The referrer goes into jumpRefer before the click is reported, so the Bundle already
            // carries it when the tracking call runs.
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo, jumpRefer);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }

        /**
         * Same steps as triggerGird99; only the control name differs.
         */
        public static void triggerHaohuo(String grid_name, Bundle jumpRefer) {
            String ctrlName = "Haohuo";
            String args = String
                .format("grid_name=%s", grid_name);

            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo, jumpRefer);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }

        /**
         * Same steps as triggerGird99 under the control name "Qingcang".
         */
        public static void triggerQingcang(String grid_name, Bundle jumpRefer) {
            String ctrlName = "Qingcang";
            String args = String
                .format("grid_name=%s", grid_name);

            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo, jumpRefer);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }

        /**
         * Same steps as triggerGird99 under the control name "Tejia".
         */
        public static void triggerTejia(String grid_name, Bundle jumpRefer) {
            String ctrlName = "Tejia";
            String args = String
                .format("grid_name=%s", grid_name);

            String referexpo = args;
            referexpo = referexpo.replace("=", ":");
            
            JumpRefer.setMyJumpRefer(ctrlName, args, referexpo, jumpRefer);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }

        /**
         * Takes no Bundle and writes no referrer; only the click is reported, with empty
         * arguments.
         */
        public static void triggerCategory() {
            String ctrlName = "Category";
            String args = "";

            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }


    }
    
    /*
     * P_Haitao
     */
    public static class HaitaoPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("Haitao");
        }
        /**
         * Two pairs are joined by a comma; for example, pos "3" and item_id "77" give
         * "pos=3,item_id=77". Commas or '=' inside the values are not escaped.
         */
        public static void triggerItem(String pos, String item_id) {
            String ctrlName = "Item";
            String args = String.format("pos=%s,item_id=%s", pos, item_id);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerLoadMore() {
            String ctrlName = "LoadMore";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        /**
         * The whole itemids string becomes one value, whatever separators it contains.
         */
        public static void triggerScrollStop(String itemids) {
            String ctrlName = "ScrollStop";
            String args = String.format("itemids=%s", itemids);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouDetail
    */
    public static class HTDaigouDetailPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouDetail");
        }
        /**
         * Argument-less triggers still pass an empty string, not null, as args.
         */
        public static void triggerPicClick() {
            String ctrlName = "PicClick";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerPicScroll() {
            String ctrlName = "PicScroll";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerSKUShowUp() {
            String ctrlName = "SKUShowUp";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerShare() {
            String ctrlName = "Share";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        /**
         * The map is handed to StringUtil.join with "=" and "," as separators, matching the
         * key=value,key=value form that the other triggers build by hand.
         */
        public static void triggerBuyWithData(HashMap<String,String> kvData) {
            String ctrlName = "Buy";
            String args = StringUtil.join(kvData, "=", ",");
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerNextWithData(HashMap<String,String> kvData) {
            String ctrlName = "Next";
            String args = StringUtil.join(kvData, "=", ",");
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouCheckOut
    */
    public static class HTDaigouCheckOutPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouCheckOut");
        }

        public static void triggerAddress() {
            String ctrlName = "Address";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        
        public static void triggerTerms() {
            String ctrlName = "Terms";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        
        /**
         * Same join as the detail-page triggers, under the control name "Pay" for this page.
         */
        public static void triggerPayWithData(HashMap<String,String> kvData) {
            String ctrlName = "Pay";
            String args = StringUtil.join(kvData, "=", ",");
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouAddressList
    */
    public static class HTDaigouAddressListPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouAddressList");
        }
        
        /**
         * An address_id of null is formatted as the text "null".
         */
        public static void triggerSelect(String address_id) {
            String ctrlName = "Select";
            String args = String.format("address_id=%s", address_id);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerNew() {
            String ctrlName = "New";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        /**
         * The edit type is passed through as a single value, for example "type=2".
         */
        public static void triggerEdit(String type) {
            String ctrlName = "Edit";
            String args = String.format("type=%s", type);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerDelete() {
            String ctrlName = "Delete";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouAddressEdit
    */
    public static class HTDaigouAddressEditPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouAddressEdit");
        }
        /**
         * is_default is a String, so the caller picks its textual form, such as "is_default=true".
         */
        public static void triggerSave(String is_default) {
            String ctrlName = "Save";
            String args = String.format("is_default=%s", is_default);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerIdFront() {
            String ctrlName = "IdFront";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerIdBack() {
            String ctrlName = "IdBack";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerSetDefault() {
            String ctrlName = "SetDefault";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouPay
    */
    public static class HTDaigouPayPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouPay");
        }
        public static void triggerView() {
            String ctrlName = "View";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerOther() {
            String ctrlName = "Other";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouMyOrders
    */
    public static class HTDaigouMyOrdersPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouMyOrders");
        }
        /**
         * triggerOrderTrace and triggerPay share the order_id argument and differ only in control
         * name.
         */
        public static void triggerOrderTrace(String order_id) {
            String ctrlName = "OrderTrace";
            String args = String.format("order_id=%s", order_id);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
        public static void triggerPay(String order_id) {
            String ctrlName = "Pay";
            String args = String.format("order_id=%s", order_id);
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }

    /*
    * P_HTDaigouOrderTrace
    */
    public static class HTDaigouOrderTracePage {
        /**
         * This page reports no controls; only the page name is registered.
         */
        public static void createForActivity(BaseActivity act) {
            act.createPage("HTDaigouOrderTrace");
        }
    }

    /*
    * P_MyEtao
    */
    public static class MyEtaoPage {
        public static void createForActivity(BaseActivity act) {
            act.createPage("MyEtao");
        }
        public static void triggerMyOrders() {
            String ctrlName = "MyOrders";
            String args = "";
            EtaoTBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
        }
    }
    
    /**
     * Top-level rather than page-bound, and it uses the ctrlClicked overload that takes no
     * argument string.
     */
    public static void triggerReturn() {
        EtaoTBS.Adv.ctrlClicked(CT.Button, "Return");
    }
}
