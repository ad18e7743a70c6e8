/* Stand-in for the native full-text search engine loader of the database SDK (outside SDK): the
 * native engine is not part of this build, so initializing reports that it did not load. */
package com.ali.alidatabasees;

public class FTSEngine {

    /** Loads the native engine; answers whether it loaded. No native engine here, so false. */
    public static boolean initialize() {
        return false;
    }
}
