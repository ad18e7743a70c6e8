package com.taobao.android.tbabilitykit.ibeacon

/**
 * One iBeacon sighting: uuid with dashes, major and minor (0..65535), the advertised txPower and
 * the received signal strength. Properties give getters, so the list serialises into the
 * ability's "content" result.
 */
data class Beacon(val uuid: String, val major: Int, val minor: Int, val txPower: Byte, val rssi: Int)
