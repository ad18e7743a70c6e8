/*
 * Turns a response's "result" object into an identity-picture event by Base64-decoding its "front"
 * and "back" strings and then decoding each byte array into a Bitmap.
 */
package com.cyrarex.mobile.haitao.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.EtaoJSONObject;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class MiniImgParser implements EtaoMtopDataParser {
  @Override
  public Object parseData(JSONObject dataJsonObject) {
    HaitaoAddressDataModel.AddressIdentityPicDataEvent result =
        new HaitaoAddressDataModel.AddressIdentityPicDataEvent();
    JSONObject json = new EtaoJSONObject(dataJsonObject);

    json = json.optJSONObject("result");
    
    String frontStr = json.optString("front");
    String backStr = json.optString("back");
    
    byte[] front = Base64.decodeBase64(frontStr.getBytes());
    byte[] back = Base64.decodeBase64(backStr.getBytes());
    
    // BitmapFactory returns null for bytes that are not a decodable image, so a side that is
    // missing or malformed ends up as a null Bitmap.
    Bitmap fBitmap = BitmapFactory.decodeByteArray(front, 0, front.length);
    Bitmap bBitmap = BitmapFactory.decodeByteArray(back, 0, back.length);
    
    result.front = fBitmap;
    result.back = bBitmap;
    
    return result;
  }
}
