/*
 * Represents a width-to-height ratio kept in lowest terms and shared per value: of() divides both
 * numbers by their greatest common divisor and returns one instance per reduced pair from a
 * two-level cache keyed by x, then y. parse() turns "x:y" text into the same cached instances,
 * matches() reduces a Size the same way to compare it, and compareTo orders ratios by their float
 * value. Instances never change, and they travel through a Parcel as two ints that are rebuilt
 * through of().
 */
package com.alibaba.triver.embed.camera.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.android.alibaba.ip.runtime.IpChange;

public class AspectRatio implements Parcelable,Comparable<AspectRatio> {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * The outer array is keyed by reduced x and the inner one by reduced y; entries are added and
     * never removed.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> sCache
        = new SparseArrayCompat<>(16);

    public static final Parcelable.Creator<AspectRatio> CREATOR
        = new Parcelable.Creator<AspectRatio>(){
        public static transient volatile /* synthetic */ IpChange $ipChange;

        @Override
        public AspectRatio createFromParcel(Parcel in) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (AspectRatio) ipChange$.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/alibaba/triver/embed/camera/base/AspectRatio;", new Object[]{this, in});
            }
            // Reads x then y, in the order writeToParcel wrote them, and goes through of() so the
            // result is the cached instance.
            return AspectRatio.of(in.readInt(), in.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (AspectRatio[]) ipChange$.ipc$dispatch("newArray.(I)[Lcom/alibaba/triver/embed/camera/base/AspectRatio;", new Object[]{this, new Integer(size)});
            }
            return new AspectRatio[size];
        }
    };

    public static AspectRatio of(int x, int y) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (AspectRatio) ipChange$.ipc$dispatch("of.(II)Lcom/alibaba/triver/embed/camera/base/AspectRatio;", new Object[]{new Integer(x), new Integer(y)});
        }
        // Reducing first lets equivalent inputs share one key: of(1920, 1080) has gcd 120 and
        // becomes 16:9. With both inputs zero the gcd is 0, and the division throws
        // ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = sCache.get(x);
        // The first ratio with this x creates both its inner array and the instance.
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            sCache.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            // For a known x but a new y, the ratio is added to the existing inner array; otherwise
            // the instance already cached is returned.
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    public static AspectRatio parse(String s) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (AspectRatio) ipChange$.ipc$dispatch("parse.(Ljava/lang/String;)Lcom/alibaba/triver/embed/camera/base/AspectRatio;", new Object[]{s});
        }
        // Only the first colon splits the text, so "4:3" gives x 4 and y 3; text without a colon
        // is rejected before any number is parsed.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private final int mX;

    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getX.()I", new Object[]{this})).intValue();
        }
        return mX;
    }


    public int getY() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getY.()I", new Object[]{this})).intValue();
        }
        return mY;
    }

    public boolean matches(Size size) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean)ipChange$.ipc$dispatch("matches.(Lcom/alibaba/triver/embed/camera/base/Size;)Z", new Object[]{this, size})).booleanValue();
        }
        // The size is reduced by its own gcd before comparing, so 1280x720 matches 16:9: the gcd
        // is 80, and 1280/80 = 16 and 720/80 = 9.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return mX == x && mY == y;
    }

    @Override
    public boolean equals(Object o) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Boolean) ipChange$.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Fields are compared, but the constructor is private and every creation path goes through
        // of(), so equal ratios are also the same object.
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return mX == ratio.mX && mY == ratio.mY;
        }
        return false;
    }

    @Override
    public String toString() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        return mX + ":" + mY;
    }

    public float toFloat() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("toFloat.()F", new Object[]{this})).floatValue();
        }
        return (float) mX / (float) mY;
    }

    /**
     * Rotates x by 16 bits and XORs in y, so 16:9 gives (16 << 16) ^ 9 = 1048585; equal ratios
     * always hash equally, in keeping with equals.
     */
    @Override
    public int hashCode() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("compareTo.(Lcom/alibaba/triver/embed/camera/base/AspectRatio;)I", new Object[]{this, another})).intValue();
        }
        // Equal ratios give 0; otherwise the sign of the float difference decides, so 4:3 (1.33)
        // against 16:9 (1.78) returns -1.
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    public AspectRatio inverse() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (AspectRatio) ipChange$.ipc$dispatch("inverse.()Lcom/alibaba/triver/embed/camera/base/AspectRatio;", new Object[]{this});
        }
        // Swaps the terms and goes through of(), so 16:9 becomes the cached 9:16.
        return AspectRatio.of(mY, mX);
    }

    private static int gcd(int a, int b) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("gcd.(II)I", new Object[]{new Integer(a), new Integer(b)})).intValue();
        }
        // Euclid's algorithm: for gcd(1920, 1080), b takes the values 840, 240, 120 and then 0,
        // leaving a at 120. A zero b returns a unchanged.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    /*Parcelable*/

    @Override
    public void writeToParcel(Parcel out, int flags) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, out, new Integer(flags)});
            return;
        }
        // The write order must match createFromParcel, which reads x first and then y.
        out.writeInt(mX);
        out.writeInt(mY);
    }

    @Override
    public int describeContents() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        return 0;
    }
}
