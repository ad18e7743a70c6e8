/* Stand-in for the unw weex module's ready callback interface (outside SDK). */
package telnenor.com.unwweex;

public interface IRegisterCallback {
    void invoke();
}
