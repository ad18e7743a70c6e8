/*
 * A single shared instance, reached through getInstance, does all of this. commit is the entry
 * point: after the static checks, judge asks the BizInterrupt, and the dialog is either displayed
 * at once or put in mWaiting. The dialog's Recycle callbacks keep mShowing current. onShow records
 * the fatigue timestamp, and dismiss calls showNext, which rechecks the waiting dialogs. Shared
 * maps, the waiting list and the showing slot are guarded by this object's monitor, while showing
 * the dialog itself happens outside it. Last-shown times are kept per uuid in shared preferences
 * under SP_NAME.
 */
package telnenor.com.unwviewbase.marketController;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IResourceManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

/**
 * Shows the app's pop-up dialogs one at a time. A committed dialog is checked against its type
 * switch, validity period, fatigue time and page lists, then the business interrupt decides
 * whether it shows now, is dropped, or waits for an event (see updateEvent). While one dialog is
 * showing, others wait in priority order (highest first) and the next one is tried when it goes
 * away.
 */
public class UNWDialogController implements IResourceManager.Recycle {
    private static final String TAG = "UNWDialogController";
    /**
     * Preference file holding the last-shown time (ms) of each uuid; isTired reads it and
     * markShown writes it.
     */
    private static final String SP_NAME = "unw_dialog_controller";
    private static final UNWDialogController sInstance = new UNWDialogController();

    /**
     * NOInterrupt shows the dialog, Interrupt drops it, InterruptAndPut keeps it waiting.
     */
    public enum InterruptStyle {
        NOInterrupt,
        Interrupt,
        InterruptAndPut
    }

    /**
     * Null until init; judge then lets every dialog through as NOInterrupt.
     */
    private BizInterrupt mInterrupt;
    /**
     * Event values that judge copies under the lock and hands to the interrupt, so the interrupt
     * works on a snapshot.
     */
    private final Map<String, String> mEvents = new HashMap<>();
    /**
     * Type to switch value; only commit consults it, so dialogs already waiting are not rechecked
     * against a later switch change.
     */
    private final Map<String, String> mSwitches = new HashMap<>();
    /**
     * Kept sorted by descending priority; equal priorities stay in arrival order because
     * putWaiting inserts after them.
     */
    private final List<IResourceManager> mWaiting = new ArrayList<>();
    /**
     * A soft reference; once it is cleared, isShowingOther treats the slot as free.
     */
    private SoftReference<IResourceManager> mShowing;

    private UNWDialogController() {
    }

    public static UNWDialogController getInstance() {
        return sInstance;
    }

    public synchronized void init(BizInterrupt interrupt) {
        mInterrupt = interrupt;
    }

    /**
     * Turns a dialog type on or off: "0" or "false" keeps dialogs of that type from showing.
     */
    public synchronized void setSwitch(String type, String value) {
        mSwitches.put(type, value);
    }

    /**
     * The dialog showing now, or null.
     */
    public synchronized SoftReference<IResourceManager> getShowingDialog() {
        return mShowing;
    }

    public void updateEvent(String key, String value) {
        updateEvent(key, value, false);
    }

    /**
     * Records an event the interrupt judges by; with showWaiting the waiting dialogs are tried
     * again at once.
     */
    public void updateEvent(String key, String value, boolean showWaiting) {
        // Only the map write needs the lock; showNext takes the monitor itself.
        synchronized (this) {
            mEvents.put(key, value);
        }
        if (showWaiting) {
            showNext();
        }
    }

