/* Stand-in for the unw detail module's page-engine switches (outside SDK): remote config, so each value is the
   config service's when it has one, else the caller's default (off). */
package telnenor.com.unwdetail.utils;

public class UNWDetailAuraOrangeConfig {
    public static boolean isUseDialogShowEtaoFloatView() {
        return "true".equals(UNWDetailOrangeConfig.get("useDialogShowEtaoFloatView", "false"));
    }
}
