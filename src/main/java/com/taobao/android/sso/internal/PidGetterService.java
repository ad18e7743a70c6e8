/*
 * Exposes a bound Binder that lets other processes report a token tagged with their calling pid
 * and uid, and query two static flags. REPORT_PID records the token in a static per-pid table with
 * an expiry one minute ahead. The two FETCH codes reply with a one-element boolean array that
 * holds the matching flag. The table and flags are public statics, so any code in the process
 * shares them, and they outlive a single binding.
 */
package com.taobao.android.sso.internal;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

public class PidGetterService extends Service {
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION: 0 reports, and 1 and 2 fetch; a client must
     * use the same offsets.
     */
    public static final int FETCH_GETAUTHTOKEN_PIDSTATE = IBinder.FIRST_CALL_TRANSACTION + 1;
    public static final int FETCH_ADDACCOUNT_PIDSTATE = IBinder.FIRST_CALL_TRANSACTION + 2;
    public static final int REPORT_PID = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * Token lifetime in milliseconds, counted from each report.
     */
    public static final int PID_INVALIDATE_TIME = 60 * 1000;

    /**
     * Keyed by caller pid; the write in onTransact locks on this array itself.
     */
    public static SparseArray<TokenInfo> sTokenArray = new SparseArray<TokenInfo>();
    public static boolean sIsGetAuthTokenHasPid = true;
    public static boolean sIsAddAccountHasPid = true;
    
    private IBinder mPidGetter;

    @Override
    public IBinder onBind(Intent intent) {
        Log.v("sso", "PidGetterService binded");

        // A single Binder is created on the first bind and returned to every later binding.
        if (mPidGetter == null) {
            mPidGetter = new PidGetter();
        }

        return mPidGetter;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        Log.v("sso", "PidGetterService started");

        super.onStart(intent, startId);
    }
    
    @Override
    public void onDestroy() {
        Log.v("sso", "PidGetterService stoped");

        super.onDestroy();
    }

    class PidGetter extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            
            boolean ret = false;
            if (code == REPORT_PID) {
                int token = data.readInt();
                // Pid and uid come from the Binder call, not the parcel, so a caller can record
                // tokens only under its own process.
                int pid = Binder.getCallingPid();
                int uid = Binder.getCallingUid();
                
                synchronized (sTokenArray) {
                    TokenInfo tokenInfo = sTokenArray.get(pid);
                    if (null == tokenInfo) {
                        tokenInfo = new TokenInfo();
                        sTokenArray.put(pid, tokenInfo);
                    }
                    
                    tokenInfo.mPid = pid;
                    tokenInfo.mUid = uid;
                    // A repeated token for the same pid refreshes its expiry; for example, a
                    // report at time T stores T + 60000.
                    tokenInfo.mTokens.put(token, System.currentTimeMillis() + PID_INVALIDATE_TIME);
                }
                ret = true;
                
            } else if (code == FETCH_GETAUTHTOKEN_PIDSTATE) {
                boolean[] tmpArray = new boolean[] {sIsGetAuthTokenHasPid};
                reply.writeBooleanArray(tmpArray);
                ret = true;
                
            } else if (code == FETCH_ADDACCOUNT_PIDSTATE) {
                boolean[] tmpArray = new boolean[] {sIsAddAccountHasPid};
                reply.writeBooleanArray(tmpArray);
                ret = true;
                
            } else {
                // Unknown codes fall back to the default Binder handling.
                ret = super.onTransact(code, data, reply, flags);
            }
            
            return ret;
        }
    }
}
