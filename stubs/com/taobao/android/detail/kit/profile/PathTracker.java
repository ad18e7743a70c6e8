/* Stand-in for the detail kit's click path tracker (outside SDK; analytics): writes to the Android log, uploads
 * nothing. */
package com.taobao.android.detail.kit.profile;

import android.content.Context;
import android.util.Log;

public class PathTracker {
    private static final String TAG = "PathTracker";

    public static void trackClickBottomBarAddToCartButton(Context context) {
        Log.d(TAG, "bottom bar add to cart");
    }

    public static void ContractPhoneViewEnter(Context context, String pageName, String spm, java.util.Map<String, String> args) {
        Log.d(TAG, "enter " + pageName);
    }

    public static void ContractPhoneViewLeave(Context context, String pageName, java.util.Map<String, String> args) {
        Log.d(TAG, "leave " + pageName);
    }

    public static void trackClickContractPhoneCity(Context context) {
        Log.d(TAG, "contract phone city");
    }

    public static void trackClickContractPhoneOffer(Context context) {
        Log.d(TAG, "contract phone offer");
    }

    public static void trackClickContractPhoneNumber(Context context) {
        Log.d(TAG, "contract phone number");
    }

    public static void trackClickContractPhoneConfirm(Context context) {
        Log.d(TAG, "contract phone confirm");
    }

    public static void trackClickContractPhoneReturn(Context context) {
        Log.d(TAG, "contract phone return");
    }
}
