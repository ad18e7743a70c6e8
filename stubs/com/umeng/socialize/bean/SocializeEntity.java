/* Stand-in for the older social share SDK's shared-item record (outside SDK): the descriptor a share belongs to. */
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
