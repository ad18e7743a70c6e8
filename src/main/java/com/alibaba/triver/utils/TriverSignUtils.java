/*
 * Builds a signature string from a list of lines: each line is appended with a trailing newline,
 * the UTF-8 bytes are Base64-encoded without line wrapping, that text is MD5-hashed into lowercase
 * hex, and the hex is passed to the security proxy's encryptString. stringToMD5 and bytesToHex are
 * the hashing and hex steps of that path. sortString separately returns a set's members in
 * case-insensitive ascending order.
 */
package com.alibaba.triver.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TriverSignUtils {
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String generateSignStr(List<String> lines){
        try {
            StringBuilder origin=new StringBuilder();
            for(String line:lines){
                origin.append(line);
                // Every line, including the last, gets a newline, so ["a","b"] becomes "a\nb\n"
                // before encoding.
                origin.append("\n");
            }
            // base64
            String base64 =  Base64.encodeToString(origin.toString().getBytes("utf-8"), Base64.NO_WRAP);
            String md5Str= stringToMD5(base64);
            return RVProxy.get(ISecurityProxy.class).encryptString(md5Str);
        }catch (Exception e){
            RVLogger.e("SignUtils", "generateSignStr error", e);
            return null;
        }
    }

    public static String stringToMD5(String text) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
        } catch (Throwable e) {
            RVLogger.e("CommonUtils", "stringToMD5 error", e);
            // Callers get null rather than an exception when the digest cannot be computed.
            return null;
        }
        return bytesToHex(hash);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" instead
            // of the sign-extended "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // A single hex digit is left-padded, so 0x0a gives "0a". Each byte yields two
            // characters, and a 16-byte MD5 digest yields 32.
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Insertion sort by compareToIgnoreCase. For a set iterated as "b","A","c": [b], then A goes
     * to the front giving [A,b], then c is not below A or b and is appended, giving [A,b,c]. Items
     * that compare equal ignoring case are placed after the existing ones.
     */
    public static List<String> sortString(Set<String>set){
        List<String> returnList = new ArrayList<>();
        for (String item : set) {
            if (returnList.isEmpty()) {
                returnList.add(item);
            } else {
                if (item.compareToIgnoreCase(returnList.get(0)) < 0) {
                    returnList.add(0, item);
                } else {
                    int size = returnList.size();
                    // -1 means no later element is larger, so the item is appended at the end.
                    int insertIndex = -1;
                    for (int i = 1; i < size; i++) {
                        if (item.compareToIgnoreCase(returnList.get(i)) < 0) {
                            insertIndex = i;
                            break;
                        }
                    }
                    if (insertIndex > 0) {
                        returnList.add(insertIndex, item);
                    } else {
                        returnList.add(item);
                    }
                }
            }
        }
        return returnList;
    }
}
