/* Stand-in for the older IM kit's contact head loader (outside SDK): finds the head picture of a contact for a list
 * (the contact's own avatar URL; without one the caller shows the default head). */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.utility.UserContext;

public class ContactHeadParser {

    /**
     * Told the head's URL (isDefault when it is the default head) or, when the contact has none, given the default
     * head.
     */
    public interface ContactHeadParserCallback {
        void onSuccess(String headPath, boolean isDefault);

        void onError(Bitmap defaultHead);
    }

    public ContactHeadParser() {
    }

    public ContactHeadParser(Activity context, Object adapter, int headType, int cacheSize, UserContext userContext) {
    }

    public void parse(IWxContact contact, ContactHeadParserCallback callback) {
        if (contact != null && !TextUtils.isEmpty(contact.getAvatarPath())) {
            callback.onSuccess(contact.getAvatarPath(), false);
        } else {
            callback.onError(null);
        }
    }

    /** Whether heads are drawn as rounded squares (else circles); the kit's default is rounded squares. */
    public boolean isNeedRoundRectHead() {
        return true;
    }

    public float getRoundRectRadius() {
        return 8f;
    }

    /** Finds the head of a user by id and app key: without a contact store, the default head. */
    public void parse(String userId, String appKey, boolean isContact, ContactHeadParserCallback callback) {
        callback.onError(null);
    }

    /** Finds the head of a user of a conversation: without a contact store, the default head. */
    public void parse(String conversationId, com.alibaba.mobileim.conversation.YWConversationType conversationType,
                      String userId, String appKey, boolean isContact, ContactHeadParserCallback callback) {
        callback.onError(null);
    }
}
