/*
 * Turns requested Android permission names into explanation text shown to the user. The
 * constructor builds a fixed map from each permission to a Chinese explanation. transfer joins the
 * explanations for the given permissions, one per line, and falls back to the caller's message
 * when nothing matches.
 */
package com.taobao.runtimepermission;

import android.content.Context;

import java.util.HashMap;

public class PermissionTransfer{

    private final HashMap<String,String> permissionsMap;

    public PermissionTransfer() {
        permissionsMap = new HashMap<>();
        permissionsMap.put("android.permission.READ_CONTACTS","“手机淘宝”想访问您的通讯录，为了帮您找到亲友中谁也在淘宝一起买买买");
        permissionsMap.put("android.permission.CAMERA","“手机淘宝”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        permissionsMap.put("android.permission.READ_PHONE_STATE","“手机淘宝”想访问您的电话状态，为了帮您提供个性化服务");
        permissionsMap.put("android.permission.WRITE_EXTERNAL_STORAGE","“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.ACCESS_COARSE_LOCATION","“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put("android.permission.ACCESS_FINE_LOCATION","“手机淘宝”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put("android.permission.RECORD_AUDIO","“手机淘宝”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        permissionsMap.put("android.permission.READ_EXTERNAL_STORAGE","“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE","“手机淘宝”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.GET_ACCOUNTS","“手机淘宝”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机");
    }

    public String transfer(Context context, String[] permissions, String msg){
        // The mapped text is used only when the app's package name equals this literal; any other
        // package gets msg back unchanged.
        if("com.taobao.taobao".equals(context.getPackageName())){
            StringBuilder result = new StringBuilder();
            for(String permission:permissions){
                // Null entries in the array are skipped rather than looked up.
                if(permission == null){
                    continue;
                }
                String content = permissionsMap.get(permission);
                if(content != null){
                    // Permissions that share a text, such as the two location permissions, add it
                    // only once. This check also skips a text already contained in an earlier one.
                    if(result.indexOf(content) >= 0){
                        continue;
                    }
                    // The newline goes only between entries, never before the first one.
                    if(result.length()  != 0){
                        result.append("\n");
                        result.append(content);
                    }else{
                        result.append(content);
                    }
                }
            }
            // If nothing matched, for example an empty array or only unmapped names, msg is
            // returned instead of an empty string.
            if(result.length() != 0){
                return result.toString();
            }
        }
        return msg;
    }
}
