/*
 * Serializes expression packages into the JSON strings used for roaming: either a directory
 * listing of packages, or one package with its expressions. The kind of package comes from the
 * prefix of its roam id, which is custom_, shop_ or team_; any other id produces nothing. Custom
 * and team packages carry a logo and an expression list, while shop packages carry only a shop id.
 * Packages and expressions with status 3 are dropped. Failures return an empty string, or an empty
 * object for the directory.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.datasdk.ext.wx.log.WxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RoamPacker implements IRoamPack {

    private static final String TAG = "RoamCenter";

    /**
     * Builds {"list":[...]} with one summary object per kept package, in list order, skipping null
     * entries, status 3 and empty roam ids. Shop entries get sid instead of logo, and no entry
     * includes expressions. If a put fails, the exception is printed and "list" is never added, so
     * the result is "{}".
     */
    @Override
    public String packDir(RoamPackageList packageList) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            for (ExpressionPkg pkg : packageList.list) {
                // status 3 marks a deleted package
                if (pkg == null || pkg.getStatus() == 3 || TextUtils.isEmpty(pkg.getRoamId())) {
                    continue;
                }
                // A roam id with any other prefix is silently left out of the directory.
                if (pkg.getRoamId().startsWith("custom_")) {
                    JSONObject json = new JSONObject();
                    json.put("pid", pkg.getRoamId());
                    json.put("pname", pkg.getName());
                    json.put("logo", pkg.getLogoUrl());
                    jsonArray.put(json);
                } else if (pkg.getRoamId().startsWith("shop_")) {
                    JSONObject json = new JSONObject();
                    json.put("pid", pkg.getRoamId());
                    json.put("pname", pkg.getName());
                    json.put("sid", pkg.getShopId());
                    jsonArray.put(json);
                } else if (pkg.getRoamId().startsWith("team_")) {
                    JSONObject json = new JSONObject();
                    json.put("pid", pkg.getRoamId());
                    json.put("pname", pkg.getName());
                    json.put("logo", pkg.getLogoUrl());
                    jsonArray.put(json);
                }
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns "" for null, an empty roam id or an unknown prefix, and otherwise dispatches by
     * prefix. The status 3 check lives in each per-kind method, so a deleted package also yields
     * "".
     */
    @Override
    public String packRoamPackage(ExpressionPkg roamPackage) {
        if (roamPackage == null) {
            return "";
        }
        if (TextUtils.isEmpty(roamPackage.getRoamId())) {
            return "";
        }
        if (roamPackage.getRoamId().startsWith("custom_")) {
            return packCustomRoamPackage(roamPackage);
        } else if (roamPackage.getRoamId().startsWith("shop_")) {
            return packShopRoamPackage(roamPackage);
        } else if (roamPackage.getRoamId().startsWith("team_")) {
            return packTeamRoamPackage(roamPackage);
        }
        return "";
    }

    /**
     * Produces {"pid","pname","logo","list":[...]}, where each live expression becomes {name, url,
     * md5, ext}. The name key is omitted when empty, url comes from the dynamic path, and ext is
     * normalised by safeGetExtend. Any JSONException discards the whole result and returns "".
     */
    public String packCustomRoamPackage(ExpressionPkg roamPackage) {
        if (roamPackage == null || roamPackage.getStatus() == 3) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonObject.put("pid", roamPackage.getRoamId());
            jsonObject.put("pname", roamPackage.getName());
            jsonObject.put("logo", roamPackage.getLogoUrl());

            // expressionList is iterated directly, so the package must hold a non-null list.
            List<Expression> list = roamPackage.expressionList;
            for (Expression expression : list) {
                if (expression == null || expression.getStatus() == 3) {
                    continue;
                }
                JSONObject expressionJson = new JSONObject();

                if (!TextUtils.isEmpty(expression.getName())) {
                    expressionJson.put("name", expression.getName());
                }
                expressionJson.put("url", expression.getDynamicPath());
                expressionJson.put("md5", expression.getMd5());
                expressionJson.put("ext", safeGetExtend(expression.getMineType()));
                jsonArray.put(expressionJson);
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * A shop package is packed as just pid, pname and sid, the same fields as its directory entry.
     * No expressions are written.
     */
    public String packShopRoamPackage(ExpressionPkg roamPackage) {
        if (roamPackage == null || roamPackage.getStatus() == 3) {
            return "";
        }
        try {
            // Logs the package's toString at error level before packing.
            WxLog.e(TAG, "packShopRoamPackage " + roamPackage.toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", roamPackage.getRoamId());
            jsonObject.put("pname", roamPackage.getName());
            jsonObject.put("sid", roamPackage.getShopId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same layout and rules as packCustomRoamPackage; the two differ only in which roam
     * ids reach them.
     */
    public String packTeamRoamPackage(ExpressionPkg roamPackage) {
        if (roamPackage == null || roamPackage.getStatus() == 3) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonObject.put("pid", roamPackage.getRoamId());
            jsonObject.put("pname", roamPackage.getName());
            jsonObject.put("logo", roamPackage.getLogoUrl());

            List<Expression> list = roamPackage.expressionList;
            for (Expression expression : list) {
                if (expression == null || expression.getStatus() == 3) {
                    continue;
                }
                JSONObject expressionJson = new JSONObject();

                if (!TextUtils.isEmpty(expression.getName())) {
                    expressionJson.put("name", expression.getName());
                }
                expressionJson.put("url", expression.getDynamicPath());
                expressionJson.put("md5", expression.getMd5());
                expressionJson.put("ext", safeGetExtend(expression.getMineType()));
                jsonArray.put(expressionJson);
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Maps a mime type to .jpg, .png or .gif with a leading dot, defaulting to .jpg. For example,
     * "png" gives ".png" and ".gif" stays ".gif", while "bmp", ".webp" or an empty value give
     * ".jpg". RoamUnPacker strips the dot again when reading.
     */
    private String safeGetExtend(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return ".jpg";
        }
        if (ext.startsWith(".")) {
            if (TextUtils.equals(".jpg", ext) || TextUtils.equals(".png", ext) || TextUtils.equals(".gif", ext)) {
                return ext;
            }
            return ".jpg";
        }
        if (TextUtils.equals("jpg", ext) || TextUtils.equals("png", ext) || TextUtils.equals("gif", ext)) {
            return "." + ext;
        }

        return ".jpg";
    }
}
