/*
 * Posted after a successful address-list parse, carrying the parsed result.
 */
package com.taobao.etao.order.addr.event;

import com.taobao.etao.order.addr.dao.EtaoAddrResult;

public class EtaoAddrEvent {
    public boolean isSuccess;
    public EtaoAddrResult addrResult;
}
