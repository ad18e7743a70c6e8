/*
 * Reads the switch useDialogShowEtaoFloatView; only the exact text "true" gives true.
 */
package telnenor.com.unwdetail.utils;

public class UNWDetailAuraOrangeConfig {
    public static boolean isUseDialogShowEtaoFloatView() {
        return "true".equals(UNWDetailOrangeConfig.get("useDialogShowEtaoFloatView", "false"));
    }
}
