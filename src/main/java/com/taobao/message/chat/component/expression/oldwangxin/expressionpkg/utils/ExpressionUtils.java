/*
 * File-system helpers for downloaded expression packages, which live under <external files
 * dir>/expression/<userId>/<shopId>. unzip extracts a package archive into a directory and rejects
 * entries that resolve outside it. The path helpers rebuild the package location and probe its
 * preview and dynamic subfolders for an image with a known extension. getLocalExpressions reads
 * the package's predynmap.txt JSON array into Expression objects. check gates package-based
 * lookups, and isSupportRoam reads a config switch.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.Env;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionUtils {

    public static final String EXPRESSION_DIR = "expression";
    public static final String EXPRESSION_PREVIEW_DIR = "preview";
    public static final String EXPRESSION_DYNAMIC_DIR = "dynamic";
    public static final String EXPRESSION_CONFIG_FILE = "predynmap.txt";

    /**
     * 是否已经下载好的表情包
     */
    public static boolean isPkgDone(ExpressionPkg pkg) {
        // A package counts as downloaded as soon as its directory exists; no file inside it is
        // checked.
        String pkgFile = getExpressionPkgDir(pkg);
        return pkgFile != null && new File(pkgFile).exists();
    }

        public static boolean unzip(ZipFile zipFile, String dstPath) {
        // Past these two checks the method closes zipFile on every outcome, so callers must not
        // use it afterwards.
        if (zipFile == null || zipFile.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(dstPath) || !mkDirsIfNotExists(dstPath)) {
            return false;
        }
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (entries == null) {
                return false;
            }
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry != null) {
                    // For dstPath /a/b, an entry named ../c.txt resolves to /a/c.txt, which fails
                    // the prefix test, so extraction stops and returns false; entries already
                    // written stay on disk.
                    if (!isInsideDir(dstPath, dstPath + File.separator + entry.getName())) {
                        return false;
                    }
                    if (entry.isDirectory()) {
                        if (!mkDirsIfNotExists(dstPath + File.separator + entry.getName())) {
                            return false;
                        }
                    } else {
                        InputStream is = null;
                        try {
                            String file = dstPath + File.separator + entry.getName();
                            is = zipFile.getInputStream(entry);
                            // Any failed write ends the extraction with false; the finally block
                            // still closes this entry's stream.
                            if (!WXFileTools.saveFile(is, file)) {
                                return false;
                            }
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a canonical-path failure in isInsideDir, becomes false.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // Rejects zip entries whose names would resolve outside the target directory
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String canonicalDir = new File(dir).getCanonicalPath();
        // Appending the separator keeps /a/bc from counting as inside /a/b, and also means the
        // directory itself does not count as inside.
        return new File(path).getCanonicalPath().startsWith(canonicalDir + File.separator);
    }

    public static boolean fileExist(final String path) {
        return path == null ? false : new File(path).exists();
    }

    public static boolean delDir(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        // A null or missing path counts as already deleted and yields true.
        return !file.exists() ? true : WXFileTools.deleteFile(new File(path));
    }

    public static boolean mkDirsIfNotExists(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // True when the path already exists, even as a regular file, or when mkdirs creates it;
        // false only when it is missing and cannot be created.
        return !file.exists() && !file.mkdirs() ? false : true;
    }

    public static String getExpressionPkgDir(ExpressionPkg pkg) {
        if (!check(pkg)) {
            return null;
        }
        return getExpressionPkgDir(pkg.getShopId(), pkg.getUserId());
    }

    public static String getExpressionPkgDir(long pid, String userId) {
        if (pid <= 0) {
            return null;
        }

        // Calling this creates the user folder as a side effect; a null result means external
        // storage is unavailable.
        String root = getDownloadCacheDirectory(userId);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        // For pid 123 and userId u this yields <external files dir>/expression/u/123; the pid
        // folder itself is not created here.
        return root + File.separator + pid;
    }

    public static String getExpressionPreviewPath(long pid, String userId,String previewPath) {
        if (pid <= 0 || TextUtils.isEmpty(previewPath)) {
            return null;
        }
        String root = getExpressionPkgDir(pid, userId);
        if (root == null) {
            return null;
        }

        // The preview name is given without an extension and getPreviewPathByName appends one, so
        // smile becomes .../preview/smile.jpg if that file exists.
        return getPreviewPathByName(root + File.separator + EXPRESSION_PREVIEW_DIR + File.separator + previewPath);
    }

    public static String getExpressionDynamicPath(long pid, String userId, String dynamicPath) {
        if (pid <= 0 || TextUtils.isEmpty(dynamicPath)) {
            return null;
        }
        String root = getExpressionPkgDir(pid, userId);
        if (root == null) {
            return null;
        }
        // Same layout as previews but under the dynamic folder, probed by getDynamicPathByName.
        return getDynamicPathByName(root + File.separator + EXPRESSION_DYNAMIC_DIR + File.separator + dynamicPath);
    }

    public static String getDynamicPathByName(String path) {
        if (path == null) {
            return null;
        }
        String testPath = null;
        // Tries .gif, .jpg, .png, .jpeg and .webp in that order and returns the first that exists,
        // so if both x.gif and x.png are present, x.gif wins; returns null if none exist.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    testPath = path + ".gif";
                    break;
                case 1:
                    testPath = path + ".jpg";
                    break;
                case 2:
                    testPath = path + ".png";
                    break;
                case 3:
                    testPath = path + ".jpeg";
                    break;
                case 4:
                    testPath = path + ".webp";
                    break;
                default:
                    testPath = null;
            }
            if (testPath != null && fileExist(testPath)) {
                return testPath;
            }
        }
        return null;
    }

    public static String getPreviewPathByName(String path) {
        if (path == null) {
            return null;
        }
        String testPath = null;
        // Preview probing leaves out .gif and tries .jpeg before .png: jpg, jpeg, png, webp.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    testPath = path + ".jpg";
                    break;
                case 1:
                    testPath = path + ".jpeg";
                    break;
                case 2:
                    testPath = path + ".png";
                    break;
                case 3:
                    testPath = path + ".webp";
                    break;
                default:
                    testPath = null;
            }
            if (testPath != null && fileExist(testPath)) {
                return testPath;
            }
        }
        return null;
    }


    public static List<Expression> getLocalExpressions(long pid, String userId) {
        String pkgPath = getExpressionPkgDir(pid, userId);
        if (pkgPath == null) {
            return null;
        }
        String configFilePath = pkgPath + File.separator + ExpressionUtils.EXPRESSION_CONFIG_FILE;
        // predynmap.txt in the package directory must hold a JSON array of objects with name,
        // desc, preview_url and dynamic_url.
        String content = WXFileTools.readTextFile(configFilePath);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<Expression> expressionList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() == 0) {
                return null;
            }
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                Expression expression = new Expression();
                // getJSONObject throws when an element is not an object, and the catch below then
                // ends parsing.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String dynamicUrl = jsonObject.optString("dynamic_url");
                // Mime type, md5, height and width are all derived from the dynamic_url string by
                // the Utils helpers.
                expression.setMineType(Utils.safeGetSuffix(dynamicUrl));
                expression.setMd5(Utils.safeGetMd5(dynamicUrl));
                expression.setHeight(Utils.safeGetHeight(dynamicUrl));
                expression.setWidth(Utils.safeGetWidth(dynamicUrl));
                expression.setModifyTime(System.currentTimeMillis());
                expression.setStatus(2);
                expression.setName(jsonObject.optString("name"));
                expression.setDescription(jsonObject.optString("desc"));
                expression.setPreviewPath(jsonObject.optString("preview_url"));
                expression.setDynamicPath(dynamicUrl);
                expressionList.add(expression);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the expressions built so far are returned, possibly as an empty
            // list rather than null, and none of them gets its pid set.
            return expressionList;
        }
        if (expressionList.size() == 0) {
            return null;
        }
        // pid is set only on expressions with a non-empty name; unnamed ones keep whatever pid
        // Expression starts with.
        for (Expression expression : expressionList) {
            if (expression != null && !TextUtils.isEmpty(expression.getName())) {
                expression.setPid(pid);
            }
        }
        return expressionList;
    }

    /**
     * Get the directory used to cache the downloaded files
     */
    public static String getDownloadCacheDirectory(String userId) {
        File externalFileDir = Env.getApplication().getExternalFilesDir("");
        if (externalFileDir == null) {
            return null;
        }
        File expressionPath = new File(externalFileDir, EXPRESSION_DIR);
        // userId must not be null, since File(File, String) throws NullPointerException for a null
        // child.
        File userPath = new File(expressionPath, userId);
        if (!userPath.exists()) {
            // The mkdirs result is ignored, so the returned path may name a directory that does
            // not exist.
            userPath.mkdirs();
        }
        return userPath.getAbsolutePath();
    }

    public static boolean check(ExpressionPkg pkg) {
        // Any package path needs a non-empty userId and a shopId that is positive and not equal to
        // Integer.MAX_VALUE.
        if (pkg == null || TextUtils.isEmpty(pkg.getUserId())
                || pkg.getShopId() == Integer.MAX_VALUE
                || pkg.getShopId() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isSupportRoam(){
        // Roaming is on only when the config value of expression_enable_roam is exactly "1"; a
        // missing key falls back to "0".
        return "1".equals(Env.getDefaultConfig("expression_enable_roam","0"));
    }
}
