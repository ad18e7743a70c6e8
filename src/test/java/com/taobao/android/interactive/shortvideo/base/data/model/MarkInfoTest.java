package com.taobao.android.interactive.shortvideo.base.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mark travels through a parcel even when it carries no mark type, as a nested icon mark does. */
@RunWith(RobolectricTestRunner.class)
public class MarkInfoTest {

    @Test
    public void aMarkWithoutTypeSurvivesAParcel() {
        MarkInfo mark = new MarkInfo();
        mark.title = "New";
        Parcel parcel = Parcel.obtain();
        mark.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MarkInfo back = MarkInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(back.markType);
        assertEquals("New", back.title);
    }
}
