/*
 * Collects the app's user-tracking calls as static helpers, grouped into nested classes that each
 * cover one screen or feature. Each createForActivity hands a fixed page name to the IUTPage it is
 * given. Each trigger method turns its arguments into a control name and a key=value string for
 * EtaoTBS.Adv.ctrlClicked, or into a parameter map for the UT action, or into a raw hit sent
 * through UTAnalytics' default tracker. Almost every method first reads its class's volatile
 * $ipChange and, when it is set, forwards the call there by descriptor and boxed arguments,
 * returning before anything is tracked. The only static state any method here changes is
 * TemplatePage's map of spm values already exposed.
 */
package com.taobao.sns.usertrack;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.AppCoreInit;
import com.taobao.statistic.CT;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the shared constants and the generic senders that several nested classes call back into.
 * All members are static, so an instance carries nothing.
 */
public class AutoUserTrack {
  /**
   * Each method in the outer class checks this hook. When it is non-null, the call goes to
   * ipc$dispatch with the method name plus its JVM descriptor, e.g. "triggerReturn.()V", and the
   * tracking is skipped. Every nested class declares its own $ipChange, so setting this field
   * affects only the outer methods.
   */
  public static transient volatile IpChange $ipChange;

  public AutoUserTrack() {}

  /**
   * Template names. "Guess" and "etaonine" are the same strings that GuessPage and EtaoninePage
   * pass to createPage.
   */
  public static final String COMMON_TEMPLET_GUESS = "Guess";
  public static final String COMMON_TEMPLET_REBATE = "SuperRebate";
  public static final String COMMON_TEMPLET_SAVE = "SuperSave";

  public static final String COMMON_TEMPLET_NINE = "etaonine";


  /**
   * Public and non-final, so callers can reassign them. TemplatePage and AlgorithmEffect write the
   * literal "spm" as their key instead of reading SPMKEY, so changing SPMKEY does not change what
   * those maps send.
   */
  public static String SPMKEY = "spm";
  public static String INDEXKEY = "index";
  /**
   * The first value equals the page name that the WebView triggers pass explicitly. The second is
   * a separate page name held for callers.
   */
  public static final String WEBVIEW_NAME_FOR_INFO_TOAST = "Page_WebView";
  public static final String DETAIL_CONTAINER_WEBVIEW_NAME_FOR_INFO_TOAST =
      "Page_DetailContainer";

  /**
   * Sends a "Return" click through the two-argument form, with CT.Button first and no argument
   * string. The Return triggers in the search page classes pass an explicit empty string instead.
   */
  public static void triggerReturn() {
    // The volatile field is read once into a local, so the null test and the dispatch use the same
    // object even if another thread changes the field in between.
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      // "()V" means no parameters and a void result. The return that follows stops the default
      // tracking from also running.
      ipChange.ipc$dispatch("triggerReturn.()V", new Object[] {});
      return;
    }

