/*
 * Carries an SSL public key as module and exponent byte arrays, plus a version sequence number and
 * an error code, across Android process boundaries. writeToParcel writes each array as a length
 * int followed by the array only when the length is non-zero, then the two ints. readFromParcel
 * reads the same fields in the same order, so the two methods must change together. The writer
 * also records the parcel's size, which toString reports.
 */
package anetwork.channel.aidl.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import mtopsdk.common.util.TBSdkLog;

/**
 * SPDY SSL 校验公钥的参数封装.
 */
public class ParcelableSslPublickey implements Parcelable {
    private static final String TAG = "SSL-ParcelablePublickey";
    public byte[] module;
    public byte[] exponent;
    /**
     * The empty constructor keeps these defaults of 1 and -1. readFromParcel relies on them when
     * reading stops partway.
     */
    public int    versionSeqNum = 1;
    public int    errorCode     = -1;
    private int   dataSize;


    /**
     * 空构造函数.
     */
    public ParcelableSslPublickey() {
    }


    /**
     * Instantiates a new parcelable ssl publickey.
     *
     * @param module    the module
     * @param exponent  the exponent
     * @param seqnum    the seqnum
     * @param errorCode the error
     */
    public ParcelableSslPublickey(byte[] module, byte[] exponent, int seqnum, int errorCode) {
        this.module = module;
        this.exponent = exponent;
        this.versionSeqNum = seqnum;
        this.errorCode = errorCode;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null parcel writes nothing and leaves dataSize unchanged.
        if (out == null) {
            return;
        }

        try {
            // Null and empty arrays both write only a zero length. After a round trip, an empty
            // array comes back as null.
            if (module != null && module.length != 0) {
                out.writeInt(module.length);
                out.writeByteArray(module);
            } else {
                out.writeInt(0);
            }

            if (exponent != null && exponent.length != 0) {
                out.writeInt(exponent.length);
                out.writeByteArray(exponent);
            } else {
                out.writeInt(0);
            }

            out.writeInt(versionSeqNum);
            out.writeInt(errorCode);

        } catch (Throwable e) {
            // Errors are logged, not rethrown, so the parcel can be left partly written.
            TBSdkLog.e(TAG, "[writeToParcel]", e);
        } finally {
            // Parcel.dataSize is the whole parcel's size, so this includes anything written before
            // this object, not just the key's bytes.
            this.dataSize = out.dataSize();
        }

    }

    /**
     * Creator
     */
    public static final Creator<ParcelableSslPublickey> CREATOR = new Creator<ParcelableSslPublickey>() {
        @Override
        public ParcelableSslPublickey createFromParcel(Parcel source) {
            return readFromParcel(source);
        }


        @Override
        public ParcelableSslPublickey[] newArray(int size) {
            return new ParcelableSslPublickey[size];
        }
    };

    /**
     * Reads a length int, then the array only for a positive length, then the same for exponent,
     * then the two ints. A read failure is logged, and the partly filled object is returned with
     * its remaining fields at their defaults.
     */
    public static ParcelableSslPublickey readFromParcel(Parcel in) {
        ParcelableSslPublickey t = new ParcelableSslPublickey();

        try {
            int size;
            size = in.readInt();

            // A zero or negative length leaves the field null. Otherwise the array is sized to the
            // length written just before it, which readByteArray checks against the length that
            // writeByteArray stored.
            if (size > 0) {
                t.module = new byte[size];
                in.readByteArray(t.module);
            }

            size = in.readInt();

            if (size > 0) {
                t.exponent = new byte[size];
                in.readByteArray(t.exponent);
            }

            t.versionSeqNum = in.readInt();
            t.errorCode = in.readInt();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[readFromParcel]", e);
        }

        return t;
    }


    @Override
    public String toString() {
        // dataSize is set only by writeToParcel, so an object built by readFromParcel shows 0.
        return "ParcelableSslPublickey [module=" + Arrays.toString(module) + ", exponent=" + Arrays.toString(exponent) +
               ", seqnum=" + versionSeqNum + ", error=" + errorCode + ", dataSize=" + dataSize + "]";
    }
}
