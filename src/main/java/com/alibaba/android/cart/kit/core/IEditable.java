package com.alibaba.android.cart.kit.core;

/**
 * A component that can be put in an edit mode.
 */
public interface IEditable {

    void setEditMode(EditMode editMode);

    EditMode getEditMode();
}
