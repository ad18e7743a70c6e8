/*
 * Keeps browsing history in the SQLite table history, where type "1" rows hold a viewed item's
 * fields and thumbnail bytes and type "2" rows hold a search word and its word type.
 * historyGDAddPrev and historyKDAddPrev build entries and either post them to parentHandler or
 * store them at once through addHistory, which refreshes a matching row's time or inserts after
 * trimming the oldest row past LIMIT_NUM. Reading takes two steps: getHistoryByType stages one
 * page in item_List or key_List, then copyItemListToMap or copyKeyListToMap turns it into maps
 * appended to the lists an adapter shows. Paged reads see only rows up to MAX_TIME, fixed in the
 * constructor.
 */
package com.taobao.etao.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.taobao.tutil.BitmapHelper;
import android.taobao.util.TaoLog;

import com.taobao.tao.TaoApplication;
import com.taobao.etao.domain.HistoryDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.UrlCodec;

public class HistoryData {

	/**
	 * Most rows kept per type; addHistory deletes the row with the earliest gmt_create of that
	 * type once the count has reached this before inserting.
	 */
	public static final int LIMIT_NUM =30;
	/**
	 * Message.what values posted to parentHandler by historyKDAddPrev and historyGDAddPrev
	 * respectively.
	 */
	public static final int INSERT_KEY = 8;
	public static final int INSERT_ITEM = 15;

	/**
	 * Filled by getMaxOldTime; paging, counting and keyword matching only see rows with gmt_create
	 * up to it, so rows stamped later stay out of view until getMaxOldTime runs again.
	 */
	private String MAX_TIME; // 存放最新一条历史记录的时间
	private ArrayList historyItem_Data = new ArrayList(); // 商品历史的list
	private ArrayList historyKey_Data = new ArrayList(); // 关键字历史的list
	/**
	 * Staging lists filled by getHistoryByType and emptied by the copy methods once converted.
	 */
	private List key_List = new ArrayList();
	private List item_List = new ArrayList();
	/**
	 * Static, so shared by every instance; when null the add methods write to the database on the
	 * calling thread instead.
	 */
	public static Handler parentHandler; // 商品消息Handler
	private SQLiteDatabase mDb;
	/**
	 * URL-encoded form of the most recent non-null word passed to historyKDAddPrev.
	 */
	public static String latestKey = null;
	public static boolean isFavorite = false;
	public static final String DATABASE_TABLE = "history";
	
	public final static String tag = "【HistoryData】---->";

	private DatabaseHelper myDbHelper;

	public HistoryData(Context context) {

		// Uses the application context rather than the one passed in, asking for one version above
		// DatabaseHelper.DATABASE_VERSION.
		myDbHelper = DatabaseHelper.getInstance(TaoApplication.context,
				DatabaseHelper.DATABASE_VERSION + 1, false);
		// Fixes the MAX_TIME cutoff for later reads of this instance.
		getMaxOldTime();
	}

