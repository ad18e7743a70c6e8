package com.taobao.message.chat.track;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: UT 埋点工具类
 */
public class UTWrapper {
    /**
     * When set, every method below hands its whole call to this object with a descriptor string
     * naming the method and its JVM signature, then returns without running its own body. The
     * descriptor must be changed along with any parameter or return type.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "UTWrapper";

    /**
     * Fallback spmB that querySpmB returns for a null or unmapped bizType.
     */
    private static final String EMPTY = "msg";
    private static final HashMap<String, String> biz2SpmB = new HashMap<>();
    private static final HashMap<String, String> biz2PageName = new HashMap<>();

    static {
        /**
         * 不同 bizType 页面 spmB,以记录页面流转,默认为 msg
         */
        biz2SpmB.put("Page_MsgCenter", "7631769");//消息入口页面
        // Keys are matched as exact strings, so "10001" and "010001" are different keys. Several
        // bizTypes share one spmB value. addSpm can overwrite any of these entries at runtime.
        biz2SpmB.put("-1", "12007106");
        biz2SpmB.put("10001", "7666916");
        biz2SpmB.put("10002", "12101087");
        biz2SpmB.put("10003", "12007106");
        biz2SpmB.put("10004", "12007106");
        biz2SpmB.put("10005", "12007106");
        biz2SpmB.put("10008", "12007106");
        biz2SpmB.put("10009", "12007106");
        biz2SpmB.put("10010", "12007106");
        biz2SpmB.put("10012", "12007106");
        biz2SpmB.put("10007", "12436221");
        biz2SpmB.put("11001", "7631765");
        biz2SpmB.put("12001", "11223975");
        biz2SpmB.put("0", "11557388");
        biz2SpmB.put("1", "11557394");
        biz2SpmB.put("2", "11557395");
        biz2SpmB.put("12", "11420076");
        biz2SpmB.put("13", "11557383");
        biz2SpmB.put("14", "11557386");
        biz2SpmB.put("17", "12038661");
        biz2SpmB.put("18", "12038671");
        biz2SpmB.put("19", "12102685");
        biz2SpmB.put("20", "13575308");
        biz2SpmB.put("23", "88VIPguanfangqun");
        biz2SpmB.put("24", "interactive_groupchat");
        biz2SpmB.put("25", "13101010");
        biz2SpmB.put("26", "13396843");
        /**
         * 不同 bizType 页面 pageName,以记录页面流转
         */
        biz2PageName.put("Page_MsgCenter", "Page_MsgCenter");//消息入口页面
    }

