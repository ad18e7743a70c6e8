/*
 * Defines the cart kit's page-tracking callbacks: two generic entry points keyed by a
 * UserTrackKey, plus one method per named event that takes a page name, a sender object and a
 * field map. Every method body follows the same steps. It copies the shared static $ipChange into
 * a local and, when that value is non-null, passes its own method descriptor string and an
 * Object[] of this plus the arguments to ipc$dispatch. When $ipChange is null, the void methods
 * return without effect and intercept returns false. No instance state is kept, the static
 * dispatcher field is the only shared state, and no method needs another to be called first.
 */
package com.alibaba.android.cart.kit.track.listener;

import android.content.Context;

import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Declared abstract but has no abstract methods, so a concrete listener must be a subclass,
 * possibly anonymous, that overrides whichever events it cares about. Calls to events it does not
 * override fall through to the dispatch-or-nothing bodies below.
 */
public abstract class AbsPageTrackListener {

    /**
     * Single dispatcher shared by every instance and by subclasses that do not declare their own
     * field of this name. Being volatile, an assignment made on one thread is seen by the next
     * read on any other thread. While it stays null, every method in this class is a no-op apart
     * from intercept returning false.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Generic tracking entry point keyed by a UserTrackKey rather than a page name. Its descriptor
     * string names the UserTrackKey class, so it is the one void method here whose dispatch
     * signature differs from the per-event methods.
     */
    public void commonPageTrack(Context context, UserTrackKey key, Object sender, Map<String, Object> fields) {
        // The volatile field is read exactly once into a local, so the check and the call below
        // see the same object even if another thread reassigns $ipChange between them.
        IpChange ipChange = $ipChange;
        // instanceof yields false for null, so this test doubles as the null check; a subclass of
        // IpChange stored in the field also passes.
        if (ipChange instanceof IpChange) {
            // The argument array puts the receiver first and then the parameters in declaration
            // order: {this, context, key, sender, fields}. The dispatcher must rely on that order,
            // and null arguments are passed through as null elements.
            ipChange.ipc$dispatch("commonPageTrack.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/track/UserTrackKey;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, key, sender, fields});
        }
    }

    /**
     * Lets a listener veto or claim an event before normal tracking. The base answer is false, and
     * a dispatcher can change it, so overriding this is the usual way to return true.
     */
    public boolean intercept(Context context, UserTrackKey key, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The dispatcher's result is cast to Boolean and unboxed, so whatever handles this
            // descriptor must return a Boolean; a null result would throw NullPointerException at
            // booleanValue().
            return ((Boolean) ipChange.ipc$dispatch("intercept.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/track/UserTrackKey;Ljava/lang/Object;Ljava/util/Map;)Z", new Object[]{this, context, key, sender, fields})).booleanValue();
        }
        // Reached whenever $ipChange is null, meaning nothing intercepts by default.
        return false;
    }