	/**
	 * 添加一条历史记录
	 * 
	 * @param hdo
	 *            传入的历史对象
	 */
	public synchronized long addHistory(HistoryDO hdo) {
		Cursor cursor = null;
		long rowIndex = -1;
	    // test insert performance
	    long t1 = System.currentTimeMillis();
	    TaoLog.Logd("Etao", "addHistory start " + hdo.getTitle());
		mDb = myDbHelper.getDatabase();

		// Keyword rows match on word plus word type; every other type matches on title alone, so
		// two items with the same title count as one entry.
		if ("2".equals(hdo.getType())) {
			rowIndex = getHistoryItem(hdo.getType(), hdo.getWord(), hdo.getWordType());
		} else {
			rowIndex = getHistoryItem(hdo.getType(), hdo.getTitle(), null);
		}

		if (rowIndex != -1) { //有相同历史记录,按照最后一次查询时间更新
		    
			TaoLog.Logd("Etao", "addHistory record has been added");
			// A duplicate is not inserted again; only its gmt_create moves to now, so it lists as
			// newest.
			updateLoadTime((int) rowIndex);
		} else {
    		
		    TaoLog.Logd("Etao", "addHistory not found this record");
    		if (null != mDb) {
    			
    			// 统计本数据库中记录数
    			String countString = "select count(*) NUM from " + "history" + " where type="
    							+ hdo.getType();

    			try {

    				cursor = mDb.rawQuery(countString, null);

    				if (null != cursor) {

    					cursor.moveToFirst();
    					int num = cursor.getInt(cursor.getColumnIndex("NUM"));
    					// Example: with 30 rows of this type already stored, the single row with
    					// the earliest gmt_create is deleted, so after the insert the count is
    					// again 30.
    					if (num >= LIMIT_NUM) { // 超过图片记录上限，则删除一条旧记录
    						String queryOldId = "select _id from " + "history" + " where type = "
    									+ hdo.getType() + " order by gmt_create limit 1";
    						cursor.close();
    						cursor = mDb.rawQuery(queryOldId, null);

    						if (null != cursor) {
    							cursor.moveToFirst();

    							int delId = cursor.getInt(cursor.getColumnIndex("_id"));
    							mDb.delete("history", "_id =" + delId, null);
    						}

    					}
    				}
    			} catch (Exception e) {
    				if (cursor != null) {

    					cursor.close();
    				}
    			} finally {

    				if (cursor != null) {

    					cursor.close();
    				}
    			}

    			// Stored as "yyyy-MM-dd HH:mm:ss", whose text order matches time order for the
    			// comparisons and sorting on gmt_create; the gmt_create set on hdo is not used.
    			Date date = new Date();
    			SimpleDateFormat formatter = new SimpleDateFormat(
    					"yyyy-MM-dd HH:mm:ss");
    			String curTimeStr = formatter.format(date);

    			ContentValues values = new ContentValues();

    			values.put("type", hdo.getType());
    			values.put("title", hdo.getTitle());
    			values.put("auction_url", hdo.getAuction_url());
    			values.put("is_wap_url", hdo.getIsLinkWapUrl());
    			values.put("word", hdo.getWord());
    			values.put("word_type", hdo.getWordType());
    			values.put("gmt_create", curTimeStr);

    			values.put("pic_url", hdo.getPicUrl());
    			values.put("auc_pro", hdo.getAuc_pro());
    			values.put("price", hdo.getPrice());
    			values.put("related_key", hdo.getRelated_key());
    			values.put("user_type", hdo.getUser_type());
    			values.put("pid", hdo.getPid());
    			values.put("shop_name", hdo.getShopName());
    			values.put("property", hdo.getProperty());
    			values.put("pic_data", hdo.getPicData());
    			values.put("nid", hdo.getNid());
    			values.put("realPostFee", hdo.getRealPostFee());
    			values.put("logo", hdo.getLogo());
    			values.put("kuaijie", hdo.getKuaijie());
    			values.put("linkWapUrl", hdo.getLinkWapUrl());
    			values.put("userId", hdo.getUserId());
    			values.put("wapLinkP", hdo.getWapLinkP());

    			// New row id, or -1 if SQLiteDatabase.insert fails.
    			rowIndex = mDb.insert("history", "_id", values);
    	        TaoLog.Logd("Etao", "addHistory added at time " + (System.currentTimeMillis() - t1));
    	        
    		}
		}

		// The existing row id for a duplicate, the new row id after an insert, or -1 when no
		// database was available.
		return rowIndex;
	}

