package com.taobao.message.kit.provider;

/**
 * The app's A/B test service: whether a case is on for the user, and its activated variation.
 */
public interface IABSolitionProvider {

    boolean isABSolutionOpen(String moduleName, String componentName, String caseName);

    String activate(String moduleName, String componentName, String caseName, String defaultValue);

    String getUserId();
}
