/*
 * Holds a native profile-service handle for one identifier and type plus a list of profile-change
 * listeners. listProfile forwards its arguments and the current handle to native code, converting
 * the fetch strategy to its int code first. onProfileUpdate walks the listeners in the order they
 * were added.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the native profile service of one identifier and type. Calls pass the native handle set
 * by ProfileMgr; results come back through the callbacks. Its private on* method, called from
 * native code, fans each event out to every registered listener.
 */
@Keep
public class ProfileService implements IdentifierSupport {

    private String identifier;
    private String type;

    /**
     * 0 until setNativeObject stores a handle; listProfile passes whatever value is current, 0
     * included.
     */
    private long mNativeObject = 0;
    /**
     * Copy-on-write: each dispatch loops over a snapshot, so a listener added or removed
     * mid-dispatch takes effect from the next event; the same listener added twice is called
     * twice.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public ProfileService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Frees the previously held native object before taking the new one, so replacing a handle
     * does not leave the old native object alive.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = object;
    }

    /**
     * Told when profiles change.
     */
    @Keep
    public interface EventListener {

        void onProfileUpdate(List<NtfProfileUpdateData> updates);
    }

    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    public void listProfile(List<ProfileParam> profileParams, FetchStrategy fetchStrategy,
                            DataCallback<List<Profile>> callback) {
        // The result arrives through callback; this method returns nothing itself.
        listProfile(mNativeObject, profileParams, FetchStrategyConvert.convert(fetchStrategy), callback);
    }

    private void onProfileUpdate(List<NtfProfileUpdateData> updates) {
        // A listener that throws ends the loop, so listeners after it miss this batch.
        for (EventListener listener : eventListeners) {
            listener.onProfileUpdate(updates);
        }
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void finalize() throws Throwable {
        // Frees the handle once and zeroes it, so a second call does nothing.
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void destroy(long object);

    private native void listProfile(long object, List<ProfileParam> profileParams, int fetchStrategy,
                                    DataCallback<List<Profile>> callback);
}
