/*
 * Provides a static facade over one CacheImp instance per block name. Most public operations first
 * normalize the block name: null or empty becomes the default block, and a name over 20 characters
 * is rejected. They then require a successful init, get the block's instance through getCacheImp
 * and delegate to it. Block configurations are looked up in an in-memory map, then as JSON in the
 * default SharedPreferences, then as a default object. The plain read, write and remove hash the
 * caller's key with MD5, while the WithNoEncrypt variants use the key as given. Catalog methods
 * store data under key plus index and keep a '|'-separated list of indexes in a companion block
 * named blockName plus "Index".
 */
package com.taobao.nbcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages multiple native cache block instances (CacheImp), one per block name.
 * When more than 25 instances exist, all of them are closed and cleared before a new one is created.
 */
public class MultiNBCache {

    /**
     * When this hook is non-null, each method forwards its call to ipc$dispatch with the boxed
     * arguments and a descriptor made of the method name and its JVM signature, then returns the
     * cast result. The local body after each such check runs only while the hook is null. Because
     * the field is volatile, a value set on one thread is seen by the next call on any thread.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Package name of the Context given to init, handed to every new CacheImp together with the
     * application context.
     */
    private static String mPackageName;
    private static boolean mInited = false;
    /**
     * Set by init before the cacheDir and storage checks, so it can hold a value even after init
     * returned false; a later init call overwrites it.
     */
    private static Context mContext = null;  //application context
    /**
     * Default SharedPreferences of the application, holding one JSON string per configured block
     * name. It stays null until init gets past the external storage check.
     */
    private static SharedPreferences mPreferences = null;
    /**
     * Used only by setBlockConfig to persist block configurations; init fails when no editor can
     * be obtained.
     */
    private static SharedPreferences.Editor mEditor = null;
    /**
     * Directory name handed to every new CacheImp; init replaces this default only on success,
     * after checking that the name has 1 to 20 characters.
     */
    private static String mCacheDir = "apicache"; // the directory's length <= 20
    /**
     * One open CacheImp per block name. Entries are added and the map is cleared only inside the
     * synchronized getCacheImp; other methods just use the instance it returns.
     */
    private static ConcurrentHashMap<String, CacheImp> mCachesMap = new ConcurrentHashMap<String, CacheImp>();
    /**
     * Holds configurations set through setBlockConfig, which is the only method that puts entries
     * here. They take precedence over the preferences in getCacheConfig.
     */
    private static ConcurrentHashMap<String, ConfigObject> mConfigMap = new ConcurrentHashMap<String, ConfigObject>();
    private static final String TAG = "newCache";
    /**
     * When true, init fails at once and checkStatus logs the state, although checkStatus still
     * decides its result by mInited alone.
     */
    private static boolean mDownGradeFlag = false;

    /**
     * Used whenever a block name is null or empty; at 12 characters it passes the 20-character
     * limit applied everywhere.
     */
    private static final String DEFAULT_BLOCK = "defaultBlock";
    /**
     * JSON field names shared by serializeConfigObject and parseConfigObject; renaming one stops
     * configurations already saved in the preferences from being read back.
     */
    private static final String CO_BLOCK_SIZE_INT = "blocksize";
    private static final String CO_COMPRESS_BOOL = "compress";
    private static final String CO_ENCRYPT_BOOL = "encrypt";
    private static final String CO_REMOVEABLE_BOOL = "removeable";

