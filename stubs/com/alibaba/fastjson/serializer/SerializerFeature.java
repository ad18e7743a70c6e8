/* Stand-in for the fastjson library's SerializerFeature (outside SDK): the writing options the
 * callers pass. Keys are always written as strings, tabs always as \t, and only a true cycle is cut
 * (written as null), so WriteNonStringKeyAsString, WriteTabAsSpecial and
 * DisableCircularReferenceDetect change nothing. */
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    /** Bean properties sorted by name (on by default). */
    SortField,
    /** Indented output, one tab per level. */
    PrettyFormat,
    /** Non-ASCII characters written as \\uXXXX and '/' as \/. */
    BrowserCompatible,
    /** '/' written as \/. */
    WriteSlashAsSpecial,
    WriteTabAsSpecial,
    WriteNonStringKeyAsString,
    DisableCircularReferenceDetect
}
