package com.taobao.statistic.library.traffic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The phone's traffic adds up what each network moved between snapshots of the device counters. */
public class PhoneTrafficTest {

    @Test
    public void mobileTrafficAddsUpOverSnapshots() {
        PhoneTraffic traffic = new PhoneTraffic();
        traffic.doMobileIncrement(item(100, 50));
        traffic.doMobileIncrement(item(300, 80));
        traffic.doMobileIncrement(item(400, 80));

        assertEquals(300, traffic.getMobileRx());
        assertEquals(30, traffic.getMobileTx());
    }

    private static TrafficItem item(long rx, long tx) {
        TrafficItem item = new TrafficItem();
        item.setRX(rx);
        item.setTX(tx);
        return item;
    }
}
