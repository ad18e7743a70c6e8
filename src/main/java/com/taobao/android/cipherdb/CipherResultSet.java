package com.taobao.android.cipherdb;

/**
 * javadoc for the query result set of the prepared statement in ciphersql.
 */
public class CipherResultSet {
	/**
	 * column type will be returned by the function getType(), integer.
     */
	 public static final int TYPE_INTEGER = 0x01;
	/**
	 * column type will be returned by the function getType(), float.
     */
	 public static final int TYPE_FLOAT = 0x02;
	/**
	 * column type will be returned by the function getType(), text.
     */
	 public static final int TYPE_TEXT = 0x03;
	/**
	 * column type will be returned by the function getType(), blob.
     */
	 public static final int TYPE_BLOB = 0x04;
	/**
	 * column type will be returned by the function getType(), null.
     */
	 public static final int TYPE_NULL = 0x05;

	// the handle of the query result handler in cipherdb
	public long statementHandle = 0;

	// mutex the lock in the native code
	public boolean threadSafe = false;
	
	/**
	 * The handle is stored as given. This set releases it only through close(), which also resets
	 * the field to 0.
	 */
	public CipherResultSet (long statementHandle) {
		this.statementHandle = statementHandle;
	}
	
	/**
	 * Replacing the handle does not close the previous one. close() releases only the handle held
	 * at the time it runs.
	 */
	public void setStatementHandle(long statementHandle) {
		this.statementHandle = statementHandle;
	}
	
	public long getStatementHandle() {
		return this.statementHandle;
	}

    /**
     * You should call this routine as soon as the query is finished. Invoking this routine 
     * deletes the prepared statement and frees all the resources.
     *
     * <p>After the prepared statement is destroyed, this result set can no longer be used.
     * <p>
     *
     * @return int if close the result set sucessful, or return the error code
     *
     */
	public int close() {
		int ret = 0;
		try{
			ret = CipherDBBridge.closeStatement(statementHandle, this.threadSafe);
		} catch (Error e) {
			// A native Error, such as a library that failed to link, is reported as 0, the same
			// value as a successful close, so callers cannot tell the two apart.
			ret = 0;
		} finally {
			// The handle is cleared whether the native close succeeded, returned an error code or
			// threw. A second close() therefore passes 0 to the bridge, never the already released
			// handle.
			statementHandle = 0;
		}
		return ret;
	}

    /**
     * Step to the next row in the result represented by this cipher result set.
     *
     * @return boolean if have next row in the result set, true mean have
     *
     */
	public boolean next() {
		try{
			// Every bridge call reads threadSafe at call time, so changing the field affects all
			// later calls on this statement. A CipherDBException from the step is passed on to the
			// caller, so it is not taken for the end of the rows; the handle is kept, so close() can
			// still release the statement.
			return CipherDBBridge.execStepStatement(statementHandle, threadSafe);
		} catch (Error e) {
			// A native Error drops the handle without closing it. From then on, every call on this
			// set passes 0 to the bridge.
			statementHandle = 0;
			return false;
		}
	}
	
