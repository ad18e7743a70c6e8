package telnenor.com.unwbase.net;

/**
 * A gateway API: its name and version, whether it needs the user's session and the encoded
 * channel, and whether it is protected by the security guard's wua.
 */
public class ApiInfo {
    private final String mApiName;
    private final String mVersion;
    private final boolean mNeedSession;
    private final boolean mNeedECode;
    private boolean mUseWua;

    public ApiInfo(String apiName, String version) {
        this(apiName, version, false, false);
    }

    public ApiInfo(String apiName, String version, boolean needSession, boolean needECode) {
        mApiName = apiName;
        mVersion = version;
        mNeedSession = needSession;
        mNeedECode = needECode;
    }

    /**
     * Returns this, so that it can follow the constructor.
     */
    public ApiInfo setUseWua(boolean useWua) {
        mUseWua = useWua;
        return this;
    }

    public String getAPIName() {
        return mApiName;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean needSession() {
        return mNeedSession;
    }

    public boolean needECode() {
        return mNeedECode;
    }

    public boolean useWua() {
        return mUseWua;
    }

    @Override
    public String toString() {
        return mApiName + ":" + mVersion;
    }
}
