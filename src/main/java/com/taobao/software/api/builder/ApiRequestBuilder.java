/*
 * Collects API calls and request metadata, then turns them either into an ApiRequest object or
 * into an ApiRequestPacket whose call parameters are already serialized to bytes. The setters and
 * addCall return the builder so calls chain, and toPacket or toByteArray come after all of them.
 * The same Serializer encodes each parameter and then the whole packet. A static toPacket converts
 * an existing ApiRequest and carries only its calls.
 */
package com.taobao.software.api.builder;

import com.dyuproject.protostuff.ByteString;
import com.taobao.software.api.message.ApiCallPacket;
import com.taobao.software.api.message.ApiRequestPacket;
import com.taobao.software.api.message.HandShakePacket;
import com.taobao.software.api.message.RequestHeaderPacket;
import com.taobao.software.api.proto.ApiCall;
import com.taobao.software.api.proto.ApiRequest;
import com.taobao.software.api.serializer.Serializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求构建器。
 */
public class ApiRequestBuilder {
    /**
     * Kept in insertion order; toPacket emits calls in this order, each with its own request
     * number.
     */
    private List<ApiCall> apiCalls = new ArrayList<ApiCall>();
    private String ltsid;
    private HandShakePacket handshake;
    private RequestHeaderPacket header;

    public ApiRequestBuilder setLtsid(String ltsid) {
        this.ltsid = ltsid;
        return this;
    }

    public ApiRequestBuilder setHandshake(HandShakePacket handshake) {
        this.handshake = handshake;
        return this;
    }

    public ApiRequestBuilder setHeader(RequestHeaderPacket header) {
        this.header = header;
        return this;
    }

    public ApiRequestBuilder addCall(int requestNo, String apiName, Object parameter) {
        this.apiCalls.add(new ApiCall(requestNo, apiName, parameter));
        return this;
    }

    public ApiRequestBuilder addCall(ApiCall call) {
        this.apiCalls.add(call);
        return this;
    }

    public ApiRequest build() {
        ApiRequest request = new ApiRequest();
        request.setApiCalls(apiCalls);
        return request;
    }

    public ApiRequestPacket toPacket(Serializer serializer) {
        ApiRequestPacket packet = new ApiRequestPacket();
        List<ApiCallPacket> apiCallsList = new ArrayList<ApiCallPacket>();
        for (ApiCall apiCall : apiCalls) {
            apiCallsList.add(toApiCallPacket(serializer, apiCall));
        }
        packet.setApiCallsList(apiCallsList);
        packet.setLtsid(ltsid);
        // The handshake goes out only when no ltsid is set; with an ltsid, a handshake set on the
        // builder is dropped.
        if (ltsid == null) {
            packet.setHandshake(handshake);
        }
        packet.setHeader(header);
        return packet;
    }

    public byte[] toByteArray(Serializer serializer) {
        // The packet is rebuilt on each call, so parameters are serialized again every time.
        return serializer.serialize(toPacket(serializer));
    }

    /**
     * Unlike the instance method, this leaves ltsid, handshake and header unset.
     */
    public static ApiRequestPacket toPacket(Serializer serializer, ApiRequest request) {
        ApiRequestPacket packet = new ApiRequestPacket();
        List<ApiCallPacket> apiCallsList = new ArrayList<ApiCallPacket>();
        for (ApiCall apiCall : request.getApiCalls()) {
            apiCallsList.add(toApiCallPacket(serializer, apiCall));
        }
        packet.setApiCallsList(apiCallsList);
        return packet;
    }

    private static ApiCallPacket toApiCallPacket(Serializer serializer, ApiCall apiCall) {
        ApiCallPacket packet = new ApiCallPacket();
        // Both fields are required by ApiCallPacket.writeTo; a null apiName passes here but fails
        // when the packet is serialized.
        packet.setRequestNo(apiCall.getRequestNo());
        packet.setApiName(apiCall.getApiName());
        // A call without a parameter goes out with the optional parameter field empty; a parameter
        // that fails to serialize makes the build fail.
        if (apiCall.getParameter() == null) {
            return packet;
        }
        try {
            packet.setParameter(ByteString.copyFrom(serializer.serialize(apiCall.getParameter())));
        }
        catch (Exception e) {
            throw new IllegalArgumentException("cannot serialize parameter of " + apiCall.getApiName(), e);
        }
        return packet;
    }
}
