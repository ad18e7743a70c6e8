/*
 * Reaches into the private internals of HttpURLConnection by reflection to get the connection
 * object underneath it. Below Ice Cream Sandwich it reads fields directly. From Ice Cream Sandwich
 * on it goes through the engine returned by getHttpEngine. That object is then used in several
 * ways: it is time-stamped in a weak map to tell whether a connection is being reused, and marker
 * streams are planted in its empty stream fields. Its private close method can also be invoked.
 * Every reflection failure is printed and turned into null or false, so callers must handle both.
 * A shared debug list of hosts and a random socket-timeout generator sit alongside.
 */
package android.taobao.apirequest;

import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

public class ApiConnectorUtil {
	
    private static final String HTTP_MONITOR_UTIL = "httpMonitorUtil";
    private static final String LOG_TAG = "ApiConnectorUtil";
    
   /*
    *************************************************************
    *  以下是debug使用的HostList记录
    *************************************************************
    */
    public static List<HostPair> hostList = new ArrayList<HostPair>();
    
    /**
     * Adds a host at most once, comparing by string equality while holding the list's own lock, so
     * two threads cannot both insert the same host. With start time 0, the HostPair stores
     * System.nanoTime() converted to milliseconds.
     */
    public static void addHost(String host){
    	synchronized(hostList){
	    	for(HostPair hp : hostList){
	    		if(hp.mHost.equals(host))
	    			return;
	    	}
	    	hostList.add(new HostPair(host,0));
	    	
	    	printHostList();
    	}
    }
    
    /**
     * mTime is (System.nanoTime() - startTime) integer-divided by 1,000,000. For example,
     * startTime 2,000,000 ns with nanoTime 7,500,000 ns gives 5.
     */
    public static class HostPair{
    	String mHost;
    	long mTime;
    	public HostPair(String host, long startTime){
    		mHost = host;
    		mTime = (System.nanoTime() - startTime) / 1000000;
    	}
    }
    
    public static void printHostList(){
    	StringBuilder sb = new StringBuilder();
    	for(HostPair hp : hostList){
    		sb.append(hp.mHost + "\n");
    	}
    }
   /*
    *************************************************************
    *  End
    *************************************************************
    */
    
   /*
    *************************************************************
    *  以下是检测是否复用连接的代码
    *************************************************************
    */
    static WeakHashMap<Object, Long> connection_hashmap=new WeakHashMap<Object, Long>();

	public static void checkTest(HttpURLConnection conn) {
    }
	
	/**
	 * m_hashCode is the identity hash of the internal connection object. m_exptime is the number
	 * of milliseconds since that object was last stamped in the weak map. The two shorter
	 * constructors leave m_isSocketTimeoutReused at 0.
	 */
	static class ConnReUsedResult {
		public int m_hashCode;
		public long m_exptime;
		public int m_isSocketTimeoutReused;
		public ConnReUsedResult(int hashCode, long exptime,
				int isSocketTimeoutReused) {
			m_hashCode = hashCode;
			m_exptime = exptime;
			m_isSocketTimeoutReused = isSocketTimeoutReused;
		}
		public ConnReUsedResult(int hashCode, long exptime) {
			this(hashCode, exptime, 0);
		}
		public ConnReUsedResult() {
			this(0, 0, 0);
		}
	}
    
    /**
     * The first time an internal connection object is seen, it is stamped with System.nanoTime()
     * and null is returned. On later calls the idle time is returned and the stamp is renewed.
     * Null is also returned when conn is null or its internal object cannot be reached. Keys are
     * held weakly, so an entry disappears once its connection object is garbage collected.
     */
    public static ConnReUsedResult isConnReUsedWithWeakMap(
    												HttpURLConnection conn) {
    	if (conn == null)
    		return null;
    	ConnReUsedResult result = null;
    	
		Object connObj = getConnObj(conn);
		if (connObj == null) {
			return null;
		}
		
    	synchronized(connection_hashmap) {
    		if (connection_hashmap.containsKey(connObj)) {
    			long time = System.nanoTime();
    			// put returns the previous stamp, which containsKey has just shown to exist. For
    			// example, a stamp of 4,000,000,000 ns read at 4,300,000,000 ns gives 300 ms, and
    			// the map now holds the later time.
    			long exptime = (time - connection_hashmap.put(connObj, time)) / (1000 * 1000);
    			int hashCode = System.identityHashCode(connObj);
				result = new ConnReUsedResult(hashCode, exptime);
    		}
    		else {
    			connection_hashmap.put(connObj, System.nanoTime());
    		}
    	}
    	return result;
    }
    
