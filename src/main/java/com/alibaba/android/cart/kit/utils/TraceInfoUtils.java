/*
 * Gets the first value of the "eagleeye-traceId" header from an MtopResponse. It returns "" when
 * the response, its headers or that header list is null or empty. The lookup is a plain Map get,
 * so the key must match exactly, case included.
 */
package com.alibaba.android.cart.kit.utils;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class TraceInfoUtils {

  public static String getTraceIds(MtopResponse response) {
    if(response == null){
      return "";
    }
    String traceId = "";
    if(response.getHeaderFields()!=null){
      Map<String,List<String>> headers = response.getHeaderFields();
      List<String> traceIdList = headers.get("eagleeye-traceId");
      if (traceIdList != null && !traceIdList.isEmpty()) {
        traceId = traceIdList.get(0);
      }
    }
    return traceId;

  }
}
