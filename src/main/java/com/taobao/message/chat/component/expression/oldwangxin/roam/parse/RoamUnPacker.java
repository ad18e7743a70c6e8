/*
 * Parses roaming JSON back into ExpressionPkg objects. unpackDir reads a directory listing into a
 * RoamPackageList of package stubs, and unpackRoamPackage reads one package together with its
 * expressions. Both choose the package kind from the pid prefix custom_, shop_ or team_, the same
 * prefixes RoamPacker writes. An unknown prefix is skipped in a directory and gives null for a
 * single package, as do a missing pid and malformed JSON. The keys read here mirror the ones
 * RoamPacker writes, so a change to either side must be made on both.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoamUnPacker implements IRoamUnPack {

    /**
     * Null or empty input is replaced by "{}", which yields an empty list rather than a parse
     * error. Every stub gets status 1 and no expressions. Only the top-level parse can throw
     * JSONException, because the loop uses opt accessors, so malformed input returns an empty
     * list.
     */
    @Override
    public RoamPackageList unpackDir(String dir) {
        if (TextUtils.isEmpty(dir) || "".equals(dir)) {
            dir = "{}";
        }
        RoamPackageList roamPackageList = new RoamPackageList();

        try {
            JSONObject object = new JSONObject(dir);
            JSONArray list = object.optJSONArray("list");
            if (list == null) {
                return roamPackageList;
            }
            for (int i = 0; i < list.length(); i++) {
                // Array items that are not objects are skipped.
                JSONObject json = list.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                // optString returns "" for a missing pid, which matches none of the prefixes, so
                // such entries are dropped.
                String pid = json.optString("pid");
                String pname = json.optString("pname");

                if (pid.startsWith("custom_")) {
                    String logo = json.optString("logo");
                    ExpressionPkg defaultRoamPackage = new ExpressionPkg();
                    defaultRoamPackage.setRoamId(pid);
                    defaultRoamPackage.setName(pname);
                    defaultRoamPackage.setStatus(1);
                    defaultRoamPackage.setLogoUrl(logo);
                    // Custom stubs get local pid 1 and team stubs get local pid 2; shop stubs get
                    // no pid here.
                    defaultRoamPackage.setPid(1L);
                    roamPackageList.list.add(defaultRoamPackage);
                } else if (pid.startsWith("shop_")) {
                    // The sid value is required: entries without it are skipped, and it is parsed
                    // as a long.
                    String size = json.optString("sid");
                    if (TextUtils.isEmpty(size)) {
                        continue;
                    }
                    ExpressionPkg defaultRoamPackage = new ExpressionPkg();
                    defaultRoamPackage.setStatus(1);
                    defaultRoamPackage.setShopId(Long.valueOf(size));
                    defaultRoamPackage.setRoamId(pid);
                    defaultRoamPackage.setName(pname);
                    roamPackageList.list.add(defaultRoamPackage);
                } else if (pid.startsWith("team_")) {
                    String logo = json.optString("logo");
                    ExpressionPkg defaultRoamPackage = new ExpressionPkg();
                    defaultRoamPackage.setRoamId(pid);
                    defaultRoamPackage.setName(pname);
                    defaultRoamPackage.setStatus(1);
                    defaultRoamPackage.setLogoUrl(logo);
                    defaultRoamPackage.setPid(2L);
                    roamPackageList.list.add(defaultRoamPackage);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return roamPackageList;
    }

    /**
     * Parses the text once only to read pid, then hands the original string to the per-kind
     * method, which parses it again. Returns null for an empty pid, an unrecognised prefix or
     * invalid JSON.
     */
    @Override
    public ExpressionPkg unpackRoamPackage(String packageJson) {
        try {
            JSONObject jsonObject = new JSONObject(packageJson);
            String pid = jsonObject.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            if (pid.startsWith("custom_")) {
                return unpackCustomRoamPackage(packageJson);
            } else if (pid.startsWith("shop_")) {
                return unpackShopRoamPackage(packageJson);
            } else if(pid.startsWith("team_")) {
                return unpackTeamRoamPackage(packageJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds a full custom package. A pname of "custom_default" gets a bundled drawable resource
     * id, as a string, in place of the logo from the JSON. Each object in list becomes an
     * expression with status 1; its url serves as both the dynamic and the preview path, width and
     * height come from the url through Utils, and ext is normalised without a dot. This method
     * sets neither the package's status nor its pid, so each expression copies whatever pid the
     * new package holds.
     */
    public ExpressionPkg unpackCustomRoamPackage(String packageJson) {
        try {
            JSONObject jsonObject = new JSONObject(packageJson);
            String pid = jsonObject.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            String pname = jsonObject.optString("pname");
            ExpressionPkg pkg = new ExpressionPkg();
            pkg.setRoamId(pid);
            pkg.setName(pname);
            if ("custom_default".equals(pname)) {
                pkg.setLogoUrl(String.valueOf(R.drawable.a66));
            } else {
                pkg.setLogoUrl(jsonObject.optString("logo"));
            }
            JSONArray list = jsonObject.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.optJSONObject(i);
                    if (json != null) {
                        Expression expression = new Expression();
                        expression.setStatus(1);
                        String url = json.optString("url");
                        expression.setDynamicPath(url);
                        expression.setPreviewPath(url);
                        expression.setName(json.optString("name"));
                        expression.setMd5(json.optString("md5"));
                        expression.setMineType(safeGetExtend(json.optString("ext")));
                        expression.setWidth(Utils.safeGetWidth(url));
                        expression.setHeight(Utils.safeGetHeight(url));
                        expression.setPid(pkg.getPid());
                        pkg.expressionList.add(expression);
                    }
                }
            }
            return pkg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A shop package carries no expressions: only pid, pname and sid are read. A missing sid
     * returns null rather than a package without a shop. No status is set here, unlike the
     * directory stub.
     */
    public ExpressionPkg unpackShopRoamPackage(String packageJson) {
        try {
            JSONObject jsonObject = new JSONObject(packageJson);

            String pid = jsonObject.optString("pid");
            String pname = jsonObject.optString("pname");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }

            ExpressionPkg roamPackage = new ExpressionPkg();
            roamPackage.setRoamId(pid);
            roamPackage.setName(pname);
            String sid = jsonObject.optString("sid");
            if (TextUtils.isEmpty(sid)) {
                return null;
            }
            roamPackage.setShopId(Long.valueOf(sid));

            return roamPackage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the same way as unpackCustomRoamPackage, except that a "custom_default" name selects
     * a different drawable for the logo.
     */
    public ExpressionPkg unpackTeamRoamPackage(String packageJson) {
        try {
            JSONObject jsonObject = new JSONObject(packageJson);
            String pid = jsonObject.optString("pid");
            if (TextUtils.isEmpty(pid)) {
                return null;
            }
            String pname = jsonObject.optString("pname");
            ExpressionPkg pkg = new ExpressionPkg();
            pkg.setRoamId(pid);
            pkg.setName(pname);
            if ("custom_default".equals(pname)) {
                pkg.setLogoUrl(String.valueOf(R.drawable.ac4));
            } else {
                pkg.setLogoUrl(jsonObject.optString("logo"));
            }
            JSONArray list = jsonObject.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.optJSONObject(i);
                    if (json != null) {
                        Expression expression = new Expression();

                        String url = json.optString("url");
                        expression.setStatus(1);
                        expression.setDynamicPath(url);
                        expression.setPreviewPath(url);

                        String name = json.optString("name");
                        String md5 = json.optString("md5");
                        expression.setName(name);
                        expression.setMd5(md5);
                        expression.setMineType(safeGetExtend(json.optString("ext")));
                        expression.setPid(pkg.getPid());
                        expression.setWidth(Utils.safeGetWidth(url));
                        expression.setHeight(Utils.safeGetHeight(url));
                        pkg.expressionList.add(expression);
                    }
                }
            }
            return pkg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses RoamPacker's normalisation, returning jpg, png or gif without a dot and defaulting
     * to jpg. For example, ".png" becomes "png", "gif" stays "gif", and "" or "bmp" become "jpg".
     * A round trip of "png" through pack and unpack therefore goes "png" to ".png" and back to
     * "png".
     */
    private String safeGetExtend(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return "jpg";
        }
        if (ext.startsWith(".")) {
            if (TextUtils.equals(".jpg", ext) || TextUtils.equals(".png", ext) || TextUtils.equals(".gif", ext)) {
                return ext.replaceFirst("\\.", "");
            }
            return "jpg";
        }
        if (TextUtils.equals("jpg", ext) || TextUtils.equals("png", ext) || TextUtils.equals("gif", ext)) {
            return ext;
        }

        return "jpg";
    }
}
