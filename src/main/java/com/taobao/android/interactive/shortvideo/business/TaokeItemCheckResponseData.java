/*
 * A data object marked as IMTOPDataObject that declares no fields.
 */
package com.taobao.android.interactive.shortvideo.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaokeItemCheckResponseData implements IMTOPDataObject {
}
