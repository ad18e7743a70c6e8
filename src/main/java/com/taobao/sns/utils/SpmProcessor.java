/*
 * Holds a page-name-to-spm table used for tracking, a few fixed spm strings, and a lazily created
 * singleton that keeps two handler lists and forwards page events to the IUTAction service. The
 * table spmData is a public static map filled once in the static initializer, so callers read it
 * directly without the singleton. The instance methods addSpmUrl, pageAppear and pageDisappear
 * each look up IUTAction from UNWManager and call it only when the service exists and reports
 * isInit; otherwise the call is dropped. Every method first forwards to $ipChange when that field
 * is set.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpmProcessor {
    /**
     * When non-null, each method passes its call to ipc$dispatch with its signature string and,
     * for instance methods, this as the first argument.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Maps a page name to its page spm; it is a plain HashMap, so writes from several threads need
     * outside locking.
     */
    public static Map<String, String> spmData = new HashMap<>();

    /**
     * Page spm of the order list and order detail screens; they add ".0.0" for their page spm.
     */
    public static final String ORDERLISTSPM = "1002.orderlist";
    public static final String ORDERDETAILSPM = "1002.orderdetail";

    /**
     * Page name and page spm of the native item detail screen, as the web detail's entry of the table.
     */
    public static final String NATIVE_DETAIL_NAME = "Page_EtaoDetail";
    /**
     * The same pair is also put into spmData under Page_EtaoDetail.
     */
    public static final String NATIVE_DETAIL_SPM = "1002.8177863";

    /**
     * Takes a page name and returns a string; instances are kept in either the cnt list or the url
     * list of the singleton.
     */
    public interface SpmProcessHandler {

        String process(String pageName);
    }

    //////单例//////

    private static volatile SpmProcessor sSpmProcessor;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SpmProcessor() {

    }

    public static SpmProcessor getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SpmProcessor) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/utils/SpmProcessor;", new Object[0]);
        }

        // Double-checked locking: the outer test skips the lock once created, the inner test stops
        // two threads that both saw null from each creating one, and volatile on the field makes
        // the published instance fully built for other threads.
        if (sSpmProcessor == null) {
            synchronized (SpmProcessor.class) {
                if (sSpmProcessor == null) {
                    sSpmProcessor = new SpmProcessor();
                }
            }
        }
        return sSpmProcessor;
    }

    /**
     * Plain ArrayLists with no locking; the same handler may be added twice, and remove drops only
     * the first equal entry.
     */
    private List<SpmProcessHandler> mSpmCntHandlers = new ArrayList<>();
    private List<SpmProcessHandler> mSpmUrlHandlers = new ArrayList<>();

    public void addSpmCntProcessHandler(SpmProcessHandler spmProcessHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addSpmCntProcessHandler.(Lcom/taobao/sns/utils/SpmProcessor$SpmProcessHandler;)V", new Object[]{this, spmProcessHandler});
            return;
        }

        // A null handler is ignored rather than stored.
        if (spmProcessHandler != null) {
            mSpmCntHandlers.add(spmProcessHandler);
        }
    }

    public void removeSpmCntProcessHandler(SpmProcessHandler spmProcessHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeSpmCntProcessHandler.(Lcom/taobao/sns/utils/SpmProcessor$SpmProcessHandler;)V", new Object[]{this, spmProcessHandler});
            return;
        }

        // Removing a handler that was never added leaves the list unchanged.
        if (spmProcessHandler != null) {
            mSpmCntHandlers.remove(spmProcessHandler);
        }
    }

    public void addSpmUrlProcessHandler(SpmProcessHandler spmProcessHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addSpmUrlProcessHandler.(Lcom/taobao/sns/utils/SpmProcessor$SpmProcessHandler;)V", new Object[]{this, spmProcessHandler});
            return;
        }

        // Kept apart from the cnt list, so a handler added here is not affected by
        // removeSpmCntProcessHandler.
        if (spmProcessHandler != null) {
            mSpmUrlHandlers.add(spmProcessHandler);
        }
    }


    public void removeSpmUrlProcessHandler(SpmProcessHandler spmProcessHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeSpmUrlProcessHandler.(Lcom/taobao/sns/utils/SpmProcessor$SpmProcessHandler;)V", new Object[]{this, spmProcessHandler});
            return;
        }

        if (spmProcessHandler != null) {
            mSpmUrlHandlers.remove(spmProcessHandler);
        }
    }


    public void addSpmUrl(String url, Map<String, String> parames) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addSpmUrl.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, url, parames});
            return;
        }


        // getService is called up to three times; if the service is absent or not yet initialized,
        // the url and its params are not recorded and nothing is queued for later.
        if (UNWManager.getInstance().getService(IUTAction.class) != null && UNWManager.getInstance().getService(IUTAction.class).isInit()) {
            UNWManager.getInstance().getService(IUTAction.class).addSpmUrl(url, parames);
        }
    }


    public void pageAppear(Activity activity, String activityName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageAppear.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, activityName});
            return;
        }


        // Same guard as addSpmUrl: an appear event sent before the service initializes is lost.
        if (UNWManager.getInstance().getService(IUTAction.class) != null && UNWManager.getInstance().getService(IUTAction.class).isInit()) {
            UNWManager.getInstance().getService(IUTAction.class).pageAppear(activity, activityName);
        }
    }

    public void pageDisappear(Activity activity, String activityName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageDisappear.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, activityName});
            return;
        }


        // Same guard again, so a disappear can reach the service even when its matching appear was
        // dropped earlier.
        if (UNWManager.getInstance().getService(IUTAction.class) != null && UNWManager.getInstance().getService(IUTAction.class).isInit()) {
            UNWManager.getInstance().getService(IUTAction.class).pageDisappear(activity, activityName);
        }
    }



    static {
        // Runs once when the class loads, before any caller can read spmData; a later put for an
        // existing key replaces its value.
        spmData.put("Page_etaohome", "1002.7809662");
        spmData.put("Page_etaoNewHome", "1002.9499542");
        spmData.put("Page_etaoDxHome", "1002.b52458680");
        spmData.put("Page_Advertise", "1002.8279885");
        spmData.put("Page_Community", "1002.7803872");
        spmData.put("Page_Topic", "1002.7803873");
        spmData.put("Page_SuperHighRebate", "1002.7803879");
        spmData.put("Page_UserCenter", "1002.7803877");
        spmData.put("Page_etaonine", "1002.7821832");
        spmData.put("Page_Collect", "1002.7803878");
        spmData.put("Page_NewuserExclusive", "1002.7904545");

        spmData.put("Page_ShoppingCart", "1002.8040266");
        spmData.put("Page_SearchInput", "1002.8037780");
        spmData.put("Page_SearchResult", "1002.8037892");
        spmData.put("Page_Category", "1002.8037846");
        spmData.put("Page_Guess", "1002.8037877");
        spmData.put("Page_Similar", "1002.8218548");

        spmData.put("Page_SuperRebateList", "1002.7777454");
        spmData.put("Page_LimitRob", "1002.8200630");
        spmData.put("Page_etaoLogin", "1002.etaologin");
        spmData.put("Page_PreLogin", "1002.7803882");

        spmData.put("Page_MyPoint", "1002.827314");
        spmData.put("Page_RebateOrder", "1002.8282340");
        spmData.put("Page_Temai", "1002.9498780");
        spmData.put("Page_SuperRebate", "1002.8167533");
        spmData.put("Page_SuperSave", "1002.2078793");

        // Matches NATIVE_DETAIL_NAME and NATIVE_DETAIL_SPM above.
        spmData.put("Page_EtaoDetail", "1002.8177863");
        spmData.put("Page_EtaoConfirmOrder", "1002.8177865");

        spmData.put("Page_Message", "1002.10428797");
        spmData.put("Page_MyMsgSet", "1002.7803881");

        spmData.put("Page_footPrint", "1002.10714048");

        spmData.put("Page_FlashSale", "1002.11174634");
        spmData.put("Page_NewCart", "1002.newcart");

        /**
         * etao中淘宝直播页面
         */
        spmData.put("Page_Live", "1002.b21091399");


        /**
         * 下单页面
         */
        spmData.put("Page_ConfirmOrder", "1002.b41676096");

        spmData.put("Page_AlipayScan", "1002.b49354291");

    }


    /**
     * Appends a suffix chosen by position 1 to 6 to a shared prefix and returns it as a query
     * parameter; any other position, including 0 or negatives, gets ".0", e.g. 3 gives
     * "spm=1002.8040266.1999207655.recomm" and 9 gives "spm=1002.8040266.1999207655.0".
     */
    public static String getSpmArgs(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSpmArgs.(I)Ljava/lang/String;", new Object[]{position});
        }


        return position == 1 ?
                "spm=1002.8040266.1999207655" + ".4922472" :
                position == 2 ?
                        "spm=1002.8040266.1999207655" + ".4922471" :
                        position == 3 ?
                                "spm=1002.8040266.1999207655" + ".recomm" :
                                position == 4 ?
                                        "spm=1002.8040266.1999207655" + ".similar" :
                                        position == 5 ?
                                                "spm=1002.8040266.1999207655" + ".4922470" :
                                                position == 6 ?
                                                        "spm=1002.8040266.1999207655" + ".4922473" :
                                                        "spm=1002.8040266.1999207655" + ".0";
    }

    /**
     * Same scheme as getSpmArgs with a different prefix, except position 5 gives ".order"; e.g. 5
     * yields "spm=1002.newcart.charge.order" and 7 yields "spm=1002.newcart.charge.0".
     */
    public static String getNewCartArgs(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNewCartArgs.(I)Ljava/lang/String;", new Object[]{position});
        }


        return position == 1 ?
                "spm=1002.newcart.charge" + ".4922472" :
                position == 2 ?
                        "spm=1002.newcart.charge" + ".4922471" :
                        position == 3 ?
                                "spm=1002.newcart.charge" + ".recomm" :
                                position == 4 ?
                                        "spm=1002.newcart.charge" + ".similar" :
                                        position == 5 ?
                                                "spm=1002.newcart.charge" + ".order" :
                                                position == 6 ?
                                                        "spm=1002.newcart.charge" + ".4922473" :
                                                        "spm=1002.newcart.charge" + ".0";
    }

    /**
     * Returns a fixed spm without the "spm=" key, unlike the two builders above.
     */
    public static String getCartHelpSpm() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCartHelpSpm.()Ljava/lang/String;", new Object[0]);
        }

        return "1002.8040266.312231.1";
    }


}
