/* Stand-in for the unw framework's build-mode constants (outside SDK): Debug turns the debug tools on. */
package telnenor.com.unwbase.tools;

public enum EnvModel {
    Debug,
    Release
}