	/**
	 * 将数据从DB复制到MAP中以便传入ADAPTER
	 * 
	 */
	public ArrayList copyItemListToMap() {
		// 获取当前分页的数据
		if (null != item_List) {

			// Each staged HistoryDO becomes a map keyed by column name and is appended to
			// historyItem_Data, so pages loaded one after another accumulate there.
			int itemNum = item_List.size();
			for (int i = 0; i < itemNum; i++) {

				HashMap itemMap = new HashMap();

				itemMap.put("_id", ((HistoryDO) item_List.get(i)).getId());
				itemMap.put("auction_url",
						((HistoryDO) item_List.get(i)).getAuction_url());
				itemMap.put("is_wap_url",
						((HistoryDO) item_List.get(i)).getIsLinkWapUrl());
				itemMap.put("auc_pro",
						((HistoryDO) item_List.get(i)).getAuc_pro());
				itemMap.put("price", ((HistoryDO) item_List.get(i)).getPrice());
				itemMap.put("gmt_create",
						((HistoryDO) item_List.get(i)).getGmt_create());
				itemMap.put("pic_url",
						((HistoryDO) item_List.get(i)).getPicUrl());
				itemMap.put("shop_name",
						((HistoryDO) item_List.get(i)).getShopName());
				itemMap.put("title", ((HistoryDO) item_List.get(i)).getTitle());
				itemMap.put("type", ((HistoryDO) item_List.get(i)).getType());
				itemMap.put("pid", ((HistoryDO) item_List.get(i)).getPid());
				itemMap.put("property",
						((HistoryDO) item_List.get(i)).getProperty());
				itemMap.put("related_key",
						((HistoryDO) item_List.get(i)).getRelated_key());

				itemMap.put("user_type",
						((HistoryDO) item_List.get(i)).getUser_type());
				itemMap.put("nid", ((HistoryDO) item_List.get(i)).getNid());
				itemMap.put("realPostFee",
						((HistoryDO) item_List.get(i)).getRealPostFee());
				itemMap.put("logo", ((HistoryDO) item_List.get(i)).getLogo());
				itemMap.put("kuaijie",
						((HistoryDO) item_List.get(i)).getKuaijie());
				itemMap.put("linkWapUrl",
						((HistoryDO) item_List.get(i)).getLinkWapUrl());
				itemMap.put("userId",
						((HistoryDO) item_List.get(i)).getUserId());
				itemMap.put("wapLinkP",
						((HistoryDO) item_List.get(i)).getWapLinkP());

				// 价格单位处理
				boolean isTemai = false;
				String price; // 评特卖给予商品显示不同的价格色调
				// price must be non-null here, or contains throws NullPointerException.
				price = (String) itemMap.get("price");
				if (price.contains(":")) { // 服务器返回特卖标在价格之前，且多带一个数字无效
					isTemai = true;
				}
				// The price text wrapped unchanged in a SpannableString.
				itemMap.put("price_processed",
						new SpannableString(price));

				byte[] picData = ((HistoryDO) item_List.get(i)).getPicData();
				if (picData != null) { // 若已存储有该商品的小图，则将该小图取出存入itemMAP中
					try {
						// Decodes the stored thumbnail bytes; on OutOfMemoryError the pic_data key
						// is left absent rather than set to null.
						Bitmap bitmap = BitmapHelper.Bytes2Bimap(picData);
						Drawable drawable = new BitmapDrawable(bitmap);
						itemMap.put("pic_data", drawable);
					} catch (OutOfMemoryError e) {
						TaoLog.Loge("OH", "OOM");
						e.printStackTrace();
					}
				} else {

					itemMap.put("pic_data", null);
				}

				historyItem_Data.add(itemMap);
			}
			// Clearing the staging list means a second call with no new getHistoryByType in
			// between appends nothing.
			item_List.clear();

		}
		
		// The live list is returned, so the caller sees later appends.
		return historyItem_Data;

	}

	/**
	 * 将数据从DB复制到MAP中已便传入ADAPTER
	 * 
	 */
	public ArrayList copyKeyListToMap() {
		// 获取当前分页的数据
		if (null != key_List) {

			int page_Count = key_List.size();
			for (int i = 0; i < page_Count; i++) {

				HashMap key_Map = new HashMap();

				key_Map.put("_id", ((HistoryDO) key_List.get(i)).getId());
				key_Map.put("gmt_create",
						((HistoryDO) key_List.get(i)).getGmt_create());
				key_Map.put("type", ((HistoryDO) key_List.get(i)).getType());
				key_Map.put("word_type",
						((HistoryDO) key_List.get(i)).getWordType());

				// 编码
				String word = ((HistoryDO) key_List.get(i)).getWord();
				if (null != word) {
					// Words are URL-encoded as UTF-8 in the map, the same encoding as latestKey; a
					// null word stays null.
					word = UrlCodec.encode(word, "UTF-8");
				}
				key_Map.put("word", word);

				// 历史数据放入ArrayList中
				historyKey_Data.add(key_Map);
			}

			key_List.clear();
		}

		return this.historyKey_Data;

	}

