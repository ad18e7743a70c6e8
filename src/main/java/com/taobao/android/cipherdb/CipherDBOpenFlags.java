/*
 * Bit flags for CipherDB.open, combined with |; for example, READWRITE | CREATE_IF_NECESSARY is
 * 0x2 | 0x4 = 0x6.
 */
package com.taobao.android.cipherdb;

/**
 *  CipherDB的open打开模式的标志
 *
 */
public class CipherDBOpenFlags {
    public final static int CIPHERDB_OPEN_READONLY = 0x00000001;
    public final static int CIPHERDB_OPEN_READWRITE = 0x00000002;
    public final static int CIPHERDB_CREATE_IF_NECESSARY = 0x00000004;
    public final static int CIPHERDB_OPEN_SHAREDCACHE = 0x00020000;
    public final static int CIPHERDB_OPEN_PLAN_CACHE = 0x00100000;
    public final static int CIPHERDB_OPEN_SQL_CACHE = 0x00200000;
}
