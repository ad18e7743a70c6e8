/*
 * Carries a service description across a Parcel. The service name is kept in the base class field,
 * and this class adds a timestamp string and an int type. It also holds an interface Class that is
 * never written to the parcel, so after createFromParcel that field is null. The parcel layout is
 * name, timestamp, then type, and writeToParcel and readFromParcel must keep that order. Setters
 * return this for chaining. Every method first checks its own static $ipChange and forwards to
 * ipc$dispatch when one is set.
 */
package com.taobao.aranger.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Description: 对Service进行简单包装传输
 */
public class ServiceWrapper extends BaseWrapper implements Parcelable {
    /**
     * This field hides BaseWrapper's static of the same name, so the guards here check only this
     * one.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    private String mTimeStamp;
    private int mType;
    /**
     * Kept only in memory; writeToParcel does not write it, so a copy read from a parcel has null
     * here.
     */
    private Class serviceInterfaceClass;

    private ServiceWrapper() {
    }

    public static ServiceWrapper obtain() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (ServiceWrapper) ipChange.ipc$dispatch("obtain.()Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[0]) : new ServiceWrapper();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }

        super.writeToParcel(dest, flags);
        // The timestamp and type come after the name written by the base class. A null timestamp
        // is written through Parcel.writeString as a null string.
        dest.writeString(mTimeStamp);
        dest.writeInt(mType);
    }

    @Override
    public void readFromParcel(Parcel in) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("readFromParcel.(Landroid/os/Parcel;)V", new Object[]{this, in});
            return;
        }

        super.readFromParcel(in);
        // Reads in the same order as writeToParcel. Swapping the order would read the int type's
        // bytes as the timestamp and shift every later value.
        mTimeStamp = in.readString();
        mType = in.readInt();
    }

    public String getTimeStamp() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getTimeStamp.()Ljava/lang/String;", new Object[]{this}) : mTimeStamp;
    }

    public ServiceWrapper setType(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ServiceWrapper) ipChange.ipc$dispatch("setType.(I)Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, new Integer(type)});
        }
        mType = type;
        return this;
    }

    public ServiceWrapper setServiceInterfaceClass(Class<?> serviceInterfaceClass) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ServiceWrapper) ipChange.ipc$dispatch("setServiceInterfaceClass.(Ljava/lang/Class;)Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, serviceInterfaceClass});
        }
        this.serviceInterfaceClass = serviceInterfaceClass;
        return this;
    }

    public ServiceWrapper setServiceName(String serviceName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ServiceWrapper) ipChange.ipc$dispatch("setServiceName.(Ljava/lang/String;)Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, serviceName});
        }
        // The service name is stored in the base name field, so it is the first string in the
        // parcel.
        super.setName(serviceName);
        return this;
    }

    public Class getServiceInterfaceClass() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Class) ipChange.ipc$dispatch("getServiceInterfaceClass.()Ljava/lang/Class;", new Object[]{this}) : serviceInterfaceClass;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue() : mType;
    }

    public ServiceWrapper setTimeStamp(String timeStamp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ServiceWrapper) ipChange.ipc$dispatch("setTimeStamp.(Ljava/lang/String;)Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, timeStamp});
        }

        mTimeStamp = timeStamp;
        return this;
    }

    // Routes super calls from patched code to the parent implementation by signature hash.
    public static Object ipc$super(ServiceWrapper wrapper, String methodName, Object... args) {
        try {
            // Dispatches on the hash of the given signature string to one of three private super$
            // helpers. Any other string throws InstantReloadException naming the string, its hash
            // and this class.
            switch (methodName.hashCode()) {
                case -1716376354:
                    wrapper.super$setName((String) args[0]);
                    return null;
                case 603487776:
                    wrapper.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                    return null;
                case 1520796509:
                    wrapper.super$readFromParcel((Parcel) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/aranger/core/wrapper/ServiceWrapper"));
            }
        } catch (Throwable thrown) {
            // Also catches the InstantReloadException from default and rethrows every throwable
            // unchanged through rethrow$.
            throw rethrow$(thrown);
        }
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        // Reports 0 unless a dispatch is installed, meaning the parcel holds no special objects.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue() : 0;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked exceptions escape without being declared.
        // The method never returns normally.
        throw (T) thrown;
    }

    /**
     * Each super$ helper calls BaseWrapper directly, bypassing this class's override, so ipc$super
     * can reach the parent's behaviour.
     */
    private void super$readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    private void super$writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Needed by the first case of ipc$super.
     */
    private void super$setName(String name) {
        super.setName(name);
    }

    public static final Parcelable.Creator<ServiceWrapper> CREATOR = new Parcelable.Creator<ServiceWrapper>() {
        public static transient volatile IpChange $ipChange;

        public ServiceWrapper createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ServiceWrapper) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, source});
            }

            // Uses the private constructor directly, then fills the name, timestamp and type from
            // the parcel. serviceInterfaceClass stays null.
            ServiceWrapper serviceWrapper = new ServiceWrapper();
            serviceWrapper.readFromParcel(source);
            return serviceWrapper;
        }

        @Override
        public ServiceWrapper[] newArray(int size) {
            IpChange ipChange = $ipChange;
            // Returns an array of the given size with every element null.
            return (ipChange instanceof IpChange) ? (ServiceWrapper[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/aranger/core/wrapper/ServiceWrapper;", new Object[]{this, new Integer(size)}) : new ServiceWrapper[size];
        }
    };
}
