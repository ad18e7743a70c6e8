/*
 * Two login calls: one takes a showLoginUi flag, the other a Runnable.
 */
package telnenor.com.unwdetail.interfaces;

public interface ILoginInterface {
    void login(boolean showLoginUi);

    void login(Runnable afterLogin);
}
