/*
 * Inflates layouts on a shared pool of background threads, in priority order. Each inflate call
 * fills a pooled InflateRequest, puts it in a priority queue, and submits one InflateRunnable.
 * That runnable takes whichever queued request has the lowest priority value, not necessarily the
 * one it was submitted with. It inflates without attaching to the parent, calls the listener on
 * the worker thread, then resets the request and returns it to the pool.
 */
package com.taobao.message.uikit.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pools;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MsgAsyncLayoutInflater {
  public MsgAsyncLayoutInflater(@NonNull Context context) {
    mInflater = new BasicInflater(context);
  }

  @UiThread
  public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent,
      @NonNull OnInflateFinishedListener callback) {
    // 5 is the default priority, and releaseRequest also resets pooled requests to this value.
    inflate(resid, parent, 5, callback);
  }

  /**
   * @param resid    layout resource id of the hierarchy to be inflated.
   * @param parent   optional parent ViewGroup that new hierarchy will be attached to.
   * @param priority inflating task priority; requests with lower values are inflated first.
   * @param callback a callback to trigger when inflating finished.
   */
  @UiThread
  public void inflate(@LayoutRes final int resid, @Nullable final ViewGroup parent,
      int priority, @NonNull final OnInflateFinishedListener callback) {
    // The @NonNull annotation is not checked at run time, so this explicit check rejects a null
    // callback before a request is taken from the pool.
    if (callback == null) {
      throw new NullPointerException("callback argument may not be null!");
    }
    final InflateRequest request = obtainRequest();

    request.inflater = this;
    request.resid = resid;
    request.priority = priority;
    request.parent = parent;
    request.callback = callback;

    mQueue.offer(request);

    // One runnable per request keeps the number of takes equal to the number of offers, so no
    // worker blocks forever on an empty queue.
    sExecutor.execute(new InflateRunnable());
  }

  private static final String TAG = "AsyncLayoutInflater";
  /**
   * The static executor is shared by every instance, so requests from different inflaters compete
   * for the same three threads.
   */
  private static SaturativeExecutor sExecutor = new SaturativeExecutor(3, 3);
  public LayoutInflater mInflater;
  /**
   * Keeps up to 16 finished requests for reuse; requests released beyond that are dropped.
   */
  private Pools.SynchronizedPool<InflateRequest> mRequestPool =
      new Pools.SynchronizedPool<>(16);

  public PriorityBlockingQueue<InflateRequest> mQueue = new PriorityBlockingQueue<>(16);

  private InflateRequest obtainRequest() {
    InflateRequest obj = mRequestPool.acquire();
    if (obj == null) {
      obj = new InflateRequest();
    }
    return obj;
  }

  public void releaseRequest(InflateRequest obj) {
    // Clearing the references keeps pooled requests from holding on to views, parents or
    // callbacks.
    obj.callback = null;
    obj.inflater = null;
    obj.parent = null;
    obj.resid = 0;
    obj.priority = 5;
    obj.view = null;
    mRequestPool.release(obj);
  }

  public interface OnInflateFinishedListener {
    void onInflateFinished(View view, int resid, ViewGroup parent);
  }

  public static class InflateRequest implements Comparable<InflateRequest> {
    public MsgAsyncLayoutInflater inflater;
    public ViewGroup parent;
    public int resid;
    public int priority;
    public View view;
    public OnInflateFinishedListener callback;

    @Override
    public int compareTo(@NonNull InflateRequest o) {
      // Equal priorities compare as 0, so the queue gives no order among them.
      return priority == o.priority ? 0
          : priority < o.priority ? -1 : 1;
    }
  }

  public static class BasicInflater extends LayoutInflater {
    private static final String[] sClassPrefixList = {
        "android.widget.",
        "android.webkit.",
        "android.app."
    };

    public BasicInflater(Context context) {
      super(context);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
      return new BasicInflater(newContext);
    }

    @Override
    public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
      // Each prefix is tried in turn; the base class then handles names not found under them.
      for (String prefix : sClassPrefixList) {
        try {
          View view = createView(name, prefix, attrs);
          if (view != null) {
            return view;
          }
        } catch (ClassNotFoundException e) {
          // In this case we want to let the base class take a crack
          // at it.
        }
      }

      return super.onCreateView(name, attrs);
    }
  }

  public class InflateRunnable implements Runnable {
    private InflateRunnable() {
    }

    @Override
    public void run() {
      InflateRequest request;
      try {
        request = mQueue.take();
      } catch (InterruptedException e) {
        MessageLog.w(TAG, e);
        return;
      }
      try {
        // attachToRoot is false, so the parent only supplies layout params, and the caller must
        // add the view itself.
        request.view = request.inflater.mInflater
            .inflate(request.resid, request.parent, false);
      } catch (RuntimeException ex) {
        MessageLog.e(TAG, "Failed to inflate resource in the background! Retrying on the UI thread",
            ex);
        // In debug builds the exception is rethrown, so the callback and release are skipped;
        // otherwise the callback gets a null view.
        if (Env.isDebug()) {
          throw ex;
        }
      }
      // This runs on the worker thread, so listeners that touch views must switch threads
      // themselves.
      request.callback.onInflateFinished(request.view, request.resid, request.parent);
      releaseRequest(request);
    }
  }

  static {
    // Together with core-thread timeout, idle workers end after 60 seconds, so the pool can shrink
    // to zero.
    sExecutor.setKeepAliveTime(60, TimeUnit.SECONDS);
    sExecutor.setThreadFactory(new ThreadFactory() {
      private final AtomicInteger mCount = new AtomicInteger(1);

      @Override
      public Thread newThread(@NonNull Runnable r) {
        final String groupName = "Message-Async-Inflater";
        // Threads are numbered from 1, e.g. "Message-Async-Inflater1".
        String threadName = groupName + mCount.getAndIncrement();
        return new CMThread(r, threadName, groupName);
      }
    });
    sExecutor.allowCoreThreadTimeOut(true);
  }
}
