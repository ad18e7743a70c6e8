/*
 * Reads the registered sources of one account one after another for a tree build. For each source
 * it subscribes to getContentNode and blocks up to SOURCE_TIMEOUT_MS for an answer. An answer that
 * arrives in time goes into the returned list. A later answer goes to that source's timeoutHandle.
 * The per-source data list is also the lock shared by the callback and the waiting thread, which
 * fixes which of the two paths an answer takes. Because the waits add up, five silent sources can
 * hold the caller for about 15 seconds.
 */
package com.taobao.message.tree.core;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.util.BaseMutilUserObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Consumer;

/**
 * Reads the sources of one account for the tree build. A source that has not answered within
 * SOURCE_TIMEOUT_MS is left out of the build; its data goes to its timeoutHandle when it comes.
 */
public class SourceManagerImpl extends BaseMutilUserObject implements SourceManager {

    private static final String TAG = "SourceManagerImpl";

    private static final long SOURCE_TIMEOUT_MS = 3000;

    /**
     * A ConcurrentHashMap lets register and unregister run while initAllSource iterates, and it
     * rejects null names or adapters with NullPointerException.
     */
    private final Map<String, SourceAdapter> mSourceAdapterMap = new ConcurrentHashMap<>();

    public SourceManagerImpl(String identifier) {
        super(identifier);
    }

    @Override
    public void registerSourceAdapter(String name, SourceAdapter adapter) {
        mSourceAdapterMap.put(name, adapter);
    }

    @Override
    public void unregisterSourceAdapter(String name) {
        mSourceAdapterMap.remove(name);
    }

    @Override
    public List<DynamicData> initAllSource() {
        List<DynamicData> result = new ArrayList<>();
        for (Map.Entry<String, SourceAdapter> entry : mSourceAdapterMap.entrySet()) {
            final SourceAdapter adapter = entry.getValue();
            final List<DynamicData> data = new ArrayList<>();
            final CountDownLatch latch = new CountDownLatch(1);
            // Set once the wait for this source has ended without an answer; later answers check
            // it.
            final AtomicBoolean timeout = new AtomicBoolean(false);
            adapter.getContentNode().subscribe(new Consumer<List<DynamicData>>() {
                @Override
                public void accept(List<DynamicData> list) throws Exception {
                    // This block pairs with the one after the wait, so an answer is either counted
                    // before that check or seen as late, never both.
                    synchronized (data) {
                        if (timeout.get()) {
                            // A late answer does not count the latch down, since nothing waits on
                            // it any more.
                            adapter.timeoutHandle(list);
                            return;
                        }
                        // A null list still counts as an answer, one that carries no data.
                        if (list != null) {
                            data.addAll(list);
                        }
                        // Only emissions made before the check after the wait reach the result;
                        // later ones fill a list that is no longer read.
                        latch.countDown();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, "source " + getIdentifier() + " failed: " + throwable);
                    // An error also ends the wait early; the source then adds nothing, and its
                    // later answers are not marked late.
                    latch.countDown();
                }
            });
            try {
                // A timeout is only logged here; the late-or-not decision is made below from the
                // latch count.
                if (!latch.await(SOURCE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    MessageLog.e(TAG, "source timeout: " + entry.getKey());
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so each later await throws at once, and those
                // sources count as late unless they answered during subscribe.
                Thread.currentThread().interrupt();
            }
            synchronized (data) {
                if (latch.getCount() > 0) {
                    timeout.set(true);
                } else {
                    result.addAll(data);
                }
            }
            // Events are turned on for every source, including one that answered late or failed.
            adapter.enableEvent(true);
        }
        return result;
    }

    @Override
    public void releaseAllSource() {
        for (SourceAdapter adapter : mSourceAdapterMap.values()) {
            adapter.enableEvent(false);
        }
    }
}
