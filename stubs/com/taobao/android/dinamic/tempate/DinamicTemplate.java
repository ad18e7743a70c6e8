/* Stand-in for the old template engine's template description (outside SDK): name, version and download url of
   a template. */
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {

    public String name;
    public String version;
    public String templateUrl;

    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public String toString() {
        return "DinamicTemplate{name='" + name + "', version='" + version + "', templateUrl='" + templateUrl + "'}";
    }
}
