package com.taobao.taolive.room.business.common;

import android.os.Parcelable;

/**
 * A business whose state can be written to a parcel and copied, so that a page can keep it across
 * a restart.
 */
public interface Saveable extends Parcelable, Cloneable {
}
