/*
 * Shows centered toasts with a custom layout and can be called from any thread, for plain messages
 * given as a string or a string resource and for feedback toasts that add one of two images. The
 * public entry points choose a duration (0 short, 1 long) and resolve the text. On the main thread
 * they build the toast at once; elsewhere they post the build to a Handler bound to the main
 * Looper. Each method, and each posted Runnable, first checks a static $ipChange hook; when that
 * hook is set, the call goes to it by signature and the method's own body is skipped.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CoToast {
    public static transient volatile IpChange $ipChange;
    /**
     * One Handler is shared by every call. It is bound to the main Looper, so posted Runnables run
     * on the UI thread in the order they were posted.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast with a fixed string resource; showNoData does the same with a different
     * resource.
     */
    public static void showNoNetwork(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showNoNetwork.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        showShort(context, R.string.aab, new Object[0]);
    }

    public static void showNoData(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showNoData.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        showShort(context, R.string.aaa, new Object[0]);
    }

    public static void showShort(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showShort.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, text});
        } else {
            // Duration 0 is Toast.LENGTH_SHORT. Null or empty text is dropped inside show.
            show(context, 0, text);
        }
    }

    public static void showShort(Context context, int i, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showShort.(Landroid/content/Context;I[Ljava/lang/Object;)V", new Object[]{context, new Integer(i), objArr});
        } else {
            show(context, 0, i, objArr);
        }
    }

    public static void showLong(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLong.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, text});
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            show(context, 1, text);
        }
    }

    public static void showLong(Context context, int i, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLong.(Landroid/content/Context;I[Ljava/lang/Object;)V", new Object[]{context, new Integer(i), objArr});
        } else {
            show(context, 1, i, objArr);
        }
    }

    /**
     * A null context or a resource id of 0 or below shows nothing. When the call is posted, the
     * string is looked up inside the Runnable on the main thread. Feedback toasts from either
     * overload use duration 0, and z picks the image in makeFeedback.
     */
    public static void feedback(final Context context, final int textResId, final boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("feedback.(Landroid/content/Context;IZ)V", new Object[]{context, new Integer(textResId), new Boolean(z)});
        } else if (context != null && textResId > 0) {
            if (isMainThread()) {
                makeFeedback(context, 0, context.getResources().getString(textResId), z);
            } else {
                handler.post(new Runnable() {
                    // Each anonymous Runnable has its own hook field, which run() checks the same
                    // way the outer methods do.
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            CoToast.makeFeedback(context, 0, context.getResources().getString(textResId), z);
                        }
                    }
                });
            }
        }
    }

    /**
     * Works like the resource overload but uses text as given. Only null is rejected, so empty
     * text still shows the image with a blank label.
     */
    public static void feedback(final Context context, final String text, final boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("feedback.(Landroid/content/Context;Ljava/lang/String;Z)V", new Object[]{context, text, new Boolean(z)});
        } else if (context != null && text != null) {
            if (isMainThread()) {
                makeFeedback(context, 0, text, z);
            } else {
                handler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            CoToast.makeFeedback(context, 0, text, z);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rejects a null context and null or empty text before any thread switch. A posted Runnable
     * therefore only ever carries non-empty text.
     */
    private static void show(final Context context, final int duration, final String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Landroid/content/Context;ILjava/lang/String;)V", new Object[]{context, new Integer(duration), text});
        } else if (context != null && text != null && text.length() != 0) {
            if (isMainThread()) {
                makeText(context, duration, text);
            } else {
                handler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            CoToast.makeText(context, duration, text);
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike the string overload, the text is looked up on the caller's thread before any posting.
     * With formatArgs the resource is formatted; for example, a resource "%1$d new" with args {3}
     * becomes "3 new". Null or empty formatArgs use the plain lookup. A null context or null
     * Resources shows nothing, and an unknown id makes Resources throw on the caller's thread.
     */
    private static void show(final Context context, final int duration, final int textResId, Object... formatArgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Landroid/content/Context;II[Ljava/lang/Object;)V", new Object[]{context, new Integer(duration), new Integer(textResId), formatArgs});
            return;
        }
        String text = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                if (formatArgs == null || formatArgs.length <= 0) {
                    text = resources.getString(textResId);
                } else {
                    text = resources.getString(textResId, formatArgs);
                }
                // The text is resolved on the calling thread, and only creating the Toast is
                // posted; finalText is a final copy so the Runnable can capture it.
                if (isMainThread()) {
                    makeText(context, duration, text);
                } else {
                    final String finalText = text;
                    handler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else {
                                CoToast.makeText(context, duration, finalText);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates the toast layout with no parent, puts text into its c27 TextView and shows it
     * centered (gravity 17 is Gravity.CENTER, with no offset). Creating a Toast needs a Looper on
     * the current thread, which is why the show paths route here through the main thread.
     */
    public static void makeText(Context context, int duration, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("makeText.(Landroid/content/Context;ILjava/lang/String;)V", new Object[]{context, new Integer(duration), text});
            return;
        }
        Toast toast = new Toast(context);
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vm, (ViewGroup) null);
        toast.setGravity(17, 0, 0);
        toast.setDuration(duration);
        toast.setView(inflate);
        ((TextView) inflate.findViewById(R.id.c27)).setText(text);
        toast.show();
    }

    /**
     * Builds the toast the same way as makeText but with a layout that also holds an image. z true
     * shows R.drawable.ags and false shows R.drawable.agr; the text goes into the same c27 id.
     */
    public static void makeFeedback(Context context, int duration, String text, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("makeFeedback.(Landroid/content/Context;ILjava/lang/String;Z)V", new Object[]{context, new Integer(duration), text, new Boolean(z)});
            return;
        }
        Toast toast = new Toast(context);
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v_, (ViewGroup) null);
        toast.setGravity(17, 0, 0);
        toast.setDuration(duration);
        toast.setView(inflate);
        ((ImageView) inflate.findViewById(R.id.image)).setImageResource(z ? R.drawable.ags : R.drawable.agr);
        ((TextView) inflate.findViewById(R.id.c27)).setText(text);
        toast.show();
    }

    /**
     * Looper.myLooper() returns null on threads without a Looper, so those threads count as not
     * main and their calls get posted.
     */
    private static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isMainThread.()Z", new Object[0])).booleanValue() : Looper.myLooper() == Looper.getMainLooper();
    }
}
