/* Stand-in for the content-risk SDK's algorithm configuration (outside SDK): an algorithm's code, type and version,
 * whether it only runs for trial (preRun) and its DSL (JSON). */
package com.alibaba.security.wukong.config;

public class Algo {
    public String code;
    public String type;
    public String version;
    public boolean preRun;
    public String dsl;

    public String getDsl() {
        return dsl;
    }
}
