/* Stand-in for the layout engine's BaseCell (outside SDK): one item of a card, its type and JSON fields; a click on its view goes to the engine's click support. */
package com.tmall.wireless.tangram.structure;

import android.view.View;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;

import org.json.JSONObject;

public class BaseCell implements View.OnClickListener {

    /** The cell's type name, as registered with the engine. */
    public String stringType;

    /** The card holding this cell. */
    public Card parent;

    /** The index of this cell in its card. */
    public int pos;

    /** The cell's JSON. */
    public JSONObject extras = new JSONObject();

    /** The engine that shows this cell; services registered with it are found through it. */
    public TangramEngine serviceManager;

    public String optStringParam(String key) {
        return extras.optString(key);
    }

    public JSONObject optJsonObjectParam(String key) {
        return extras.optJSONObject(key);
    }

    public int optIntParam(String key) {
        return extras.optInt(key);
    }

    @Override
    public void onClick(View v) {
        if (serviceManager != null) {
            serviceManager.onClick(v, this, 0);
        }
    }
}
