/* Stand-in for the IM SDK's provider contract (outside SDK): what each table of the IM provider
 * tells it about itself. */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

public class ProviderConstract {

    public interface ConstractDao {
        String getTableName();

        String getType();

        void createTable(IYWSQLiteDatabase db);

        String getDBSQL();

        /** Whether rows are reached by id under the table's URI. */
        boolean isIDDao();

        Uri getContentUri();
    }
}
