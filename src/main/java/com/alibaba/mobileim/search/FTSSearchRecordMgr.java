/*
 * Keeps one user's recent search keywords in memory, newest first, capped at MAX_COUNT with
 * repeats removed. init picks the account's file and loads it. addRecordItem and clearAllItem
 * change only memory until saveToFile writes the whole list back as a JSON array. All methods that
 * touch the list or file lock on the single instance.
 */
package com.alibaba.mobileim.search;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The keywords an IM user searched for, newest first (at most MAX_COUNT, no repeats), kept in a file of the app per
 * user.
 */
public class FTSSearchRecordMgr {

    private static final String TAG = "FTSSearchRecordMgr";
    public static final int MAX_COUNT = 10;

    private static final FTSSearchRecordMgr INSTANCE = new FTSSearchRecordMgr();

    private final List<RecordItem> items = new ArrayList<RecordItem>();
    /**
     * Null until init runs; saveToFile does nothing before then.
     */
    private File file;

    public static class RecordItem {
        public final String data;

        public RecordItem(String data) {
            this.data = data;
        }
    }

    public static FTSSearchRecordMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the records of the account (a signed-out user's under an empty id).
     */
    public synchronized void init(Account account) {
        String owner = account == null ? "" : account.getLid();
        // Uri.encode keeps the id from adding path separators to the file name.
        file = new File(SysUtil.getApplication().getFilesDir(), "fts_search_record_" + Uri.encode(owner));
        // Cleared before the existence check, so switching to an account with no file leaves an
        // empty list.
        items.clear();
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so it loops until the buffer is
            // full or the stream ends.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
            // Entries beyond MAX_COUNT in the file are ignored.
            for (int i = 0; i < array.length() && items.size() < MAX_COUNT; i++) {
                items.add(new RecordItem(array.getString(i)));
            }
        } catch (IOException | JSONException e) {
            // On a read or parse error the list keeps whatever entries were added before it.
            WxLog.w(TAG, "init: " + e);
        }
    }

    public synchronized void addRecordItem(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Walks backwards so removals do not shift entries still to be checked. With [b, a, c],
        // adding a gives [a, b, c].
        for (int i = items.size() - 1; i >= 0; i--) {
            if (keyword.equals(items.get(i).data)) {
                items.remove(i);
            }
        }
        items.add(0, new RecordItem(keyword));
        // Only trims when the keyword was new and the list was already full.
        while (items.size() > MAX_COUNT) {
            items.remove(items.size() - 1);
        }
    }

    public synchronized List<RecordItem> getRecordItemList() {
        return new ArrayList<RecordItem>(items);
    }

    public synchronized void clearAllItem() {
        items.clear();
    }

    public synchronized void saveToFile() {
        if (file == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (RecordItem item : items) {
            array.put(item.data);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            WxLog.w(TAG, "saveToFile: " + e);
        }
    }
}
