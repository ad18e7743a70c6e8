/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.etao.app.home;

public class NewHomeFragment {


}