    public void commit(IResourceManager dialog) {
        if (dialog == null) {
            return;
        }
        // Set before the checks so that a dialog shown later from the waiting list still reports
        // its show and dismiss here.
        dialog.setRecycle(this);
        // Failing any check drops the dialog outright; it is never queued.
        if (!isSwitchOn(dialog) || !isInTime(dialog) || isTired(dialog) || !isPageAllowed(dialog)) {
            UNWLog.error(TAG, "drop " + dialog.getType() + " " + dialog.getUuid());
            return;
        }
        InterruptStyle style = judge(dialog);
        if (style == InterruptStyle.Interrupt) {
            UNWLog.error(TAG, "interrupt " + dialog.getType());
            return;
        }
        synchronized (this) {
            // Outcomes: not busy with NOInterrupt shows now; not busy with InterruptAndPut waits;
            // busy waits only if saveWhenConflict is true, otherwise it is dropped.
            boolean busy = isShowingOther(dialog);
            if (style == InterruptStyle.InterruptAndPut || busy) {
                if (!busy || dialog.saveWhenConflict()) {
                    putWaiting(dialog);
                }
                return;
            }
        }
        // Shown outside the lock; display claims the showing slot itself.
        display(dialog);
    }

    @Override
    public void onShow(IResourceManager resource) {
        synchronized (this) {
            mShowing = new SoftReference<>(resource);
            // Removing it from the waiting list keeps showNext from offering the same dialog
            // again.
            mWaiting.remove(resource);
        }
        markShown(resource);
    }

    @Override
    public void dismiss(IResourceManager resource, boolean active) {
        synchronized (this) {
            // The slot is cleared only if the dismissed dialog is the current one; showNext then
            // runs either way.
            if (mShowing != null && mShowing.get() == resource) {
                mShowing = null;
            }
        }
        showNext();
    }

    /**
     * Shows the first waiting dialog that may show now; waiting dialogs that are out of time or
     * now dropped by the interrupt are removed.
     */
    private void showNext() {
        IResourceManager next = null;
        synchronized (this) {
            // With null, any live, showing dialog counts as busy.
            if (isShowingOther(null)) {
                return;
            }
            Iterator<IResourceManager> iterator = mWaiting.iterator();
            while (iterator.hasNext()) {
                IResourceManager dialog = iterator.next();
                // Expired or fatigued dialogs leave the list for good, but a dialog on a
                // disallowed page stays for a later try.
                if (!isInTime(dialog) || isTired(dialog)) {
                    iterator.remove();
                    continue;
                }
                if (!isPageAllowed(dialog)) {
                    continue;
                }
                // Unlike in commit, judge runs here with the monitor held; InterruptAndPut leaves
                // the dialog waiting.
                InterruptStyle style = judge(dialog);
                if (style == InterruptStyle.Interrupt) {
                    iterator.remove();
                } else if (style == InterruptStyle.NOInterrupt) {
                    iterator.remove();
                    next = dialog;
                    break;
                }
            }
        }
        if (next != null) {
            display(next);
        }
    }

    private void display(IResourceManager dialog) {
        synchronized (this) {
            // The slot is claimed before showing, so commits arriving meanwhile find it busy.
            mShowing = new SoftReference<>(dialog);
        }
        boolean shown;
        try {
            if (dialog instanceof UNWAbstractDialog) {
                shown = ((UNWAbstractDialog) dialog).doShow();
            } else {
                dialog.show();
                shown = true;
            }
        } catch (Throwable e) {
            UNWLog.error(TAG, "show failed: " + e.getMessage());
            shown = false;
        }
        // On failure the slot is freed only if it still holds this dialog; the dialog is not put
        // back in the waiting list.
        if (!shown) {
            synchronized (this) {
                if (mShowing != null && mShowing.get() == dialog) {
                    mShowing = null;
                }
            }
        }
    }

    private InterruptStyle judge(IResourceManager dialog) {
        BizInterrupt interrupt;
        Map<String, String> events;
        synchronized (this) {
            interrupt = mInterrupt;
            events = new HashMap<>(mEvents);
        }
        if (interrupt == null) {
            return InterruptStyle.NOInterrupt;
        }
        InterruptStyle style = interrupt.isInterrupt(events, dialog);
        // A null answer from the interrupt counts as NOInterrupt.
        return style == null ? InterruptStyle.NOInterrupt : style;
    }

