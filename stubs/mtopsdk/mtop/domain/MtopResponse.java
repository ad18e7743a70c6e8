/* Stand-in for the mtop SDK's MtopResponse (outside SDK): the gateway's answer, i.e. the HTTP code, headers, body and the
 * envelope's ret ("CODE::message") and data, with the success and error tests callers make on it. */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import mtopsdk.mtop.util.MtopStatistics;

public class MtopResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String SUCCESS = "SUCCESS";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String mappingCode;
    private String[] ret;
    private byte[] bytedata;
    private byte[] data;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private transient MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /** The code shown to people; the return code itself unless one was mapped. */
    public String getMappingCode() {
        return mappingCode != null ? mappingCode : retCode;
    }

    public void setMappingCode(String mappingCode) {
        this.mappingCode = mappingCode;
    }

    /** The whole body of the answer, e.g. {"api":..,"v":..,"ret":[..],"data":{..}}. */
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    /** The envelope's data object as JSON bytes. */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        this.dataJsonObject = null;
    }

    public JSONObject getDataJsonObject() {
        if (dataJsonObject == null && data != null && data.length > 0) {
            try {
                dataJsonObject = new JSONObject(new String(data, "UTF-8"));
            } catch (Exception e) {
                dataJsonObject = null;
            }
        }
        return dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    /**
     * Reads the return code and message from the first ret entry, e.g. "FAIL_BIZ_X::no stock"
     * gives FAIL_BIZ_X and "no stock".
     */
    public void parserRet(String[] ret) {
        if (ret == null || ret.length == 0 || ret[0] == null) {
            return;
        }
        String first = ret[0];
        int split = first.indexOf("::");
        if (split >= 0) {
            retCode = first.substring(0, split);
            retMsg = first.substring(split + 2);
        } else {
            retCode = first;
            retMsg = "";
        }
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode) || "ANDROID_SYS_NO_NETWORK".equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "ERR_SID_INVALID".equals(retCode) || "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || responseCode == 499 || responseCode == 599
                || "ANDROID_SYS_API_LOCKED_IN_10_SECONDS".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419;
    }

    /** An error found on this side: no answer, or an answer that could not be read. */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    /** A system error that the server reported (FAIL_SYS_...), or an HTTP error status. */
    public boolean isMtopServerError() {
        return (retCode != null && retCode.startsWith("FAIL_SYS_")) || responseCode >= 500;
    }

    public boolean isSystemError() {
        return isNetworkError() || isMtopSdkError() || isMtopServerError() || isExpiredRequest()
                || isApiLockedResult() || is41XResult();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MtopResponse[api=").append(api).append(",v=").append(v)
                .append(",retCode=").append(retCode).append(",retMsg=").append(retMsg)
                .append(",responseCode=").append(responseCode).append(",data=");
        sb.append(data == null ? null : new String(data));
        return sb.append("]").toString();
    }
}
