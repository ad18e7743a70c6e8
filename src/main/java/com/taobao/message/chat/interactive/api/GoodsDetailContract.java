/*
 * Defines three string keys for a goods image, content and price, plus a Props holder with three
 * matching public string fields.
 */
package com.taobao.message.chat.interactive.api;

public class GoodsDetailContract {

  public static final String GOODS_DETAIL_IMAGE = "goods_image";
  public static final String GOODS_DETAIL_CONTENT = "goods_content";
  public static final String GOODS_DETAIL_PRICE = "goods_price";


  public static class Props {
    public String goodsImage;
    public String goodsContent;
    public String goodsPrice;
  }
}
