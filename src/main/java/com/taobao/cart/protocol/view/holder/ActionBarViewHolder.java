/*
 * Fixed holder that subclasses extend with a click listener setter and a title chosen by an int
 * type.
 */
package com.taobao.cart.protocol.view.holder;

import android.content.Context;
import android.view.View;

public abstract class ActionBarViewHolder extends FixedViewHolder{

    public ActionBarViewHolder(Context context) {
        super(context);
    }

    public abstract void setOnclickListener(View.OnClickListener listener);

    public abstract void setTitle(int type);
}
