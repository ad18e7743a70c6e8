/*
 * Stores progress records for resumable uploads in a FileHistory SQLite table, reached through the
 * app's content provider at CONTENT_URI, with each call scoped to the key's userId. The class has
 * two roles. For the provider, it supplies the table name, MIME type, URI and CREATE TABLE
 * statement. For the upload engine, it is the history store that looks up, upserts and removes
 * rows matched on file MD5 plus biztype. Lookups skip rows whose lastUpdateTime is older than the
 * update interval, while replace and delete match rows of any age. Each method that takes a
 * FileKey casts it to IMUploadReuqest.IMFileKey.
 */
package com.alibaba.mobileim.lib.model.upload.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.upload.im.IMUploadReuqest;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ProviderConstract;
import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 用户wx数据库的文件存储。
 *
 */
public class IMFileHistoryDao implements ProviderConstract.ConstractDao, IFileHistoryDao{

    /**
     * The table name is also the path segment appended to the provider authority in CONTENT_URI
     * and the suffix of the MIME type from getType.
     */
    public static final String TABLE_NAME = "FileHistory";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * 历史记录更新间隔
     */
    private static final long UPDATE_INTERVAL = 6 * 30 * 24 * 3600 * 1000L;

    /**
     * The schema has no unique constraint on fileMD5 plus biztype. Duplicates are avoided only
     * because replaceFileHistory updates existing matches instead of inserting.
     */
    private static final String DATABASE_FILE_HISTORY_EXPRESSION = new StringBuilder(256)
            .append("CREATE TABLE IF NOT EXISTS ")
            .append(TABLE_NAME).append(" (")
            .append(FileHiistoryColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(FileHiistoryColumns.FILEMD5).append(" TEXT,")
            .append(FileHiistoryColumns.BIZTYPE).append(" TEXT,")
            .append(FileHiistoryColumns.FILEPATH).append(" TEXT,").append(FileHiistoryColumns.SERVER_URL).append(" TEXT,")
            .append(FileHiistoryColumns.FILEURL).append(" TEXT,").append(FileHiistoryColumns.FILESIZE).append(" INTEGER,")
            .append(FileHiistoryColumns.UPLOADED_SIZE).append(" INTEGER,")
            .append(FileHiistoryColumns.LAST_UPLOAD_INDEX).append(" INTEGER,")
            .append(FileHiistoryColumns.COSTTIME).append(" INTEGER,")
            .append(FileHiistoryColumns.TOTAL_RETRY_COUNT).append(" INTEGER,")
            .append(FileHiistoryColumns.LAST_UPDATE_TIME).append(" BIGINT);")
            .toString();


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getType() {
        // Uses the "dir" MIME form, so the URI is typed as a set of rows rather than a single
        // item.
        return "vnd.android.cursor.dir/" + TABLE_NAME;
    }

    @Override
    public void createTable(IYWSQLiteDatabase db) {
        db.execSQL(DATABASE_FILE_HISTORY_EXPRESSION);
    }

    @Override
    public String getDBSQL() {
        return DATABASE_FILE_HISTORY_EXPRESSION;
    }

    @Override
    public boolean isIDDao() {
        return false;
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Java constant names differ from the stored names. FILEURL is the column "uploadResult", and
     * _ID is "id" rather than "_id".
     */
    public static interface FileHiistoryColumns {
        String _ID="id";
        String FILEMD5="fileMD5";
        String BIZTYPE = "biztype";
        String FILEPATH="filepath";
        String SERVER_URL = "serverUrl";
        String FILEURL="uploadResult";
        String FILESIZE="fileSize";
        String UPLOADED_SIZE="uploadedSize";
        String LAST_UPLOAD_INDEX="lastUploadIndex";
        String COSTTIME = "costTime";
        String TOTAL_RETRY_COUNT = "totalRetryCount";
        String LAST_UPDATE_TIME = "lastUpdateTime";
    }

    @Override
    public boolean isSaveFileHistory() {
        // Returns true unconditionally, so the upload engine is told history records are kept.
        return true;
    }

    @Override
    public FileHistoryEntity queryFileHistory(FileKey filekey) {
        // A null key passes the cast and returns null. A FileKey of any other subtype throws
        // ClassCastException here.
        IMUploadReuqest.IMFileKey fileKey = (IMUploadReuqest.IMFileKey) filekey;
        if(fileKey == null){
            return  null;
        }
        Cursor cursor = null;
        FileHistoryEntity result = null;
        // UPDATE_INTERVAL is 6*30*24*3600*1000 = 15,552,000,000 ms, which is 180 days. A row
        // counts only if its lastUpdateTime is later than now minus that.
        long timeAgo = System.currentTimeMillis() - UPDATE_INTERVAL;//历史记录过期时间
        try {
            // All selection arguments are strings, including the cutoff time. Appending "limit 1"
            // to the sort order returns just the lowest id, which is the earliest inserted match.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.getApplication(), CONTENT_URI, fileKey.userId,  null, FileHiistoryColumns.FILEMD5 + "=? and " + FileHiistoryColumns.BIZTYPE + "=? and " + FileHiistoryColumns.LAST_UPDATE_TIME + ">?",
                    new String[] { fileKey.fileMD5, fileKey.biztype, timeAgo + ""}, FileHiistoryColumns._ID + " asc limit 1");
            if (cursor != null) {

                // An empty cursor leaves result null, which callers receive as "no usable
                // history".
                if(cursor.moveToFirst()){
                    result = new FileHistoryEntity();
                    result.id = cursor.getInt(cursor.getColumnIndex(FileHiistoryColumns._ID));
                    result.costTime = cursor.getLong(cursor.getColumnIndex(FileHiistoryColumns.COSTTIME));
                    result.fileMD5 = cursor.getString(cursor.getColumnIndex(FileHiistoryColumns.FILEMD5));
                    result.filePath = cursor.getString(cursor.getColumnIndex(FileHiistoryColumns.FILEPATH));
                    result.serverUrl = cursor.getString(cursor.getColumnIndex(FileHiistoryColumns.SERVER_URL));
                    result.uploadResult = cursor.getString(cursor.getColumnIndex(FileHiistoryColumns.FILEURL));
                    result.fileSize = cursor.getLong(cursor.getColumnIndex(FileHiistoryColumns.FILESIZE));
                    result.lastUpdateTime = cursor.getLong(cursor.getColumnIndex(FileHiistoryColumns.LAST_UPDATE_TIME));
                    result.lastUploadIndex = cursor.getInt(cursor.getColumnIndex(FileHiistoryColumns.LAST_UPLOAD_INDEX));
                    result.totalRetryCount = cursor.getInt(cursor.getColumnIndex(FileHiistoryColumns.TOTAL_RETRY_COUNT));
                    result.uploadedSize = cursor.getLong(cursor.getColumnIndex(FileHiistoryColumns.UPLOADED_SIZE));
                }
            }
            // Logs only in debug builds. A missing row and an expired one are reported the same
            // way.
            if(IMChannel.DEBUG && result == null){
                WxLog.i("IMUpload", "IMFileHiistoryDao queryFileHistory 没有上传记录或者记录过期 filekey=" + filekey);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    @Override
    public void replaceFileHistory(FileKey filekey, FileHistoryEntity fileHistoryEntity) {
        IMUploadReuqest.IMFileKey key = (IMUploadReuqest.IMFileKey) filekey;
        if(key == null){
            return ;
        }
        Cursor cursor = null;
        try {
            // Counts matches on MD5 and biztype without the age filter, so an expired row is still
            // found and overwritten rather than duplicated.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(), CONTENT_URI, key.userId,  new String[] {"count(*) as count"}, FileHiistoryColumns.FILEMD5 + "=? and " + FileHiistoryColumns.BIZTYPE + "=?", new String[] { key.fileMD5, key.biztype}, null);
            // If the provider returns no cursor, nothing is written.
            if(cursor == null)
                return;

            cursor.moveToFirst();
            // Reads the aliased "count" column from the single aggregate row.
            int count = cursor.getInt(cursor.getColumnIndex("count"));

            // When any row matches, the update rewrites every matching row with the same values.
            // Otherwise one new row is inserted.
            if (count > 0) {
                DataBaseUtils.updateValue(SysUtil.getApplication(),
                        CONTENT_URI, key.userId, FileHiistoryColumns.FILEMD5 + "=? and " + FileHiistoryColumns.BIZTYPE + "=?", new String[] { key.fileMD5, key.biztype },
                        generateContentValues(key, fileHistoryEntity));
            } else {
                DataBaseUtils.insertValue(SysUtil.getApplication(),
                        CONTENT_URI, key.userId, generateContentValues(key, fileHistoryEntity));
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * The MD5 and biztype come from the key, not from entity.fileMD5, so stored rows always match
     * the key used to find them again. The id is omitted, so inserts get an autoincremented id and
     * updates keep the existing one.
     */
    private ContentValues generateContentValues(IMUploadReuqest.IMFileKey fileKey, FileHistoryEntity entity){
        ContentValues values = new ContentValues();
        values.put(FileHiistoryColumns.COSTTIME, entity.costTime);
        values.put(FileHiistoryColumns.FILEMD5, fileKey.fileMD5);
        values.put(FileHiistoryColumns.FILEPATH, entity.filePath);
        values.put(FileHiistoryColumns.SERVER_URL, entity.serverUrl);
        values.put(FileHiistoryColumns.FILEURL, entity.uploadResult);
        values.put(FileHiistoryColumns.FILESIZE, entity.fileSize);
        // The entity's own timestamp is stored as is, so the age check in queryFileHistory depends
        // on the caller setting lastUpdateTime before saving.
        values.put(FileHiistoryColumns.LAST_UPDATE_TIME, entity.lastUpdateTime);
        values.put(FileHiistoryColumns.LAST_UPLOAD_INDEX, entity.lastUploadIndex);
        values.put(FileHiistoryColumns.TOTAL_RETRY_COUNT, entity.totalRetryCount);
        values.put(FileHiistoryColumns.UPLOADED_SIZE, entity.uploadedSize);
        values.put(FileHiistoryColumns.BIZTYPE, fileKey.biztype);
        return values;
    }

    @Override
    public void deleteFileHistory(FileKey filekey) {
        IMUploadReuqest.IMFileKey key = (IMUploadReuqest.IMFileKey) filekey;
        if(key == null){
            return;
        }
        WxLog.e("IMUpload", "IMFileHiistoryDao deleteFileHistory 出现垃圾上传记录! filekey=" + filekey);
        // Removes every row for this MD5 and biztype, regardless of age, and logs at error level
        // first.
        DataBaseUtils.deleteValue(SysUtil.getApplication(), CONTENT_URI, key.userId, FileHiistoryColumns.FILEMD5 + "=? and " + FileHiistoryColumns.BIZTYPE + "=?", new String[]{key.fileMD5, key.biztype});
    }
}
