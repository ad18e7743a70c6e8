/* Stand-in for the template engine's template item (outside SDK): a template's name, version and download URL. */
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    /** A template needs a name and a positive version. */
    public boolean checkValid() {
        return name != null && name.length() > 0 && version > 0;
    }

    /** name_version, unique for a template version. */
    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return (name != null ? name.hashCode() : 0) * 31 + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        return "DXTemplateItem{name='" + name + "', version=" + version + ", templateUrl='" + templateUrl + "'}";
    }
}
