/*
 * Reports that a share finished with a status, failed with a message, or copied a password.
 */
package telnenor.com.unwshare.interfaces;

public interface TPShareActionListener {
    public abstract void onShareFinish(boolean status);
    public abstract void onFailed(String message);
    public abstract void onDidCopyed(String password);
 }