	/**
	 * Deletes one row by _id and returns true only when a row was actually removed.
	 */
	public boolean deleteHistory(long rowIndex) {

		mDb = myDbHelper.getDatabase();
		if (null != mDb) {

			if (mDb.delete(DATABASE_TABLE, "_id=" + rowIndex, null) > 0) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	public boolean deleteHistoryByTime(String type, String timeStr) {

		// timeStr needs at least ten characters; its date part is kept and the time set to day
		// end, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd 23:59:59" and every row of the type on
		// or before that day is deleted.
		timeStr = timeStr.substring(0, 10) + " 23:59:59";

		mDb = myDbHelper.getDatabase();
		if (null != mDb) {

			if (mDb.delete(DATABASE_TABLE,
					"type=" + "'" + type + "'" + " and gmt_create <= " + "'"
							+ timeStr + "'", null) > 0) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Besides the database rows, empties the keyword staging and display lists whatever type was
	 * given.
	 */
	public boolean deleteHistoryByType(String type) {

		mDb = myDbHelper.getDatabase();
		if (null != mDb) {

			boolean deleted = mDb.delete(DATABASE_TABLE, "type=" + "'" + type + "'", null) > 0;
			key_List.clear();
			historyKey_Data.clear();
			return deleted;
		}

		return false;
	}

	/**
	 * 分页展示历史数据
	 * 
	 * @param type
	 *            历史数据的类型
	 * @param pageSize
	 *            每页数据的大小
	 * @param pageId
	 *            当前页ID
	 */
	public void getHistoryByType(String type, int pageSize, int pageId) {
		Cursor cursor = null;
		mDb = myDbHelper.getDatabase();
		if (null != mDb) {
			// Newest first and capped at MAX_TIME; pageId counts from 1, so page 3 with size 10
			// uses offset 20.
			String queryHistory = "select * from " + "history"
					+ " where type =" + type + " and gmt_create <=" + "'"
					+ MAX_TIME + "'" + "  order by gmt_create desc limit "
					+ pageSize + " offset " + " " + (pageId - 1) * pageSize;
			try {
				cursor = mDb.rawQuery(queryHistory, null);

				if (null != cursor && cursor.moveToFirst()) {

					do {
						// Rows are routed by the type argument, not by each row's own column; any
						// other type value stages nothing.
						if (type.equals("1")) { // 商品历史
							HistoryDO item = new HistoryDO();

							item.setPid(cursor.getString(cursor
									.getColumnIndex("pid")));
							item.setProperty(cursor.getString(cursor
									.getColumnIndex("property")));

							item.setAuc_pro(cursor.getString(cursor
									.getColumnIndex("auc_pro")));
							item.setAuction_url(cursor.getString(cursor
									.getColumnIndex("auction_url")));
							item.setIsLinkWapUrl(cursor.getString(cursor
									.getColumnIndex("is_wap_url")));
							item.setPrice(cursor.getString(cursor
									.getColumnIndex("price")));

							// 只显示年月日
							item.setGmt_create(cursor.getString(
									cursor.getColumnIndex("gmt_create"))
									.substring(0, 10));
							item.setId(cursor.getInt(cursor
									.getColumnIndex("_id")));
							item.setPicData(cursor.getBlob(cursor
									.getColumnIndex("pic_data")));
							item.setPicUrl(cursor.getString(cursor
									.getColumnIndex("pic_url")));
							item.setShopName(cursor.getString(cursor
									.getColumnIndex("shop_name")));
							item.setTitle(cursor.getString(cursor
									.getColumnIndex("title")));
							item.setRelated_key(cursor.getString(cursor
									.getColumnIndex("related_key")));

							item.setUser_type(cursor.getString(cursor
									.getColumnIndex("user_type")));
							item.setNid(cursor.getString(cursor
									.getColumnIndex("nid")));
							item.setRealPostFee(cursor.getString(cursor
									.getColumnIndex("realPostFee")));
							item.setLogo(cursor.getString(cursor
									.getColumnIndex("logo")));
							item.setKuaijie(cursor.getString(cursor
									.getColumnIndex("kuaijie")));

							item.setLinkWapUrl(cursor.getString(cursor
									.getColumnIndex("linkWapUrl")));
							item.setUserId(cursor.getString(cursor
									.getColumnIndex("userId")));
							item.setWapLinkP(cursor.getString(cursor
									.getColumnIndex("wapLinkP")));

							// Appended to item_List, so pages fetched before a copy call pile up
							// together.
							item_List.add(item);

						} else if (type.equals("2")) { // 关键子历史

							HistoryDO keyValue = new HistoryDO();

							keyValue.setId(cursor.getInt(cursor
									.getColumnIndex("_id")));

							// 只显示年月日
							keyValue.setGmt_create(cursor.getString(
									cursor.getColumnIndex("gmt_create"))
									.substring(0, 10));

							keyValue.setWord(cursor.getString(cursor
									.getColumnIndex("word")));

							keyValue.setWordType(cursor.getString(cursor
									.getColumnIndex("word_type")));

							key_List.add(keyValue);
						}

					} while (cursor.moveToNext());

				}

			} catch (Exception e) {

				// On any error the rows read before it stay staged, and the method returns
				// silently.
				if (cursor != null) {

					cursor.close();
				}

				return;
			} finally {

				if (cursor != null) {

					cursor.close();
				}
			}
		}

	}

	/**
	 * 根据描述获取历史数据set
	 * 
	 * @param word
	 *            商品描述或者关键字描述
	 * @param type
	 *            历史数据的类型
	 */
	public int getHistoryItem(String type, String word, String wordType) {
		Cursor cursor = null;
		mDb = myDbHelper.getDatabase();
		// -1 means no match or no database; 0 comes back when the query yields no cursor or
		// throws.
		int rowIndex = -1;

		if (null != mDb) {
			// 绑定参数，null 按字符串 "null" 比较
			String[] selectionArgs = new String[] { String.valueOf(word),
					String.valueOf(wordType) };
			// For keyword rows the match is also limited to gmt_create up to MAX_TIME.
			String queryItems = "select * from " + "history"
					+ " where type=" + "'" + type + "'" + " and word=?"
					+ " and word_type=?"
					+ " and gmt_create <=" + "'" + MAX_TIME + "'";
			// Any type other than "2" matches on title alone, with no time limit.
			if (!type.equals("2")) {
			    queryItems = "select * from " + "history"
    			+ " where type=" + "'" + type + "'" + " and title=?"; // 基于title来判断
			    selectionArgs = new String[] { String.valueOf(word) };
			}

			try {
		
				cursor = mDb.rawQuery(queryItems, selectionArgs);
				if (cursor != null) {
					
				    cursor.moveToFirst();
				    
					// With several matches, the first row returned supplies the _id.
					if (cursor.getCount() != 0) {
						
						rowIndex = cursor.getInt(cursor.getColumnIndex("_id"));
					}
				} else {
					rowIndex = 0;
				}
			} catch (Exception e) {
				rowIndex = 0;
			} finally {
				if (cursor != null) {
					
					cursor.close();
				}
			}
		}

		return rowIndex;
	}

	/**
	 * 获取历史的个数
	 * 
	 * @param type
	 *            历史数据的类型
	 */
	public int getHistoryNumByType(String type) {

		Cursor cursor = null;
		mDb = myDbHelper.getDatabase();
		int count = 0;

		if (null != mDb) {

			// 统计本数据库中记录数
			String countString = "select count(*) NUM from " + "history"
					+ " where type=" + type + " and gmt_create <=" + "'"
					+ MAX_TIME + "'";

			try {

				cursor = mDb.rawQuery(countString, null);

				if (null != cursor) {

					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("NUM"));

				}
			} catch (Exception e) {

				TaoLog.Logv("Etao", "getHistoryNumByType has Exception");

			} finally {

				if (cursor != null) {

					cursor.close();
				}

			}
		}

		// 0 when the database is missing or the query fails.
		return count;
	}

	/**
	 * 获取最新一条历史记录的时间
	 */
	public void getMaxOldTime() {

		Cursor cursor = null;
		mDb = myDbHelper.getDatabase();

		if (null != mDb) {

			// 查询最新记录时间
			String countString = "select max(gmt_create) TIME from " + "history";

			try {

				cursor = mDb.rawQuery(countString, null);

				if (null != cursor) {

					cursor.moveToFirst();
					MAX_TIME = cursor.getString(cursor.getColumnIndex("TIME"));
				}
			} catch (Exception e) {

				if (cursor != null) {

					cursor.close();
				}

			} finally {

				if (cursor != null) {

					cursor.close();
				}

			}
		}

	}

	/**
	 * 更新查看时间
	 * 
	 */
	public void updateLoadTime(int sqlID) {

		mDb = myDbHelper.getDatabase();
		if (null != mDb) {

			ContentValues values = new ContentValues();

			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String curTimeStr = formatter.format(date);

			// Only gmt_create changes, which moves the row to the top of the newest-first listing
			// and makes it the last of its type to be trimmed.
			values.put("gmt_create", curTimeStr);

			mDb.update("history", values, "_id=" + sqlID, null);
		}
	}

	public void setFavorite() {
		isFavorite = true;
	}

	public void historyGDAddPrev(String auctionUrl, String isWapUrl,
			String picUrl, String title, String price, String shopName,
			byte[] b, String auc_pro, String property, String pid,
			String relatedKey, String user_type, String nid,
			String realPostFee, String logo, String kuaijie,
			String linkWapUrl, String userId, String wapLinkP) {

		// Date-only stamp; addHistory writes its own full timestamp, so this one is only carried
		// with the entry until then.
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String curTimeStr = formatter.format(date);

		price = UrlCodec.encode(price, "UTF-8");
		price = price.replace("元", "");

		HistoryDO item = new HistoryDO();

		try {
			
			if (null != b) {
				item.setPicData(b);
			} else {
				item.setPicData(null);
			}

		} catch (OutOfMemoryError e) {
			TaoLog.Logv("Etao", "HistoryData historyGDAddPrev Out Of Memory");
			e.printStackTrace();
		}

		item.setUser_type(user_type);
		item.setPid(pid);
		item.setAuc_pro(auc_pro);
		item.setAuction_url(auctionUrl);
		item.setIsLinkWapUrl(isWapUrl);
		item.setProperty(property);
		item.setShopName(shopName);
		item.setTitle(title);
		item.setPrice(price);
		item.setPicUrl(picUrl);
		// Marks the entry as an item row, so addHistory matches it by title.
		item.setType("1"); // 商品历史
		item.setRelated_key(relatedKey);

		item.setNid(nid);
		item.setRealPostFee(realPostFee);
		item.setLogo(logo);
		item.setKuaijie(kuaijie);
		item.setLinkWapUrl(linkWapUrl);
		item.setUserId(userId);
		item.setWapLinkP(wapLinkP);

		item.setGmt_create(curTimeStr);

		// 发送消息添加数据库操作
		Message msg = new Message();
		msg.what = INSERT_ITEM;
		msg.obj = item;
		// With a handler the write happens wherever that handler processes INSERT_ITEM; without
		// one it runs here, synchronously.
		if (null != parentHandler)
			parentHandler.sendMessage(msg);
		else
		    addHistory(item);
	}

	// 关键字添加历史
	public void historyKDAddPrev(String word, String wordType) {

		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String curTimeStr = formatter.format(date);

		if (null != word)
			latestKey = UrlCodec.encode(word, "UTF-8");
		HistoryDO item = new HistoryDO();
		item.setWord(word);
		// Marks the entry as a keyword row, so addHistory matches it by word and word type.
		item.setType("2"); // 关键字历史
		item.setWordType(wordType);
		item.setGmt_create(curTimeStr);

		// 发送消息添加数据库操作
		Message msg = new Message();

		msg.what = INSERT_KEY;
		msg.obj = item;

		// Same dispatch as for items: a message when a handler is set, otherwise an immediate
		// addHistory.
		if (null != parentHandler)
			parentHandler.sendMessage(msg);
		else
		    addHistory(item);

	}

	/**
	 * The stored search keywords (type "2"), oldest first.
	 */
	public ArrayList<String> getKeyWordHistory() {
		ArrayList<String> words = new ArrayList<String>();
		mDb = myDbHelper.getDatabase();
		if (mDb == null) {
			return words;
		}
		Cursor cursor = null;
		try {
			// Uses a bound argument for the type and ascending gmt_create order.
			cursor = mDb.query(DATABASE_TABLE, new String[] { "word" }, "type = ?", new String[] { "2" },
					null, null, "gmt_create asc");
			while (cursor.moveToNext()) {
				String word = cursor.getString(0);
				// Null, empty and repeated words are skipped, so each word appears once at its
				// oldest position.
				if (word != null && word.length() > 0 && !words.contains(word)) {
					words.add(word);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return words;
	}

	@Override
	public String toString() {
		// Only the keyword display maps appear in the output, each followed by a comma.
		StringBuilder sb = new StringBuilder();

		sb.append("historyKey_Data: ");

		for (int i = 0; i < historyKey_Data.size(); i++) {

			sb.append((HashMap) historyKey_Data.get(i));
			sb.append(",");
		}

		return sb.toString();

	}

	/**
	 * Both getters return the live lists the copy methods append to.
	 */
	public ArrayList getHistoryItem_Data() {

		return historyItem_Data;
	}

	public ArrayList getHistoryKey_Data() {

		return historyKey_Data;
	}

}
