/*
 * Gathers per-request results and response-level error data, then produces an ApiResponse object
 * or an ApiResponsePacket in which each success value is serialized to bytes. Results are added
 * through addResult or through the success and failure helpers that build ApiResult values; the
 * setters return nothing, so calls do not chain. A static toPacket converts an existing
 * ApiResponse and carries only its results.
 */
package com.taobao.software.api.builder;

import com.dyuproject.protostuff.ByteString;
import com.taobao.software.api.message.ApiResponsePacket;
import com.taobao.software.api.message.ApiResultPacket;
import com.taobao.software.api.proto.ApiResponse;
import com.taobao.software.api.proto.ApiResult;
import com.taobao.software.api.serializer.Serializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应构建器。
 */
public class ApiResponseBuilder {
    private List<ApiResult> apiResults = new ArrayList<ApiResult>();
    private String ltsid;
    /**
     * A primitive, so it defaults to 0 and toPacket always sets it; the packet therefore always
     * carries field 3, even when no error was set.
     */
    private int errorCode;
    private String errorMessage;

    public void addResult(ApiResult result) {
        this.apiResults.add(result);
    }

    public void addFailureResult(int requestNo, Exception ex) {
        addResult(ApiResult.fail(requestNo, ex));
    }

    public void addFailureResult(int requestNo, int errorCode, String errorMessage) {
        addResult(ApiResult.fail(requestNo, errorCode, errorMessage));
    }

    public void addSuccessResult(int requestNo, Object value) {
        addResult(ApiResult.success(requestNo, value));
    }

    public void setLtsid(String ltsid) {
        this.ltsid = ltsid;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ApiResponse build() {
        ApiResponse response = new ApiResponse();
        response.setApiResults(apiResults);
        return response;
    }

    public ApiResponsePacket toPacket(Serializer serializer) {
        ApiResponsePacket packet = new ApiResponsePacket();
        List<ApiResultPacket> apiResultsList = new ArrayList<ApiResultPacket>();
        // Results keep insertion order, and each carries its own request number.
        for (ApiResult apiResult : apiResults) {
            apiResultsList.add(toApiResultPacket(serializer, apiResult));
        }
        packet.setApiResultsList(apiResultsList);
        packet.setLtsid(ltsid);
        packet.setErrorCode(errorCode);
        packet.setErrorMessage(errorMessage);
        return packet;
    }

    public byte[] toByteArray(Serializer serializer) {
        return serializer.serialize(toPacket(serializer));
    }

    /**
     * Leaves ltsid, errorCode and errorMessage unset, so all three are absent when this packet is
     * written.
     */
    public static ApiResponsePacket toPacket(Serializer serializer, ApiResponse response) {
        ApiResponsePacket packet = new ApiResponsePacket();
        List<ApiResultPacket> apiResultsList = new ArrayList<ApiResultPacket>();
        for (ApiResult apiResult : response.getApiResults()) {
            apiResultsList.add(toApiResultPacket(serializer, apiResult));
        }
        packet.setApiResultsList(apiResultsList);
        return packet;
    }

    private static ApiResultPacket toApiResultPacket(Serializer serializer, ApiResult apiResult) {
        ApiResultPacket packet = new ApiResultPacket();
        packet.setRequestNo(apiResult.getRequestNo());
        // The error code and message are copied for every result; only the value depends on
        // success.
        packet.setErrorCode(apiResult.getErrorCode());
        packet.setErrorMessage(apiResult.getErrorMessage());
        // A failed result gets no value at all; a success with a null value stores null explicitly
        // instead of serializing it.
        if (apiResult.isSuccess()) {
            if (apiResult.getValue() != null) {
                packet.setValue(ByteString.copyFrom(serializer.serialize(apiResult.getValue())));
            }
            else {
                packet.setValue((ByteString) null);
            }
        }
        return packet;
    }
}
