/*
 * Watches the SMS inbox on a background thread for a verification code and hands the first match
 * to a callback. readsms records a base time and starts one polling thread unless one is already
 * reading. That thread first records the newest inbox id as a baseline. circleRead then calls
 * readSms about every 2.5 seconds until a code is found, dispose or a newer thread takes over, or
 * the time limit passes. matchSmsContent accepts only messages newer than the baseline, from a
 * listed sender prefix, with type 1 and protocol 0, whose body matches the template. The volatile
 * flags and mReadThread are shared between the caller and the polling thread.
 */
package com.ali.user.mobile.app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoReadSmsCheckCode {
    private static final String       TAG              = AutoReadSmsCheckCode.class.getSimpleName();
    /**
     * Receives the extracted code; OnAutoReadSms is called from the polling thread, not the
     * caller's thread.
     */
    private AutoReadSmsCheckCodeCallBack mCallBack;
    private long                      mlastSmsTime     = System.currentTimeMillis();
    /**
     * Id of the newest inbox message when reading started, and only messages with a greater id are
     * matched. Zero means no baseline, so every message passes this check.
     */
    private long                      mLastSmsId       = 0;

    /**
     * Starts true, so nothing polls before readsms. circleRead and matchSmsContent check it on
     * each pass, so dispose takes effect at the next check rather than at once.
     */
    private volatile boolean          mStop             = true;
    private volatile boolean          mReading         = false;
    /**
     * The thread that owns the shared state. A loop whose thread no longer equals this exits, and
     * its finally block leaves the flags alone.
     */
    private volatile Thread           mReadThread;

    /**
     * Set by every readsms call, even one that starts no thread; matchSmsContent uses it only to
     * log date minus this value.
     */
    private long                      mBaseTime;


    public AutoReadSmsCheckCode(AutoReadSmsCheckCodeCallBack callBack) {
        this.mCallBack = callBack;
        mLastSmsId = 0;
    }

    /**
     * Stops reading without interrupting the thread. Clearing mReadThread makes the running loop
     * exit at its next check, which can be up to 2.5 seconds away while it sleeps. Its finally
     * block then skips the reset because the thread no longer owns the state.
     */
    public synchronized void dispose() {
        mStop = true;
        mReading = false;
        mReadThread = null;
        mLastSmsId = 0;
    }

    /**
     * A call made while already reading only updates mBaseTime. readTime is in seconds, and
     * baseTime must be non-null because it is unboxed. template is a regex whose group temGroup
     * holds the code, and senderRule lists accepted address prefixes.
     */
    public synchronized void readsms(final String template, final int temGroup, final Long baseTime,
                        final int readTime, final String callback, final String... senderRule) {

        this.mBaseTime = baseTime;
        if (!mReading) {
            mReading = true;
            mStop = false;
            mLastSmsId = 0;
            Runnable t = new Runnable() {
                @Override
                public void run() {
                    try {
                        long start = System.currentTimeMillis();
                        // Time limit in milliseconds, for example readTime 60 gives 60000.
                        long ts = readTime * 1000;

                        // Also sets mLastSmsId to the newest inbox id, so only messages that
                        // arrive after this point can match.
                        mlastSmsTime = readLastSmsDate();
                        circleRead(senderRule, template, temGroup, callback, start, ts);

                    } catch (Exception e) {
                    } finally {
                        // Only the thread still registered resets the state. After dispose and a
                        // new readsms, an old thread must not clear the new thread's flags.
                        synchronized (AutoReadSmsCheckCode.this) {
                            if (mReadThread == Thread.currentThread()) {
                                mReading = false;
                                mStop = true;
                                mLastSmsId = 0;
                                mReadThread = null;
                            }
                        }
                    }
                }
            };
            // mReadThread is assigned before start, so the identity check in the loop passes from
            // the first iteration.
            Thread thread = new Thread(t);
            mReadThread = thread;
            thread.start();
        }
    }

    private void circleRead(String[] senderRule,String template,int temGroup, String callback, long start, long ts) {
        String sms = null;
        long lastTime = System.currentTimeMillis();
        // poll the inbox about every 2.5 seconds until a code is found or time runs out
        while (!mStop && mReadThread == Thread.currentThread() &&
                System.currentTimeMillis() - start < ts &&
                TextUtils.isEmpty(sms)) {
            try {
                // Sleeps only the rest of a 2.5 s period since the last read. If a read took 400
                // ms, the next wait is 2100 ms. The first pass waits the full period because
                // lastTime was just set.
                long sleep = System.currentTimeMillis() - lastTime;
                sleep = 2500 - sleep;
                if (sleep > 0) {
                    Thread.sleep(sleep);
                }
            } catch (InterruptedException e) {
            }
            lastTime = System.currentTimeMillis();
            sms = readSms(senderRule,template,temGroup);
            if(!TextUtils.isEmpty(sms)){
                // Called once per thread at most, since the loop breaks right after.
                mCallBack.OnAutoReadSms(sms);
                Log.d(TAG, "sms code found");
                break;
            }else {
                Log.d(TAG, "read sms value is empty");
            }
        }
    }



    /**
     * Returns the newest inbox message date and records its id in mLastSmsId. A zero date, an
     * empty inbox or an SQLiteException yields the current time instead. In the last two cases
     * mLastSmsId keeps the 0 that readsms set.
     */
    private long readLastSmsDate() {
        Cursor cur = null;
        try {
            Uri uri = Uri.parse("content://sms/inbox");
            String[] projection = new String[] {"_id", "date"};
            cur = DataProviderFactory.getApplicationContext().getContentResolver().query(uri, projection,
                    null, null,
                    "date desc limit 1");
            if (cur.moveToFirst()) {
                int indexDate = cur.getColumnIndex("date");
                int idIndex = cur.getColumnIndex("_id");
                mLastSmsId = cur.getLong(idIndex);
                long l = cur.getLong(indexDate);
                if (l == 0) {
                    l = System.currentTimeMillis();
                }
                return l;
            }

        } catch (SQLiteException e) {
            Log.d(TAG, "can not read sms" + e.toString());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return System.currentTimeMillis();
    }



    /**
     * Compiles the template on every call and fetches up to five of the newest messages for the
     * fixed address filter, newest first. Returns the first code matchSmsContent extracts, or null
     * when no row matches, no rows come back or SQLite throws. An invalid template throws
     * PatternSyntaxException, which escapes to run and ends reading.
     */
    private String readSms(String[] senderRule,String template,int temGroup) {
        String sms = null;
        Cursor cur = null;
        try {
            Pattern p = Pattern.compile(template);
            Uri uri = Uri.parse("content://sms/inbox");
            String[] projection = new String[] {"_id", "address", "person", "body", "date", "type","protocol","read"};
            cur = DataProviderFactory.getApplicationContext().getContentResolver().query(uri, projection,
                    "address=95188", null,
                    "date desc limit 5");

            if (cur.moveToFirst()) {

                int indexAddress = cur.getColumnIndex("address");
                int idIndex = cur.getColumnIndex("_id");
                int indexBody = cur.getColumnIndex("body");
                int indexDate = cur.getColumnIndex("date");
                int indexType = cur.getColumnIndex("type");
                int indexProtocol = cur.getColumnIndex("protocol");

                sms = matchSmsContent(senderRule,temGroup,
                    cur,p,indexAddress,indexBody,
                    indexDate,indexType,indexProtocol,idIndex);
            } // end moveToFirst

        } catch (SQLiteException e) {
            Log.d(TAG, "can not read sms" + e.toString());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return sms;
    }

    /**
     * Walks the cursor from its current row, newest first, and stops at the first extracted code
     * or when mStop is set. For example, with mLastSmsId 40 and ids 42, 41 and 40, only rows 42
     * and 41 are tested against sender, type, protocol and pattern.
     */
    private String matchSmsContent(String[] senderRule,int temGroup,
                                   Cursor cur,Pattern p,int indexAddress,
                                   int indexBody,int indexDate,int indexType,
                                   int indexProtocol,int idIndex) {
        String sms = null;
        do {
            if (mStop) {
                break;
            }

            String address = cur.getString(indexAddress);
            String body = cur.getString(indexBody);
            long date = cur.getLong(indexDate);
            int type = cur.getInt(indexType);
            int protocol = cur.getInt(indexProtocol);

            Log.d(TAG, "address:" + address);
            Log.d(TAG, "body length:" + (body == null ? 0 : body.length()));
            long ts = date - (mBaseTime);

            Log.d(TAG, "date:" + date);
            Log.d(TAG, "mBaseTime:" + mBaseTime);
            Log.d(TAG, "ts=date - mBaseTime:" + ts);
            Long smsId = cur.getLong(idIndex);
            Log.d(TAG, "smsId:" + smsId);
            // only messages newer than the last one seen before reading started
            if (smsId > mLastSmsId) {
                boolean sendByAlipay = false;
                for(String sender:senderRule){
                    // An empty senderRule array accepts no sender.
                    if (!TextUtils.isEmpty(address) && address.startsWith(sender)) {
                        sendByAlipay = true;
                        break;
                    }
                }
                if (sendByAlipay) {
                    if (type == 1 && protocol == 0) {

                        Matcher m = p.matcher(body);
                        if (m.find()) {
                            // Only the first find in the body is used. A group that took no part
                            // in the match yields null, so the loop goes on to older rows.
                            sms = m.group(temGroup);
                        }
                    }
                }
            } else {
                Log.d(TAG, "mLastSmsId:" + mLastSmsId);
            }
            if (!TextUtils.isEmpty(sms)) {
                break;
            }

        } while (cur.moveToNext());

        return sms;
    }

}
