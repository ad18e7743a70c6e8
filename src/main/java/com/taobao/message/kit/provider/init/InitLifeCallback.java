package com.taobao.message.kit.provider.init;

import java.util.Map;

/**
 * Reports the steps of an initialisation ("FIRST_PAGE_INIT_SUCCESS", "INIT_SUCCESS", ...), with
 * what each step produced.
 */
public interface InitLifeCallback {

    void callback(String status, Map<String, Object> params);
}
