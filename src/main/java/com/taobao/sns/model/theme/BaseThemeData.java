/*
 * Empty common supertype of the theme data classes; it declares no members.
 */
package com.taobao.sns.model.theme;

public class BaseThemeData {
}
