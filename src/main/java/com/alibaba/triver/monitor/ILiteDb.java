/*
 * Contract for a line log store: append one entry, read all entries, erase everything.
 */
package com.alibaba.triver.monitor;

import java.util.List;

public interface ILiteDb {
    void insert(String log);

    List<String> select();

    void delete();
}
