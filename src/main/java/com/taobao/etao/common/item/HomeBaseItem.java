/*
 * Abstract base for home-page items that forwards type, position and JSON to CommonBaseItem.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public abstract class HomeBaseItem extends CommonBaseItem {

	/**
	 * Substitutes a new empty SafeJSONObject, so this path still hands a JSON object to the base
	 * class.
	 */
	public HomeBaseItem(String uuid, int position) {
		this(uuid, position, new SafeJSONObject());
	}
	
    public HomeBaseItem(String uuid, int position, SafeJSONObject json) {
        super(uuid, position, json);
    }
}
