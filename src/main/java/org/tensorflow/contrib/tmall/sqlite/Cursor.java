package org.tensorflow.contrib.tmall.sqlite;

/**
 * The rows of a query, read one after the other.
 */
public interface Cursor {

    boolean moveToNext();

    int getColumnCount();

    String getColumnName(int index);

    String getString(int index);

    long getLong(int index);

    double getDouble(int index);

    void close();
}
