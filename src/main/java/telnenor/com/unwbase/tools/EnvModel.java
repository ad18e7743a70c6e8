package telnenor.com.unwbase.tools;

/**
 * Build-mode constants. Debug turns the debug tools on.
 */
public enum EnvModel {
    Debug,
    Release
}
