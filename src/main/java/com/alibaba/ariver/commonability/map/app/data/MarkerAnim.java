/*
 * Names a marker by id along with a nullable animation type.
 */
package com.alibaba.ariver.commonability.map.app.data;

public class MarkerAnim {

    public String markerId;

    public Integer type;

}
