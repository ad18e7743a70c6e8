/*
 * Verifies a downloaded file by streaming it through an MD5 digest and comparing the hex result,
 * ignoring case, with an expected checksum. checkMD5 builds on calculateMD5 and turns every
 * failure into false.
 */
package com.taobao.sns.dynamic;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DynamicUtil {

    /**
     * 计算出文件的MD5 并且判断 是否和指定的MD5 相等
     *
     * 如果相等 则表示对应的so包是正确的
     */
    public static boolean checkMD5(String md5, String fileName){
        // An empty expected checksum or a null path fails at once, before the file system is
        // touched.
        if( TextUtils.isEmpty(md5) || fileName == null){
            return false;
        }

        boolean matchFlag = false;
        File updateFile = new File(fileName);
        if (updateFile.exists()) {
            String calculatedDigest = calculateMD5(updateFile);
            if (calculatedDigest != null) {
                matchFlag = calculatedDigest.equalsIgnoreCase(md5);
            }
        }

        return matchFlag;
    }

    /**
    * 计算传入File的MD5值
    */
    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            // Failures come back two ways: null when the digest or the file cannot be opened, and
            // an empty string when reading fails; checkMD5 treats both as a mismatch.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream is;
        try {
            is = new BufferedInputStream(new FileInputStream(updateFile));
        } catch (FileNotFoundException e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reading in 8 KB chunks keeps large files out of memory; read returns -1 at end of
            // stream, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 reads the digest bytes as an unsigned number, and toString(16) drops
            // leading zeros, so a digest starting with byte 0x0a gives 31 characters until the
            // padding restores 32.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        }catch (IOException e) {
            return "";
        }finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

}