    /**
     * Get the value at the given index of the current row in the object as an <code>int</code>.
     *
     * <p>If the value in the returned object is not an integer, it will be converted into an integer if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnIndex index of a field in the current row of the result.
     * @return int value of the field in the current row.
     *
     */
	public int getInt(int columnIndex) {
		try{
			// On a native Error this returns 0, not the -1 described above, and zeroes the handle
			// so that later calls on this set pass 0.
			return CipherDBBridge.getColumnInt(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return 0;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as an <code>int</code>.
     *
     * <p>If the value in the returned object is not an integer, it will be converted into an integer if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     * @return int value of the field in the current row.
     *
     */
	public int getInt(String columnName) {
		try{
			return CipherDBBridge.getColumnInt(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return 0;
		}
	}

    /**
     * Get the value at the given index of the current row in the object as an <code>long</code>.
     *
     * <p>If the value in the returned object is not an long, it will be converted into an integer if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnIndex index of a field in the current row of the result.
     * @return long value of the field in the current row.
     *
     */
	public long getLong(int columnIndex) {
		try{
			// As with getInt, this returns 0 on a native Error and clears the handle.
			return CipherDBBridge.getColumnLong(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return 0;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as an <code>long</code>.
     *
     * <p>If the value in the returned object is not an long, it will be converted into an integer if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     * @return long value of the field in the current row.
     *
     */
	public long getLong(String columnName) {
		try{
			return CipherDBBridge.getColumnLong(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return 0;
		}
	}

    /**
     * Get the value at the given index of the current row in the object as an <code>double</code>.
     *
     * <p>If the value in the returned object is not an double, it will be converted into an double if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a float or a double.
     * <br>
     *
     * @param columnIndex index of a field in the current row of the result.
     * @return double value of the field in the current row.
     *
     */
	public double getDouble(int columnIndex) {
		try{
			// This returns 0.0 on a native Error and clears the handle.
			return CipherDBBridge.getColumnDouble(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return 0.0;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as an <code>double</code>.
     *
     * <p>If the value in the returned object is not an double, it will be converted into an double if
     * possible, or it will return -1.
     * The value of a column here SHOULD be a float or a double.
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     * @return double value of the field in the current row.
     *
     */
	public double getDouble(String columnName) {
		try{
			return CipherDBBridge.getColumnDouble(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return 0.0;
		}
	}

    /**
     * Get the value at the given index of the current row in the object as an <code>String</code>.
     *
     * <p>If the value in the returned object is not an String, it will be converted into an String if
     * possible, or it will return NULL.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnIndex index of a field in the current row of the result.
     * @return String value of the field in the current row.
     *
     */
	public String getString(int columnIndex) {
		try{
			// A null result can mean either that the value gave no string or that a native Error
			// cleared the handle.
			return CipherDBBridge.getColumnString(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return null;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as an <code>String</code>.
     *
     * <p>If the value in the returned object is not an String, it will be converted into an String if
     * possible, or it will return NULL.
     * The value of a column here SHOULD be a blob or a text.
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     * @return String value of the field in the current row.
     *
     */
	public String getString(String columnName) {
		try{
			return CipherDBBridge.getColumnString(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return null;
		}
	}

    /**
     * Get the value at the given index of the current row in the object as byte[].
     *
     * <p>If the value in the returned object is not an byte[], it will return NULL.
     * The value of a column here SHOULD be a blob.
     * <br>
     *
     * @param columnIndex int index of a field in the current row of the result.
     * @return byte[] value of the field in the current row.
     *
     */
	public byte[] getBytes(int columnIndex) {
		try{
			// As with getString, a null result can come from the column value or from a native
			// Error that cleared the handle.
			return CipherDBBridge.getColumnBytes(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return null;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as byte[].
     *
     * <p>If the value in the returned object is not an byte[], it will return NULL.
     * The value of a column here SHOULD be a blob.
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     * @return byte[] value of the field in the current row.
     *
     */
	public byte[] getBytes(String columnName) {
		try{
			return CipherDBBridge.getColumnBytes(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return null;
		}
	}

    /**
     * Get the value at the given index of the current row in the object as an SQLite data type
     *
     * <p>they can be any of the following values:
     * <li>SQLITE_INTEGER</li>
     * <li>SQLITE_FLOAT</li>
     * <li>SQLITE_TEXT</li>
     * <li>SQLITE_BLOB</li>
     * <li>SQLITE_NULL</li>
     * <br>
     *
     * @param columnIndex int index of a field in the current row of the result.
     *
     */
	public int getType(int columnIndex) {
		try{
			// The -1 returned on a native Error lies outside TYPE_INTEGER to TYPE_NULL (1 to 5),
			// so it cannot be mistaken for a column type.
			return CipherDBBridge.getColumnType(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return -1;
		}
	}

    /**
     * Get the value at the given name of the current row in the object as an SQLite data type
     *
     * <p>they can be any of the following values:
     * <li>SQLITE_INTEGER</li>
     * <li>SQLITE_FLOAT</li>
     * <li>SQLITE_TEXT</li>
     * <li>SQLITE_BLOB</li>
     * <li>SQLITE_NULL</li>
     * <br>
     *
     * @param columnName name of the field in the return value of sql.
     *
     */
	public int getType(String columnName) {
		try{
			return CipherDBBridge.getColumnType(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return -1;
		}
	}

    /**
     * According to the column name, get the column index
     *
     * @param columnName String name of the field in the return value of sql.
     * @return int the index of the column named as 'columnName'
     *
     */
	public int getColumnIndex(String columnName) {
		try{
			// This returns -1 on a native Error and clears the handle.
			return CipherDBBridge.getColumnIndex(statementHandle, this.threadSafe, columnName);
		} catch (Error e) {
			statementHandle = 0;
			return -1;
		}
	}

    /**
     * According to the column index, get the column name
     *
     * <p>This routine returns the name of the database that the origin of the N-th
     * result column.
     * Returned string is always UTF-8.
     * <br>
     *
     * @param columnIndex int index of a field in the current row of the result.
     * @return String the name of the column at 'columnIndex'
     *
     */
	public String getColumnName(int columnIndex) {
		try{
			// This returns null on a native Error and clears the handle.
			return CipherDBBridge.getColumnName(statementHandle, this.threadSafe, columnIndex);
		} catch (Error e) {
			statementHandle = 0;
			return null;
		}
	}
		
    /**
     * Returns the number of columns in the result set.
     *
     * @return int the number of columns in the result set.
     */
	public int getColumnCount() {
		try{
			// The -1 returned on a native Error can never be a real column count, since a count is
			// never negative.
			return CipherDBBridge.getColumnCount(statementHandle, this.threadSafe);
		} catch (Error e) {
			statementHandle = 0;
			return -1;
		}
	}

}
