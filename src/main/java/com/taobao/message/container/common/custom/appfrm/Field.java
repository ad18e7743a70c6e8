/*
 * Pairs a data-binding Observable with the property id it reports changes under.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.Observable;

public class Field<T extends Observable> {

    private T field;
    private Integer propertyId;

    public Field(T field, Integer propertyId) {
        this.field = field;
        this.propertyId = propertyId;
    }

    public T getField() {
        return field;
    }

    /**
     * Unboxes the stored Integer, so a Field built with a null id throws NullPointerException
     * here.
     */
    public int getPropertyId() {
        return propertyId;
    }
}
