/* Stand-in for the unw detail module's sign-in hook interface (outside SDK): the app signs the user in
   (showing the sign-in page when asked), then runs the given action. */
package telnenor.com.unwdetail.interfaces;

public interface ILoginInterface {
    void login(boolean showLoginUi);

    void login(Runnable afterLogin);
}
