package com.taobao.ju.track.impl.interfaces;

import java.util.Map;

/**
 * The extra tracking values of a page or control, by its name.
 */
public interface IExtTrack {

    Map<String, String> getParams(String name);
}