    /**
     * First of the per-event callbacks. From here on each method takes (context, pageName, sender,
     * fields) and differs from its neighbours in its name and the name embedded in its descriptor
     * string.
     */
    public void actionBarEditAllChecked(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor is the method name, a dot, then the JVM type descriptor: parameter
            // types inside parentheses followed by V for a void return. Renaming the method
            // without changing this string would make the dispatcher receive a name that no longer
            // matches.
            ipChange.ipc$dispatch("actionBarEditAllChecked.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Counterpart to actionBarEditAllChecked with an identical body apart from the descriptor, so
     * a subclass wanting both states must override both.
     */
    public void actionBarEditAllUncheck(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("actionBarEditAllUncheck.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards the four arguments under the actionBarTitleDoubleClick descriptor when a dispatcher
     * is set; otherwise returns immediately with no side effects.
     */
    public void actionBarTitleDoubleClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("actionBarTitleDoubleClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Submit half of a paired dialog callback; the cancel half follows. Neither inspects pageName
     * or fields, so any validation belongs to the overriding subclass.
     */
    public void addFavDialogSubmitButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFavDialogSubmitButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Cancel counterpart of addFavDialogSubmitButtonClick; same arguments, same
     * dispatch-or-nothing behaviour.
     */
    public void addFavDialogCancelButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFavDialogCancelButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatches under bannerCloseButtonClick when $ipChange is non-null. The fields map is handed
     * on as the same reference, not rebuilt, so callers see any changes a dispatcher makes to it.
     */
    public void bannerCloseButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bannerCloseButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * One of several methods whose names end in Exposure. They are ordinary void callbacks like
     * the rest, and nothing here counts or deduplicates repeated calls.
     */
    public void bannerExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bannerExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under the bannerGotoUrl descriptor. No URL is read or opened here; any URL would
     * have to travel inside sender or fields.
     */
    public void bannerGotoUrl(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bannerGotoUrl.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatch-or-nothing body for chargeAddToFavorite; the sender object is passed through
     * untyped as Object.
     */
    public void chargeAddToFavorite(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeAddToFavorite.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Checked half of the chargeAllCheckBox pair. The base class keeps no checked state, so
     * calling it twice in a row simply dispatches twice.
     */
    public void chargeAllCheckBoxChecked(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeAllCheckBoxChecked.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Unchecked half of the chargeAllCheckBox pair; because the base class tracks no state, it
     * need not follow a checked call.
     */
    public void chargeAllCheckBoxUncheck(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeAllCheckBoxUncheck.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards context, pageName, sender and fields under chargeGotoShare when a dispatcher
     * exists; returns silently otherwise.
     */
    public void chargeGotoShare(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeGotoShare.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Base body for chargeGotoSubmit. A null pageName or fields is not rejected; it is placed in
     * the argument array as is.
     */
    public void chargeGotoSubmit(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeGotoSubmit.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Same shape as chargeGotoSubmit but dispatched under its own name, so the two stay separate
     * events for both overriders and the dispatcher.
     */
    public void chargeGotoGroupSubmit(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeGotoGroupSubmit.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Despite the show prefix, nothing is displayed here; the method only dispatches when
     * $ipChange is set.
     */
    public void showGroupPromotionDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGroupPromotionDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatch-or-nothing body for chargePay, with the same four-argument array as the other
     * page-name callbacks.
     */
    public void chargePay(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargePay.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under the chargeDiscountIntro descriptor; with no dispatcher the call has no effect
     * and returns normally.
     */
    public void chargeDiscountIntro(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeDiscountIntro.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatches the item-click event of the group-submit dialog name; which item was chosen can
     * only be conveyed through sender or fields.
     */
    public void chargeGroupSubmitDialogItemClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeGroupSubmitDialogItemClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * The method name spells CLick with a capital L, and the descriptor matches that spelling. A
     * subclass method spelled Click would declare a new method and leave this one un-overridden.
     */
    public void chargeEditStatusDeleteButtonCLick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("chargeEditStatusDeleteButtonCLick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Cancel half of the clearAllInvalidDialog pair; its body matches the submit half apart from
     * the descriptor name.
     */
    public void clearAllInvalidDialogCancelClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAllInvalidDialogCancelClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Submit half of the clearAllInvalidDialog pair. No goods are cleared here; the method
     * forwards or returns.
     */
    public void clearAllInvalidDialogSubmitClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAllInvalidDialogSubmitClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Exposure callback for crossShopEntrance; like the other exposure methods it dispatches each
     * call with no throttling.
     */
    public void crossShopEntranceExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossShopEntranceExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under crossShopUnfoldShopBar when a dispatcher is set; otherwise a no-op.
     */
    public void crossShopUnfoldShopBar(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossShopUnfoldShopBar.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Base body for crossShopShowH5Promotion, following the same read-check-dispatch steps as the
     * methods above.
     */
    public void crossShopShowH5Promotion(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossShopShowH5Promotion.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Item-level exposure callback for the cross-shop section; the item itself would be identified
     * through sender or fields.
     */
    public void crossShopItemExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossShopItemExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Close member of the discountDetail trio; the three methods share one body shape and differ
     * only in the descriptor name.
     */
    public void discountDetailClose(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("discountDetailClose.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Exposure member of the discountDetail trio; dispatches each time it is called, so any
     * deduplication falls to the caller or dispatcher.
     */
    public void discountDetailExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("discountDetailExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Open member of the discountDetail trio. No ordering between open, exposure and close is
     * checked or recorded here.
     */
    public void discountDetailOpen(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("discountDetailOpen.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Checked half of the goodsCheckBox pair; dispatches under its own descriptor so it can be
     * handled apart from the shop and charge checkbox events.
     */
    public void goodsCheckBoxChecked(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsCheckBoxChecked.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Unchecked half of the goodsCheckBox pair; no state is stored, so it does not require a
     * preceding checked call.
     */
    public void goodsCheckBoxUncheck(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsCheckBoxUncheck.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under goodsGotoDetail. The invalidGoods variant further down has the same shape and
     * is kept as a distinct event.
     */
    public void goodsGotoDetail(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsGotoDetail.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatch-or-nothing body for goodsGotoSimilar, paired by name with invalidGoodsGotoSimilar
     * below.
     */
    public void goodsGotoSimilar(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsGotoSimilar.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Nothing is shown by this method; it forwards under goodsShowLongClickDialog or does nothing.
     */
    public void goodsShowLongClickDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsShowLongClickDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Add half of the edit-status quantity buttons. The new quantity, if tracked, must arrive in
     * fields since no number is passed directly.
     */
    public void goodsEditStatusAddNumberButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusAddNumberButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Decrement counterpart of goodsEditStatusAddNumberButtonClick. Nothing here clamps or checks
     * quantities; the method only forwards its arguments.
     */
    public void goodsEditStatusDecNumberButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusDecNumberButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under goodsEditStatusAddToFavorite; separate from chargeAddToFavorite, so
     * overriding one does not affect the other.
     */
    public void goodsEditStatusAddToFavorite(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusAddToFavorite.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Base body for goodsEditStatusShowNumEditDialog; no dialog is created here, only the dispatch
     * check runs.
     */
    public void goodsEditStatusShowNumEditDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusShowNumEditDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Click step of the edit-status SKU pair; the confirmed step follows as its own method.
     */
    public void goodsEditStatusSkuClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusSkuClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Confirmed step of the edit-status SKU pair. The class does not link it to a prior click, so
     * it can be called alone.
     */
    public void goodsEditStatusSkuConfirmed(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusSkuConfirmed.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under goodsEditStatusZeroNumberDelete. No zero-quantity check happens here; the
     * name alone marks the event.
     */
    public void goodsEditStatusZeroNumberDelete(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditStatusZeroNumberDelete.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * First of the EditAllStatus group, which mirrors the EditStatus methods above with different
     * descriptor names, so the two groups stay distinct.
     */
    public void goodsEditAllStatusAddNumberButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditAllStatusAddNumberButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Decrement button in the EditAllStatus group; same dispatch-or-nothing body as its EditStatus
     * counterpart.
     */
    public void goodsEditAllStatusDecNumberButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditAllStatusDecNumberButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatches under goodsEditAllStatusShowNumEditDialog; a subclass overriding only the
     * EditStatus version will not see these calls.
     */
    public void goodsEditAllStatusShowNumEditDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditAllStatusShowNumEditDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * SKU click in the EditAllStatus group; forwards the four arguments unchanged when $ipChange
     * is set.
     */
    public void goodsEditAllStatusSkuClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditAllStatusSkuClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * SKU confirmation in the EditAllStatus group, independent of goodsEditAllStatusSkuClick in
     * this class.
     */
    public void goodsEditAllStatusSkuConfirmed(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goodsEditAllStatusSkuConfirmed.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Submit half of the delete dialog pair; nothing is deleted here, the call is only forwarded.
     */
    public void deleteDialogSubmitButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteDialogSubmitButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Cancel half of the delete dialog pair, dispatched under its own descriptor.
     */
    public void deleteDialogCancelButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteDialogCancelButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * First of four delete-goods callbacks, each named for where the deletion starts; all four
     * share this body shape.
     */
    public void deleteGoodsOnEditStatus(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGoodsOnEditStatus.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Delete callback for the EditAllStatus context; kept apart from deleteGoodsOnEditStatus so
     * handlers can tell the two sources apart.
     */
    public void deleteGoodsOnEditAllStatus(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGoodsOnEditAllStatus.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Delete callback for the long-click dialog source; forwards or returns with no further work.
     */
    public void deleteGoodsOnLongClickDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteGoodsOnLongClickDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Invalid-goods variant of deleteGoodsOnLongClickDialog, dispatched under its own descriptor
     * name.
     */
    public void deleteInvalidGoodsOnLongClickDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteInvalidGoodsOnLongClickDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Exposure half of the guessLikeToast pair; each call is dispatched separately.
     */
    public void guessLikeToastExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("guessLikeToastExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Click half of the guessLikeToast pair; no link to a previous exposure call is kept.
     */
    public void guessLikeToastClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("guessLikeToastClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Invalid-goods counterpart of goodsGotoDetail with the same arguments and behaviour.
     */
    public void invalidGoodsGotoDetail(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("invalidGoodsGotoDetail.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Invalid-goods counterpart of goodsGotoSimilar; forwards under invalidGoodsGotoSimilar when a
     * dispatcher is set.
     */
    public void invalidGoodsGotoSimilar(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("invalidGoodsGotoSimilar.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Invalid-goods counterpart of goodsShowLongClickDialog; shows nothing itself.
     */
    public void invalidGoodsShowLongClickDialog(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("invalidGoodsShowLongClickDialog.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * One of a pair with modelNormal. Neither method switches or stores any mode here; each only
     * dispatches under its own name.
     */
    public void modelDouble11(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("modelDouble11.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Counterpart of modelDouble11 with the same body and its own descriptor.
     */
    public void modelNormal(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("modelNormal.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Refresh callback; no loading happens here, the call is forwarded or dropped.
     */
    public void pullDownToRefresh(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pullDownToRefresh.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Load-more callback paired with pullDownToRefresh; same dispatch-or-nothing body.
     */
    public void pullUpToLoadMore(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pullUpToLoadMore.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Checked half of the shopCheckBox pair, separate from the goods and charge checkbox events.
     */
    public void shopCheckBoxChecked(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCheckBoxChecked.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Unchecked half of the shopCheckBox pair; no checked state is kept to compare against.
     */
    public void shopCheckBoxUncheck(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCheckBoxUncheck.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Click half of the shopCoudan pair; forwards the four arguments when $ipChange is non-null.
     */
    public void shopCoudanClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCoudanClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Exposure half of the shopCoudan pair; like the other exposure callbacks it dispatches on
     * every call.
     */
    public void shopCoudanExposure(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCoudanExposure.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under shopCouponButtonClick; the coupon dialog callbacks below are separate events.
     */
    public void shopCouponButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCouponButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Item click inside the shop coupon dialog; which coupon was chosen can only travel in sender
     * or fields.
     */
    public void shopCouponDialogItemClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCouponDialogItemClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Success event for claiming a coupon item. No result value is passed, so success details must
     * be in fields.
     */
    public void shopCouponDialogItemGetSuccess(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopCouponDialogItemGetSuccess.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Dispatch-or-nothing body for shopEditButtonClick; no edit mode is entered here.
     */
    public void shopEditButtonClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopEditButtonClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under shopGotoShopPage; navigation, if any, happens outside this class.
     */
    public void shopGotoShopPage(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("shopGotoShopPage.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Tab-click callback; same read-check-dispatch body as the other per-event methods.
     */
    public void tabbarCartTabClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tabbarCartTabClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Within-limit half of the venus check-count pair; no count or limit is passed or compared
     * here.
     */
    public void venusWithinMaxCheckCount(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("venusWithinMaxCheckCount.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Exceed-limit half of the venus pair; the class does not decide which of the two applies, the
     * caller does.
     */
    public void venusExceedMaxCheckCount(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("venusExceedMaxCheckCount.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Note the lower-case o in Submitorder; an override must match that spelling exactly for this
     * method to be replaced.
     */
    public void useNativeWaysSubmitorder(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("useNativeWaysSubmitorder.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Forwards under tmallCoudanClick, separate from shopCoudanClick above.
     */
    public void tmallCoudanClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tmallCoudanClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Item click on recommended goods; the item identity has to arrive through sender or fields.
     */
    public void recommendGoodsItemClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recommendGoodsItemClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Cart-icon click on a recommended item; dispatched separately from the later add-cart success
     * event.
     */
    public void recommendGoodsCartIconClick(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recommendGoodsCartIconClick.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Success event after adding a recommended item to the cart; nothing here ties it to a
     * preceding cart-icon click.
     */
    public void recommendGoodsAddCartSuccess(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recommendGoodsAddCartSuccess.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }

    /**
     * Last per-event callback; forwards under gotoHomePage when a dispatcher is set and otherwise
     * returns with no effect.
     */
    public void gotoHomePage(Context context, String pageName, Object sender, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gotoHomePage.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{this, context, pageName, sender, fields});
        }
    }
}
