/*
 * Plain holder for one parsed item detail, filled by HaitaoDetailResultParser. It holds the basic,
 * price and shop fields as strings, the server's plusResult code and text, and several SKU lookup
 * structures. Every field starts non-null, so readers get empty values when the parser skips the
 * item fields.
 */
package com.cyrarex.mobile.detail.haitao.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaiTaoDetailResult {

  /**
   * Result code and message returned with the item. The parser fills the item fields only for some
   * codes.
   */
  public static class PlusResult{
    public int resultCode = 0;
    public String resultInfo = "";
  }

  /**
   * One purchasable SKU combination, stored under its comma-joined value key in valueMap; stock
   * and price stay strings as received.
   */
  public static class SkuInfo{
    public String itemId = "";
    public String skuId = "";
    public String skuImg = "";
    public String skuPrice = "";
    public String stock = "";
    public String weight = "";
    public String skuTransportFee = "";
  }

	/////////	basic info	///////

	/* 该商品总库存 */
	public int stock = 0;
	/* 最多可购买数量 */
	public int maxBuyCount = 1;
	/* 第一张图片，主打图片 */
	public String picUrl = "";
	/* 商品相关图片组，包括主打图片 */
	public List<String> picGroup = new ArrayList<String>();
	/* 标题 */
	public String title = "";
	/* 境外售价 */
	public String outerUSPrice = "";

	/////////	price info	///////

	/* 预估到手价 */
	public String outerCNPrice = "";
	/* 境内市场参考价 */
	public String innerCNPrice = "";
	/* 已优惠的价格 */
	public String disCount = "";

	/////////	pro info	///////

	/* 卖家店铺名 */
	public String sellerName = "";
	/* LOGO */
	public String logo = "";
	/* 商品重量 */
	public String weight = "";
	/* 商品详情 */
	public String itemDetail = "";
	/* 商品运费 */
	public String transferFee = "";
	/* 商品运送时间 */
	public String transferSpeed = "";
	/* 汇率 */
	public String exchangeRate = "";

	public String shareUrl = "";

	/**
	 * The parser replaces this with a new PlusResult on every parse.
	 */
	public PlusResult plusResult = new PlusResult();

	/////////	sku info	///////

	/* 所有的商品的分类的Key值 */
	public List<String> allSkuKey = new ArrayList<String>();
	/* 商品分类Key对应的中文名 */
	public Map<String, String> skuCNName = new HashMap<String, String>();
	/* 商品SKU和SKUKey对应的关系数组 */
	public Map<String,List<String>> allSkuMap = new HashMap<String, List<String>>();
	/* 商品SKU可选的组合具体信息 */
	public Map<String,SkuInfo> valueMap = new HashMap<String, SkuInfo>();
	/* 所有可以选择的分类 */
	public Set<String> allCategory = new HashSet<String>();
	/* 商品分类之间的关系，去除一个，剩下的和哪些可以组成真实的分类 */
	public Map<String, Set<String>> cateGeryRelation = new HashMap<String, Set<String>>();

}