    /**
     * Renews the stamp without building a result, so the next isConnReUsedWithWeakMap call
     * measures idle time from this moment.
     */
    public static void updateConnUsedTimeWithWeakMap(HttpURLConnection conn) {
    	if (conn == null)
    		return;
    	
    	synchronized(connection_hashmap) {
    		connection_hashmap.put(getConnObj(conn), System.nanoTime());
    	}
    }
    
    /**
     * True only when both the outputStream and sslOutputStream fields of the internal object hold
     * a value. Any reflection failure reads as null and so yields false.
     */
    protected static boolean isExceptionConnReused(HttpURLConnection conn) {

		boolean isReused = (getConnProperty(conn, "outputStream") != null
				&& getConnProperty(conn, "sslOutputStream") != null) ? true
				: false;
		return isReused;
	}

	/**
	 * Discards every byte written to it. Its only role is to be a non-null marker placed into an
	 * empty stream field.
	 */
	static class FlagOutputStream extends OutputStream {
		@Override
		public void write(int oneByte) throws IOException {
		}
	}

	/**
	 * setConnProperty writes only into a null field. So with both fields empty, the first call
	 * fills sslOutputStream and the second call fills outputStream, after which
	 * isExceptionConnReused returns true.
	 */
	public static void setHttpExceptionConnFlag(HttpURLConnection conn) {
		if (!setConnProperty(conn, "sslOutputStream", new FlagOutputStream())) {
			if (!setConnProperty(conn, "outputStream", new FlagOutputStream())) {
			}
		}
	}
		
	/**
	 * Same two-step marking as the HTTP variant, but outputStream is filled first and
	 * sslOutputStream on the next call.
	 */
	public static void setHttpsExceptionConnFlag(HttpURLConnection conn) {
		if (!setConnProperty(conn, "outputStream", new FlagOutputStream())) {
			if (!setConnProperty(conn, "sslOutputStream", new FlagOutputStream())) {
			}
		}
	}
    
    /**
     * Returns true only when the field exists on the internal object's own class, is currently
     * null, and has now been set. An existing value is never overwritten. A missing field or an
     * access error is printed and gives false.
     */
    static boolean setConnProperty(HttpURLConnection conn, String fieldName, Object newObj) {
    	boolean result = false;
    	if (conn == null)
    		return result;
    	
    	Object connObj = getConnObj(conn);
    	if (connObj == null)
    		return result;
    	
		try
		{
			//set property only if it is not set yet
			Field propertyField = connObj.getClass().getDeclaredField(fieldName);
			propertyField.setAccessible(true);
			Object proObj = propertyField.get(connObj);
			if (proObj == null) {
				propertyField.set(connObj, newObj);
				result = true;
			}
		} 
		catch (Exception e) 
		{
	    	e.printStackTrace();
		}
		return result;
    }
    
    /**
     * getDeclaredField looks only at fields declared by the object's exact class, not its
     * superclasses. A field that is absent, unreadable or null all give null.
     */
    public static Object getConnProperty(HttpURLConnection conn, String fieldName) {
    	Object value = null;
    	if (conn == null)
    		return value;
    	
    	Object connObj = getConnObj(conn);
    	if (connObj == null)
    		return value;
    	
		try
		{
			//get property
			Field propertyField = connObj.getClass().getDeclaredField(fieldName);
			propertyField.setAccessible(true);
			value =  propertyField.get(connObj);
		} 
		catch (Exception e) 
		{
	    	e.printStackTrace();
		}
    	return value;
    }
	
	/**
	 * Gives 0 when the internal object cannot be reached, and also clamps any non-positive
	 * identity hash to 0. The result is therefore never negative, and 0 cannot be told apart from
	 * a missing connection.
	 */
	protected static int getConnHashCode (HttpURLConnection conn) {
		Object connObj = getConnObj(conn);
		int hash = 0;
		if (connObj == null) {
			hash =  0;
		}
		else {
			hash = System.identityHashCode(connObj);
			if (hash <= 0) {
				hash = 0;
			}
		}
		
		return hash;
	}
	
