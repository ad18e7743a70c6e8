/* Stand-in for the IM SDK's stored input suggestion setting of a seller (outside SDK): whether
 * suggestions are on, when they were last asked for and how long to wait before asking again. */
package com.alibaba.mobileim.lib.model.associatinginput;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.lib.model.provider.AssociatingInputContract;

public class AssociatingInputDBModel {

    private String sellerNick;
    private boolean enable;
    private long lastRequestTime;
    private long requestInterval;

    public AssociatingInputDBModel(String sellerNick, boolean enable, long lastRequestTime, long requestInterval) {
        this.sellerNick = sellerNick;
        this.enable = enable;
        this.lastRequestTime = lastRequestTime;
        this.requestInterval = requestInterval;
    }

    public AssociatingInputDBModel(Cursor cursor) {
        this.sellerNick = cursor.getString(cursor.getColumnIndex(AssociatingInputContract.SELLER_NICK));
        this.enable = cursor.getInt(cursor.getColumnIndex(AssociatingInputContract.ENABLE)) != 0;
        this.lastRequestTime = cursor.getLong(cursor.getColumnIndex(AssociatingInputContract.LAST_REQUEST_TIME));
        this.requestInterval = cursor.getLong(cursor.getColumnIndex(AssociatingInputContract.REQUEST_INTERVAL));
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public boolean isEnable() {
        return enable;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public long getRequestInterval() {
        return requestInterval;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(AssociatingInputContract.SELLER_NICK, sellerNick);
        values.put(AssociatingInputContract.ENABLE, enable ? 1 : 0);
        values.put(AssociatingInputContract.LAST_REQUEST_TIME, lastRequestTime);
        values.put(AssociatingInputContract.REQUEST_INTERVAL, requestInterval);
        return values;
    }
}
