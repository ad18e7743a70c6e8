package telnenor.com.unwbase.interfaces;

import android.content.Context;

/**
 * Sharing through named share panels; T is the content to share.
 */
public interface IShare<T> extends IInitAction {
    void registerShareView(String name, Object view);

    void share(Context context, String name, T info);

    void share(String name, T info);
}