    public static void enterPage(Activity activity) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }

        // Any Throwable from the tracker is logged and swallowed, so a tracking failure never
        // propagates into the caller's page lifecycle.
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        } catch (Throwable t) {
            MessageLog.e(TAG, "enterPage:", t);
        }
    }

    public static void enterPage(Fragment fragment) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("enterPage.(Landroidx/fragment/app/Fragment;)V", new Object[]{fragment});
            return;
        }

        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment);
        } catch (Throwable t) {
            MessageLog.e(TAG, "enterPage:", t);
        }
    }

    public static void leavePage(Activity activity) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }

        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        } catch (Throwable t) {
            MessageLog.e(TAG, "leavePage:", t);
        }
    }

    public static void leavePage(Fragment fragment) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("leavePage.(Landroidx/fragment/app/Fragment;)V", new Object[]{fragment});
            return;
        }

        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment);
        } catch (Throwable t) {
            MessageLog.e(TAG, "leavePage:", t);
        }
    }

    /**
     * 记录 Activity 页面的4段式埋点，尤其在 Activity 页面 oncreate 方法中，触发页面化和曝光
     *
     * @param activity          Fragment 的依附的 Activity
     * @param bizType           页面名称由 Activity 依赖的 bizType 推算：
     *                          1. 若为 Activity 则为标准的 page
     *                          2. 若为 Fragment 则实际为 SubPage
     */
    public static void record4Page(Activity activity, String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4Page.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{activity, bizType});
            return;
        }

        // The page name comes from bizType alone. The four-argument overload resolves it through
        // the mapping again. That second pass returns the same name.
        record4Page(activity, getPageName(bizType), bizType, null);
    }

    /**
     * 记录跳转到下一页面的 spm 埋点，页面名称由 bizType 推算
     *
     * @param bizType    业务类型
     * @param spmC       跳转到页面的 spmC 段
     * @param spmD       跳转到页面的 spmD 段
     */
    public static void record4NextPage(Activity activity, String bizType, String spmC, String spmD) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4NextPage.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{activity, bizType, spmC, spmD});
            return;
        }

        record4NextPage(activity, getPageName(bizType), bizType, spmC, spmD);
    }

    /**
     * 记录跳转到下一页面的 spm 埋点
     *
     * @param pageName 页面名称
     * @param bizType    业务类型
     * @param spmC       跳转到页面的 spmC 段
     * @param spmD       跳转到页面的 spmD 段
     */
    public static void record4NextPage(Activity activity, String pageName, String bizType, String spmC, String spmD) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4NextPage.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{activity, pageName, bizType, spmC, spmD});
            return;
        }

        record4NextPage(activity, pageName, bizType, spmC, spmD, null);
    }

    public static void recordClick(Activity activity, CT ct, String controlName, String bizType, Map<String, String> map) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordClick.(Landroid/app/Activity;Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{activity, ct, controlName, bizType, map});
            return;
        }

        // The page name is derived from bizType alone, and it is null when bizType has no
        // page-name mapping.
        recordClick(getPageName(bizType), ct, controlName, bizType, map);
    }

    public static void recordExpose(Activity activity, String controlName, String bizType, Map<String, String> map) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordExpose.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{activity, controlName, bizType, map});
            return;
        }

        recordExpose(getPageName(bizType), controlName, bizType, map);
    }

    /**
     * Maps two page names onto their sub-page names and returns anything else unchanged, including
     * null. "Page_Chat" becomes "Page_SubGroupchatDialog" only for a group bizType.
     * "Page_CategoryList" becomes "Page_Subscription" only for bizType "content-list", compared
     * ignoring case. Applying it a second time to its own result changes nothing.
     */
    private static String getBackwardPageName(String pageName, String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getBackwardPageName.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{pageName, bizType});
        }

        if ("Page_Chat".equals(pageName) && isGroup(bizType)) {
            return "Page_SubGroupchatDialog";
        } else if ("Page_CategoryList".equals(pageName) && "content-list".equalsIgnoreCase(bizType)) {
            return "Page_Subscription";
        }
        return pageName;
    }

    /**
     * Only a bizType that parses as an integer in [0, 10000) counts as a group. For example, "12"
     * gives true, while "10001", "-1", "" and "content-list" give false. A non-numeric value is
     * caught as a parse failure and gives false.
     */
    private static boolean isGroup(String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isGroup.(Ljava/lang/String;)Z", new Object[]{bizType});
        }

        if (TextUtils.isEmpty(bizType)) {
            return false;
        }
        try {
            int b = Integer.parseInt(bizType);
            return b >= 0 && b < 10000;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 记录 Activity 页面的4段式埋点，尤其在 Activity 页面 oncreate 方法中，触发页面化和曝光
     *
     * @param activity          Fragment 的依附的 Activity
     * @param pageName          页面名称
     * @param bizType           业务类型，用于推算页面名称和 spm
     * @param utParams          其他的 4 段式 UT 埋点的补充字段
     */
    public static void record4Page(Activity activity, String pageName, String bizType, Map<String, String> utParams) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4Page.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{activity, pageName, bizType, utParams});
            return;
        }

        // The page name is updated before the spm-cnt is buried for the current page. Unlike
        // enterPage and leavePage, neither call is wrapped in a try block, so failures reach the
        // caller.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, getPageName(pageName, bizType));
        // Page-level spm has only the A and B segments. spmC and spmD are passed as null.
        TraceUtils.burySpmCntForCurrentPage(activity, getSpm(bizType, null, null), utParams);
    }

    /**
     * 记录 Activity 页面的4段式埋点，尤其在 Activity 页面 oncreate 方法中，触发页面化和曝光
     *
     * @param activity          Fragment 的依附的 Activity
     * @param pageName          页面名称
     * @param bizType           业务类型
     * @param spm               页面 spm
     * @param utParams          其他的 4 段式 UT 埋点的补充字段
     */
    public static void record4PageWithSPM(Activity activity, String pageName, String bizType, String spm, Map<String, String> utParams) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4PageWithSPM.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{activity, pageName, bizType, spm, utParams});
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, getPageName(pageName, bizType));
        TraceUtils.burySpmCntForCurrentPage(activity, spm, utParams);
    }

    /**
     * 记录跳转到下一页面的 spm 埋点
     *
     * @param pageName   页面名称
     * @param bizType    业务类型
     * @param spmC       跳转到页面的 spmC 段
     * @param spmD       跳转到页面的 spmD 段
     * @param utParams   其他的 4 段式 UT 埋点的补充字段
     */
    public static void record4NextPage(Activity activity, String pageName, String bizType, String spmC, String spmD, Map<String, String> utParams) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("record4NextPage.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{activity, pageName, bizType, spmC, spmD, utParams});
            return;
        }

        // Only bizType, spmC, spmD and utParams shape what is buried for the next page.
        TraceUtils.burySpmUrlForNextPage(getSpm(bizType, spmC, spmD), utParams);
    }

    /**
     * 记录传给下一页面的 UT 参数
     *
     * @param params   其他的 4 段式 UT 埋点的补充字段
     */
    public static void recordUTParam4NextPage(Map<String, String> params) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordUTParam4NextPage.(Ljava/util/Map;)V", new Object[]{params});
            return;
        }

        TraceUtils.buryUtParamForNextPage(params);
    }

    /**
     * 控件点击事件 UT 暗埋
     *
     * @param fragmentName   依附的 Activity 的名字
     * @param name      控件名
     * @param targetType 定式行为的类型
     * @param bizType         业务线类型
     * @param utParams       其他的 4 段式 UT 埋点的补充字段
     */
    public static void recordClick(String fragmentName, CT targetType, String name, String bizType, Map<String, String> utParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordClick.(Ljava/lang/String;Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{fragmentName, targetType, name, bizType, utParams});
            return;
        }

        // The spm-cnt built from bizType is put into utParams before the click is traced.
        TraceUtils.traceClickWithoutActivity(getPageName(fragmentName, bizType), targetType, name, TraceUtils.putSpmCnt2Map(getSpm(bizType, null, null), utParams));
    }

    /**
     * 控件点击事件 UT 暗埋
     *
     * @param fragmentName      依附的 Activity 的名字
     * @param name         控件名
     * @param targetType    定式行为的类型
     * @param bizType       业务线类型
     * @param spmC       spmC 段
     * @param spmD       spmD 段
     * @param utParams      其他的 4 段式 UT 埋点的补充字段
     */
    public static void recordClick(String fragmentName, CT targetType, String name, String bizType, String spmC, String spmD, Map<String, String> utParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordClick.(Ljava/lang/String;Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{fragmentName, targetType, name, bizType, spmC, spmD, utParams});
            return;
        }

        TraceUtils.traceClickWithoutActivity(getPageName(fragmentName, bizType), targetType, name, TraceUtils.putSpmCnt2Map(getSpm(bizType, spmC, spmD), utParams));
    }


    /**
     * 页面内控件的曝光事件
     *
     * @param fragmentName      依附的 Activity 的名字
     * @param name         控件名
     * @param bizType       业务线类型
     * @param utParams      其他的 4 段式 UT 埋点的补充字段
     */
    public static void recordExpose(String fragmentName, String name, String bizType, Map<String, String> utParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordExpose.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{fragmentName, name, bizType, utParams});
            return;
        }

        // The control name joins the raw fragmentName with name, so "Page_Chat" and "Banner" give
        // "Page_Chat_Banner". The traced page name, in contrast, goes through the bizType mapping
        // and may differ from fragmentName.
        TraceUtils.traceWithoutActivity(getPageName(fragmentName, bizType), 2201, fragmentName + "_" + name, "", "", TraceUtils.putSpmCnt2Map(getSpm(bizType, null, null), utParams));
    }

    /**
     * 页面内控件的曝光事件
     *
     * @param fragmentName   依附的 Activity 的名字
     * @param name         控件名
     * @param bizType       业务线类型
     * @param spmC       spmC 段
     * @param spmD       spmD 段
     * @param utParams      其他的 4 段式 UT 埋点的补充字段
     */
    public static void recordExpose(String fragmentName, String name, String bizType, String spmC, String spmD, Map<String, String> utParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordExpose.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{fragmentName, name, bizType, spmC, spmD, utParams});
            return;
        }

        // This works the same as the overload above, except spmC and spmD are taken from the
        // caller instead of being null.
        TraceUtils.traceWithoutActivity(getPageName(fragmentName, bizType), 2201, fragmentName + "_" + name, "", "", TraceUtils.putSpmCnt2Map(getSpm(bizType, spmC, spmD), utParams));
    }

    /**
     * 根据 biz code 查找对应的 SpmB
     *
     * @param bizType 业务线类型
     * @return SpmB 埋点的内容，如果找不到对应的内容，默认返回 "msg"
     */
    public static String querySpmB(@Nullable String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("querySpmB.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizType});
        }

        // A null bizType is a legal HashMap lookup and falls back to EMPTY like any unmapped key.
        String spmB = biz2SpmB.get(bizType);
        return spmB == null ? EMPTY : spmB;
    }

    /**
     * 添加对应的 bizType 到 SpmB 的映射关系
     *
     * @param bizType 业务线类型，不能为 null,不能为空
     * @param spm     完整 spm，取其中的 SpmB 段，不能为 null,不能为空
     */
    public static void addSpm(String bizType, String spm) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addSpm.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{bizType, spm});
            return;
        }

        // Both arguments must be non-empty, otherwise the call is ignored without error.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(spm)) { return; }

        if (TextUtils.isEmpty(spm)) { return; }

        // Keeps the segment between the first and second dot. For example, "a.7631769.c.d" stores
        // "7631769". A value with fewer than two dots, such as "a.b", is dropped because secondDot
        // is -1.
        int firstDot = spm.indexOf(".");
        int secondDot = spm.indexOf(".", firstDot + 1);
        if (firstDot > -1 && secondDot > firstDot) {
            biz2SpmB.put(bizType, spm.substring(firstDot + 1, secondDot));
        }
    }

    /**
     * 添加对应的 bizType 到 PageName 的映射关系
     *
     * @param bizType 业务线类型，不能为 null,不能为空
     * @param pageName Activity / Fragment 的名字，不能为 null, 不能为空
     */
    public static void addPageName(String bizType, String pageName) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addPageName.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{bizType, pageName});
            return;
        }

        // Empty keys or names are ignored, so biz2PageName never holds an empty value. A later
        // call for the same bizType replaces the earlier name.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(pageName)) { return; }

        biz2PageName.put(bizType, pageName);
    }

    /**
     * 获取页面名称
     *
     * @param pageName 默认页面名称，bizType 有映射时以映射为准
     * @param bizType  业务线类型
     */
    public static String getPageName(String pageName, String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPageName.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{pageName, bizType});
        }

        // containsKey is used so that a registered mapping always wins over the caller's pageName.
        // addPageName never stores an empty value.
        pageName = biz2PageName.containsKey(bizType) ? biz2PageName.get(bizType) : pageName;
        return getBackwardPageName(pageName, bizType);
    }

    /**
     * 根据 bizType 获取页面名称
     *
     * @param bizType 业务线类型
     */
    public static String getPageName(String bizType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPageName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizType});
        }

        // Only "Page_MsgCenter" is mapped up front. Any other bizType yields null here unless
        // addPageName registered it, and getBackwardPageName passes that null through.
        String pageName = biz2PageName.get(bizType);
        return getBackwardPageName(pageName, bizType);
    }

    /**
     * 根据 bizType 对应的 spmB 以及 spmC、spmD,生成 spm
     *
     * @param bizType    业务线类型
     * @param spmC     spmC
     * @param spmD     spmD
     * @return SPM
     */
    public static String getSpm(String bizType, String spmC, String spmD) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSpm.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizType, spmC, spmD});
        }

        // The A segment is fixed, and the B segment comes from querySpmB, so it is "msg" when
        // bizType is unknown. C and D are passed through as given.
        return TraceUtils.assembleSpm(SpmTraceConstants.MSG_SPM_A_SECTION, querySpmB(bizType), spmC, spmD);
    }
}
