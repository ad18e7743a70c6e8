/*
 * Carries a list of image strings, an int type and the current item index between Android
 * components by writing them to a Parcel and reading them back in the same order.
 */
package com.cyrarex.mobile.auction.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DisplayImageParam implements Parcelable {
    /**
     * Reads images, type and currentItem in the same order writeToParcel writes them; changing one
     * order without the other would mix up the values.
     */
    public static final Parcelable.Creator<DisplayImageParam> CREATOR = new Parcelable.Creator<DisplayImageParam>() {
        public DisplayImageParam createFromParcel(Parcel in) {
            DisplayImageParam displayImageParam = new DisplayImageParam();
            // A null list written by writeList comes back here as null, not as an empty list.
            displayImageParam.images = in.readArrayList(String.class.getClassLoader());
            displayImageParam.type = in.readInt();
            displayImageParam.currentItem = in.readInt();
            return displayImageParam;
        }

        public DisplayImageParam[] newArray(int size) {
            return new DisplayImageParam[size];
        }
    };

    private List<String> images;
    private int type;
    private int currentItem;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeList(images);
        out.writeInt(type);
        out.writeInt(currentItem);
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