    EtaoTBS.Adv.ctrlClicked(CT.Button, "Return");
  }


  public static void triggerMore() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("triggerMore.()V", new Object[] {});
      return;
    }

    // Same shape as triggerReturn, with the control name "More". DiscussPage and UserProfilePage
    // send the same name without consulting any hook.
    EtaoTBS.Adv.ctrlClicked(CT.Button, "More");
  }

  // 自定义UT埋点发送
  public static void sendCustomUT(String pageName, String eventId) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("sendCustomUT.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {pageName, eventId});
      return;
    }

    // The parameter map is null, so the event carries only the page name and event id. PreLogin,
    // EtaoPreLogin and LoginPage reach the UT action through this form.
    EtaoComponentManager.getInstance().getUt().customEvent(pageName, eventId, null);
  }


  // 自定义UT埋点发送，params为键值对
  public static void sendCustomUT(String pageName, String eventId, String key, String value) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch(
          "sendCustomUT.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
          new Object[] {pageName, eventId, key, value});
      return;
    }

    // Wraps the single pair in a new one-entry map. HashMap accepts a null key or value, so either
    // one reaches customEvent as given. For example, UserPath passes ("Page_UserPath", id, "path",
    // p) and that becomes {path=p}.
    HashMap<String, String> params = new HashMap<>();
    params.put(key, value);
    EtaoComponentManager.getInstance().getUt().customEvent(pageName, eventId, params);
  }


  // 自定义UT埋点发送，params为键值对
  public static void sendCustomUT(String pageName, String eventId, Map<String, String> params) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("sendCustomUT.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
          new Object[] {pageName, eventId, params});
      return;
    }

    // The caller's map is passed straight through, with no entries added. UserPath and PushPage
    // use this overload, and a null map reaches customEvent as null.
    EtaoComponentManager.getInstance().getUt().customEvent(pageName, eventId, params);
  }


  /**
   * Builds a raw custom hit from an event name, a numeric event id, three free arguments and a
   * property map, then sends it on UTAnalytics' default tracker, bypassing both EtaoTBS and the UT
   * action. AlgorithmEffect calls it with event id 2101 for clicks and 2201 for exposures, leaving
   * arg2 and arg3 null.
   */
  public static void setCustomLog(String customEvent, int eventId, String arg1, String arg2,
                                  String arg3, Map<String, String> maps) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch(
          "setCustomLog.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
          new Object[] {customEvent, new Integer(eventId), arg1, arg2, arg3, maps});
      return;
    }

    UTOriginalCustomHitBuilder uT =
        new UTOriginalCustomHitBuilder(customEvent, eventId, arg1, arg2, arg3, maps);
    // Build custom hit with above properties.
    // 通过此build, 构造一个自定义event type的的Map
    Map<String, String> build = uT.build();
    // The tracker receives the finished map, so every field of the hit is fixed before sending.
    UTAnalytics.getInstance().getDefaultTracker().send(build);
  }


  // 首页tab按钮
  public static void triggerHomeTabs(String tag) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("triggerHomeTabs.(Ljava/lang/String;)V", new Object[] {tag});
      return;
    }

    // The page name is passed explicitly first and the tag gets the "Category_" prefix. For
    // example, the tag "food" becomes the control "Category_food" on page "Page_etaoNewHome",
    // which is the same text as HomePage.PKN.
    EtaoTBS.Adv.ctrlClicked("Page_etaoNewHome", "Category_" + tag);
  }


  /**
   * Covers the search input page. Every click here passes an explicit argument string, empty where
   * there is nothing to send. The keyword triggers all use the "keyword=%s" form.
   */
  public static class SearchInputPage {
    /**
     * This hook is independent of the outer $ipChange; each nested class checks only its own.
     */
    public static transient volatile IpChange $ipChange;

    public SearchInputPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      // Only the page name is fixed here. What is recorded for it depends on the IUTPage the
      // caller passes.
      page.createPage("SearchInput");
    }

    public static void triggerClear() {
      // This method never consults $ipChange, so it tracks even while a hook is set.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Clear", "");
    }

    public static void triggerReturn() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerReturn.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Return", "");
    }

    public static void triggerTab(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTab.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // A prefix is added to the tab key. For example, "all" gives "Category_all", and a null arg1
      // gives "Category_null" through string concatenation.
      String templateName = "Category_" + arg1;
      EtaoTBS.Adv.ctrlClicked(CT.Button, templateName, "");
    }

    public static void triggerClearHistory() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClearHistory.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "ClearHistory", "");
    }

    public static void triggerHistoryItem(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerHistoryItem.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // String.format writes a null keyword as the text "null". For example, "shoes" gives
      // "keyword=shoes" under the control "History".
      String args = String.format("keyword=%s", arg1);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "History", args);
    }

    public static void triggerSearch(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSearch.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // Same argument form as a history tap, under the control "Search", so the two are told apart
      // only by control name.
      String args = String.format("keyword=%s", arg1);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Search", args);
    }

    public static void triggerSuggest(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSuggest.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // Same keyword form, under the control "Suggest".
      String args = String.format("keyword=%s", arg1);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Suggest", args);
    }

    public static void triggerRelatedWords(String arg1, int arg2) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRelatedWords.(Ljava/lang/String;I)V",
            new Object[] {arg1, new Integer(arg2)});
        return;
      }

      // %d formats the int position directly. For example, ("shoes", 2) gives
      // "keyword=shoes,from=2".
      String args = String.format("keyword=%s,from=%d", arg1, arg2);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RelatedWords", args);
    }
  }

  /**
   * Only records the launch guide page view; it has no click triggers.
   */
  public static class LaunchGuidePage {
    public static transient volatile IpChange $ipChange;

    public LaunchGuidePage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("LauchGuide");
    }
  }


  /**
   * Unlike most page classes, createForActivity takes the page name from the caller, so this class
   * can serve several pages that share the same clicks.
   */
  public static class CommonRebate {
    public static transient volatile IpChange $ipChange;
    public static void createForActivity(IUTPage page, String pageName) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;Ljava/lang/String;)V",
            new Object[] {page, pageName});
        return;
      }

      page.createPage(pageName);
      return;
    }

    /**
     * Uses the same control name as triggerTab but goes through the two-argument form with no
     * argument string. For example, "shoes" gives "Category_shoes".
     */
    public static void triggerTabNew(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabNew.(Ljava/lang/String;)V",
            new Object[] {arg1});
        return;
      }

      String name = "Category_" + arg1;
      EtaoTBS.Adv.ctrlClicked(CT.Button, name);
    }

    public static void triggerCategory(String category_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategory.(Ljava/lang/String;)V", new Object[] {category_name});
        return;
      }
      // For example, "men" gives "category_name=men" under the control "Category".
      String params = String.format("category_name=%s", category_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Category", params);
    }

    public static void triggerCategoryChoose() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategoryChoose.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "CategoryChoose", "");
    }

    public static void triggerTab(String index, String tab_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTab.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] {index, tab_name});
        return;
      }
      // The tab name appears twice, in the control name and in params. For example, ("2", "shoes")
      // gives the control "Category_shoes" with "index=2,tab_name=shoes".
      String params = String.format("index=%s,tab_name=%s", index, tab_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Category_" + tab_name, params);
    }
  }


  /**
   * Covers the rebate order list page: its tab taps and a warning dialog tap.
   */
  public static class RebateOrderPage {
    public static transient volatile IpChange $ipChange;

    /**
     * Control names indexed by tab position. triggerTab reads this array, so its order must match
     * the positions that callers pass.
     */
    private static String[] mTabUT = {"All", "Coming", "Done", "Invalid"};

    public RebateOrderPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("RebateOrder");
    }

    public static void triggerTab(int arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTab.(I)V", new Object[] {new Integer(arg1)});
        return;
      }

      // arg1 must be 0 to 3: 0 sends "All" and 2 sends "Done". Any other value throws
      // ArrayIndexOutOfBoundsException before anything is sent.
      EtaoTBS.Adv.ctrlClicked(CT.Button, mTabUT[arg1]);
    }

    public static void triggerWarningDialog() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerWarningDialog.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Warning");
    }
  }

  /**
   * Covers the footprint page view and its item menu. The item menu actions send control names
   * with the "More_" prefix, while opening the menu sends "Item_More".
   */
  public static class Footprint {
    public static transient volatile IpChange $ipChange;

    public Footprint() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      // The page name here is written as "footPrint" and is passed exactly as given.
      page.createPage("footPrint");
    }

    public static void triggerDeleteAll() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDeleteAll.()V", new Object[] {});
        return;
      }

      // Sends "DeleteAll" with no argument string; it carries no item id.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DeleteAll");
    }

    public static void triggerItemMore() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItemMore.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Item_More");
    }

    public static void triggerItemCollect() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItemCollect.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "More_Collect");
    }

    public static void triggerItemSimilar() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItemSimilar.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "More_Similar");
    }

    public static void triggerItemDelete() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItemDelete.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "More_Delete");
    }
  }

  /**
   * Covers the Temai page and its category tabs.
   */
  public static class TemaiPage {
    public static transient volatile IpChange $ipChange;

    public TemaiPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Temai");
    }

    public static void triggerTemaiTabs(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTemaiTabs.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // The page name "Page_Temai" goes in the first slot, where most two-argument calls pass
      // CT.Button. For example, "all" gives "Category_all".
      EtaoTBS.Adv.ctrlClicked("Page_Temai", "Category_" + arg1);
    }
  }

  /**
   * Covers the points page and its payment and expenditure taps.
   */
  public static class MyPointPage {
    public static transient volatile IpChange $ipChange;

    public MyPointPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("MyPoint");
    }

    public static void triggerAlipaySetting() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlipaySetting.()V", new Object[] {});
        return;
      }

      // Sends "PaymentSetting", the same control name that SettingPage.triggerAlipaySetting sends;
      // only the current page separates the two.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "PaymentSetting");
    }

    public static void triggerExpenditure() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerExpenditure.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Expenditure");
    }
  }

  /**
   * Records only the feedback page view.
   */
  public static class FeedBackPage {
    public static transient volatile IpChange $ipChange;

    public FeedBackPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("FeedBack");
    }
  }

  /**
   * Covers the super-rebate list: a coupon tap and an item tap with its id.
   */
  public static class SuperRebateListPage {
    public static transient volatile IpChange $ipChange;

    private static final String spageName = "SuperRebateList";

    public SuperRebateListPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("SuperRebateList");
    }

    // 领取优惠券
    public static void getCoupon() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("getCoupon.()V", new Object[] {});
        return;
      }

      // Sends "Coupon" with no argument string, so the coupon itself is not identified.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Coupon");
    }

    // 点击超级返利商品
    public static void clickSuperRebateItem(String itemId) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("clickSuperRebateItem.(Ljava/lang/String;)V", new Object[] {itemId});
        return;
      }

      // For example, itemId "123" gives "item_id=123" under the control "Item".
      // CollectPage.triggerItem sends the same control and key.
      String params = String.format("item_id=%s", itemId);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Item", params);
    }
  }

  /**
   * Records only the category page view.
   */
  public static class CategoryPage {
    public static transient volatile IpChange $ipChange;

    public CategoryPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Category");
    }
  }

  /**
   * Records only a page view, under the name "FlashSale".
   */
  public static class CategoryLimitRobPage {
    public static transient volatile IpChange $ipChange;

    public CategoryLimitRobPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("FlashSale");
    }
  }

  /**
   * Covers the limit-rob page and its category taps.
   */
  public static class LimitRobPage {
    public static transient volatile IpChange $ipChange;

    public LimitRobPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("LimitRob");
    }

    public static void triggerCategory(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategory.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // The caller's text becomes the control name itself, with no prefix and no argument string,
      // so a null or empty arg1 reaches ctrlClicked as is.
      EtaoTBS.Adv.ctrlClicked(CT.Button, arg1);
    }
  }

  /**
   * Covers the advert page view and the tap that leads on from it.
   */
  public static class AdvertisePage {
    public static transient volatile IpChange $ipChange;

    public AdvertisePage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Advertise");
    }

    public static void triggerGotoAdv() {
      // This method never consults $ipChange.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "GotoAdv", "");
    }
  }


  /**
   * Covers the detail container page. Its clicks use the four-argument form, which names the page
   * in the call.
   */
  public static class NewDetailContainerPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      // The page view is "NewDetail", while the clicks below pass "Page_NewDetail".
      page.createPage("NewDetail");
    }

      public static void triggerShare(String url, boolean isJs) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
              ipChange.ipc$dispatch("triggerShare.(Ljava/lang/String;Z)V", new Object[] {url, new Boolean(isJs)});
              return;
          }

          String eventPageName = "Page_NewDetail";
          // A comma and a space separate the pairs here, unlike most argument strings in this
          // class. For example, ("u1", true) gives "url=u1, isJs=true".
          String params = String.format("url=%s, isJs=%s", url, String.valueOf(isJs));
          EtaoTBS.Adv.ctrlClicked(eventPageName, CT.Button, "GoToShare", params);
      }

    public static void triggerCart(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCart.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String eventPageName = "Page_NewDetail";
      // For example, "u1" gives "url=u1" under the control "GoToCart".
      String params = String.format("url=%s", url);
      EtaoTBS.Adv.ctrlClicked(eventPageName, CT.Button, "GoToCart", params);
    }

    public static void triggerMiniAppCart(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMiniAppCart.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String params = String.format("url=%s", url);
      // Sends under the page name "detail" instead of "Page_NewDetail", keeping the same control
      // "GoToCart" so only the page tells this path apart.
      EtaoTBS.Adv.ctrlClicked("detail", CT.Button, "GoToCart", params);
    }
  }

  /**
   * Groups web-page clicks. Several of its methods send under other page names, "Page_DetailPage"
   * and "Page_MyRebateOrder", not just "Page_WebView".
   */
  public static class WebView {
    public static transient volatile IpChange $ipChange;

    public WebView() {}


    /** The older form: a tap on the share button of the web page, without its url. */
    public static void triggerShare() {
      // Never consults $ipChange and sends through the two-argument form, with the page name in
      // the first slot.
      EtaoTBS.Adv.ctrlClicked("Page_WebView", "GoToShare");
    }

    public static void triggerShare(String arg1, boolean arg2) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShare.(Ljava/lang/String;Z)V",
            new Object[] {arg1, new Boolean(arg2)});
        return;
      }

      String name = "Page_WebView";
      // Same argument format as NewDetailContainerPage.triggerShare, under "Page_WebView". For
      // example, ("u1", false) gives "url=u1, isJs=false".
      String params = String.format("url=%s, isJs=%s", arg1, String.valueOf(arg2));
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "GoToShare", params);
    }


    public static void triggerWXJs(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerWXJs.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_WebView";
      // isJs is fixed to true and written first. For example, "u1" gives "isJs=true, url=u1".
      // triggerWX sends the same control "ww" with isJs false, so the flag separates the two
      // paths.
      String params = String.format("isJs=%s, url=%s", Boolean.valueOf(true), url);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "ww", params);
    }

    public static void triggerWX(String url, String wangwangUrl) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerWX.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {url, wangwangUrl});
        return;
      }

      String name = "Page_WebView";
      String params =
          String.format("url=%s, wxUrl=%s, isJs=%s", url, wangwangUrl, Boolean.valueOf(false));
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "ww", params);
    }


    public static void triggerDetailPageWangWang() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDetailPageWangWang.()V", new Object[] {});
        return;
      }

      // Sent under "Page_DetailPage" even though the method sits in WebView. The argument string
      // is explicitly empty.
      String name = "Page_DetailPage";
      String params = "";
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "WangWang", params);
    }


    public static void triggerWangWang() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerWangWang.()V", new Object[] {});
        return;
      }

      // Same page as triggerDetailPageWangWang but with the control "NewWangWang", so the two are
      // counted separately.
      String name = "Page_DetailPage";
      String params = "";
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "NewWangWang", params);
    }

    public static void triggerRebateOrderWangWang() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateOrderWangWang.()V", new Object[] {});
        return;
      }

      // Uses the page "Page_MyRebateOrder" with the control "WangWang", the same control name as
      // the detail-page variant.
      String name = "Page_MyRebateOrder";
      String params = "";
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "WangWang", params);
    }

  }

  /**
   * Covers the home page. It mixes methods that check $ipChange with a block, from triggerBanner
   * through triggerFixColumn plus the last two, that never does.
   */
  public static class HomePage {
    public static transient volatile IpChange $ipChange;

    public HomePage() {}
    /**
     * Public and non-final. PKN equals the page literal used by the outer triggerHomeTabs, and
     * BANNER and CIRCLE are read at call time by triggerBanner and triggerEntrycombo, so
     * reassigning them changes what those methods send.
     */
    public static String PKN = "Page_etaoNewHome";
    public static String HOTWORDS = "Hotwords";
    public static String Guide = "guide";
    public static String SALES_FLOOR = "Sales_floor";
    public static String SALEBLOCK = "Sales_block";
    // 轮播图
    public static String BANNER = "Banner";
    public static String CIRCLE = "Entrycombo";

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      // Passes "etaoNewHome" to createPage, while PKN holds "Page_etaoNewHome".
      page.createPage("etaoNewHome");
    }

    public static void triggerBanner(String navTab, String index, String url) {
      // Pairs follow the format order. For example, ("hot", "1", "u1") gives
      // "navtab=hot,index=1,url=u1" under the current value of BANNER.
      EtaoTBS.Adv.ctrlClicked(CT.Button, BANNER, String.format("navtab=%s,index=%s,url=%s", navTab, index, url));
    }

    public static void triggerRebateActivity(String navTab, String src, String name) {
      // For example, ("hot", "s1", "n1") gives "navtab=hot,src=s1,name=n1".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateActivity", String.format("navtab=%s,src=%s,name=%s", navTab, src, name));
    }

    public static void triggerRebateActivityMore() {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateActivityMore", "");
    }

    public static void triggerCateTab(String index, String title, String flag) {
      // For example, ("0", "Food", "1") gives "index=0,title=Food,flag=1" under "CateTab".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "CateTab", String.format("index=%s,title=%s,flag=%s", index, title, flag));
    }

    public static void triggerTab(String index) {
      // The home tab index travels as text, e.g. "2" gives "index=2", under the same control name
      // "Tab" that TopicPage uses with a different key.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Tab", String.format("index=%s", index));
    }

    public static void triggerRebateItem(String navTab, String rebateType, String nid, String title) {
      // rebateType is written under the key "type". For example, ("hot", "r", "9", "t") gives
      // "navtab=hot,type=r,nid=9,title=t".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateItem", String.format("navtab=%s,type=%s,nid=%s,title=%s", navTab, rebateType, nid, title));
    }

    public static void triggerNewuserPrivilege(String index, String src) {
      // For example, ("1", "s1") gives "index=1,src=s1".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "NewuserPrivilege", String.format("index=%s,src=%s", index, src));
    }

    public static void triggerEntrycombo(String index, String src, String navTab) {
      // The control name comes from CIRCLE. Pairs are index, src and then navtab, e.g. ("1", "s",
      // "hot") gives "index=1,src=s,navtab=hot".
      EtaoTBS.Adv.ctrlClicked(CT.Button, CIRCLE, String.format("index=%s,src=%s,navtab=%s", index, src, navTab));
    }

    public static void triggerCollect() {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Collect", "");
    }

    public static void triggerFixColumn(String navTab, String src, String index) {
      // Pairs follow the parameter order navtab, src, index, e.g. ("hot", "s", "2") gives
      // "navtab=hot,src=s,index=2".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "FixColumn", String.format("navtab=%s,src=%s,index=%s", navTab, src, index));
    }

    /////// 我的消息
    public static void triggerMyMsg() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMyMsg.()V", new Object[] {});
        return;
      }

      // From here on, each home-page method checks its hook before sending.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "MyMsg", "");
    }
    /////// 扫一扫
    public static void triggerScan() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerScan.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Scan", "");
    }
    /////// 搜索框
    public static void triggerSearchBox() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSearchBox.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "SearchBox", "");
    }
    /////// 快捷按钮
    public static void triggerQuickButton(String buttonId) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerQuickButton.(Ljava/lang/String;)V", new Object[] {buttonId});
        return;
      }

      // The caller's buttonId is used as the control name with no prefix and no argument string.
      EtaoTBS.Adv.ctrlClicked(CT.Button, buttonId);
    }
    /////// 省钱活动
    public static void triggerSavingActivity(String activity_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSavingActivity.(Ljava/lang/String;)V", new Object[] {activity_id});
        return;
      }
      // For example, "a1" gives "activity_id=a1".
      String params = String.format("activity_id=%s", activity_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "SavingActivity", params);
    }

    public static void triggerSavingActivityMore(String activity_id, int position) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSavingActivityMore.(Ljava/lang/String;I)V",
            new Object[] {activity_id, new Integer(position)});
        return;
      }
      // For example, ("a1", 3) gives "activity_id=a1,position=3".
      String params = String.format("activity_id=%s,position=%d", activity_id, position);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "SavingActivityMore", params);
    }
    /////// 豆腐块
    public static void triggerDoufu(String src) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDoufu.(Ljava/lang/String;)V", new Object[] {src});
        return;
      }
      // For example, "s1" gives "src=s1" under "Doufu".
      String params = String.format("src=%s", src);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Doufu", params);
    }
    /////// 0元抽奖
    public static void triggerZeroDraw() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerZeroDraw.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "ZeroDraw", "");
    }
    /////// 新人专区
    public static void triggerNewUser() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerNewUser.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "NewUser", "");
    }
    /////// 类目选择
    public static void triggerCategoryChoose() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategoryChoose.()V", new Object[] {});
        return;
      }

      // Sends the same "CategoryChoose" control as CommonRebate.triggerCategoryChoose.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "CategoryChoose", "");
    }
    /////// 新人引导弹层
    public static void triggerNewCOLSE() {
      // This method and triggerNewNEXT never consult $ipChange.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "NewCOLSE", "");
    }

    public static void triggerNewNEXT() {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "NewNEXT", "");
    }
  }


  /**
   * Covers the user centre: navigation entries, settings, the bottom tabs, the notification guide
   * and the share card.
   */
  public static class UserCenterPage {
    public static transient volatile IpChange $ipChange;

    public UserCenterPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("UserCenter");
    }

    public static void triggerRebateRule() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateRule.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateRule");
    }

    public static void triggerBottomNav(String key, String name, String isLogin) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerBottomNav.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {key, name, isLogin});
        return;
      }

      // The key parameter is written as "enkey", and isLogin is already a string, so the caller
      // decides its text. For example, ("k", "Me", "true") gives "enkey=k,name=Me,is_login=true".
      String params = String.format("enkey=%s,name=%s,is_login=%s", key, name, isLogin);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "BottomNav", params);
    }

    public static void triggerMidNav(String key, String name, String isLogin) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMidNav.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {key, name, isLogin});
        return;
      }

      String params = String.format("enkey=%s,name=%s,is_login=%s", key, name, isLogin);
      // Same three pairs as BottomNav, under the control "MidNav".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "MidNav", params);
    }

    public static void triggerRebateNav(String key, String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateNav.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {key, name});
        return;
      }

      // For example, ("k", "All") gives "enkey=k,name=All". No login flag is sent for this entry.
      String params = String.format("enkey=%s,name=%s", key, name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateNav", params);
    }

    public static void triggerSettingButton() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSettingButton.()V", new Object[] {});
        return;
      }

      // Sends the control "Setup" through the two-argument form.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Setup");
    }

    public static void triggerAllRebateButton() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAllRebateButton.()V", new Object[] {});
        return;
      }

      // Sends "WholeOrder" as the control name.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "WholeOrder");
    }

    public static void triggerTabCommunity() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabCommunity.()V", new Object[] {});
        return;
      }

      // These tab triggers send the same control names as CommunityPage's. Unlike RebatePage's tab
      // triggers, they track when no hook is set.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabCommunity", "");
    }

    public static void triggerTabHome() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabHome.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabHome", "");
    }

    public static void triggerTabUserCenter() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabUserCenter.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabUserCenter", "");
    }

    public static void triggerTabRebate() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabRebate.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabRebate", "");
    }

    public static void triggerGoSettingNotification() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerGoSettingNotification.()V", new Object[] {});
        return;
      }

      // Sends "GuidePushBarOpen" with no page prefix. MessagePage's counterpart sends a longer
      // name that includes "Page_Message_Button_".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "GuidePushBarOpen");
    }

    public static void triggerCloseNotificationGuide() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCloseNotificationGuide.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "GuidePushBarClose");
    }


    public static void triggerShare() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShare.()V", new Object[] {});
        return;
      }

      // The control is "Showcard"; the share-card actions below reuse it as a prefix.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Showcard");
    }

    public static void triggerSaveImg() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSaveImg.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Showcard_SavePic");
    }

    public static void triggerShareChannel(String arg1) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShareChannel.(Ljava/lang/String;)V", new Object[] {arg1});
        return;
      }

      // For example, "wx" gives the control "Showcard_Share_wx". A null channel gives
      // "Showcard_Share_null".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Showcard_Share_" + arg1);
    }
  }

  /**
   * Covers the topic page: post actions, sharing, comments and votes. Each one is keyed by
   * discussion and topic ids.
   */
  public static class TopicPage {
    public static transient volatile IpChange $ipChange;

    public TopicPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("Topic");
    }

    public static void triggerAction(String discuss_id, String type_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAction.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {discuss_id, type_name});
        return;
      }

      // For example, ("d1", "like") gives "discuss_id=d1,type_name=like" under "Action".
      String params = String.format("discuss_id=%s,type_name=%s", discuss_id, type_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Action", params);
    }

    public static void triggerPublish(String topic_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPublish.(Ljava/lang/String;)V", new Object[] {topic_id});
        return;
      }

      String params = String.format("topic_id=%s", topic_id);
      // For example, "t1" gives "topic_id=t1" under "Publish".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Publish", params);
    }

    public static void triggerTab(String tab_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTab.(Ljava/lang/String;)V", new Object[] {tab_name});
        return;
      }

      String params = String.format("tab_name=%s", tab_name);
      // For example, "hot" gives "tab_name=hot" under "Tab".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Tab", params);
    }

    public static void triggerTopicGoShare(String topic_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopicGoShare.(Ljava/lang/String;)V", new Object[] {topic_id});
        return;
      }

      String params = String.format("topic_id=%s", topic_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopicGoShare", params);
    }

    public static void triggerTopicShareRes(String target, String is_succ, String topic_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopicShareRes.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {target, is_succ, topic_id});
        return;
      }

      // is_succ arrives as a string and is written as given. For example, ("wx", "1", "t1") gives
      // "target=wx,is_succ=1,topic_id=t1".
      String params = String.format("target=%s,is_succ=%s,topic_id=%s", target, is_succ, topic_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopicShareRes", params);
    }


    public static void triggerOpenCmt(String discuss_id, String topic_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerOpenCmt.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {discuss_id, topic_id});
        return;
      }

      String params = String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id);
      // For example, ("d1", "t1") gives "discuss_id=d1,topic_id=t1" under "OpenCmt".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "OpenCmt", params);
    }

    public static void triggerDiscussGoShare(String discuss_id, String topic_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDiscussGoShare.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {discuss_id, topic_id});
        return;
      }

      String params = String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DiscussGoShare", params);
    }

    public static void triggerDigg(String discuss_id, String topic_id, String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDigg.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {discuss_id, topic_id, type});
        return;
      }

      // For example, ("d1", "t1", "up") gives "discuss_id=d1,topic_id=t1,type=up".
      String params = String.format("discuss_id=%s,topic_id=%s,type=%s", discuss_id, topic_id, type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Digg", params);
    }

    public static void triggerDiscussShareRes(String target, String is_succ, String topic_id, String discuss_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDiscussShareRes.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {target, is_succ, topic_id, discuss_id});
        return;
      }

      // Topic id comes before discuss id here, following the parameter order.
      String params = String.format("target=%s,is_succ=%s,topic_id=%s,discuss_id=%s",
          target, is_succ, topic_id, discuss_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DiscussShareRes", params);
    }

    public static void trigger() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("trigger.()V", new Object[] {});
        return;
      }

      // Sends an empty control name and an empty argument string.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "", "");
    }
  }

  /**
   * Has the same controls and argument formats as SuperHighRebatePage. Only the page name given to
   * createForActivity differs.
   */
  public static class EtaoninePage {
    public static transient volatile IpChange $ipChange;

    public EtaoninePage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("etaonine");
    }

    public static void triggerCategory(String category_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategory.(Ljava/lang/String;)V", new Object[] {category_name});
        return;
      }
      // For example, "men" gives "category_name=men".
      String params = String.format("category_name=%s", category_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Category", params);
    }

    public static void triggerExpand() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerExpand.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Expand", "");
    }

    public static void triggerNavtab(String nav_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerNavtab.(Ljava/lang/String;)V", new Object[] {nav_name});
        return;
      }
      // The key here is "nav_name", while triggerRebateItem writes its tab as "nav_tab".
      String params = String.format("nav_name=%s", nav_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Navtab", params);
    }

    public static void triggerRebateItem(String nav_tab, String nid, String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateItem.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {nav_tab, nid, name});
        return;
      }
      // For example, ("hot", "9", "n") gives "nav_tab=hot,nid=9,name=n".
      String params = String.format("nav_tab=%s,nid=%s,name=%s", nav_tab, nid, name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateItem", params);
    }

    public static void triggerretract() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerretract.()V", new Object[] {});
        return;
      }
      // The control name is the lowercase "retract", passed as written.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "retract", "");
    }
  }

  /**
   * Mirrors EtaoninePage under the page name "SuperHighRebate".
   */
  public static class SuperHighRebatePage {
    public static transient volatile IpChange $ipChange;

    public SuperHighRebatePage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("SuperHighRebate");
    }

    public static void triggerCategory(String category_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCategory.(Ljava/lang/String;)V", new Object[] {category_name});
        return;
      }
      String params = String.format("category_name=%s", category_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Category", params);
    }

    public static void triggerExpand() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerExpand.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Expand", "");
    }

    public static void triggerNavtab(String nav_name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerNavtab.(Ljava/lang/String;)V", new Object[] {nav_name});
        return;
      }
      String params = String.format("nav_name=%s", nav_name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Navtab", params);
    }

    public static void triggerRebateItem(String nav_tab, String nid, String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateItem.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {nav_tab, nid, name});
        return;
      }
      String params = String.format("nav_tab=%s,nid=%s,name=%s", nav_tab, nid, name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "RebateItem", params);
    }

    public static void triggerretract() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerretract.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(CT.Button, "retract", "");
    }
  }

  /**
   * Covers the settings page view and its menu taps.
   */
  public static class SettingPage {
    public static transient volatile IpChange $ipChange;

    public SettingPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("Setting");
    }

    public static void triggerAlipaySetting() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlipaySetting.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "PaymentSetting");
    }

    public static void triggerRevokeAccuont() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRevokeAccuont.()V", new Object[] {});
        return;
      }

      // The method name and the control name differ: this sends "cancelAccount".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "cancelAccount");
    }

    public static void triggerClearCache() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClearCache.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "ClearCache", "");
    }

    public static void triggerLogout() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerLogout.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Logout", "");
    }

    public static void triggerMenuItem(String title, String key) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMenuItem.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {title, key});
        return;
      }

      // For example, ("About", "a") gives "title=About,key=a" under "MenuItem".
      String args = String.format("title=%s,key=%s", title, key);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "MenuItem", args);
    }

    public static void triggerPush() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPush.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Push", "");
    }

    public static void triggerUpdateVersion() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerUpdateVersion.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "UpdateVersion", "");
    }
  }

  /**
   * Records only a page view, under "Guess", the same text as COMMON_TEMPLET_GUESS.
   */
  public static class GuessPage {
    public static transient volatile IpChange $ipChange;
    public GuessPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("Guess");
    }
  }

  /**
   * Covers the newer search result page: its view, back tap and search box tap.
   */
  public static class NewSearchResultPage {
    public static transient volatile IpChange $ipChange;
    public NewSearchResultPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V", new Object[] {page});
        return;
      }
      page.createPage("NewSearchResult");
    }

    public static void triggerReturn() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerReturn.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Return", "");
    }

    public static void triggerSearchEditViewClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSearchEditViewClick.()V", new Object[] {});
        return;
      }

      // Sends "SearchBox", the same control that HomePage.triggerSearchBox sends.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "SearchBox", "");
    }
  }

  /**
   * Covers the search result page: filters, sorting, item taps and scrolling.
   */
  public static class SearchResultPage {
    public static transient volatile IpChange $ipChange;
    public SearchResultPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }
      page.createPage("SearchResult");
    }

    public static void triggerSuperRebate(boolean open) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSuperRebate.(Z)V", new Object[] {new Boolean(open)});
        return;
      }

      // The boolean becomes a digit after a colon. For example, true gives "selected:1" and false
      // gives "selected:0".
      String params = String.format("selected:%d", open? 1 : 0 );
      EtaoTBS.Adv.ctrlClicked(CT.Button, "SuperRebate", params);
    }

    public static void triggerCoupon(boolean open) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCoupon.(Z)V", new Object[] {new Boolean(open)});
        return;
      }

      // Same "selected:" form as triggerSuperRebate, under the control "CouponOnly".
      String params =  String.format("selected:%d", open? 1 : 0);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "CouponOnly", params);
    }


    public static void triggerSortByHot() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSortByHot.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Hot", "");
    }
    public static void triggerSortBySale() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSortBySale.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Sale", "");
    }

    public static void triggerSortByPrice(String arg) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSortByPrice.(Ljava/lang/String;)V", new Object[] {arg});
        return;
      }

      // The sort direction is passed through as text, e.g. "asc" gives "sort=asc".
      String params = String.format("sort=%s", arg);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Price", params);
    }

    public static void triggerClickItem(int pos, String key) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClickItem.(ILjava/lang/String;)V",
            new Object[] {new Integer(pos), key});
        return;
      }
      // For example, (4, "shoes") gives "index=4,keywords=shoes".
      String params = String.format("index=%d,keywords=%s", pos, key);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Item", params);
    }
    public static void triggerClickGuessItem(int pos) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClickGuessItem.(I)V", new Object[] {new Integer(pos)});
        return;
      }
      // The pairs are joined with a semicolon, and from is fixed to SearchResultBlank. For
      // example, 3 gives "index=3;from=SearchResultBlank".
      String params = String.format("index=%d;from=SearchResultBlank", pos);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "GuessItem", params);
    }

    public static void triggerClickFilter() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClickFilter.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Filter", "");
    }

    public static void triggerFilterReset() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFilterReset.()V", new Object[] {});
        return;
      }

      // Uses the two-argument form with no argument string, unlike the other filter taps.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "FilterReset");
    }

    public static void triggerFilterConfirm(String price, String other, String category) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFilterConfirm.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {price, other, category});
        return;
      }
      // other is written under the key "service" and category under "cate". For example, ("10-20",
      // "free", "c1") gives "price=10-20,service=free,cate=c1".
      String params = String.format("price=%s,service=%s,cate=%s", price, other, category);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "FilterConfirm", params);
    }

    public static void triggerNextPage() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerNextPage.()V", new Object[] {});
        return;
      }

      // The method is named for the next page, but the control it sends is "Scroll".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Scroll", "");
    }

    public static void triggerBacktotop() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerBacktotop.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Backtotop", "");
    }

    public static void triggerReturn() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerReturn.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Return", "");
    }

    public static void triggerDiscountSort() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDiscountSort.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "discount", "");
    }

    public static void triggerTab(String key) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTab.(Ljava/lang/String;)V", new Object[] {key});
        return;
      }
      // Same "Category_" prefix and empty argument string as SearchInputPage.triggerTab.
      String templateName = "Category_" + key;
      EtaoTBS.Adv.ctrlClicked(CT.Button, templateName, "");
    }

  }


  /**
   * Covers the scan page: its result, album, cancel and flash taps.
   */
  public static class ScanPage {
    public static transient volatile IpChange $ipChange;

    public ScanPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Scan");
    }

    public static void triggerScanResult(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerScanResult.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      // The result is sent under the page "Page_PopUp", not the scan page. For example, "u1" gives
      // "url=u1" under "ScanResult".
      String name = "Page_PopUp";
      String params = String.format("url=%s", url);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "ScanResult", params);
    }

    public static void triggerAlbum() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlbum.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Album", "");
    }

    public static void triggerCancel() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancel.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Cancel", "");
    }

    public static void triggerFlashOff() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFlashOff.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "FlashOff", "");
    }

    public static void triggerFlashOn() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFlashOn.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "FlashOn", "");
    }
  }

  /**
   * Covers the newer scan page view and its result.
   */
  public static class NewScanPage {
    public static transient volatile IpChange $ipChange;

    public NewScanPage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("AlipayScan");
    }

    public static void triggerScanResult(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerScanResult.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String params = String.format("url=%s", url);
      // Passes no explicit page and uses the control "AlipayScanResult", unlike
      // ScanPage.triggerScanResult.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "AlipayScanResult", params);
    }
  }

  /**
   * Covers the rebate page view. Its tab triggers do nothing unless a hook is set.
   */
  public static class RebatePage {
    public static transient volatile IpChange $ipChange;

    public RebatePage() {}

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Rebate");
    }

    // The tab triggers below only forward to a hot patch and track nothing themselves.
    public static void triggerTabCommunity() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabCommunity.()V", new Object[] {});
      }
    }

    // 首页
    public static void triggerTabHome() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabHome.()V", new Object[] {});
      }
    }

    //返利
    public static void triggerTabRebate() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabRebate.()V", new Object[] {});
      }
    }

    public static void triggerTabUserCenter() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabUserCenter.()V", new Object[] {});
      }
    }
  }

  /**
   * Covers the post editor: preview, photo selection and publish.
   */
  public static class PostPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Post");
    }

    public static void triggerPreView() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPreView.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "PreView", "");
    }

    public static void triggerPublish(String type, String picNumber) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPublish.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {type, picNumber});
        return;
      }

      // The picture count arrives as a string. For example, ("img", "3") gives
      // "type=img,pic_number=3".
      String params = String.format("type=%s,pic_number=%s", type, picNumber);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Publish", params);
    }

    public static void triggerSelectPhoto() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSelectPhoto.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "SelectPhoto", "");
    }
  }

  /**
   * Covers the message settings page. Every switch trigger writes "type=%s" and differs only in
   * the control name.
   */
  public static class MyMsgSetPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("MyMsgSet");
    }

    public static void triggerAlarm(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlarm.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      // For example, "on" gives "type=on" under "Alarm".
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Alarm", params);
    }

    public static void triggerCommunity(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCommunity.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Community", params);

    }

    public static void triggerCoupon(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCoupon.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Coupon", params);
    }

    public static void triggerShake(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShake.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Shake", params);
    }

    public static void triggerSystem(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSystem.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "System", params);
    }

    public static void triggerResident(String type) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerResident.(Ljava/lang/String;)V", new Object[] {type});
        return;
      }
      String params = String.format("type=%s", type);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Resident", params);
    }
  }

  /**
   * Covers the login page view and its forgotten-password and register taps.
   */
  public static class MyLoginPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("MyLogin");
    }

    public static void triggerForgetPwd() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerForgetPwd.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "ForgetPwd", "");
    }

    public static void triggerRegister() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRegister.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Register", "");
    }

  }

  /**
   * Records only the account update page view.
   */
  public static class MyAccountUpdatePage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("MyAccountUpdate");
    }

  }

  /**
   * Covers the message page view, its tabs and the notification guide bar.
   */
  public static class MessagePage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Message");
    }

    public static void triggerMsgSet() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMsgSet.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "MsgSet", "");
    }

    public static void triggerMsgTab(String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMsgTab.(Ljava/lang/String;)V", new Object[] {name});
        return;
      }

      // For example, "System" gives "name=System" under "MsgTab".
      String args = String.format("name=%s", name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "MsgTab", args);
    }

    public static void triggerGoSettingNotification() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerGoSettingNotification.()V", new Object[] {});
        return;
      }

      // The control name itself carries the "Page_Message_Button_" prefix, so it differs from the
      // user centre's "GuidePushBarOpen".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Page_Message_Button_GuidePushBarOpen");
    }

    public static void triggerCloseNotificationGuide() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCloseNotificationGuide.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Page_Message_Button_GuidePushBarClose");
    }
  }

  /**
   * Covers the community feed: its items, sites, avatars and bottom tabs.
   */
  public static class CommunityPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Community");
    }

    public static void triggerAvatar() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAvatar.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Avatar", "");
    }

    public static void triggerItem(String wanke_feed_id, String feed_id, String template_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItem.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {wanke_feed_id, feed_id, template_id});
        return;
      }

      // For example, ("w1", "f1", "tp") gives "wanke_feed_id=w1,feed_id=f1,template_id=tp" under
      // "Item".
      String params = String.format("wanke_feed_id=%s,feed_id=%s,template_id=%s",
          wanke_feed_id, feed_id, template_id);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Item", params);
    }

    public static void triggerLoadMore() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerLoadMore.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "LoadMore", "");
    }

    public static void triggerMsg() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerMsg.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Msg", "");
    }

    public static void triggerScrollStop(String arg) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerScrollStop.(Ljava/lang/String;)V", new Object[] {arg});
        return;
      }

      String params = String.format("todo=%s", arg);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "ScrollStop", params);
    }

    public static void triggerSite(String site_id, String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSite.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {site_id, name});
        return;
      }

      // For example, ("s1", "Shop") gives "site_id=s1,name=Shop".
      String params = String.format("site_id=%s,name=%s", site_id, name);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Site", params);
    }

    public static void triggerUserAvatar(String user_id) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerUserAvatar.(Ljava/lang/String;)V", new Object[] {user_id});
        return;
      }

      String params = String.format("user_id=%s", user_id);
      // For example, "u9" gives "user_id=u9" under "UserAvatar".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "UserAvatar", params);
    }

    public static void triggerTabCommunity() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabCommunity.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabCommunity", "");
    }

    public static void triggerTabHome() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabHome.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabHome", "");
    }

    public static void triggerTabRebate() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabRebate.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabRebate", "");
    }

    public static void triggerTabUserCenter() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabUserCenter.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TabUserCenter", "");
    }
  }

  /**
   * Covers the call-up page view and the named call it makes.
   */
  public static class CallUpPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("CallUp");
    }

    public static void triggerCall(String name) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCall.(Ljava/lang/String;)V", new Object[] {name});
        return;
      }

      // The caller's name is the control name, with no argument string.
      EtaoTBS.Adv.ctrlClicked(CT.Button, name);
    }
  }

  /**
   * Covers the new-user page view and its taps.
   */
  public static class NewUserPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("NewuserExclusive");
    }

    public static void triggerClick(String locate, String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClick.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {locate, url});
        return;
      }

      // locate comes first. For example, ("top", "u1") gives "locate=top,url=u1" under the control
      // "commodi".
      String params = String.format("locate=%s,url=%s", locate, url);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "commodi", params);
    }
  }

  /**
   * Covers the favourites page: item and delete taps, guess entries and back-to-top.
   */
  public static class CollectPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Collect");
    }

    public static void triggerDelete(String itemId) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDelete.(Ljava/lang/String;)V", new Object[] {itemId});
        return;
      }

      // For example, "123" gives "item_id=123" under "Delete".
      String params = String.format("item_id=%s", itemId);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Delete", params);
    }

    public static void triggerItem(String itemId) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerItem.(Ljava/lang/String;)V", new Object[] {itemId});
        return;
      }

      String params = String.format("item_id=%s", itemId);
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Item", params);
    }

    public static void triggerTopGuess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopGuess.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopGuess");
    }

    public static void triggerPopGuess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPopGuess.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "PopGuess");
    }

    public static void triggerGuess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerGuess.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Guess");
    }

    public static void triggerTopTips() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopTips.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopTips");
    }

    public static void triggerSimilar() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSimilar.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Similar");
    }

    public static void backToTop() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("backToTop.()V", new Object[] {});
        return;
      }

      // The method is backToTop, but the control sent is "GoTop".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "GoTop");
    }
  }

  public static class SimilarPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Similar");
    }
  }

  /**
   * Covers the shopping cart page and its empty-cart, banner and guess taps.
   */
  public static class CartPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("ShoppingCart");
    }

    public static void triggerEmtpy() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEmtpy.()V", new Object[] {});
        return;
      }

      // One action sends two hits, first with "Cart" in the first slot and then with CT.Button,
      // both with the control "Empty".
      EtaoTBS.Adv.ctrlClicked("Cart", "Empty");
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Empty");
    }

    public static void triggeShareBanner() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggeShareBanner.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "sharebanner");
    }

    public static void triggerTopTips() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopTips.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopTips");
    }

    public static void triggerPopGuess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPopGuess.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "PopGuess");
    }

    public static void triggerTopGuess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTopGuess.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "TopGuess");
    }

    public static void triggerGotoSimilar() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerGotoSimilar.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "GotoSimilar");
    }
  }

  /**
   * Covers the newer cart. All of its two-argument calls put "NewCart" in the first slot.
   */
  public static class NewCartPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("NewCart");
    }

    public static void triggerEmtpy() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEmtpy.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked("NewCart", "EmptyClick");
    }

    public static void triggerManager() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerManager.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked("NewCart", "ManagerClick");
    }

    public static void triggerCharge() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCharge.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked("NewCart", "CharegeClick");
    }

    public static void triggerGoodNum(int num) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerGoodNum.(I)V", new Object[] {new Integer(num)});
        return;
      }

      // Fetches the UT action and skips tracking when it is null. The count becomes a string under
      // "num", e.g. 5 gives {num=5} on page "Page_NewCart".
      IUTAction ut = EtaoComponentManager.getInstance().getUt();
      if (ut != null) {
        Map<String, String> map = new HashMap<>();
        map.put("num", "" + num);
        ut.ctrlClicked("Page_NewCart", "GoodNum",map);
      }

    }

    public static void triggerDiscountShow() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDiscountShow.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked("NewCart", "DiscountShowClick");
    }
  }

  /**
   * Records only the chat page view, under a name callers can change.
   */
  public static class ChatPage {
    public static transient volatile IpChange $ipChange;

    /**
     * Public and non-final, and read at each createForActivity call, so reassigning it changes the
     * page name of later calls.
     */
    public static String PAGE_NAME = "WXChat";

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage(PAGE_NAME);
    }
  }


  /**
   * Holds a single collect tap with no page view of its own.
   */
  public static class SomePage {
    public static transient volatile IpChange $ipChange;

    public static void triggerCollect() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCollect.()V", new Object[] {});
        return;
      }
      // Same "Collect" control as HomePage.triggerCollect, but through the two-argument form and
      // after the hook check.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Collect");
    }
  }

  /**
   * Covers the template page view and the tab bar. Tab exposures are tracked once per spm value.
   */
  public static class TemplatePage {
    public static transient volatile IpChange $ipChange;

    // spm values whose tab exposure has already been sent
    private static HashMap<String, String> exposedSpms = new HashMap<>();

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("Template");
    }

    public static void triggerTabByName(String name, String spm) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTabByName.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {name, spm});
        return;
      }

      // Unlike triggerExposeTabByName, this sends on every call. The spm travels in the map under
      // "spm", and the page is fixed to "Page_tabbar".
      IUTAction ut = EtaoComponentManager.getInstance().getUt();
      HashMap<String, String> params = new HashMap<>();
      params.put("spm", spm);
      ut.ctrlClicked("Page_tabbar", name, params);
    }

    public static void triggerExposeTabByName(String name, String spm) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerExposeTabByName.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {name, spm});
        return;
      }

      // An exposure is sent once per spm value for the life of the process. For example, ("Home",
      // "a.1") sends and records a.1, and a later ("Mine", "a.1") sends nothing because only spm
      // is checked. A null spm is a valid HashMap key, so it too is sent once.
      if (exposedSpms.get(spm) == null) {
        IUTAction ut = EtaoComponentManager.getInstance().getUt();
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", spm);
        ut.expoTrack("Page_tabbar", name, null, null, params);
        // Recorded only after sending. The stored "1" matters only as a non-null value for the get
        // test.
        exposedSpms.put(spm, "1");
      }
    }
  }

  /**
   * Covers cart limit checks and a single tap, all sent under the page name in pageName.
   */
  public static  class ShoppingCart {

    public static transient  volatile IpChange $ipChange;
    /**
     * Public and non-final; each method reads it at call time.
     */
    public static String pageName = "ShoppingCart";
    public static void triggerChargeLimit(int maxnum) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerChargeLimit.(I)V", new Object[] {new Integer(maxnum)});
        return;
      }
      // %s formats the int in decimal. For example, 20 gives "maxnum=20" under "cartmax".
      String args = String.format("maxnum=%s", maxnum);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "cartmax", args);
    }

    public static void triggerServerLimit(int maxnum, boolean exceed) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerServerLimit.(IZ)V", new Object[] {new Integer(maxnum), new Boolean(exceed)});
        return;
      }
      // For example, (20, true) gives "maxnum=20,exceed=true" under "jsbparam".
      String args = String.format("maxnum=%s,exceed=%s", maxnum, exceed);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "jsbparam", args);
    }

    public static void triggerClickMe() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerClickMe.()V", new Object[] {});
        return;
      }
      // Two-argument form with the page name first and the control "clickme".
      EtaoTBS.Adv.ctrlClicked(pageName, "clickme");
    }
  }

  /**
   * Covers a replay action on the order page, sending its backup strings.
   */
  public static class Order {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Order";
    public static void triggerReplay(@NonNull String itemListBackUp,
                                     @NonNull String urlBackup, @NonNull String scenarioBackup) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerReplay.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[] {itemListBackUp, urlBackup, scenarioBackup});
        return;
      }

      // @NonNull is only an annotation; String.format would write a null as "null". For example,
      // ("i", "u", "s") gives "itemListBackUp=i,urlBackup=u,scenarioBackup=s".
      String args = String.format("itemListBackUp=%s,urlBackup=%s,scenarioBackup=%s",
          itemListBackUp, urlBackup, scenarioBackup);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "replay", args);
    }
  }

  /**
   * Records that notifications are open, as a click on "open" under "Page_PushInfo".
   */
  public static class NotificationPermission {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_PushInfo";

    public static void recordNotifiPermission() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("recordNotifiPermission.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "open");
    }
  }

  /**
   * Covers permission check results for storage and phone state.
   */
  public static class PermissionCheck {
    public static transient volatile IpChange $ipChange;

    public static void triggerStoragePermissionCheck(boolean granted) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerStoragePermissionCheck.(Z)V", new Object[] {new Boolean(granted)});
        return;
      }
      // Builds a raw custom hit with event id 2001, arg1 "StoragePermission", arg2 the flag as
      // text (false gives "false"), a null arg3 and an empty property map, then sends it on the
      // default tracker. Both results are sent.
      UTOriginalCustomHitBuilder uT = new UTOriginalCustomHitBuilder("Page_PermissionCheck", 2001,
          "StoragePermission", "" + granted, null, new HashMap<String, String>());
      Map<String, String> build = uT.build();
      UTAnalytics.getInstance().getDefaultTracker().send(build);
    }

    // Only a missing phone permission is reported, and only once UT is initialised.
    public static void triggerPhonePermissionCheck(boolean granted) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPhonePermissionCheck.(Z)V", new Object[] {new Boolean(granted)});
        return;
      }
      // The service is looked up by interface through UNWManager rather than EtaoComponentManager.
      // The null test comes first, so isInit is never called on null.
      IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
      if (utAction != null && utAction.isInit() && !granted) {
        utAction.ctrlClicked("Page_PermissionCheck", "phoneState");
      }
    }
  }

  /**
   * Sends user-path events under "Page_UserPath".
   */
  public static class UserPath {
    public static transient volatile IpChange $ipChange;

    /**
     * Public, non-final event-id strings for callers. The methods here take the event id as a
     * parameter rather than reading them.
     */
    public static String CART_H5_HONGBAO = "CartAndH5Hongbao";
    public static String NATIVE_DETAIL_HONGBAO = "NativeDetailHongbao";
    public static String pageName = "Page_UserPath";

    public static void triggerUserPathTrack(String eventId, String path) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerUserPathTrack.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {eventId, path});
        return;
      }
      // Delegates to the outer four-argument sendCustomUT, so the path is sent as {path=...}.
      AutoUserTrack.sendCustomUT(pageName, eventId, "path", path);
    }

    public static void triggerUserPathTrack(String eventId, Map<String, String> params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerUserPathTrack.(Ljava/lang/String;Ljava/util/Map;)V", new Object[] {eventId, params});
        return;
      }
      // The caller's map goes through the outer map overload unchanged.
      AutoUserTrack.sendCustomUT(pageName, eventId, params);
    }
  }

  /**
   * Groups popup clicks. Every method here sends under the page name "Page_PopUp".
   */
  public static class PopupPage {
    public static transient volatile IpChange $ipChange;

    public static void triggerTaoKouLingCancel(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTaoKouLingCancel.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("url=%s", url);
      // For example, "u1" gives "url=u1" under "TaoKouLingCancel".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "TaoKouLingCancel", params);
    }

    public static void triggerReplay() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerReplay.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      // Two-argument form with the page name first and no argument string.
      EtaoTBS.Adv.ctrlClicked(name, "replay");
    }

    public static void triggerTaoKouLingOk(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTaoKouLingOk.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("url=%s", url);
      // Same argument form as triggerTaoKouLingCancel, under "TaoKouLingOk".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "TaoKouLingOk", params);
    }

    public static void triggerCollect() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCollect.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "CollectSee");
    }

    public static void triggerCollectCalcel() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCollectCalcel.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "CollectCancel");
    }

    public static void triggerEvaluateGood() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEvaluateGood.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "EvaluateGood");
    }

    public static void triggerEvaluateBad() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEvaluateBad.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "EvaluateBad");
    }

    public static void triggerEvaluateBusy() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEvaluateBusy.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "EvaluateBusy");
    }

    public static void triggerPrivilegeFirst(String title) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPrivilegeFirst.(Ljava/lang/String;)V", new Object[] {title});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("title=%s", title);
      // For example, "Gift" gives "title=Gift" under "PrivilegeFirst".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "PrivilegeFirst", params);
    }

    public static void triggerPrivilegeSecond(String title) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPrivilegeSecond.(Ljava/lang/String;)V", new Object[] {title});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("title=%s", title);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "PrivilegeSecond", params);
    }

    public static void triggerRebateDetail() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRebateDetail.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "RebateDetail");
    }

    public static void triggerDetailClose() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerDetailClose.()V", new Object[] {});
        return;
      }

      String name = "Page_PopUp";
      EtaoTBS.Adv.ctrlClicked(name, "DetailClose");
    }

    public static void triggerPageInfoDialogButton(String button, String title) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPageInfoDialogButton.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {button, title});
        return;
      }

      String name = "Page_PopUp";
      String args = String.format("title=%s", title);
      // The caller's button text becomes the control name, and only the title goes into the
      // argument string.
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, button, args);
    }

    public static void triggerCouponDialog(String scenario, int code, String button) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCouponDialog.(Ljava/lang/String;ILjava/lang/String;)V",
            new Object[] {scenario, new Integer(code), button});
        return;
      }

      String name = "Page_PopUp";
      // The pairs are written as button, scenario, code, which is not the parameter order. For
      // example, ("s1", 7, "ok") gives "button=ok,scenario=s1,code=7".
      String args = String.format("button=%s,scenario=%s,code=%d", button, scenario, code);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "CouponDialog", args);
    }

    public static void triggerRedbagWarning(String button) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerRedbagWarning.(Ljava/lang/String;)V", new Object[] {button});
        return;
      }

      String name = "Page_PopUp";
      String args = String.format("button=%s", button);
      // For example, "ok" gives "button=ok" under "RedbagWarning".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "RedbagWarning", args);
    }


    public static void triggershowSharePanel(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggershowSharePanel.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("url=%s", url);
      // Same control "GoToShare" as the web and detail share taps, but under "Page_PopUp" and with
      // only the url.
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "GoToShare", params);
    }

    public static void triggerShareBackShow(String sharedText, boolean isDetailPage,
                                            String bizCode) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShareBackShow.(Ljava/lang/String;ZLjava/lang/String;)V",
            new Object[] {sharedText, new Boolean(isDetailPage), bizCode});
        return;
      }

      String name = "Page_PopUp";
      // sharedText is written under the key "url", and the boolean is spelled out. For example,
      // ("t", true, "b") gives "url=t,isDetail=true,bizCode=b".
      String params = String.format("url=%s,isDetail=%s,bizCode=%s", sharedText,
          isDetailPage ? "true" : "false", bizCode);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "sharebackshow", params);
    }


    public static void triggerShareImgBackShow(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShareImgBackShow.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_PopUp";
      String args = String.format("url=%s", url);
      // For example, "u1" gives "url=u1" under "shareimageback".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "shareimageback", args);
    }

    public static void triggerPermission(String permission, String action) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPermission.(Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {permission, action});
        return;
      }

      String name = "Page_PopUp";
      // The control name is the two strings joined with no separator. For example, ("camera",
      // "Deny") gives "cameraDeny", and a null part shows as "null" in the name.
      EtaoTBS.Adv.ctrlClicked(name, permission + action);
    }

    public static void triggerShareChannel(String channel, String url, boolean isTaoPassword) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShareChannel.(Ljava/lang/String;Ljava/lang/String;Z)V",
            new Object[] {channel, url, new Boolean(isTaoPassword)});
        return;
      }

      String name = "Page_PopUp";
      // The channel is the control name, and %s writes the boolean as "true" or "false". For
      // example, ("wx", "u1", true) gives "url=u1,taopassword=true" under "wx".
      String params = String.format("url=%s,taopassword=%s", url, isTaoPassword);
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, channel, params);
    }

    public static void triggershowShareImgPanel(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggershowShareImgPanel.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }

      String name = "Page_PopUp";
      String params = String.format("url=%s", url);
      // For example, "u1" gives "url=u1" under "ShowShareImgPanel".
      EtaoTBS.Adv.ctrlClicked(name, CT.Button, "ShowShareImgPanel", params);
    }

  }

  /**
   * Sends login steps as custom events with no parameters under "Page_PreLogin".
   */
  public static class PreLogin {
    public static transient volatile IpChange $ipChange;
    public static String pageName = "Page_PreLogin";

    public static void triggerSuccess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSuccess.()V", new Object[] {});
        return;
      }
      // Resolves to the outer two-argument sendCustomUT, so only the page name and event id are
      // sent.
      sendCustomUT(pageName, "Success");
    }

    public static void triggerTB() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTB.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "TB");
    }

    public static void triggerAlipay() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlipay.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "alipay");
    }

    public static void triggerSMS() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSMS.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "sms");
    }

    public static void triggerFailed() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFailed.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Failed");
    }

    public static void triggerCancel() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancel.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Cancel");
    }
  }

  /**
   * Has the same six event ids as PreLogin, under "Page_etaoLogin".
   */
  public static class EtaoPreLogin {

    public static transient volatile IpChange $ipChange;
    public static String pageName = "Page_etaoLogin";

    public static void triggerSuccess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSuccess.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Success");
    }

    public static void triggerTB() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerTB.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "TB");
    }

    public static void triggerAlipay() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAlipay.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "alipay");
    }

    public static void triggerSMS() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSMS.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "sms");
    }

    public static void triggerFailed() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFailed.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Failed");
    }

    public static void triggerCancel() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancel.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Cancel");
    }

  }

  /**
   * Sends the login callback results under "Page_LoginCallBack".
   */
  public static class LoginPage {
    public static transient volatile IpChange $ipChange;
    public static String pageName = "Page_LoginCallBack";

    public static void triggerSuccess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerSuccess.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Success");
    }

    public static void triggerFailed() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerFailed.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Failed");
    }

    public static void triggerCancel() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancel.()V", new Object[] {});
        return;
      }
      sendCustomUT(pageName, "Cancel");
    }
  }


  /**
   * Sends a coarse bucket of the device id rather than the id itself.
   */
  public static class UserInfo {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_UserInfo";

    public static void triggerUtdidHash() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerUtdidHash.()V", new Object[] {});
        return;
      }
      // The device id's hashCode is reduced to its last three decimal digits. For example, a hash
      // of -123456 gives abs 123456, then 456 modulo 1000, sent as "456" under the key "hashCode".
      int hashcode = UTDevice.getUtdid(AppCoreInit.sApplication).hashCode();
      sendCustomUT(pageName, "utdidHash", "hashCode", String.valueOf(Math.abs(hashcode) % 1000));
    }
  }

  /**
   * Reports exceptions raised while the chat screen is being created.
   */
  public static class ChatActivity {
    public static transient volatile IpChange $ipChange;

    public static final String sPageName = "Page_ChatActivity";

    public static void triggerOnCreateException(Exception e) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerOnCreateException.(Ljava/lang/Exception;)V", new Object[] {e});
        return;
      }
      // A null exception sends nothing.
      if(e != null) {
        // Any exception while the trace is rendered or sent is caught and dropped, so reporting
        // never throws from here.
        try {
          // printStackTrace into a StringWriter yields the whole trace as one string, which is
          // sent whole as the value of "onCreateException". An empty trace is replaced by
          // "NO_EXCEPTION_MSG".
          StringWriter stringWriter = new StringWriter();
          PrintWriter printWriter = new PrintWriter(stringWriter);
          e.printStackTrace(printWriter);
          String stackTrace = stringWriter.toString();
          AutoUserTrack.sendCustomUT(sPageName, "onCreate",  "onCreateException",
                  TextUtils.isEmpty(stackTrace) ? "NO_EXCEPTION_MSG" :stackTrace);
        } catch (Exception e1) {
          // do nothing
        }
      }
    }
  }


  /**
   * Covers push events. Each one passes the caller's map unchanged; only the event id differs.
   */
  public static class PushPage {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_PushPage";

    public static void triggerPushAccess(Map<String, String> params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPushAccess.(Ljava/util/Map;)V", new Object[] {params});
        return;
      }
      // Goes through the outer map overload, e.g. event "PushAccess" with the caller's map.
      AutoUserTrack.sendCustomUT(pageName, "PushAccess", params);
    }

    public static void triggerPushclick(Map<String, String> params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPushclick.(Ljava/util/Map;)V", new Object[] {params});
        return;
      }
      AutoUserTrack.sendCustomUT(pageName, "PushClick", params);
    }

    public static void triggerPushImageClick(Map<String, String> params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPushImageClick.(Ljava/util/Map;)V", new Object[] {params});
        return;
      }
      AutoUserTrack.sendCustomUT(pageName, "Image_PushClick", params);
    }

    public static void triggerPushThirdClick(Map<String, String> params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPushThirdClick.(Ljava/util/Map;)V", new Object[] {params});
        return;
      }
      AutoUserTrack.sendCustomUT(pageName, "Third_PushClick", params);
    }
  }

  /**
   * Covers the detail tips shown on a page and taps on their link, sent as control hits.
   */
  public static class DetailTips {
    public static transient volatile IpChange $ipChange;

    private static String pageName = "Page_detailTips";

    public static void showDetailTips() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("showDetailTips.()V", new Object[] {});
        return;
      }
      // An empty map means no properties are set on the hit.
      sendControlHit(pageName, "showDetailTips", new HashMap<String, String>());
    }

    /**
     * Builds a control hit for the page and control name and sends it on UTAnalytics' default
     * tracker. maps must not be null, since isEmpty is called on it; properties are copied in only
     * when it holds entries.
     */
    private static void sendControlHit(String pageName, String ctlName, Map<String, String> maps) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("sendControlHit.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
            new Object[] {pageName, ctlName, maps});
        return;
      }
      UTHitBuilders.UTControlHitBuilder uT = new UTHitBuilders.UTControlHitBuilder(pageName, ctlName);
      if (!maps.isEmpty()) {
        uT.setProperties(maps);
      }
      Map<String, String> build = uT.build();
      UTAnalytics.getInstance().getDefaultTracker().send(build);
    }

    public static void gotoTipsUrl(String url) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("gotoTipsUrl.(Ljava/lang/String;)V", new Object[] {url});
        return;
      }
      Map<String, String> maps = new HashMap<>();
      maps.put("url", url);
      // For example, "u1" gives the properties {url=u1} on the control "gotoTipsUrl".
      sendControlHit(pageName, "gotoTipsUrl", maps);
    }
  }

  /**
   * Sends launch events as raw custom hits with a fixed event id.
   */
  public static class StartYouKu {
    public static transient volatile IpChange $ipChange;

    public static void startService(String result, Map params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("startService.(Ljava/lang/String;Ljava/util/Map;)V",
            new Object[] {result, params});
        return;
      }
      // Resolves to the private five-argument sendCustomUT below. The key and value are empty
      // strings, and result becomes arg1.
      sendCustomUT("Page_StartYouKu", result, "", "", params);
    }

    public static void pageAppear(String result) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("pageAppear.(Ljava/lang/String;)V", new Object[] {result});
        return;
      }
      // Uses the page "Page_activateETao" rather than "Page_StartYouKu", with a fresh empty map.
      sendCustomUT("Page_activateETao", result, "", "", new HashMap<String, String>());
    }


    /**
     * Declaring sendCustomUT in this class hides every outer overload of that name inside it, so
     * each call here must match this form. It builds a raw hit with fixed event id 19999, taking
     * eventId as arg1.
     */
    private static void sendCustomUT(String pageName, String eventId, String key, String value,
                                     Map params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("sendCustomUT.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
            new Object[] {pageName, eventId, key, value, params});
        return;
      }
      UTOriginalCustomHitBuilder uT =
          new UTOriginalCustomHitBuilder(pageName, 19999, eventId, key, value, params);
      // Build custom hit with above properties.
      // 通过此build, 构造一个自定义event type的的Map
      Map<String, String> build = uT.build();
      UTAnalytics.getInstance().getDefaultTracker().send(build);
    }
  }


  /**
   * Sends algorithm click and exposure records through setCustomLog under "Page_Algo_Effect".
   */
  public static class AlgorithmEffect {
    public static transient volatile IpChange $ipChange;

    /**
     * Type values that callers pass. Each one ends up both in the map and as the suffix of arg1.
     */
    public static final String TYPE_ITEM = "HotItem";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_GUESS = "guessItem";

    /**
     * Mind the parameter order: here type comes before logkey, but in sendAlgorithmExposure it
     * comes after. Both methods build the same six-key map.
     */
    public static void sendAlgorithmClick(String id, int pos, String type, String logkey,
                                          @NonNull String from) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("sendAlgorithmClick.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {id, new Integer(pos), type, logkey, from});
        return;
      }

      // For example, ("i1", 2, "HotItem", "s", "f") gives {id=i1, pos=2, type=HotItem,
      // flag=effect, spm=s, from=f}, sent with event id 2101 and arg1
      // "Page_Algo_Effect_Button-HotItem".
      Map<String, String> params = new HashMap<>();
      params.put("id", id);
      params.put("pos", String.valueOf(pos));
      params.put("type", type);
      params.put("flag", "effect");
      params.put("spm", logkey);
      params.put("from", from);
      AutoUserTrack.setCustomLog("Page_Algo_Effect", 2101, "Page_Algo_Effect_Button-" + type, null,
          null, params);
    }

    public static void sendAlgorithmExposure(String id, int pos, String logkey, String type,
                                             @NonNull String from) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("sendAlgorithmExposure.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            new Object[] {id, new Integer(pos), logkey, type, from});
        return;
      }

      // The exposure map has the same keys as the click map, with logkey sent under "spm".
      Map<String, String> params = new HashMap<>();
      params.put("id", id);
      params.put("pos", String.valueOf(pos));
      params.put("type", type);
      params.put("flag", "effect");
      params.put("spm", logkey);
      params.put("from", from);
      // Event id 2201 separates exposures from clicks (2101), while arg1 is built the same way
      // from type.
      AutoUserTrack.setCustomLog("Page_Algo_Effect", 2201, "Page_Algo_Effect_Button-" + type, null,
          null, params);
    }
  }

  /**
   * Covers the pre-login page view and its auto and code login taps.
   */
  public static class PreLoginPage {
    public static transient volatile IpChange $ipChange;

    public static void createForActivity(IUTPage page) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("createForActivity.(Lcom/taobao/sns/usertrack/IUTPage;)V",
            new Object[] {page});
        return;
      }

      page.createPage("PreLogin");
    }

    public static void triggerAutoLogin() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerAutoLogin.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Auto");
    }

    public static void triggerCodeLogin() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCodeLogin.()V", new Object[] {});
        return;
      }

      EtaoTBS.Adv.ctrlClicked(CT.Button, "Code");
    }

  }

  /**
   * Covers the market guide popup: shown, confirmed, empty and cancelled, all under "Page_PopUp".
   */
  public static class MarketGuidePage {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_PopUp";

    public static void triggerPopUpMarket(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPopUpMarket.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      // The parameter carries a url despite its name and is written as "url=...". For example,
      // "u1" gives "url=u1" under "showmarket".
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "showmarket", args);
    }

    public static void triggerConfirmClick(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerConfirmClick.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "marketok", args);
    }

    public static void triggerEmpty(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEmpty.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "marketempty", args);
    }

    public static void triggerCancelClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancelClick.()V", new Object[] {});
        return;
      }
      // The cancel step carries no url and uses the two-argument form.
      EtaoTBS.Adv.ctrlClicked(pageName, "marketcancel");
    }
  }

  /**
   * Follows the same four-step shape as MarketGuidePage, with control names starting "newuser".
   */
  public static class NewGuidePage {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_PopUp";

    public static void triggerPopUpMarket(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPopUpMarket.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "newusershow", args);
    }

    public static void triggerConfirmClick(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerConfirmClick.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "newuserok", args);
    }

    public static void triggerEmpty(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEmpty.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "newuserempty", args);
    }

    public static void triggerCancelClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancelClick.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "newusercancel");
    }


  }

  /**
   * A third guide popup with controls starting "cart". Its shown step takes no url.
   */
  public static class CartGuidePage {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_PopUp";

    public static void triggerPopUpMarket() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPopUpMarket.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "cartshow");
    }

    public static void triggerConfirmClick(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerConfirmClick.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "cartok", args);
    }

    public static void triggerEmpty(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerEmpty.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }
      String args = String.format("url=%s", params);
      EtaoTBS.Adv.ctrlClicked(pageName, CT.Button, "cartempty", args);
    }

    public static void triggerCancelClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancelClick.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "cartcancel");
    }

  }

  /**
   * Covers the push guide toast. Its four steps send control names starting "old" under
   * "Page_pushGuideToast".
   */
  public static class NotificationGuidePage {
    public static transient volatile IpChange $ipChange;

    public static String pageName = "Page_pushGuideToast";

    public static void triggerShowed() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerShowed.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "oldShowed");
    }

    public static void triggerConfirmClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerConfirmClick.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "oldConfirmClick");
    }

    public static void triggerCancelClick() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerCancelClick.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "oldCancelClick");
    }

    public static void triggerPushGuideSuccess() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerPushGuideSuccess.()V", new Object[] {});
        return;
      }
      EtaoTBS.Adv.ctrlClicked(pageName, "oldPushGuideSuccess");
    }
  }

  /**
   * Records debug environment switches.
   */
  public static class DebugMode {
    public static transient volatile IpChange $ipChange;

    public static void triggerChangeEvn(String params) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("triggerChangeEvn.(Ljava/lang/String;)V", new Object[] {params});
        return;
      }

      // The caller's text is the control name, with "DebugList" in the first slot.
      EtaoTBS.Adv.ctrlClicked("DebugList", params);
    }

  }


  /**
   * The older discuss (post) page: its page and clicks, in the form of TopicPage.
   */
  public static class DiscussPage {
    /**
     * This class has no $ipChange field and no hook check, so each method tracks whenever it is
     * called.
     */
    public static void createForActivity(IUTPage page) {
      page.createPage("Discuss");
    }

    public static void triggerAction(String discuss_id, String type_name) {
      // For example, ("d1", "like") gives "discuss_id=d1,type_name=like", the same form as
      // TopicPage.triggerAction.
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Action", String.format("discuss_id=%s,type_name=%s", discuss_id, type_name));
    }

    public static void triggerMore() {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "More");
    }

    public static void triggerDigg(String discuss_id, String topic_id, String type) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Digg", String.format("discuss_id=%s,topic_id=%s,type=%s", discuss_id, topic_id, type));
    }

    public static void triggerDiscussGoShare(String discuss_id, String topic_id) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DiscussGoShare", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }

    public static void triggerOpenCmt(String discuss_id, String topic_id) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "OpenCmt", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }

    public static void triggerCloseCmt(String discuss_id, String topic_id) {
      // Same id pair as OpenCmt, under "CloseCmt".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "CloseCmt", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }

    public static void triggerReCmt(String discuss_id, String topic_id) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "ReCmt", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }

    public static void triggerSubmit(String discuss_id, String topic_id) {
      // Same id pair, under "Submit".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Submit", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }
  }

  /**
   * The older user profile page: its page and clicks, in the form of TopicPage.
   */
  public static class UserProfilePage {
    /**
     * Like DiscussPage, this class has no hook, so each method tracks whenever it is called.
     */
    public static void createForActivity(IUTPage page) {
      page.createPage("UserProfile");
    }

    public static void triggerTab(String tab_name) {
      // For example, "posts" gives "tab_name=posts" under "Tab".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Tab", String.format("tab_name=%s", tab_name));
    }

    public static void triggerMore() {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "More");
    }

    public static void triggerDigg(String discuss_id, String topic_id, String type) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "Digg", String.format("discuss_id=%s,topic_id=%s,type=%s", discuss_id, topic_id, type));
    }

    public static void triggerDiscussGoShare(String discuss_id, String topic_id) {
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DiscussGoShare", String.format("discuss_id=%s,topic_id=%s", discuss_id, topic_id));
    }

    public static void triggerDiscussItem(String tab_name, String topic_id, String discuss_id) {
      // For example, ("posts", "t1", "d1") gives "tab_name=posts,topic_id=t1,discuss_id=d1".
      EtaoTBS.Adv.ctrlClicked(CT.Button, "DiscussItem", String.format("tab_name=%s,topic_id=%s,discuss_id=%s", tab_name, topic_id, discuss_id));
    }
  }

}
