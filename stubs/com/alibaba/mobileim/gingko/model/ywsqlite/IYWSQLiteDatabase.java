/* Stand-in for the IM SDK's database interface (outside SDK): the statements a table runs to set
 * itself up. */
package com.alibaba.mobileim.gingko.model.ywsqlite;

public interface IYWSQLiteDatabase {
    void execSQL(String sql);
}
