package com.taobao.aranger.intf;

/**
 * Marks a service that can be reached across processes.
 */
public interface IService {
}
