package com.taobao.android.cipherdb;

/**
 * javadoc for the corresponding error code of cipherdb.
 */
public class CipherErrorCode {
	/**  Successful result */
	public static final int CIPHERDB_ERR_NONE = 0;
	/**  Successful result */
	public static final String CIPHERDB_ERR_NONE_MSG = "Successful";
	/**  CIPHERDB error code start */
	public static final int CIPHERDB_ERR_GENERAL = -1;
	/**  CIPHERDB error code start */
	public static final String CIPHERDB_ERR_GENERAL_MSG = "General error";
	/**  Input argument error */
	public static final int CIPHERDB_ERR_ARGUMENT = -2;
	/**  Input argument error */
	public static final String CIPHERDB_ERR_ARGUMENT_MSG = "Input argument error";
	/**  Handle is NULL */
	public static final int CIPHERDB_ERR_HANDLE = -3;
	/**  Handle is NULL */
	public static final String CIPHERDB_ERR_HANDLE_MSG = "Handle is NULL";
	/**  SQLITE_HAS_CODEC undefined */
	public static final int CIPHERDB_ERR_NOCODEC = -4;
	/**  SQLITE_HAS_CODEC undefined */
	public static final String CIPHERDB_ERR_NOCODEC_MSG = "SQLITE_HAS_CODEC undefined";
	/**  Data base is already open */
	public static final int CIPHERDB_ERR_OPEN = -5;
	/**  Data base is already open */
	public static final String CIPHERDB_ERR_OPEN_MSG = "Data base is already open";
	/**  A transaction is in progress */
	public static final int CIPHERDB_ERR_TRANSACTION = -6;
	/**  A transaction is in progress */
	public static final String CIPHERDB_ERR_TRANSACTION_MSG = "A transaction is in progress";
	/**  JVM error */
	public static final int CIPHERDB_ERR_JVM = -7;
	/**  JVM error */
	public static final String CIPHERDB_ERR_JVM_MSG = "JVM error";
	/**  The CipherDB new version is lower than the old version */
	public static final int CIPHERDB_ERR_VERSION = -8;
	/**  The CipherDB new version is lower than the old version */
	public static final String CIPHERDB_ERR_VERSION_MSG = "The CipherDB new version is lower than the old version";
	/**  The db is closed, please open first */
	public static final int CIPHERDB_ERR_CLOSED = -9;
	/**  The db is closed, please open first */
	public static final String CIPHERDB_ERR_CLOSED_MSG = "The db is closed, please open first";
	
	/**  CIPHERDB error code end */
	/**  Load so fail */
	public static final int CIPHERDB_ERR_LINK = -100;
	/**  Load so fail */
	public static final String CIPHERDB_ERR_LINK_MSG = "Cipher db so load fail";
	/**  SQL error or missing database */
	public static final int CIPHERDB_SQLITE_ERROR = 1;
	/**  Internal logic error in SQLite */
	public static final int CIPHERDB_SQLITE_INTERNAL = 2;
	/**  Access permission denied */
	public static final int CIPHERDB_SQLITE_PERM = 3;
	/**  Callback routine requested an abort */
	public static final int CIPHERDB_SQLITE_ABORT = 4;
	/**  The database file is locked */
	public static final int CIPHERDB_SQLITE_BUSY = 5;
	/**  A table in the database is locked */
	public static final int CIPHERDB_SQLITE_LOCKED = 6;
	/**  A malloc() failed */
	public static final int CIPHERDB_SQLITE_NOMEM = 7;
	/**  Attempt to write a readonly database */
	public static final int CIPHERDB_SQLITE_READONLY = 8;
	/**  Operation terminated by sqlite3_interrupt() */
	public static final int CIPHERDB_SQLITE_INTERRUPT = 9;
	/**  Some kind of disk I/O error occurred */
	public static final int CIPHERDB_SQLITE_IOERR = 10;
	/**  The database disk image is malformed */
	public static final int CIPHERDB_SQLITE_CORRUPT = 11;
	/**  Unknown opcode in sqlite3_file_control() */
	public static final int CIPHERDB_SQLITE_NOTFOUND = 12;
	/**  Insertion failed because database is full */
	public static final int CIPHERDB_SQLITE_FULL = 13;
	/**  Unable to open the database file */
	public static final int CIPHERDB_SQLITE_CANTOPEN = 14;
	/**  Database lock protocol error */
	public static final int CIPHERDB_SQLITE_PROTOCOL = 15;
	/**  Database is empty */
	public static final int CIPHERDB_SQLITE_EMPTY = 16;
	/**  The database schema changed */
	public static final int CIPHERDB_SQLITE_SCHEMA = 17;
	/**  String or BLOB exceeds size limit */
	public static final int CIPHERDB_SQLITE_TOOBIG = 18;
	/**  Abort due to constraint violation */
	public static final int CIPHERDB_SQLITE_CONSTRAINT = 19;
	/**  Data type mismatch */
	public static final int CIPHERDB_SQLITE_MISMATCH = 20;
	/**  Library used incorrectly */
	public static final int CIPHERDB_SQLITE_MISUSE = 21;
	/**  Uses OS features not supported on host */
	public static final int CIPHERDB_SQLITE_NOLFS = 22;
	/**  Authorization denied */
	public static final int CIPHERDB_SQLITE_AUTH = 23;
	/**  Auxiliary database format error */
	public static final int CIPHERDB_SQLITE_FORMAT = 24;
	/**  2nd parameter to sqlite3_bind out of range */
	public static final int CIPHERDB_SQLITE_RANGE = 25;
	/**  File is encrypted or is not a database */
	public static final int CIPHERDB_SQLITE_NOTADB = 26;
	/**  Notifications from sqlite3_log() */
	public static final int CIPHERDB_SQLITE_NOTICE = 27;
	/**  Warnings from sqlite3_log() */
	public static final int CIPHERDB_SQLITE_WARNING = 28;
	/**  sqlite3_step() has another row ready */
	public static final int CIPHERDB_SQLITE_ROW = 100;
	/**  sqlite3_step() has finished executing */
	public static final int CIPHERDB_SQLITE_DONE = 101;
	
