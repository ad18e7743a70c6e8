package com.alibaba.ariver.resource.parser;

/**
 * What a package parse works on: whose package (app id, version), where its files lie, the host
 * its files are served under, and whether its content must be verified.
 */
public class ParseContext {
    public String appId;
    public String version;
    public String packagePath;
    public String onlineHost;
    public boolean needVerify;

    @Override
    public String toString() {
        return "ParseContext{appId=" + appId + ", version=" + version + ", packagePath=" + packagePath
                + ", onlineHost=" + onlineHost + ", needVerify=" + needVerify + "}";
    }
}
