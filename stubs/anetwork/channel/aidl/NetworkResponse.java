/* Stand-in for the network SDK's NetworkResponse (outside SDK): a finished request's status code (negative for an
   error), description, body and header fields. */
package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

/**
 * A response holder filled by setters; getStatisticData always gives null in this stub, and the
 * no-argument constructor leaves status 0 with null body and headers.
 */
public class NetworkResponse implements Response {

    private int statusCode;
    private String desc;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields;

    public NetworkResponse() {
    }

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    @Override
    public StatisticData getStatisticData() {
        return null;
    }
}