	/**  SQL error or missing database */
	public static final String CIPHERDB_SQLITE_ERROR_MSG = "SQL error or missing database";
	/**  Internal logic error in SQLite */
	public static final String CIPHERDB_SQLITE_INTERNAL_MSG = "Internal logic error in SQLite";
	/**  Access permission denied */
	public static final String CIPHERDB_SQLITE_PERM_MSG = "Access permission denied";
	/**  Callback routine requested an abort */
	public static final String CIPHERDB_SQLITE_ABORT_MSG = "Callback routine requested an abort";
	/**  The database file is locked */
	public static final String CIPHERDB_SQLITE_BUSY_MSG = "The database file is locked";
	/**  A table in the database is locked */
	public static final String CIPHERDB_SQLITE_LOCKED_MSG = "A table in the database is locked";
	/**  A malloc() failed */
	public static final String CIPHERDB_SQLITE_NOMEM_MSG = "A malloc() failed";
	/**  Attempt to write a readonly database */
	public static final String CIPHERDB_SQLITE_READONLY_MSG = "Attempt to write a readonly database";
	/**  Operation terminated by sqlite3_interrupt() */
	public static final String CIPHERDB_SQLITE_INTERRUPT_MSG = "Operation terminated by sqlite3_interrupt()";
	/**  Some kind of disk I/O error occurred */
	public static final String CIPHERDB_SQLITE_IOERR_MSG = "Some kind of disk I/O error occurred";
	/**  The database disk image is malformed */
	public static final String CIPHERDB_SQLITE_CORRUPT_MSG = "The database disk image is malformed";
	/**  Unknown opcode in sqlite3_file_control() */
	public static final String CIPHERDB_SQLITE_NOTFOUND_MSG = "Unknown opcode in sqlite3_file_control()";
	/**  Insertion failed because database is full */
	public static final String CIPHERDB_SQLITE_FULL_MSG = "Insertion failed because database is full";
	/**  Unable to open the database file */
	public static final String CIPHERDB_SQLITE_CANTOPEN_MSG = "Unable to open the database file";
	/**  Database lock protocol error */
	public static final String CIPHERDB_SQLITE_PROTOCOL_MSG = "Database lock protocol error";
	/**  Database is empty */
	public static final String CIPHERDB_SQLITE_EMPTY_MSG = "Database is empty";
	/**  The database schema changed */
	public static final String CIPHERDB_SQLITE_SCHEMA_MSG = "The database schema changed";
	/**  String or BLOB exceeds size limit */
	public static final String CIPHERDB_SQLITE_TOOBIG_MSG = "String or BLOB exceeds size limit";
	/**  Abort due to constraint violation */
	public static final String CIPHERDB_SQLITE_CONSTRAINT_MSG = "Abort due to constraint violation";
	/**  Data type mismatch */
	public static final String CIPHERDB_SQLITE_MISMATCH_MSG = "Data type mismatch";
	/**  Library used incorrectly */
	public static final String CIPHERDB_SQLITE_MISUSE_MSG = "Library used incorrectly";
	/**  Uses OS features not supported on host */
	public static final String CIPHERDB_SQLITE_NOLFS_MSG = "Uses OS features not supported on host";
	/**  Authorization denied */
	public static final String CIPHERDB_SQLITE_AUTH_MSG = "Authorization denied";
	/**  Auxiliary database format error */
	public static final String CIPHERDB_SQLITE_FORMAT_MSG = "Auxiliary database format error";
	/**  2nd parameter to sqlite3_bind out of range */
	public static final String CIPHERDB_SQLITE_RANGE_MSG = "2nd parameter to sqlite3_bind out of range";
	/**  File is encrypted or is not a database */
	public static final String CIPHERDB_SQLITE_NOTADB_MSG = "File is encrypted or is not a database";
	/**  Notifications from sqlite3_log() */
	public static final String CIPHERDB_SQLITE_NOTICE_MSG = "Notifications from sqlite3_log()";
	/**  Warnings from sqlite3_log() */
	public static final String CIPHERDB_SQLITE_WARNING_MSG = "Warnings from sqlite3_log()";
	/**  sqlite3_step() has another row ready */
	public static final String CIPHERDB_SQLITE_ROW_MSG = "sqlite3_step() has another row ready";
	/**  sqlite3_step() has finished executing */
	public static final String CIPHERDB_SQLITE_DONE_MSG = "sqlite3_step() has finished executing";
}
