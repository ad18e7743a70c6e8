/*
 * A no-argument action, which UNWWeex runs from init().
 */
package telnenor.com.unwweex;

public interface IRegisterCallback {
    void invoke();
}
