/*
 * Gives a cart shop component an edit mode that can be saved into and restored from an Android
 * Bundle. The mode starts as NON and is changed by setEditMode. store writes it under one string
 * key as the enum constant's name, and apply reads it back through EditMode.parse. id names the
 * component by its shop component's id, falling back to the object's hash code. When the static
 * $ipChange hook is set, each instance method hands its call to that hook instead.
 */
package com.alibaba.android.cart.kit.model;

import android.os.Bundle;

import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.IEditable;
import com.alibaba.android.cart.kit.core.IRetainable;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class EditableShopComponent extends CartShopComponent implements IEditable, IRetainable {
public static transient volatile IpChange $ipChange;

    /**
     * NON until setEditMode or apply changes it.
     */
    private EditMode mEditMode = EditMode.NON;
    /**
     * store and apply must use this same key, or a restore will not find the saved mode.
     */
    private static final String KEY_EDIT_MODE = "key_edit_mode";

    public EditableShopComponent(CartFrom from) {
        super(from);
    }

    @Override
    public void setEditMode(EditMode editMode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEditMode.(Lcom/alibaba/android/cart/kit/core/EditMode;)V", new Object[]{this, editMode});
            return;
        }

        this.mEditMode = editMode;
    }

    @Override
    public EditMode getEditMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (EditMode) ipChange.ipc$dispatch("getEditMode.()Lcom/alibaba/android/cart/kit/core/EditMode;", new Object[]{this});
        }

        return mEditMode;
    }

    @Override
    public String id() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("id.()Ljava/lang/String;", new Object[]{this});
        }

        // With no shop component and a hash code of 678, this returns "678".
        return this.getShopComponent() == null ? "" + this.hashCode() : this.getShopComponent().getId();
    }

    @Override
    public void apply(Bundle data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("apply.(Landroid/os/Bundle;)V", new Object[]{this, data});
            return;
        }

        // A null bundle, or one without the key, leaves the current mode unchanged.
        if (data != null) {
            if (data.containsKey(KEY_EDIT_MODE)) {
                mEditMode = EditMode.parse(data.getString(KEY_EDIT_MODE));
            }
        }
    }

    @Override
    public Bundle store() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bundle) ipChange.ipc$dispatch("store.()Landroid/os/Bundle;", new Object[]{this});
        }

        Bundle bundle = new Bundle();
        // name() needs a non-null mode; if setEditMode(null) was called, store throws
        // NullPointerException.
        bundle.putString(KEY_EDIT_MODE, mEditMode.name());

        return bundle;
    }

    // Instant Run super-call hook; no super methods are dispatched, so every name is rejected.
    public static Object ipc$super(EditableShopComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message includes the name and its hash code; a null name fails at the line above
            // instead.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/model/EditableShopComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Through erasure this throws any Throwable without declaring it; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
