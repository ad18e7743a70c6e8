package com.alibaba.android.umf.node.service.data.nextrpc.ability;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.nextrpc.UMFNextrpcIO;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.node.ability.IUMFExtension;

import java.util.Map;

/**
 * Hooks around a nextrpc request. When RequestProcess sends a request, a non-null
 * getUMFNextrpcIO() replaces only the request entity; the service name still comes from the
 * caller's UMFNextrpcIO.
 */
public interface IUMFNextrpcExtension extends IUMFExtension {

    /**
     * request 请求前调用
     *
     * @param umfNextrpcIO 请求
     * @param runtimeContext 上下文
     */
     void beforeNextrpc(@NonNull UMFNextrpcIO umfNextrpcIO, @NonNull UMFRuntimeContext runtimeContext);

    /**
     * 请求返回后调用
     *
     * @param umfParseIOModel 返回数据
     */
     void afterNextrpc(@NonNull UMFParseIO umfParseIOModel);

    /**
     * 请求 Header 扩展
     * @return  Header 扩展
     */
     @Nullable
     Map<String, String> getHeaderExt();

    /**
     * 请求参数扩展
     * @return  请求参数扩展
     */
     @Nullable
     Map<String, String> getRequestParamsExt();

    /**
     * 这里获取 UMFNextrpcIO
     * @return UMFNextrpcIO
     */
     @Nullable
     UMFNextrpcIO getUMFNextrpcIO();

}
