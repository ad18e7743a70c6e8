/* Stand-in for the template inflater's action hook (outside template engine): the app passes one to
 * DynamicInflaterBuilder to run the actions of a tapped template view. */
package com.taobao.wangxin.inflater.data.adapter;

import android.content.Context;
import android.view.View;

import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.List;

public interface IActionHandler {
    void callActions(View view, Context context, Template template, List<String> actions);
}
