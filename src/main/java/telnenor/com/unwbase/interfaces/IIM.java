/*
 * Chat service, initialised through IInitAction, that logs in before running an action and opens
 * chats by parameters or by item details. It also keeps a shop nick, the chat activity and item
 * cards stored by id for later lookup.
 */
package telnenor.com.unwbase.interfaces;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Instant messaging with shops; T is the item card that a chat carries.
 */
public interface IIM<T> extends IInitAction {
    void login(Runnable action);

    void logout();

    void gotoIm(HashMap<String, String> params);

    void goToChat(String itemId, String itemTitle, String itemPrice, String itemImg, String shopNick, String shopName);

    void setShopNick(String shopNick);

    String getShopNick();

    void setChatActivity(Activity activity);

    Fragment getChattingFragment();

    T getDetailObject(String id);

    void addDetailObject(String id, T detailObject);
}
