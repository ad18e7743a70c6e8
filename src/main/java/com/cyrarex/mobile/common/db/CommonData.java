/*
 * Abstract table description that supplies the name, the create SQL, a drop flag, and
 * alter-or-create SQL.
 */
package com.cyrarex.mobile.common.db;

public abstract class CommonData {
	public abstract String getTableName();
	public abstract String getCreateTableSQL();
	public abstract boolean needDropTable();
	public abstract String getModifyOrCreateTableSQL();

}
