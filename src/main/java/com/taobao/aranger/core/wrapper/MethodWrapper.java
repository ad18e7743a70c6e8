/*
 * Carries a method name and its return type across a Parcel. The name is kept in the base class
 * field, and the return type is kept here. The private constructor leaves obtain() as the only way
 * to build one. Setters return this, so callers can chain them. The parcel layout is the name
 * string, then an int flag, then the return type string only when the flag is 0. CREATOR rebuilds
 * an instance through obtain() and readFromParcel. As in the base class, each method defers to
 * ipc$dispatch when $ipChange holds an IpChange.
 */
package com.taobao.aranger.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MethodWrapper extends BaseWrapper implements Parcelable {
    /**
     * A static field in a subclass hides the parent's field of the same name, so the guards in
     * this class check only this field and not BaseWrapper's.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    private String mReturnType;

    private MethodWrapper() {
    }

    public static MethodWrapper obtain() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (MethodWrapper) ipChange.ipc$dispatch("obtain.()Lcom/taobao/aranger/core/wrapper/MethodWrapper;", new Object[0]) : new MethodWrapper();
    }

    public String getReturnType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getReturnType.()Ljava/lang/String;", new Object[]{this}) : mReturnType;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }

        super.writeToParcel(dest, flags);
        // Flag 0 means a return type string follows; a null or "void" type writes only the flag 1.
        // For example, "int" writes 0 and then "int", while "void" writes just 1.
        if (mReturnType != null && !"void".equals(mReturnType)) {
            dest.writeInt(0);
            dest.writeString(mReturnType);
        } else {
            dest.writeInt(1);
        }
    }

    public void readFromParcel(Parcel in) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("readFromParcel.(Landroid/os/Parcel;)V", new Object[]{this, in});
            return;
        }

        super.readFromParcel(in);
        // The flag is read in the same position it was written. When the flag is 1, mReturnType is
        // left untouched, so on a fresh instance from obtain() a "void" type comes back as null.
        if (in.readInt() == 0) {
            mReturnType = in.readString();
        }
    }

    public MethodWrapper setReturnType(String returnType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MethodWrapper) ipChange.ipc$dispatch("setReturnType.(Ljava/lang/String;)Lcom/taobao/aranger/core/wrapper/MethodWrapper;", new Object[]{this, returnType});
        }
        mReturnType = returnType;
        return this;
    }

    public MethodWrapper setMethodName(String methodName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MethodWrapper) ipChange.ipc$dispatch("setMethodName.(Ljava/lang/String;)Lcom/taobao/aranger/core/wrapper/MethodWrapper;", new Object[]{this, methodName});
        }
        // The method name goes into the base name field, so it is the first string written by
        // writeToParcel.
        super.setName(methodName);
        return this;
    }

    // Routes super calls from patched code to the parent implementation by signature hash.
    public static Object ipc$super(MethodWrapper wrapper, String methodName, Object... args) {
        try {
            // Dispatches on the hash of the given signature string, and each known hash calls the
            // matching private super$ helper. Any other string falls to default and throws
            // InstantReloadException, naming the string, its hash and this class.
            switch (methodName.hashCode()) {
                case 603487776:
                    wrapper.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                    return null;
                case 1520796509:
                    wrapper.super$readFromParcel((Parcel) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/aranger/core/wrapper/MethodWrapper"));
            }
        } catch (Throwable thrown) {
            // The catch covers the InstantReloadException from default as well as anything thrown
            // by the parent methods. rethrow$ passes each one on unchanged, without wrapping it.
            throw rethrow$(thrown);
        }
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        // Returns 0 when no dispatch is installed, which tells the Parcelable framework the parcel
        // holds no special objects such as file descriptors.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue() : 0;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through without a throws
        // clause. The RuntimeException return type only lets callers write "throw rethrow$(...)";
        // the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Calls BaseWrapper's version directly and skips this class's override, so ipc$super can reach
     * the parent's behaviour.
     */
    private void super$readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    private void super$writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * The Parcelable framework requires a static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MethodWrapper> CREATOR = new Parcelable.Creator<MethodWrapper>() {
        public static transient volatile IpChange $ipChange;

        public MethodWrapper createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (MethodWrapper) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/aranger/core/wrapper/MethodWrapper;", new Object[]{this, source});
            }

            // A new instance has mReturnType set to null, so a flag of 1 in the parcel leaves it
            // null.
            MethodWrapper methodWrapper = MethodWrapper.obtain();
            methodWrapper.readFromParcel(source);
            return methodWrapper;
        }

        @Override
        public MethodWrapper[] newArray(int size) {
            IpChange ipChange = $ipChange;
            // Returns an array of the requested length with every slot null.
            return (ipChange instanceof IpChange)? (MethodWrapper[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/aranger/core/wrapper/MethodWrapper;", new Object[]{this, new Integer(size)}) : new MethodWrapper[size];
        }
    };
}
