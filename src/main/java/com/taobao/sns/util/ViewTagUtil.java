/*
 * Returns a view's tag cast to the requested class, or null when the view is null, has no tag, or
 * has a tag of another type.
 */
package com.taobao.sns.util;

import android.view.View;

public class ViewTagUtil {
    public static <T>  T getTag(View convertView, Class<T> clazz){
        T tag = null;
        if(convertView!=null && convertView.getTag()!=null && clazz.isInstance(convertView.getTag())){
            tag = (T)convertView.getTag();
        }
        return tag;
    }

}