    /**
     * Callers hold the monitor. The dialog passed in is never "other", so recommitting the showing
     * dialog is not queued behind itself.
     */
    private boolean isShowingOther(IResourceManager dialog) {
        if (mShowing == null) {
            return false;
        }
        IResourceManager showing = mShowing.get();
        if (showing == null || showing == dialog) {
            return false;
        }
        try {
            // Any exception from isShowing counts as not showing.
            return showing.isShowing();
        } catch (Throwable e) {
            return false;
        }
    }

    private void putWaiting(IResourceManager dialog) {
        // A dialog already waiting (by equals) is not added twice.
        if (mWaiting.contains(dialog)) {
            return;
        }
        int index = 0;
        // Example: waiting priorities 5,3,3,1 and a new 3 gives index 3, so the list becomes
        // 5,3,3,new 3,1.
        while (index < mWaiting.size() && mWaiting.get(index).getPriority() >= dialog.getPriority()) {
            index++;
        }
        mWaiting.add(index, dialog);
    }

    private synchronized boolean isSwitchOn(IResourceManager dialog) {
        String value = dialog.getType() == null ? null : mSwitches.get(dialog.getType());
        // A null type or unset switch leaves it on; only "0" or "false" in any case turns it off.
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }

    private boolean isInTime(IResourceManager dialog) {
        long now = System.currentTimeMillis();
        long start = parseTime(dialog.getStarttime());
        long end = parseTime(dialog.getEndtime());
        // A bound of 0 or less is open; both bounds are inclusive.
        return (start <= 0 || now >= start) && (end <= 0 || now <= end);
    }

    /**
     * A time is given in milliseconds, in seconds, or as "yyyy-MM-dd HH:mm:ss"; 0 when unset or
     * unreadable.
     */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        try {
            long value = Long.parseLong(text);
            // Values below 100000000000 are taken as seconds: 1500000000 becomes 1500000000000 ms.
            return value < 100000000000L ? value * 1000 : value;
        } catch (NumberFormatException e) {
            try {
                // A fresh SimpleDateFormat each call, as the class is not thread-safe; it parses
                // in the device's default time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
            } catch (ParseException e2) {
                // An unreadable time yields 0, which isInTime treats as no bound.
                return 0;
            }
        }
    }

    private boolean isTired(IResourceManager dialog) {
        long fatigue = dialog.getFatigueTime();
        // Without a fatigue time or a uuid nothing is recorded, so such a dialog is never tired.
        if (fatigue == 0 || TextUtils.isEmpty(dialog.getUuid())) {
            return false;
        }
        ISharedPreference preference = UNWManager.getInstance().getSharedPreference();
        if (preference == null) {
            return false;
        }
        long lastShown = preference.getLong(SP_NAME, dialog.getUuid(), 0L);
        if (lastShown <= 0) {
            return false;
        }
        // Negative fatigue blocks forever after one show; with 60000 and a show 30000 ms ago the
        // dialog is still tired.
        return fatigue < 0 || System.currentTimeMillis() - lastShown < fatigue;
    }

    private void markShown(IResourceManager dialog) {
        // Same conditions as isTired, so only dialogs that fatigue can apply to are recorded.
        if (dialog.getFatigueTime() == 0 || TextUtils.isEmpty(dialog.getUuid())) {
            return;
        }
        ISharedPreference preference = UNWManager.getInstance().getSharedPreference();
        if (preference != null) {
            preference.putLong(SP_NAME, dialog.getUuid(), System.currentTimeMillis()).apply();
        }
    }

    private boolean isPageAllowed(IResourceManager dialog) {
        List<String> white = dialog.getWhitePageName();
        List<String> black = dialog.getBlackPageName();
        // With both lists empty the page is not looked up at all.
        if ((white == null || white.isEmpty()) && (black == null || black.isEmpty())) {
            return true;
        }
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        Activity current = router == null ? null : router.getCurrentActivity();
        String page = current == null ? null : current.getClass().getName();
        // A non-empty whitelist needs a known current page whose class name is listed; an unknown
        // page is rejected.
        if (white != null && !white.isEmpty() && (page == null || !white.contains(page))) {
            return false;
        }
        // The blacklist lets an unknown page through.
        return black == null || page == null || !black.contains(page);
    }
}
