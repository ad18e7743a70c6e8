package com.tmall.wireless.ant.tracker;

import java.util.Map;

/**
 * Puts experiment information on the tracked pages: the page's own abtest text, extra arguments,
 * and the experiments the server says a request ran in.
 */
public interface AntTracker {

    void registerABTestInfoOnPage(String info);

    void registerExtInfoOnPage(Map<String, String> info);

    void updateExtInfoOnPage(Object o);

    void registerCustomABTestInfoOnPage(String abtestInfo);

    void registerAndValidateServerABTest(String ability, String serverAbtestId);

    void registerServerABTest(String ability, String serverAbtestId);

    void validateServerABTest(String ability, String serverAbtestId);
}
