/*
 * Maps a clicked view to a tracking event by its resource id, then sends the click to TBS or a UT
 * custom hit. Most ids log a button click on the shared click-tracking page name. The aData
 * argument refines some events: a String adds an argument, null or non-null switches the event
 * name, and a String[] builds a custom event. A null view or an unmatched id sends nothing.
 */
package com.taobao.android.trade.cart.track;

import android.view.View;

import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class CartTrackImpl implements CartTrack {

    @Override
    public void onViewTrack(View aView, Object aData){
        if(aView == null){
            return;
        }
        int id = aView.getId();
        // Ids are compared in order, and the first match wins; ids sharing a branch log the same
        // event name.
        if(id == R.id.textview_promotion){
            //coupon
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Coupon");

        }else if(id == R.id.textview_edit){
            //edit
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "ShopEdit");

        }else if(id == R.id.checkbox_shop || id == R.id.checkbox_goods ){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Select");

        }else if(id == R.id.imagebutton_num_decrease || id == R.id.imagebutton_num_increase
                ||id == R.id.button_edit_num){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "ChangeNum");

        } else if(id == R.id.textview_delete_item){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "ItemEditDelete");

        }else if(id == R.id.checkbox_charge){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "SelectAll");

        }else if(id == R.id.button_invalid_similarity){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "InvalidRecomm");

        }else if(id == R.id.button_similarity){
            // Any non-String aData, including null, falls back to the plain "Similar" event with
            // no argument.
            if(aData instanceof  String){
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Similar", (String) aData);
            }else{
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Similar");
            }

        }else if(id == R.id.button_cart_charge){
            // aData serves only as a flag here: null logs "Pay", and any other value logs
            // "businessMutex".
            if(aData == null){
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Pay");
            }else{
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "businessMutex");
            }

        }else if(id == R.id.textview_cart_delete){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "TopDelete");

        }else if(id == R.id.textview_cart_fav){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "TopToFavorite");

        }else if(id == R.id.tv_cart_share){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Share");

        }else if(id == R.id.listview_cart || id == R.id.layout_goods_detail || id == R.id.layout_icon){
            // A click on the list or item area is logged only when the data is a goods component;
            // otherwise nothing is sent.
            if(aData instanceof CartGoodsComponent){
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "ItemEdit");
            }

        }else if(id == R.id.button_edit){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "TopEdit");

        }else if(id == R.id.expand_action_item){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "TopExpand");

        }else if(id == R.id.textview_getpromotion){
            // Unlike the others, this is logged on the current page and not the cart click page.
            TBS.Page.ctrlClicked(CT.Button, "GetCoupon");

        }else if(id == R.id.imagebutton_close_banner){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "OperateDel");

        }else if(id == R.id.imageview_banner || id == R.id.textview_cart_activity){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "OperateEnter");

        }else if(id == R.id.layout_banner){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "OperateExpo");

        }else if(id == R.id.textview_clearinvalid_goods){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "InvalidEmpty");
        }else if(id == R.id.rl_coudan_view){
            if(aData == null){
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "qucoudan");
            }else{
                // Non-null aData must be a String here, or the cast throws ClassCastException.
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "poolorder",(String)aData);
            }
        }else if(id == R.id.button_gather_order){
            // Needs at least two entries. For example, {"X", "123"} sends the event named by the
            // event page name plus "X", with shopid=123. Shorter arrays or other types send
            // nothing.
            if(aData instanceof String[]){
                String[] str = (String[]) aData;
                if(str.length > 1){
                    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(CartProfiler.sEventTrackPageName + str[0]);
                    builder.setEventPage(CartProfiler.sClickTrackPageName);
                    builder.setProperty("shopid", str[1]);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }

        }else if(id == R.id.fl_exhibitionbar){
            // A String logs "CartMarketing" with it as the argument. A String[] of two or more
            // entries sends a custom hit whose second entry becomes item_id.
            if(aData instanceof String){
                TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "CartMarketing", (String)aData);
            }else if(aData instanceof String[]){
                String[] str = (String[]) aData;
                if(str.length > 1){
                    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(CartProfiler.sEventTrackPageName + str[0]);
                    builder.setEventPage(CartProfiler.sClickTrackPageName);
                    builder.setProperty("item_id", str[1]);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }
        } else if(id == R.id.ll_show_promotion){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "SmPromotion");

        }else if(id == R.id.button_cart_rebate_retry){
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "RebateRetry");

        }
    }

    @Override
    public void onPageTrack(int aPageType){
        // Only page type 1 is tracked, as a coupon-claim success; any other value is ignored.
        if(aPageType == 1){
            TBS.Page.ctrlClicked(CT.Button, "GetCouponSucc");
        }
    }

}
