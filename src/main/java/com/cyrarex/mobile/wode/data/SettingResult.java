/*
 * Data holder with one private raw List field and no accessors.
 */
package com.cyrarex.mobile.wode.data;

import java.util.List;

public class SettingResult {

    private List teamList;
}
