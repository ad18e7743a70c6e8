/*
 * Parses a grouped-goods block into one title section and a list of item cells, both taken from
 * the block's "data" object. Both constructors create titleBlock and itemsBlock first, so those
 * fields are non-null even for a block built without JSON. The JSON constructor fills the title
 * from "titleBlock" and appends one ItemBlock per "arrayItems" entry, in order.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeJuCollageGoodsBlock extends HomeBaseItem {
  public static class TitleBlock {
    public String titleIamge;//标题图
    public int imgWidth;
    public int imgHeight;
    public String desc;
  }

  public static class ItemBlock {
    public String img;
    public String priceText;
    public String collagePriceTxt;
    public String src;
  }


  public TitleBlock titleBlock;
  public List<ItemBlock> itemsBlock;

  public HomeJuCollageGoodsBlock(String blockId, int blockPos) {
    super(blockId, blockPos);
    titleBlock = new TitleBlock();
    itemsBlock = new ArrayList<ItemBlock>();
  }

  public HomeJuCollageGoodsBlock(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);
    titleBlock = new TitleBlock();
    itemsBlock = new ArrayList<ItemBlock>();

    SafeJSONObject jsonData = json.optJSONObject("data");
    SafeJSONObject tempTitleBlock = jsonData.optJSONObject("titleBlock");
    this.titleBlock.titleIamge = tempTitleBlock.optString("titleImg");
    // imgHeight and imgWidth are read as ints, while the "titleImg" key is stored in titleIamge.
    this.titleBlock.imgHeight = tempTitleBlock.optInt("imgHeight");
    this.titleBlock.imgWidth = tempTitleBlock.optInt("imgWidth");
    this.titleBlock.desc = tempTitleBlock.optString("desc");

    SafeJSONArray ceItemArray = jsonData.optJSONArray("arrayItems");
    // itemsBlock was created empty just above, so after the loop it holds exactly one cell per
    // array entry, with each key mapped to the field of the same name.
    for (int i = 0;i < ceItemArray.length();i++) {
      SafeJSONObject tempCell = ceItemArray.optJSONObject(i);
      ItemBlock tempCellItem = new ItemBlock();
      tempCellItem.img = tempCell.optString("img");
      tempCellItem.priceText = tempCell.optString("priceText");
      tempCellItem.collagePriceTxt = tempCell.optString("collagePriceTxt");
      tempCellItem.src = tempCell.optString("src");
      this.itemsBlock.add(tempCellItem);
    }
  }
}
