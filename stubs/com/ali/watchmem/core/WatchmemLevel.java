/* Stand-in for the memory watcher's level enum (outside SDK): how close the app is to its
 * memory limit. */
package com.ali.watchmem.core;

public enum WatchmemLevel {
    NORMAL,
    HIGH,
    DANGEROUS,
    CRITICAL
}
