/*
 * Builds the fully qualified pod names for one product, in the form
 * "com.alibaba.mtl.mudp.<product>.<type>", from a single shared instance. Each method first checks
 * the static $ipChange hook and, when it is set, forwards the call to it through ipc$dispatch and
 * returns that result instead.
 */
package com.taobao.update.datasource.slide;

import com.android.alibaba.ip.runtime.IpChange;

public class PodNameGetter {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared instance made by the first create call; later calls return it unchanged, even when
     * given a different productName.
     */
    private static PodNameGetter podNameGetter;
    private String productName;

    public static PodNameGetter create(String productName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (podNameGetter == null) {
                podNameGetter = new PodNameGetter(productName);
            }
            return podNameGetter;
        }
        return (PodNameGetter) ipChange.ipc$dispatch("create.(Ljava/lang/String;)Lcom/taobao/update/datasource/slide/PodNameGetter;", new Object[]{productName});
    }

    private PodNameGetter(String productName) {
        this.productName = productName;
    }

    public String getPodName(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPodName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, type});
        }
        // Example: productName "shop" and type "main" give "com.alibaba.mtl.mudp.shop.main".
        return "com.alibaba.mtl.mudp." + this.productName + "." + type;
    }

    public String[] getPodNames() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String[]) ipChange.ipc$dispatch("getPodNames.()[Ljava/lang/String;", new Object[]{this});
        }
        // Returns four names in a fixed order: main, dynamic, instantpatch and dexpatch.
        return new String[]{"com.alibaba.mtl.mudp." + this.productName + ".main", "com.alibaba.mtl.mudp." + this.productName + ".dynamic", "com.alibaba.mtl.mudp." + this.productName + ".instantpatch", "com.alibaba.mtl.mudp." + this.productName + ".dexpatch"};
    }
}
