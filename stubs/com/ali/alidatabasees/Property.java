/* Stand-in for the embedded database library's Property (outside SDK): the settings a DBConfig takes. */
package com.ali.alidatabasees;

public enum Property {
    /** The encryption key; the stand-in keeps the database in plain SQLite and only records it. */
    Key
}
