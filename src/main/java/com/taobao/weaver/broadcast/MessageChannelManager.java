/*
 * Process-wide registry that routes messages between MessageChannel objects by channel name. One
 * lazily created instance maps each name to a list of weak references. register appends to that
 * list, and unregister removes the given channel along with cleared references. Both post methods
 * walk the list for a name and call onMessage on each live channel. Every operation synchronizes
 * on the map, and delivery runs on the caller's thread while that lock is held, so a slow callback
 * holds up other registry use until it returns.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageChannelManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Maps each name to its registered channels in registration order. Weak references let unused
     * channels be collected, and cleared entries are pruned only by unregister. Registering one
     * channel twice adds two entries, so that channel then receives each message twice.
     */
    private final HashMap<String, ArrayList<WeakReference<MessageChannel>>> mReceivers = new HashMap();
    private static final String TAG = "MessageChannelManager";
    private static MessageChannelManager mInstance;
    private static final Object mLock = new Object();
    private Context context;

    private MessageChannelManager(Context context) {
        this.context = context;
    }

    public static MessageChannelManager getInstance(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MessageChannelManager)change.ipc$dispatch("getInstance.(Landroid/content/Context;)Lcom/taobao/weaver/broadcast/MessageChannelManager;", new Object[]{context});
        } else {
            // Double-checked creation: the second test under mLock stops two racing threads from
            // both creating an instance. Only the first caller's context is used, reduced to the
            // application context so the singleton holds no Activity.
            if (mInstance == null) {
                synchronized(mLock) {
                    if (mInstance == null) {
                        mInstance = new MessageChannelManager(context.getApplicationContext());
                    }
                }
            }

            return mInstance;
        }
    }

    public void register(MessageChannel channel) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("register.(Lcom/taobao/weaver/broadcast/MessageChannel;)V", new Object[]{this, channel});
        } else {
            synchronized(this.mReceivers) {
                // A null channel is ignored without error.
                if (channel == null) {
                    return;
                }

                ArrayList list = (ArrayList)this.mReceivers.get(channel.getChannel());
                // The first registration for a name creates its list.
                if (list == null) {
                    list = new ArrayList();
                    this.mReceivers.put(channel.getChannel(), list);
                }

                list.add(new WeakReference(channel));
            }

        }
    }

    public void unregister(MessageChannel channel) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unregister.(Lcom/taobao/weaver/broadcast/MessageChannel;)V", new Object[]{this, channel});
        } else {
            synchronized(this.mReceivers) {
                if (channel == null) {
                    return;
                }

                ArrayList list = (ArrayList)this.mReceivers.get(channel.getChannel());
                if (list == null) {
                    return;
                }

                Iterator iterator = list.iterator();

                // drops this channel and any collected references
                while(iterator.hasNext()) {
                    WeakReference reference = (WeakReference)iterator.next();
                    MessageChannel registered = (MessageChannel)reference.get();
                    if (registered == channel || registered == null) {
                        iterator.remove();
                    }
                }

                // Example: X and Y registered on "a"; closing X leaves [Y], and closing Y empties
                // the list and removes the key "a", so getAllChannel no longer reports it.
                if (list.size() == 0) {
                    this.mReceivers.remove(channel.getChannel());
                }
            }

        }
    }

    public void postMessage(MessageChannel channel, Object message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("postMessage.(Lcom/taobao/weaver/broadcast/MessageChannel;Ljava/lang/Object;)V", new Object[]{this, channel, message});
        } else {
            synchronized(this.mReceivers) {
                if (channel == null) {
                    return;
                }

                // Receivers are looked up by the sender's own name, so only channels sharing that
                // name can receive. Example: with A, B and C on "x", a post from A reaches B and
                // then C, in registration order.
                String name = channel.getChannel();
                ArrayList list = (ArrayList)this.mReceivers.get(name);
                if (list == null) {
                    return;
                }

                // An exception from any callback is logged by its message and ends delivery to the
                // receivers after it in the list.
                try {
                    Iterator iterator = list.iterator();

                    while(true) {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        WeakReference reference = (WeakReference)iterator.next();
                        MessageChannel receiver = (MessageChannel)reference.get();
                        // the sender does not receive its own message
                        if (receiver != null && receiver != channel) {
                            receiver.onMessage(message);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MessageChannelManager", String.valueOf(e.getMessage()));
                }
            }

        }
    }

    /**
     * Addressed by name instead of by a sender, so every live channel under that name receives the
     * message and none is skipped; a name with no list does nothing.
     */
    public void postMessageAll(String name, Object message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("postMessageAll.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, name, message});
        } else {
            synchronized(this.mReceivers) {
                ArrayList list = (ArrayList)this.mReceivers.get(name);
                if (list == null) {
                    return;
                }

                try {
                    Iterator iterator = list.iterator();

                    while(true) {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        WeakReference reference = (WeakReference)iterator.next();
                        MessageChannel receiver = (MessageChannel)reference.get();
                        if (receiver != null) {
                            receiver.onMessage(message);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MessageChannelManager", String.valueOf(e.getMessage()));
                }
            }

        }
    }

    /**
     * Returns a new list of the names present at the time of the call, in HashMap iteration order
     * rather than registration order. A name stays listed while its list holds any entry, even one
     * whose channel has been collected.
     */
    public List<String> getAllChannel() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List)change.ipc$dispatch("getAllChannel.()Ljava/util/List;", new Object[]{this});
        } else {
            synchronized(this.mReceivers) {
                ArrayList names = new ArrayList(this.mReceivers.size());
                Iterator iterator = this.mReceivers.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    names.add((String)entry.getKey());
                }

                return names;
            }
        }
    }

}
