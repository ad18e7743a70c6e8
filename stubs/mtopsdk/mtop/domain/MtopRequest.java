/* Stand-in for the mtop SDK's MtopRequest (outside SDK): API name, version and the JSON data the gateway sends. */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequest implements Serializable, IMTOPDataObject {

    private static final long serialVersionUID = 1L;

    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;

    public Map<String, String> dataParams;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The JSON text sent as the request's data. When none was set, the data params are turned
     * into it.
     */
    public String getData() {
        if ((data == null || "{}".equals(data)) && dataParams != null && !dataParams.isEmpty()) {
            return ReflectUtil.convertMapToDataStr(dataParams);
        }
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    /** Key of the API, e.g. "mtop.a.b$1.0", used to lock an API. */
    public String getKey() {
        return apiName + "$" + version;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + getData()
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
