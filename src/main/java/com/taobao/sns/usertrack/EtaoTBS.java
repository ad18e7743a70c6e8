/*
 * Wraps click and page tracking so callers use one entry point. Adv sends control clicks down one
 * of two paths. One path goes to TBS.Adv, after the argument string passes through the AB
 * component's changeArgs. The other goes to the component manager's Ut service with a normalized
 * control name. Page forwards page enter and leave straight to TBS.Page. Static state is shared by
 * every caller: isEnable, which setInfo sets, and sPageName, the page the CT-only overloads report
 * under. When $ipChange holds an IpChange, each checked method hands its arguments to ipc$dispatch
 * under its method descriptor and skips its own body.
 */
package com.taobao.sns.usertrack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Map;

public class EtaoTBS {
    public static volatile transient IpChange $ipChange;
    public static boolean isEnable;
    public static String sPageName = "";

    /**
     * Stores only enable in isEnable on the local path; pageName is not stored there, so sPageName
     * keeps whatever value it already had.
     */
    public static void setInfo(boolean enable, String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            isEnable = enable;
        } else {
            ipChange.ipc$dispatch("setInfo.(ZLjava/lang/String;)V", new Object[]{new Boolean(enable), pageName});
        }
    }

    public static class Adv {
        public static volatile transient IpChange $ipChange = null;
        /**
         * Prefix for control names sent to the Ut service; a name that already starts with it is
         * sent as is, so "share" and "Button-share" both log as "Button-share".
         */
        private static String preSuffix = "Button-";

        /**
         * The overloads that take a string arg pass it through changeArgs first, so the AB
         * component can rewrite it before TBS.Adv records the click.
         */
        public static void ctrlClicked(CT ct, String conKey, String arg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                TBS.Adv.ctrlClicked(ct, conKey, changeArgs(conKey, arg));
            } else {
                ipChange.ipc$dispatch("ctrlClicked.(Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{ct, conKey, arg});
            }
        }

        public static void ctrlClicked(String page, CT ct, String conKey, String arg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                TBS.Adv.ctrlClicked(page, ct, conKey, changeArgs(conKey, arg));
            } else {
                ipChange.ipc$dispatch("ctrlClicked.(Ljava/lang/String;Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{page, ct, conKey, arg});
            }
        }

        /**
         * A null or empty conKey drops the click without logging anything; otherwise the name gets
         * the prefix once, as described at preSuffix.
         */
        public static void ctrlClicked(String page, String conKey) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (!TextUtils.isEmpty(conKey)) {
                    if (conKey.startsWith(preSuffix)) {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(page, conKey);
                    } else {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(page, preSuffix + conKey);
                    }
                }
            } else {
                ipChange.ipc$dispatch("ctrlClicked.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{page, conKey});
            }
        }

        /**
         * Reports under the shared sPageName rather than a page from the caller; ct is used only
         * on the dispatch path.
         */
        public static void ctrlClicked(CT ct, @NonNull String conKey) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (!TextUtils.isEmpty(conKey)) {
                    if (conKey.startsWith(preSuffix)) {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(sPageName, conKey);
                    } else {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(sPageName, preSuffix + conKey);
                    }
                }
            } else {
                ipChange.ipc$dispatch("ctrlClicked.(Lcom/taobao/statistic/CT;Ljava/lang/String;)V", new Object[]{ct, conKey});
            }
        }

        /**
         * Uses the same empty check and prefix rule as the two-argument overloads, and hands args
         * unchanged to the Ut service.
         */
        public static void ctrlClicked(CT ct, String conKey, Map<String, String> args) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (!TextUtils.isEmpty(conKey)) {
                    if (conKey.startsWith(preSuffix)) {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(sPageName, conKey, args);
                    } else {
                        EtaoComponentManager.getInstance().getUt().ctrlClicked(sPageName, preSuffix + conKey, args);
                    }
                }
            } else {
                ipChange.ipc$dispatch("ctrlClicked.(Lcom/taobao/statistic/CT;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{ct, conKey, args});
            }
        }

        /**
         * Returns whatever the AB component's changeArgs yields for this control name and argument
         * string.
         */
        private static String changeArgs(String control, String args) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("changeArgs.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{control, args});
            }
            return EtaoComponentManager.getInstance().getAB().changeArgs(control, args);
        }
    }

    /**
     * Passes page names straight to TBS.Page, with no dispatch check and no use of sPageName.
     */
    public static class Page {
        public static void enter(String pageName) {
            TBS.Page.enter(pageName);
        }

        public static void leave(String pageName) {
            TBS.Page.leave(pageName);
        }
    }
}