    /**
     * Builds a JSON object from the four configuration fields; for example, blockSize 10 with
     * every flag true becomes {"blocksize":10,"compress":true,"encrypt":true,"removeable":true}.
     * If a put throws JSONException, the object built so far is still serialized and returned.
     */
    private static String serializeConfigObject(ConfigObject co) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("serializeConfigObject.(Lcom/taobao/nbcache/ConfigObject;)Ljava/lang/String;", new Object[]{co});
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put(CO_BLOCK_SIZE_INT, co.blockSize);
            jb.put(CO_COMPRESS_BOOL, co.isCompress);
            jb.put(CO_ENCRYPT_BOOL, co.isEncrypt);
            jb.put(CO_REMOVEABLE_BOOL, co.isRemovable);
            Log.d(TAG, "[MultiNBCache.serializeConfigObject]" + " construct json object success: " + jb.toString());
        } catch (JSONException e) {
            Log.e(TAG, "[MultiNBCache.serializeConfigObject]" + " construct json object failed: " + e.getMessage());
        }

        return jb.toString();
    }

    /**
     * Inverse of serializeConfigObject. Missing fields fall back to optInt's 0 for the block size
     * and to true for each flag, so "{}" yields blockSize 0 with compress, encrypt and removable
     * all true. On malformed JSON the exception is caught and the object is returned with only
     * what its constructor set.
     */
    private static ConfigObject parseConfigObject(String s) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ConfigObject)ipChange.ipc$dispatch("parseConfigObject.(Ljava/lang/String;)Lcom/taobao/nbcache/ConfigObject;", new Object[]{s});
        }
        ConfigObject co = new ConfigObject();
        try {
            JSONObject jb = new JSONObject(s);
            co.blockSize = jb.optInt(CO_BLOCK_SIZE_INT);
            co.isCompress = jb.optBoolean(CO_COMPRESS_BOOL, true);
            co.isEncrypt = jb.optBoolean(CO_ENCRYPT_BOOL, true);
            co.isRemovable = jb.optBoolean(CO_REMOVEABLE_BOOL, true);
            Log.d(TAG, "[MultiNBCache.parseConfigObject]" + " parse json object success: " + s);
        } catch (JSONException e) {
            Log.e(TAG, "[MultiNBCache.parseConfigObject]" + " parse json object failed: " + e.getMessage());
        }
        return co;
    }

    /**
     * 初始化缓存：记录应用上下文、缓存目录名，并获取默认的SharedPreferences用于保存缓存域配置
     * @param cacheDir 缓存文件的目录名，要求长度小于等于20
     * @param ctx 调用方的Context，这里不需要进程检查
     * @return 执行结果，成功或者失败
     */
    public synchronized static boolean init(String cacheDir , Context ctx ){
        // Synchronized, so concurrent first calls run these checks one at a time. The checks run
        // in a fixed order, and the first failure returns false before mInited is set.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("init.(Ljava/lang/String;Landroid/content/Context;)Z", new Object[]{cacheDir, ctx})).booleanValue();
        }
        //检查降级标识，如果已降级，直接返回失败
        if (mDownGradeFlag){
            Log.e(TAG, "[MultiNBCache.init] The cache is down graded!");
            return false;
        }
        //如果已经初始化过了，直接返回true
        if (mInited){
            Log.d(TAG, "[MultiNBCache.init] The cache is inited already!");
            // A repeated call returns true even with a different cacheDir or Context; the values
            // from the first successful call stay in use.
            return true;
        }
        //检查Context，此处不需要检查是否为主进程
        if (ctx == null){
            Log.e(TAG, "[MultiNBCache.init] The Context is invalid!");
            return false;
        }
        //记录下应用上下文引用
        mContext = ctx.getApplicationContext();
        // Both context fields are assigned before the directory, storage and preference checks
        // below, so an init that fails later still leaves them set.
        mPackageName = ctx.getPackageName();
        if (mContext == null){
            Log.e(TAG, "[MultiNBCache.init] Get application context failed");
            return false;
        }
        //the path must not be empty and at most 20 chars
        if (TextUtils.isEmpty(cacheDir) || cacheDir.length() > 20){
            // Rejects null, empty and over-long names: "apicache" (8 characters) passes, while any
            // 21-character name fails.
            Log.e(TAG, "[MultiNBCache.init] cacheDir is false!");
            return false;
        }
        //检查挂载结果，如果不可用，返回失败
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state passes, so read-only or absent external storage makes
        // init fail; init can be called again later.
        if (state == null || !state.equals(Environment.MEDIA_MOUNTED)){
            Log.e(TAG, "[MultiNBCache.init] ExternalStorage is not aviable! all cache is failed");
            return false;
        }
        //获取保存配置用的preferences
        try{
            // Any exception from the preference lookup becomes a false result instead of
            // propagating to the caller.
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext); 
        } catch (Exception e){
            Log.e(TAG, "[MultiNBCache.init] Get application preferences exception : "+e.getMessage());
            return false;
        }
        if (mPreferences == null){
            Log.e(TAG, "[MultiNBCache.init] Get application preferences failed");
            return false;
        }            
        //get editor
        mEditor = mPreferences.edit();
        if (mEditor == null){
            Log.e(TAG, "[MultiNBCache.init] Get preferences editor failed");
            // mPreferences keeps the value obtained above even when this branch fails, so
            // getCacheConfig can still read from it.
            mInited = false;
            return false;
        } else {
            // The directory and the initialized flag are set together, only after every check has
            // passed.
            mCacheDir = cacheDir;
            mInited = true;
            Log.d(TAG, "[MultiNBCache.init] The cache init successfully: cache path="+cacheDir);
            return true;
        }
    }
    /**
     * check the cache is initiated or not
     * @return true if already inited, false otherwise
     */
    public static boolean isInited(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("isInited.()Z", new Object[0])).booleanValue();
        }
        // Reports mInited only; neither downgrade flag is consulted here.
        Log.d(TAG, "[MultiNBCache.isInited] value="+mInited);
        return mInited;
    }
    /**
     * MD5 digest of the string, as an upper-case hex string
     * @param inputString
     * @return the hex digest, or null if MD5 is not available
     */
    private static String MD5(final String inputString){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("MD5.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{inputString});
        }
        MessageDigest digest = null;
        try {
            // Hashes String.getBytes(), which uses the platform default charset. A null input
            // throws NullPointerException here; read, write and remove reject empty keys before
            // calling this.
            digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(inputString.getBytes());
        } catch (NoSuchAlgorithmException e) {
            // A null result reaches the WithNoEncrypt methods as a null key, which they reject
            // with their usual failure value.
            return null;
        }
        //just convert the 16bytes result to string
        byte[] md5Array = digest.digest();
        // The 16 digest bytes become a 32-character upper-case hex string, which is used as the
        // stored key.
        return MultiNBCache.byteArrayToHex(md5Array);
    }

    /**
     * convert the bytes to an upper-case hex string
     * @param bytes
     * @return
     */
    private static String byteArrayToHex(byte[] bytes){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("byteArrayToHex.([B)Ljava/lang/String;", new Object[]{bytes});
        }
        char[] hex_array = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Two characters per byte, so the output is exactly twice the input length; an empty array
        // gives an empty string.
        char[] hex_chars = new char[bytes.length*2];
        int j = 0;
        for (byte b : bytes){
            int tmpInt = b;
            // The byte is sign-extended to int, then shifted and masked, so negative bytes still
            // map to two digits. Byte 0xAB is int -85 (0xFFFFFFAB); >>> 4 then & 0x0f gives 0xA
            // ('A'), and & 0x0f alone gives 0xB ('B'), producing "AB".
            hex_chars[j++] = hex_array[( tmpInt >>> 4) & 0x0f];
            hex_chars[j++] = hex_array[ tmpInt & 0x0f];
        }
        return new String(hex_chars);
    }
    /**
     * check the initiated为条件，如果没有初始化，将不执行具体动作
     * @param action
     * @return
     */
    private static boolean checkStatus(String action){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("checkStatus.(Ljava/lang/String;)Z", new Object[]{action})).booleanValue();
        }
        // The downgrade flag is only logged here; the return value depends on mInited alone.
        if (mDownGradeFlag){
            Log.e(TAG, "[MultiNBCache][checkStatus]["+action+"] the cache is down graded!");
        }
        if (!mInited){
            Log.e(TAG, "[MultiNBCache][checkStatus]["+action+"] the cache is not inited!");
        }
        // Public operations call this after their argument checks, so before init they return
        // their normal failure value (false, null or -2) instead of throwing.
        return mInited;
    }

    /**
     * get the configuration of a cache block, there are four info: blocksize, compress or not, encrypt or not, removable or not,
     * it is looked up in the config map first, then in the preferences, else a default configuration is created
     * @param blockName  cache block name
     * @return the configuration for this cache block, it can not return null, or else will lead to a exception error
     */
    private static ConfigObject getCacheConfig(String blockName){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ConfigObject)ipChange.ipc$dispatch("getCacheConfig.(Ljava/lang/String;)Lcom/taobao/nbcache/ConfigObject;", new Object[]{blockName});
        }
        // An entry put by setBlockConfig wins. A result read from preferences is not stored back
        // into mConfigMap, so it is parsed again on every call until setBlockConfig runs for the
        // block.
        ConfigObject rett =  mConfigMap.get(blockName);
        if (null == rett){
            Log.d(TAG, "[MultiNBCache][getCacheConfig] no block config in map, continue query in SP, "
                    + " block : "+blockName);
            if (mPreferences == null){
                Log.d(TAG, "[MultiNBCache][getCacheConfig] SP is null, return default config, "
                        + " block : "+blockName);
                // This default is used when the preferences were never obtained, for example
                // before init reached that step.
                rett = new ConfigObject();
            } else {
                //read the configuration string from preferences and parse it
                try {
                    // A block with no saved string passes null to the parser. Any exception it
                    // throws is caught below and replaced by a default object, so every branch
                    // produces a ConfigObject.
                    rett = MultiNBCache.parseConfigObject(mPreferences.getString(blockName, null));
                } catch (Exception pe){
                    Log.w(TAG,"[MultiNBCache][getCacheConfig] preference get configuration exception, block:"+blockName+", exception: " + pe.getMessage());
                    rett = new ConfigObject();
                }
            }
        }
        return rett;
    }
    /**
     * get the CacheImp instance for the given block from the map, or create, init and cache a new one
     * @param blockName  the cache block name
     * @return  the instance of CacheImp for the given blockName, null on failure
     */
    private synchronized static CacheImp getCacheImp(String blockName){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CacheImp)ipChange.ipc$dispatch("getCacheImp.(Ljava/lang/String;)Lcom/taobao/nbcache/CacheImp;", new Object[]{blockName});
        }
        Log.d(TAG, "[MultiNBCache][getCacheImp]"
                + " block : "+blockName);
        // Checked before the map lookup, so while CacheImp reports a downgrade even blocks that
        // are already open yield null. Every caller treats null as failure.
        if(CacheImp.isDownGraded())
        {
            Log.e(TAG, "[MultiNBCache][getCacheImp] the cache is downloaded");
            return null;
        }
        if (mCachesMap.containsKey(blockName)){
            // Lookup and insertion both happen under the class lock, so two threads asking for the
            // same new block get one instance, not two.
            return mCachesMap.get(blockName);
        } else {
            // Eviction is all or nothing. With 26 instances open, the request for a 27th closes
            // all 26 and empties the map, so the new instance becomes the only entry. Instances
            // already returned to callers are among those closed.
            if (mCachesMap.size() > 25){

                //over 25, close all instances at one time
                Log.e(TAG, "[MultiNBCache][getCacheImp] instance > 25,has been GC");
                Iterator<Map.Entry<String, CacheImp>> in = mCachesMap.entrySet().iterator();
                while (in.hasNext()) {
                    Map.Entry<String, CacheImp> entry = in.next();
                    Log.w(TAG,"instance : "+entry.getKey().toString()+" has been GC");
                    // Every instance is closed before the map is cleared, so none is dropped from
                    // the map while still open.
                    entry.getValue().close();
                }
                //clear all
                mCachesMap.clear();
            }
            // The configuration comes from mConfigMap, then the preferences, then a default. This
            // order is why setBlockConfig puts its entry into the map before calling here.
            ConfigObject co = MultiNBCache.getCacheConfig(blockName);
            if (co == null){
                Log.w(TAG, "[MultiNBCache][getCacheImp] the configuration is null");
                return null;
            }
            // Each instance gets the application context, block name, cache directory and package
            // name captured by init, plus the configuration just looked up.
            CacheImp _ret = new CacheImp(mContext,blockName,mCacheDir,mPackageName,co);
            // Only an instance whose init succeeds is cached. A failed one is dropped and null is
            // returned, so the next call for the block tries again from scratch.
            if (_ret.init()){
                mCachesMap.put(blockName,_ret);
            } else {
                _ret = null;
            }
            return _ret;
        }
    }

    /**
     * 将索引值以无加密方式记录到索引域(blockName+"Index")中，索引值已存在时不重复写入
     * @param blockName 缓存域名称
     * @param key index域中的key
     * @param index 索引值，需大于等于0
     * @return <b>true</b>写入成功；<b>false</b>写入失败
     */
    private static boolean writeNewCatalog(String blockName,String key,int index){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("writeNewCatalog.(Ljava/lang/String;Ljava/lang/String;I)Z", new Object[]{blockName, key, Integer.valueOf(index)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][writeNewCatalog]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        // newid stays true unless the stored list already contains index, so each index appears in
        // the list at most once.
        boolean newid = true;
        StringBuilder st = new StringBuilder(256);
        // The index list lives in a separate block named after the data block plus "Index"; for
        // "img" that is "imgIndex". The suffix adds five characters, so a data block name of 16 to
        // 20 characters gives a list block name over the 20-character limit, which the read and
        // write calls below reject.
        String tmpBlockName = blockName + "Index";
        byte[] cs = null ;
        //对索引域缓存采用无加密方式
        cs = readWithNoEncrypt(tmpBlockName,key);
        if (cs != null){
            String tmps = null ;
            try {
                tmps = new String(cs,"utf-8");
                st.append(tmps);
                if (TextUtils.isEmpty(tmps))
                {
                    Log.e(TAG, "[MultiNBCache][writeNewCatalog] the catalog string is empty");
                }
                else
                {
                    // Example: stored "0|3" with index 5 splits to ["0","3"] and finds no match,
                    // so the builder becomes "0|3" + "|" + "5" = "0|3|5". With index 3, the match
                    // clears newid and nothing is written.
                    String[] idl = tmps.split("\\|");
                    for(String tmp : idl){
                        // Matching compares the decimal text of the index with each stored part.
                        if (tmp.equalsIgnoreCase(String.valueOf(index))){
                            newid = false;
                            break;
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The separator is appended whenever a list was found, even an empty one, so an empty
            // stored string becomes "|" followed by the index.
            st.append("|");
        }
        if (newid){
            //存入新的id，采用无加密方式
            st.append(index);
            try {
                cs = st.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "[MultiNBCache][writeNewCatalog] get the 'utf-8' bytes of value failed.");
                return false;
            }
            // The whole list is rewritten with overwrite enabled and encryptType -1, replacing the
            // previous value.
            return writeWithNoEncrypt(tmpBlockName, key, cs, true, -1);
        }
        // An index that is already present counts as success without touching storage.
        return true;
    }
    /**
     * 具体缓存数据读取
     * @param blockName  cache block name
     * @param key  cache data key
     * @return   the cache data for the given key
     */
    public static byte[] read(String blockName, String key){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[])ipChange.ipc$dispatch("read.(Ljava/lang/String;Ljava/lang/String;)[B", new Object[]{blockName, key});
        }
        Log.d(TAG, "[MultiNBCache][read]"
                +" block:"+blockName
                +", key:"+key);
        // An empty or null key fails here. Otherwise the key is replaced by its MD5 hex string, so
        // read finds entries stored by write, which hashes keys the same way. Block-name checks
        // are left to readWithNoEncrypt.
        if (TextUtils.isEmpty(key)){
            Log.e(TAG, "[MultiNBCache][read] the key is null");
            return null;
        }

        return MultiNBCache.readWithNoEncrypt(blockName,MultiNBCache.MD5(key));
    }
    /**
     * 获取索引信息
     * @param blockName 缓存区名字
     * @param key      索引对应的key
     * @return   返回索引结果
     */
    public static int[] getCatalog(String blockName,String key){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (int[])ipChange.ipc$dispatch("getCatalog.(Ljava/lang/String;Ljava/lang/String;)[I", new Object[]{blockName, key});
        }
        Log.d(TAG, "[MultiNBCache][getCatalog]"
                +" block:"+blockName
                +", key:"+key);
        byte[] cs = null;
        String tmps = null;
        int[] ids = null;
        // Null and empty names both map to the default block, since TextUtils.isEmpty is also true
        // for null.
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        // A null key or a block name over 20 characters returns null before the init check is
        // made.
        if (key == null || blockName.length() > 20)
        {
            Log.e(TAG, "[MultiNBCache][getCatalog] the key is null");
            return null;
        }
        if (!checkStatus("getCatalog")){
            return null;
        }
        // The key is used as given, without MD5 hashing.
        cs = readWithNoEncrypt(blockName,key);
        if (cs == null){
            return null;
        }
        try {
            tmps = new String(cs,"utf-8");
            // An empty stored string leaves ids null, the same result as a missing entry.
            if (!TextUtils.isEmpty(tmps))
            {
                // Example: "0|3|5" splits into three parts and becomes {0, 3, 5}. A non-numeric
                // part, or an empty part such as the first one in "|5", throws
                // NumberFormatException.
                String[] tmpss = tmps.split("\\|");
                ids = new int[tmpss.length];
                for(int i=0;i<tmpss.length;i++){
                    ids[i] = Integer.valueOf(tmpss[i]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An entry that cannot be decoded is deleted, so later calls stop failing on it. The
            // deletion is still subject to the block's removable setting.
            removeWithNoEncrypt(blockName,key);
            Log.e(TAG,"[MultiNBCache][getCatalog] UnsupportedEncodingException, has been removed !");
        }
        catch (NumberFormatException e)
        {
            // A partly filled array is discarded, so callers get either the whole list or null.
            ids = null;
            removeWithNoEncrypt(blockName,key);
            Log.e(TAG,"[MultiNBCache][getCatalog] NumberFormatException, has been removed !");
        }
        return ids;
    }

    /**
     * 无加密方式读取缓存
     * @param blockName  缓存区名字
     * @param key  缓存的key
     * @return 缓存的具体数据
     */
    public static byte[] readWithNoEncrypt(String blockName,String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[])ipChange.ipc$dispatch("readWithNoEncrypt.(Ljava/lang/String;Ljava/lang/String;)[B", new Object[]{blockName, key});
        }
        Log.d(TAG, "[MultiNBCache][readWithNoEncrypt]"
                +" block:"+blockName
                +", key:"+key);
        byte[] bytes = null;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            // Each WithNoEncrypt method repeats this normalization, because it can also be called
            // directly and not only through the hashing wrappers.
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][readWithNoEncrypt] the key is null");
            return null;
        }
        if (!checkStatus("readWithNoEncrypt")){
            return null;
        }
        // On first use, getCacheImp may create and open the block's instance, or close every open
        // instance when more than 25 exist.
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp != null){
            bytes = cimp.read(key);
        }

        // null covers bad arguments, no init, no instance, or a null result from CacheImp.read.
        return bytes;
    }
    /**
     * 无加密读取方式，增加数据到指定buf中；减少一次内存拷贝
     * @param blockName  缓存区名字
     * @param key  缓存的key
     * @param buf   用于存放读取原始数据的字节数组
     * @return 正数表示读取后的数据长度，负值表示出错
     * @see CacheImp#readIntoBuffer
     */
    public static int readWithNoEncrypt(String blockName, String key, byte buf[]) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("readWithNoEncrypt.(Ljava/lang/String;Ljava/lang/String;[B)I", new Object[]{blockName, key, buf})).intValue();
        }
        Log.d(TAG, "[MultiNBCache][readWithNoEncrypt2]"
                +" block:"+blockName
                +", key:"+key);
        // Return codes: -1 for a null key or an over-long block name, -2 before init, 0 when no
        // instance could be obtained, otherwise the value from readIntoBuffer.
        int _ret = 0;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.e(TAG, "[MultiNBCache][readWithNoEncrypt2] the key is null");
            return -1;
        }
        if (!checkStatus("readWithNoEncrypt2")){
            return -2;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp != null){
            // The caller's buffer is passed straight to readIntoBuffer; any check of its size is
            // left to that method.
            _ret = cimp.readIntoBuffer(key, buf);
        }

        return _ret;
    }
    /**
     * 删除指定key的数据
     * @param blockName  缓存区名字
     * @param key  缓存的key
     * @return true成功；false失败
     */
    public static boolean remove(String blockName,String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("remove.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{blockName, key})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][remove]"
                +" block:"+blockName
                +", key:"+key);
        // The key is hashed exactly as in write, so remove(b, k) targets the entry that write(b,
        // k, ...) stored.
        if (TextUtils.isEmpty(key)){
            Log.e(TAG, "[MultiNBCache][remove] the key is null");
            return false;
        }
        return MultiNBCache.removeWithNoEncrypt(blockName,MultiNBCache.MD5(key));
    }
    /**
     *  无加密方式删除缓存
     * @param blockName  缓存区名字
     * @param key  缓存的key
     * @return true成功；false失败
     */
    public static boolean removeWithNoEncrypt(String blockName, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("removeWithNoEncrypt.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{blockName, key})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][removeWithNoEncrypt]"
                +" block:"+blockName
                +", key:"+key);
        boolean _ret = false;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.e(TAG, "[MultiNBCache][removeWithNoEncrypt] the key is null or blockName length is invalid");
            return false;
        }
        if (!checkStatus("removeWithNoEncrypt")){
            return false;
        }
        //如果不可删除直接返回false
        if (!MultiNBCache.getCacheConfig(blockName).isRemovable){
            // The removable flag is checked before any instance is opened, so an unremovable block
            // returns false without reaching the native layer.
            Log.e(TAG, "[MultiNBCache][removeWithNoEncrypt] the configuration is unremovable");
            return _ret;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp != null){
            // The result is whatever CacheImp.remove reports; a false return from this method also
            // covers a missing instance.
            _ret = cimp.remove(key);
        }
        else
        {
            Log.e(TAG, "[MultiNBCache][removeWithNoEncrypt] get cache instance failed");
        }
        return _ret;
    }
    /**
     * write the data into specify block's data use the specify key
     * @param blockName   cache block name
     * @param key  cache data key
     * @param value cache data value
     * @param isOverWrite   this data is over write if is exits
     * @param encryptType    this value is same as the CacheImp
     * @return true, write success, false, write failed
     */
    public static boolean write(String blockName,String key,byte[] value, boolean isOverWrite, int encryptType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("write.(Ljava/lang/String;Ljava/lang/String;[BZI)Z", new Object[]{blockName, key, value, Boolean.valueOf(isOverWrite), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][write]"
                +" block:"+blockName
                +", key:"+key);
        // Empty keys are refused before hashing. Null values and over-long block names are left to
        // writeWithNoEncrypt, which returns false for them.
        if (TextUtils.isEmpty(key)){
            Log.e(TAG, "[MultiNBCache][write] the key is null");
            return false;
        }
        // isOverWrite and encryptType are passed on unchanged; only the key is transformed.
        return MultiNBCache.writeWithNoEncrypt(blockName,MultiNBCache.MD5(key), value, isOverWrite, encryptType);
    }
    /**
     *  无加密方式缓存数据
     * @param blockName  缓存区名字
     * @param key 数据的key
     * @param value 数据的value
     * @param isOverWrite  是否覆盖
     * @param encryptType 加密方式，传递给缓存组件
     * @return  true成功；false失败
     */
    public static boolean writeWithNoEncrypt(String blockName, String key, byte[] value, boolean isOverWrite, int encryptType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("writeWithNoEncrypt.(Ljava/lang/String;Ljava/lang/String;[BZI)Z", new Object[]{blockName, key, value, Boolean.valueOf(isOverWrite), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][writeWithNoEncrypt]"
                +" block:"+blockName
                +", key:"+key);
        boolean _ret = false;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        // value must be non-null on this path; by this point an empty block name has already
        // become the default block.
        if (key == null || blockName.length() > 20 || value == null){
            Log.w(TAG, "[MultiNBCache][writeWithNoEncrypt]  the key is null || blockName is over length,must be [0,20]");
            return false;
        }
        if (!checkStatus("writeWithNoEncrypt")){
            return false;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][writeWithNoEncrypt] get the cache instance failed");
            return false;
        }
        // isOverWrite and encryptType are interpreted by CacheImp.write; this layer adds only the
        // argument, init and instance checks.
        _ret = cimp.write(key, value, isOverWrite, encryptType);

        return _ret;
    }

    /**
     * 增加数据到缓存内存镜像中
     * @param blockName 缓存域名
     * @param key 缓存的key
     * @param value  缓存数据
     * @param len 数据长度
     * @return
     */
    public static boolean appendMemCacheItem(String blockName, String key, byte[] value, int len){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("appendMemCacheItem.(Ljava/lang/String;Ljava/lang/String;[BI)Z", new Object[]{blockName, key, value, Integer.valueOf(len)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][appendMemCacheItem]"
                +" block:"+blockName
                +", key:"+key);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20 || value == null){
            Log.w(TAG, "[MultiNBCache][appendMemCacheItem]  the key is null || blockName is over length,must be [0,20]");
            return false;
        }
        if (!checkStatus("appendMemCacheItem")){
            return false;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][appendMemCacheItem]  get the cache instance failed");
            return false;
        }
        // len is forwarded unchanged; this method checks only that value is non-null.
        return cimp.appendMemCacheItem(key,value,len);
    }

    public static boolean appendMemCatalogCacheItem( String blockName,String key, int index, byte[] value, int len)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("appendMemCatalogCacheItem.(Ljava/lang/String;Ljava/lang/String;I[BI)Z", new Object[]{blockName, key, Integer.valueOf(index), value, Integer.valueOf(len)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][appendMemCatalogCacheItem]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        // The entry key is the key text followed by the decimal index: "img" and 3 give "img3". No
        // index list is written here; the commit step adds the index.
        return appendMemCacheItem(blockName, key+index, value, len);
    }

    /**
     * 将缓存数据提交到持久层;采用无加密方式；
     * @param blockName 此条数据缓存的域名
     * @param key 数据的key
     * @param isCompress 数据是否需要进行压缩
     * @param encryptType 是否需要加密
     * @return 成功或者失败
     */
    public static boolean commitMemCacheItemIntoCacheDB(String blockName, String key, boolean isCompress, int encryptType){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("commitMemCacheItemIntoCacheDB.(Ljava/lang/String;Ljava/lang/String;ZI)Z", new Object[]{blockName, key, Boolean.valueOf(isCompress), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][commitMemCacheItemIntoCacheDB]"
                +" block:"+blockName
                +", key:"+key);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][commitMemCacheItemIntoCacheDB]  the key is null || blockName is over length,must be [0,20]");
            return false;
        }
        if (!checkStatus("commitMemCacheItemIntoCacheDB")){
            return false;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][commitMemCacheItemIntoCacheDB] get the cache instance failed");
            return false;
        }
        // This commits the item staged under the same key by appendMemCacheItem, the order
        // testBlock follows. isCompress and encryptType are forwarded to CacheImp.
        return cimp.commitMemCacheItemIntoCacheDB(key,isCompress,encryptType);
    }
    /**
     * 将缓存数据提交到持久层并记录索引;采用无加密方式
     * @param blockName 缓存域
     * @param key 缓存key
     * @param index 索引数据
     * @param isCompress 缓存时是否进行压缩
     * @param encryptType 加密方式的编号
     * @return true, 成功，false, 失败
     */

    public static boolean commitMemCacheItemIntoCatalogCacheDB( String blockName,String key, int index, boolean isCompress, int encryptType)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("commitMemCacheItemIntoCatalogCacheDB.(Ljava/lang/String;Ljava/lang/String;IZI)Z", new Object[]{blockName, key, Integer.valueOf(index), Boolean.valueOf(isCompress), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][commitMemCacheItemIntoCatalogCacheDB]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        // The data is committed first under key plus index, and the index is added to the list
        // only when that succeeds, so a failed commit leaves the list unchanged. If the list write
        // then fails, false is returned but the committed data stays.
        if (!commitMemCacheItemIntoCacheDB(blockName, key+index, isCompress, encryptType))
        {
            Log.e(TAG, "[MultiNBCache][commitMemCacheItemIntoCatalogCacheDB] first commit failed.");
            return false;
        }
        // writeNewCatalog receives the bare key, so the list is keyed by "img" while the data sits
        // under "img3".
        return writeNewCatalog(blockName,key,index);
    }

    /**
     * 获得缓存入共享内存的数据信息
     * @param blockName 缓存域名
     * @param key 缓存的key
     * @return 数据信息数组，失败时为null
     */
    public static long[] getCacheDataIntoMemCacheItem(String blockName, String key){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (long[])ipChange.ipc$dispatch("getCacheDataIntoMemCacheItem.(Ljava/lang/String;Ljava/lang/String;)[J", new Object[]{blockName, key});
        }
        Log.d(TAG, "[MultiNBCache][getCacheDataIntoMemCacheItem]"
                +" block:"+blockName
                +", key:"+key);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][getCacheDataIntoMemCacheItem] the key is null || blockName is over length,must be [0,20]");
            return null;
        }
        if (!checkStatus("getCacheDataIntoMemCacheItem")){
            return null;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][getCacheDataIntoMemCacheItem] get the cache instance failed");
            return null;
        }
        // The array comes back exactly as CacheImp produced it; the key is used unhashed.
        return cimp.getCacheDataIntoMemCacheItem(key);
    }
    /**
     * 删除缓存在共享内存的数据
     * @param blockName 缓存域名
     * @param key 缓存的key
     * @return 成功或者失败
     */
    public static boolean releaseMemCacheItem(String blockName, String key){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("releaseMemCacheItem.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{blockName, key})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][releaseMemCacheItem]"
                +" block:"+blockName
                +", key:"+key);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][releaseMemCacheItem]  the key is null || blockName is over length,must be [0,20]");
            return false;
        }
        if (!checkStatus("releaseMemCacheItem")){
            return false;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][releaseMemCacheItem] get the cache instance failed");
            return false;
        }
        // The key is used unhashed, the same text given to getCacheDataIntoMemCacheItem.
        return cimp.releaseMemCacheItem(key);
    }
    /**
     * 记录图片缓存信息
     * @param imageCache 图片具体信息、key
     * @return 成功或者失败
     */
    public static boolean writeImage(ImageCache imageCache)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("writeImage.(Lcom/taobao/nbcache/ImageCache;)Z", new Object[]{imageCache})).booleanValue();
        }
        // imageCache is dereferenced for logging before any check, so a null argument throws
        // NullPointerException.
        Log.d(TAG, "[MultiNBCache][writeImage]"
                +" block:"+imageCache.blockName
                +", key:"+imageCache.key);
        if (imageCache.blockName == null || TextUtils.isEmpty(imageCache.blockName))
        {
            // The default block name is written back into the caller's object, so it is already
            // set if the same object is later passed to readImage.
            imageCache.blockName = DEFAULT_BLOCK;
        }
        if (imageCache.key == null || imageCache.blockName.length() > 20 || imageCache.value == null){
            // Unlike the other write paths, invalid arguments throw instead of returning false,
            // and this includes a block name over 20 characters.
            throw new NullPointerException("key and value must be not null.");
        }
        if (!checkStatus("writeImage")){
            return false;
        }
        // The data goes under key plus index, with value and user data combined by
        // joinValueUserData. compressMode is passed in the encryptType position of
        // writeWithNoEncrypt.
        if (!writeWithNoEncrypt(imageCache.blockName,imageCache.key+imageCache.index, imageCache.joinValueUserData()
                ,imageCache.isOverWrite, imageCache.compressMode))
        {
            Log.e(TAG, "[MultiNBCache][writeImage] write the image cache failed");
            return false;
        }
        // The index is then added to the list in the blockName plus "Index" block. If that fails,
        // the image data stays written and false is returned.
        return writeNewCatalog(imageCache.blockName,imageCache.key,imageCache.index);
    }
    /**
     * 图片读取
     * @param imageCache 输入图片的key
     * @return 图片完成信息，返回空，表示该图片不存在
     */
    public static ImageCache readImage(ImageCache imageCache)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ImageCache)ipChange.ipc$dispatch("readImage.(Lcom/taobao/nbcache/ImageCache;)Lcom/taobao/nbcache/ImageCache;", new Object[]{imageCache});
        }
        Log.d(TAG, "[MultiNBCache][readImage]"
                +" block:"+imageCache.blockName
                +", key:"+imageCache.key);
        byte[] value = null;
        if (imageCache.blockName == null || TextUtils.isEmpty(imageCache.blockName))
        {
            imageCache.blockName = DEFAULT_BLOCK;
        }
        // The same rules as writeImage apply, except that value may be null, since this call fills
        // it in.
        if (imageCache.key == null || imageCache.blockName.length() > 20 ){
            throw new NullPointerException("key and value must be not null.");
        }
        if (!checkStatus("readImage")){
            return null;
        }
        // Reads the entry under key plus index, the same key writeImage used.
        if ((value = readWithNoEncrypt(imageCache.blockName,imageCache.key+imageCache.index)) == null)
        {
            Log.e(TAG, "[MultiNBCache][readImage] get the data bytes is null");
            return null;
        }
        // The object passed in is filled through parseValueUserData and returned itself; null
        // means no entry was found or init had not run.
        imageCache.parseValueUserData(value);
        return imageCache;
    }

    /**
     *  增加索引信息,并提交缓存数据
     * @param blockName 缓存域名
     * @param key  缓存key
     * @param index 此条数据对应的索引
     * @param value 缓存值
     * @param isOverWrite 是否覆盖
     * @param encryptType 是否加密
     * @return  true,成功；false,失败
     */
    public static boolean writeCatalog(String blockName,String key,int index,byte[] value, boolean isOverWrite, int encryptType)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("writeCatalog.(Ljava/lang/String;Ljava/lang/String;I[BZI)Z", new Object[]{blockName, key, Integer.valueOf(index), value, Boolean.valueOf(isOverWrite), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][writeCatalog]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        // Same two-step order as commitMemCacheItemIntoCatalogCacheDB: the data goes under key
        // plus index first, then the index list is updated. Argument checks happen inside
        // writeWithNoEncrypt.
        if (!writeWithNoEncrypt(blockName, key+index, value, isOverWrite, encryptType))
        {
            Log.e(TAG, "[MultiNBCache][writeCatalog] write the data failed");
            return false;
        }
        return writeNewCatalog(blockName,key,index);
    }
    /**
     * 增加索引信息
     * @param blockName 缓存域名
     * @param key 缓存的key
     * @param index 当前缓存数据在索引的下标
     * @param value 缓存的字节数组
     * @param vlen  本次写入的缓存长度，这里可以写入部分数据
     * @param isOverWrite 是否允许重写
     * @param encryptType 是否加密
     * @return 索引增加结果
     * @see CacheImp#writeFromBuffer
     */
    public static boolean writeCatalog(String blockName, String key, int index, byte[] value, int vlen,  boolean isOverWrite, int encryptType)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("writeCatalog.(Ljava/lang/String;Ljava/lang/String;I[BIZI)Z", new Object[]{blockName, key, Integer.valueOf(index), value, Integer.valueOf(vlen), Boolean.valueOf(isOverWrite), Integer.valueOf(encryptType)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][writeCatalog2]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        boolean _ret = false;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20 || value == null){
            Log.w(TAG, "[MultiNBCache][writeCatalog2] the key is null || blockName is over length,must be [0,20]");
            return false;
        }
        // Only the upper bound is checked here: vlen 11 with a 10-byte array is refused, and any
        // other value goes to writeFromBuffer as given.
        if (vlen > value.length)
        {
            Log.w(TAG, "[MultiNBCache][writeCatalog2] the vlen exceed the length of the value");
            return false;
        }
        if (!checkStatus("writeCatalog2")){
            return false;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][writeCatalog2] get the instance failed");
            return false;
        }
        // The length is passed explicitly, so the caller's whole array is handed over along with
        // vlen, under the key plus index.
        _ret = cimp.writeFromBuffer(key+index, value, vlen, isOverWrite, encryptType);
        if (!_ret){
            Log.e(TAG, "[MultiNBCache][writeCatalog2] write the data int cache failed");
            return false;
        }

        // The list is updated only after the data write has succeeded.
        return writeNewCatalog(blockName,key,index);

    }
    /**
     * 移除指定下标对应的缓存数据，索引域中的记录不变
     * @param blockName 缓存域名
     * @param key 缓存的key
     * @param index 指定的下标索引
     * @return 移除结果，true成功，false失败
     */
    public static boolean removeCatalog(String blockName,String key,int index)
    {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("removeCatalog.(Ljava/lang/String;Ljava/lang/String;I)Z", new Object[]{blockName, key, Integer.valueOf(index)})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][removeCatalog]"
                +" block:"+blockName
                +", catalog:"+index
                +", key:"+key);
        // Removes only the data entry under key plus index, e.g. "img3", with the key unhashed;
        // the block's removable setting still applies.
        return removeWithNoEncrypt(blockName,key+index);
    }
    /**
     *  设置缓存的配置信息
     * @param blockName 缓存域名
     * @param co 配置数据
     * @return 配置结果
     * @see ConfigObject
     */
    public static boolean setBlockConfig(String blockName ,ConfigObject co){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("setBlockConfig.(Ljava/lang/String;Lcom/taobao/nbcache/ConfigObject;)Z", new Object[]{blockName, co})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][setBlockConfig]"
                +" block:"+blockName);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if ( blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][setBlockConfig] the blockName over length must be [0,20]");
            return false;
        }
        // Accepted block sizes run from 2 to 100 inclusive; a null configuration is refused in the
        // same check.
        if (co == null || co.blockSize > 100 || co.blockSize < 2) {
            Log.e(TAG, "[MultiNBCache][setBlockConfig] blockSize must be in [2,20].");
            return false;
        }

        if (!checkStatus("setBlockConfig")){
            return false;
        }
        // The configuration goes into the map before getCacheImp, so a block opened by this call
        // is created with it. A block that is already open keeps its instance and gets only the
        // new size, through reSetMaxSize.
        mConfigMap.put(blockName, co);
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null){
            Log.e(TAG, "[MultiNBCache][setBlockConfig] get the cache instance failed");
            // On this path the configuration stays in mConfigMap for this process but is not saved
            // to the preferences.
            return false;
        } else {
            //only on success can write the configuration
            if (mEditor != null){
                String tmps = MultiNBCache.serializeConfigObject(co);
                if (null != tmps){
                    mEditor.putString(blockName, tmps);
                    // commit writes synchronously, so the saved JSON is in place before this
                    // method returns and getCacheConfig can read it after a restart.
                    mEditor.commit();
                }
            }
        }
        //re set the size of the block;
        return cimp.reSetMaxSize(co.blockSize);
    }
    /**
     * 移除指定缓存区
     * @param blockName 缓存域名
     * @return   移除结果
     */
    public static boolean removeBlock(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("removeBlock.(Ljava/lang/String;)Z", new Object[]{blockName})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][removeBlock]"
                +" block:"+blockName);
        boolean _ret = false;
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (blockName.length() > 20 ){
            Log.e(TAG, "[MultiNBCache][removeBlock] the blockName over length must be [0,20]");
            return _ret;
        }
        if (!checkStatus("removeBlock")){
            return _ret;
        }
        //如果不可删除直接返回false
        if (!MultiNBCache.getCacheConfig(blockName).isRemovable){
            // As in removeWithNoEncrypt, an unremovable configuration stops the call before any
            // instance is opened.
            Log.e(TAG, "[MultiNBCache][removeBlock] the configuration is unremovable");
            return _ret;
        }

        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][removeBlock] CacheImp cimp is null");
            return _ret;
        }
        // clear empties the block through CacheImp, while the instance stays in mCachesMap.
        _ret = cimp.clear();

        return _ret;
    }
    /**
     * 列出本缓存区内的所有的key值，具体的数据可以根据key值获取
     * @param blockName  缓存域名
     * @return 本缓存区内所有的key
     */
    public static String[] getAllKey(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String[])ipChange.ipc$dispatch("getAllKey.(Ljava/lang/String;)[Ljava/lang/String;", new Object[]{blockName});
        }
        Log.d(TAG, "[MultiNBCache][getAllKey]"
                +" block:"+blockName);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
        	blockName = DEFAULT_BLOCK;
        }
        if (blockName.length() > 20)
        {
        	Log.e(TAG, "[MultiNBCache][getAllKey] the length must be [0,20]");
        	return null;
        }
        if (!checkStatus("getAllKey")){
            return null;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][getAllKey] get the instance failed");
        	return null;
        }
        // Keys come back as stored: entries written through write appear as 32-character MD5 hex
        // strings, and catalog entries as key plus index.
        return cimp.getAllKey();
    }
    /**
     * close the cache block through CacheImp.close
     * @param blockName    cache block name
     * @return true, close success, false close failed
     */
    public static boolean closeBlock(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("closeBlock.(Ljava/lang/String;)Z", new Object[]{blockName})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][closeBlock]"
                +" block:"+blockName);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (blockName.length() > 20 ){
            Log.w(TAG, "[MultiNBCache][closeBlock] the blockName over length must be [0,20]");
            return false;
        }
        if (! checkStatus("closeBlock") ){
            return false;
        }

        // If the block is not open yet, getCacheImp creates and initializes an instance first,
        // only for it to be closed here.
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][closeBlock] get the instance failed");
            return false;
        }
        else
        {
            // The closed instance is not removed from mCachesMap.
            return cimp.close();
        }
    }
    /**
     * test if the block work weel or not
     * @param blockName    cache block name
     * @return     true, success, false  failed
     */
    public static boolean testBlock(String blockName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("testBlock.(Ljava/lang/String;)Z", new Object[]{blockName})).booleanValue();
        }
        Log.d(TAG, "[MultiNBCache][testBlock]"
                +" block:"+blockName);
        boolean _ret = false;
        // getBytes uses the default charset; for this ASCII text it yields 9 bytes, the length
        // passed below.
        byte[] test_value = "testValue".getBytes();

        //step 1. write cache
        _ret = appendMemCacheItem(blockName,
                "testkey",
                test_value,
                9);
        if (!_ret)
        {
            return _ret;
        }
        // The staged item is committed with compression on and encryptType -1, so the test entry
        // stays in the block under the unhashed key "testkey".
        _ret = commitMemCacheItemIntoCacheDB(blockName, 
                "testkey",
                true,
                -1);
        if (!_ret)
        {
            return _ret;
        }
        //step 2. read cache
        long[] info = getCacheDataIntoMemCacheItem(blockName, "testkey");
        // A null result or a zero in either of the first two entries counts as a failed read.
        if (info == null || info[0] == 0 || info[1] == 0)
        {
            _ret = false;
            return _ret;
        }
        //step 3. release data
        _ret = releaseMemCacheItem(blockName, "testkey");
        if (!_ret)
        {
            return _ret;
        }

        // Reaching this line means all four steps succeeded, so the result is true.
        return _ret;  
    }


    /**
     * 获取原生内存中的缓存数据
     * 需要确定key没有被特殊编码过
     * @param blockName 缓存域名
     * @param key 数据的key
     * @return 获取字节数组的拷贝
     */
    public static byte[] testGetCacheByteArray(String blockName, String key){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[])ipChange.ipc$dispatch("testGetCacheByteArray.(Ljava/lang/String;Ljava/lang/String;)[B", new Object[]{blockName, key});
        }
        Log.d(TAG, "[MultiNBCache][testGetCacheByteArray]"
                +" block:"+blockName
                +", key:"+key);
        if (blockName == null || TextUtils.isEmpty(blockName))
        {
            blockName = DEFAULT_BLOCK;
        }
        if (key == null || blockName.length() > 20){
            Log.w(TAG, "[MultiNBCache][testGetCacheByteArray]  the key is null || blockName is over length,must be [0,20]");
            return null;
        }
        if (!checkStatus("testGetCacheByteArray")){
            return null;
        }
        CacheImp cimp = MultiNBCache.getCacheImp(blockName);
        if (cimp == null)
        {
            Log.e(TAG, "[MultiNBCache][testGetCacheByteArray] get the instance failed");
            return null;
        }
        // The key is used exactly as given, with no MD5 step, and the result is whatever CacheImp
        // returns for it.
        return cimp.testGetCacheByteArray(key);
    }
}
