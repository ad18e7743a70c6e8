/*
 * Reads and writes config_center rows through a shared MyDbHelper database. getConfig looks up a
 * row by name and copies it into a ConfigDO. saveOrUdateConfig counts the rows with that name to
 * choose between update and insert. Both methods fetch the database into mDb at the start of each
 * call and report failure through their return value instead of throwing.
 */
package com.cyrarex.mobile.configcenter.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.taobao.etao.data.MyDbHelper;
import com.taobao.tao.TaoApplication;

import java.util.List;

public class ConfigCenterDBO {
	/************************配置中心对应的数据表*****************************/
    public static final String CONFIG_CENTER_TABLE_NAME = "config_center";
    public static final String CONFIG_CENTER_NAME = "name";
    public static final String CONFIG_CENTER_CONTENT = "content";
    public static final String CONFIG_CENTER_DATE = "datestr";
    // DAO
    private SQLiteDatabase mDb;
    private MyDbHelper myDbHelper = MyDbHelper.getInstance(
    		TaoApplication.context, MyDbHelper.DATABASE_VERSION+1,
				false);
    
    /** 从数据库中获取配置信息*/
    public ConfigDO getConfig(String name){
    	mDb = myDbHelper.getDb();
    	if (null != mDb) {
    		String sql = "select * from "+CONFIG_CENTER_TABLE_NAME+" where name=?";
    		Cursor c = null;
    		ConfigDO cdo;
    		try {
    			c = mDb.rawQuery(sql, new String[]{name});
    			// Only the first matching row is used. No row, a null database or any exception
    			// ends in the null return below. The finally block closes the cursor even after
    			// the early return inside try.
    			if (c != null && c.moveToFirst()) {
                    cdo = new ConfigDO();
                    String _name = c.getString(c.getColumnIndex(CONFIG_CENTER_NAME));
                    String _content = c.getString(c.getColumnIndex(CONFIG_CENTER_CONTENT));
                    String _datestr = c.getString(c.getColumnIndex(CONFIG_CENTER_DATE));
                    cdo.setConfigName(_name);
                    cdo.setContent(_content);
                    cdo.setDateStr(_datestr);
                    return cdo;
    			}
    		} catch (Exception e) {
			e.printStackTrace();
    	} finally {
			if (null != c) {
				c.close();
			}
		}
    	}
    	return null;
    }

	/** 保存配置信息列表，暂未实现，始终返回true*/
    public boolean saveConfig(List<ConfigDO> list){
    	
    	return true;
    } 
    /** 保存单条配置信息的接口*/
    public boolean saveOrUdateConfig(ConfigDO config){
    	
    	mDb = myDbHelper.getDb();
		if (null != mDb) {
			boolean isInsertSuccess=false;
			boolean isUpdateSuccess=false ;
			// The count picks the path. Above zero, every row with that name gets the new content
			// and date; otherwise a new row is inserted with the name added. Example: saving name
			// "a" twice inserts once, then updates.
			String sql = "select count(*) NUM from "+CONFIG_CENTER_TABLE_NAME+" where name=?";
			Cursor c = null;
			try {
			c = mDb.rawQuery(sql, new String[]{config.getConfigName()});
			if(c!=null){

				c.moveToFirst();
				int num = c.getInt(c.getColumnIndex("NUM"));
				//update
				ContentValues initialValues = new ContentValues();
				initialValues.put(CONFIG_CENTER_CONTENT,config.getContent());
				initialValues.put(CONFIG_CENTER_DATE,config.getDateStr());
				if(num>0){
					String where = "name=?";
					isUpdateSuccess = mDb.update(CONFIG_CENTER_TABLE_NAME, initialValues, where, new String[]{config.getConfigName()})>0;
				} else {
				//insert
				initialValues.put(CONFIG_CENTER_NAME,config.getConfigName());
				// insert returns the new row id or -1 on error, so only a positive id counts as
				// success.
				isInsertSuccess =  mDb.insert(CONFIG_CENTER_TABLE_NAME, null, initialValues)>0;
				}
			} else { 
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		// An exception leaves both flags false, so the method returns false.
		return (isInsertSuccess|| isUpdateSuccess);
	}
		return false;
    } 
}