   /*
    *************************************************************
    *  End
    *************************************************************
    */
    
   /*
    *************************************************************
    *  以下是强制关闭connection的方法
    *************************************************************
    */
	protected static Object getConnObj(HttpURLConnection conn) {
		// Chooses the reflection path by SDK level. Either path returns null when a lookup fails.
		Object connObj = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		          ? getConnDownIceCream(conn)
				  : getConnUpIceCream(conn);
				  
		return connObj;
	}
	
	/**
	 * Calls the no-argument private closeSocketAndStreams declared on the internal object's class.
	 * A missing method or a failing call is only printed, so the caller cannot learn whether the
	 * close happened.
	 */
	public static void forceCloseConnection(HttpURLConnection conn) 
	{
    	if (conn == null)
    		return;
    	
    	Object connObj = getConnObj(conn);
    	if (connObj == null)
    		return;
    	
		try
		{
			//closeSocketAndStreams
			Method closeSocketMethos = connObj.getClass().getDeclaredMethod("closeSocketAndStreams");
			closeSocketMethos.setAccessible(true);
			closeSocketMethos.invoke(connObj);
		} 
		catch (Exception e) 
		{
	    	e.printStackTrace();
		}
	}
	
	
	public static void resetRequestConnectionProperty (HttpURLConnection conn, String headerName) {
	}
	
	
   /*
    *************************************************************
    *  End
    *************************************************************
    */
    
    private static Object getConnDownIceCream(HttpURLConnection conn) {
    	// Reads the connection field declared on the HttpURLConnection's own class. If that class
    	// has no such field, it falls back to the httpsEngine path. Other failures leave the
    	// result null.
    	Object connObj = null;
		try
		{
			//get o1.connection
			Class c = conn.getClass();
			//conn是活动的httpURLConnection,需要获取它的connection，因此先找一下成员
			Field connection = c.getDeclaredField("connection");
			if (connection != null) {
				connection.setAccessible(true);
				connObj = connection.get(conn);
			}
		}
		catch (NoSuchFieldException e) {
			//no "connection" field: try the https engine
			connObj = getHttpsConnDownIceCream(conn);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		return connObj;
    }
    
    /**
     * Takes two hops: the httpsEngine field, then that engine's connection field. A null engine
     * gives null.
     */
    private static Object getHttpsConnDownIceCream(HttpURLConnection conn) {
    	Object connObj = null;
		try
		{
			//get httpsEngine
			Class c = conn.getClass();
			Field engine = c.getDeclaredField("httpsEngine");
			engine.setAccessible(true);
			
			Object engObj = engine.get(conn);
			
			if (engObj != null) {
				//get engine.connection
				Field connection = engObj.getClass().getDeclaredField("connection");
				if (connection != null) {
					connection.setAccessible(true);
					connObj = connection.get(engObj);
				}
			}
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		return connObj;
    }
    
    /**
     * Invokes the private getHttpEngine method, then reads the engine's connection field. An
     * exception thrown inside getHttpEngine arrives wrapped in InvocationTargetException, is
     * printed, and yields null.
     */
    private static Object getConnUpIceCream(HttpURLConnection conn) {
    	Object connObj = null;
		try
		{
			//get getHttpEngine
			Class c = (Class<? extends HttpURLConnection>)conn.getClass();;
			Method getEngineMethod = c.getDeclaredMethod("getHttpEngine");
			getEngineMethod.setAccessible(true);
			Object engObj = getEngineMethod.invoke(conn);
			
			if (engObj != null) {
				//get engine.connection
				Field connection = engObj.getClass().getDeclaredField("connection");
				if (connection != null) {
					connection.setAccessible(true);
					connObj = connection.get(engObj);
				}
			}
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		
		return connObj;
    }
    
	// 通过在connect这,手动模拟出socketTimeoutException.
    public static void randomThrowSocketTimeoutException(int max) throws SocketTimeoutException {
    	
    	// A freshly seeded generator is used on each call, and the exception is thrown when
    	// nextInt(max) is 0, which happens with chance 1/max. For example, max 5 fails about one
    	// call in five. max must be positive, or nextInt throws IllegalArgumentException.
    	Random ra =new Random();
    	ra.setSeed(System.nanoTime());
    	if (ra.nextInt(max) == 0) {
    		throw new SocketTimeoutException("random Exception!");
    	}
    }
}
