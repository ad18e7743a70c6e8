/*
 * Runs DNS lookups on a cached thread pool so that callers can bound how long they wait.
 * resolveHost submits one lookup, waits up to the given timeout and returns a DNSReSolverResult
 * whose resolveTime holds elapsed milliseconds or a negative TIMEOUT or ERROR code; below SDK 16
 * it first checks the platform address cache by reflection and reports a cached host without a
 * lookup. preResolveDNS, limited to one accepted call per second across the process, hands a host
 * list to DNSPreResolver. Its workers drain a shared queue, and it starts one extra worker when
 * the queue stops shrinking. The instance fields m_startTime and m_threadTag are reset by each
 * resolveHost call and read by the worker it submits.
 */
package android.taobao.apirequest;

import android.os.Build;
import android.taobao.common.SDKConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *兼容DNS解析超时问题引起的阻塞，该类仅用于DNS的解析
 *因DNS解析的超时时间无法控制，所以此处对DNS解析进行二次封装处理，所有的正解析均通过他触发
 *
 */
public class DNSResolver 
{
	public static final String HTTP_MONITOR_NDSRES="httpMonitorDNSRes";
	/**
	 * FutureTask.set is protected, so this override makes it public; doResolve calls it in its
	 * finally block when given a task, which releases any thread blocked in get.
	 */
	protected class SetFutureTask<V> extends FutureTask<V>
	{

		public SetFutureTask(Callable<V> callable) {
			super(callable);
		}

		@Override
	    public void set(V v) {
			super.set(v);
		}
	}
	
	/**
	 * 用于DNS解析的线程池，防止排队过多时堵住其他的HTTP请求
	 */
	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * DNS解析未被调用
	 */
	public static final long RESOLVE_TIME_NONE=0L;
	/**
	 * DNS解析超时
	 */
	public static final long RESOLVE_TIME_TIMEOUT=-1L;
	/**
	 * DNS解析错误
	 */
	public static final long RESOLVE_TIME_ERROR=-2L;
	
	/**
	 * Nanosecond stamp taken in resolveHost; the worker copies it when it starts, so resolveTime
	 * includes time spent waiting for a pool thread.
	 */
	volatile long m_startTime=0;
	/**
	 * Read by doResolve and passed as the retry value to DNSReport.
	 */
	volatile int m_retry;
	
	/**
	 * 对于4.0及以下的版本，需要判断DNS缓存的情况，若已经被缓存则不算DNS解析
	 */
	
	public static Object DNS_CACHE_OBJ;
	public static Method CACHE_GET;
	
	/**
	 * Reads the private static addressCache of InetAddress, and its get(String) method, by
	 * reflection. If any step fails, the exception is swallowed and the missing reference stays
	 * null, which makes isDNSCached return false.
	 */
	static
	{
		try {
			Class<?> addressCacheClass = Class.forName("java.net.InetAddress");
			Field addressCacheField = addressCacheClass.getDeclaredField("addressCache");
			addressCacheField.setAccessible(true);
			DNS_CACHE_OBJ = addressCacheField.get(addressCacheClass);
			if( DNS_CACHE_OBJ != null ){
				CACHE_GET=DNS_CACHE_OBJ.getClass().getDeclaredMethod("get", String.class);
				CACHE_GET.setAccessible(true);
			}
		} catch (Exception ex) {
		}
	}
	
	 /**
     * 默认预解析的域名
     */
	@Deprecated
    public static String[] DEFAULT_PRERESOLVE_HOST = {
    	 "api.m.mall.example",
    	 "m.mall.example",
    	 "s.m.mall.example",
    	 "gwl01.assets.example",
    	 "img01.images.example",
    	 "img02.images.example",
    	 "img03.images.example",
    	 "img04.images.example",
    	 "img2012.i01.wimg.mall.example",
    	 "img2012.i02.wimg.mall.example",
    	 "img2012.i03.wimg.mall.example",
    	 "img2012.i04.wimg.mall.example",
    	 "q.i01.wimg.mall.example",
    	 "q.i02.wimg.mall.example",
    	 "q.i03.wimg.mall.example",
    	 "q.i04.wimg.mall.example",
    	 "h5.m.mall.example"
    };
	
	/**
	 * 正解析，调用该方法将触发一次DNS解析
	 * @param host
	 * @param timeout 单次解析的超时时间
	 * @return
	 */
	public DNSReSolverResult resolveHost( String host, long timeout )
	{
		// A zero or negative timeout returns at once with resolveTime RESOLVE_TIME_NONE and no
		// lookup.
		DNSReSolverResult result = new DNSReSolverResult();
		if( timeout <= 0 )
			return result;
		
		m_startTime = System.nanoTime();
		// Resetting the tag makes the first worker started after this call number itself 1; higher
		// values show other workers on this instance ran since the reset.
		m_threadTag.set(0);
		/**
		 * 对于4.0及以下的版本，DNS结果被立即放入DNS缓存
		 * 若已被缓存，则不会被阻塞，无需再解析
		 */
		if( Build.VERSION.SDK_INT < 16 && isDNSCached(host) ){
			// A cached host is reported with isCached 1 and resolveTime left at 0, because a
			// cached lookup does not block.
			result.isCached = 1;
			return result;
		}
		
		// On timeout the lookup keeps running on its pool thread, and the caller gets the original
		// result with resolveTime -1 and threadTag still 0. A 300 ms timeout against a 500 ms
		// lookup returns -1 after about 300 ms.
		Future<DNSReSolverResult> ft = THREAD_POOL_EXECUTOR.submit(new DNSResolveCallable(host));
		try {
			result = ft.get(timeout, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			result.resolveTime = DNSResolver.RESOLVE_TIME_TIMEOUT;
		}catch(Exception e){
			result.resolveTime = DNSResolver.RESOLVE_TIME_ERROR;
		}
		
		return result;
	}
	
	AtomicInteger m_threadTag = new AtomicInteger(0);
	class DNSResolveCallable implements Callable<DNSReSolverResult>
	{
		String mHost = null;
		
		public DNSResolveCallable( String host )
		{
			mHost = host;
		}
		
		@Override
		public DNSReSolverResult call() throws Exception
		{
			return doResolve( null, mHost );
		}
	}
	/**
	 * 执行正解析
	 * @param task 用于线程交互传递参数
	 * @param host
	 */
	private DNSReSolverResult doResolve( SetFutureTask<DNSReSolverResult> task, String host )
	{
		long _startTime = m_startTime;
		int _retry = m_retry;
		AtomicInteger _dnsReferCount = null;
		boolean counted = false;
		
		DNSReSolverResult _result = new DNSReSolverResult();
		_result.threadTag = m_threadTag.incrementAndGet();
		try
		{
			// The cache is checked again in the worker, and here the elapsed time is still
			// recorded.
			if( Build.VERSION.SDK_INT < 16 && isDNSCached(host) ){
				_result.resolveTime = (System.nanoTime()-_startTime)/1000000;
				_result.isCached = 1;
				return _result;
			}
			
			String ip = resolveIPFromHost( host );
			// resolveIPFromHost returns an empty string on failure, so anything of length 2 or
			// less counts as an error; on success 45,000,000 ns of elapsed time becomes 45 ms.
			if( ip != null && ip.length() > 2 )
			{
				_result.resolveTime = (System.nanoTime()-_startTime)/1000000;
				return _result;
			}
			else
			{
				_result.resolveTime = DNSResolver.RESOLVE_TIME_ERROR;
				return _result;
			}
		}
		catch (Exception e) {
			_result.resolveTime = DNSResolver.RESOLVE_TIME_ERROR;
			return _result;
		}
		finally
		{
			//将FutureTask内容放入，这样原先阻塞的线程可以返回
			if( task != null )
			{
				// The result is published before the report below, so a thread blocked on the task
				// returns without waiting for the report.
				synchronized(task){
					task.set(_result);
				}
			}
			
			if( counted ){
				_dnsReferCount.decrementAndGet();
				counted = false;
			}
			
			// Only lookups slower than ApiConnector.DNS_TIMEOUT_THRESHOLD are reported, and both
			// refer counts are passed as 0.
			if( _result.resolveTime > ApiConnector.DNS_TIMEOUT_THRESHOLD ){
			
				DNSReport(host,0,0,_retry,_result);
			}
		}
	}
	
	/**
	 * DNSreport 由于DNS timeout触发
	 */
	
	private void DNSReport(String host,int referCount,int dnsReferCount,int retry,DNSReSolverResult result){
		// Copies host, retry value, elapsed time, thread tag and cache flag into a SingleConnStat
		// with m_siIsDNSTimeout 2 and the DNS-thread timeout error code; DNSPreResolver fills the
		// same type with 3.
		ApiConnector.SingleConnStat singleStat = new ApiConnector.SingleConnStat();
		singleStat.m_siIsDNSTimeout = 2;
		singleStat.m_siDNSTime = result.resolveTime;
		singleStat.m_siWholeProcessReferCount = referCount;
		singleStat.m_siDNSReferCount = dnsReferCount;
		singleStat.m_host = host;
		singleStat.m_siIsRetry = retry;
		singleStat.m_siExceptionErroCode = SDKConstants.CODE_DNSTHREAD_TIMEOUT;
		singleStat.m_siExceptionMessage = "dnsthreadpost";
		singleStat.m_siDNSThreadTag = result.threadTag;
		singleStat.m_siIsDNSCached = result.isCached;
	}
	
	/**
	 * 用于通过SetFutureTask在两个线程间传递参数
	 *
	 */
	public class DNSReSolverResult
	{
		/**
		 * Milliseconds on success or a cached hit, otherwise one of the constants above, so 0 can
		 * mean no lookup, a cached host found by resolveHost, or a lookup under one millisecond.
		 */
		public long resolveTime = RESOLVE_TIME_NONE;
		public int  threadTag = 0;
		public int  isCached = 0;
	}
	
	/**
	 * 反射获取当前DNS是否被缓存（该方法只适用于4.0及以下）
	 * @param host
	 * @return
	 */
	protected boolean isDNSCached( String host )
	{
		boolean cached = false;
		// Both reflective references must exist; a non-null entry from the cache counts as cached,
		// and any invocation failure counts as not cached.
		if( DNS_CACHE_OBJ != null && CACHE_GET != null ){
			
			Object result;
			try {
				result = CACHE_GET.invoke(DNS_CACHE_OBJ, host);
				if( result != null )
					cached = true;
			} catch (Exception ne) {
				cached = false;
			}
		}
		
		return cached;
	}
	
	/**
	 * InetAddress.getByName offers no timeout of its own, which is why resolveHost runs this on
	 * the pool; any failure leaves the empty string as the result.
	 */
	public static String resolveIPFromHost(String host){
		String result = "";
		try {
			InetAddress ia= InetAddress.getByName(host);
			if(ia!=null){
				result = ia.getHostAddress();
			}
		} catch (UnknownHostException e) {
		}catch(Exception e){
			
		}
		return result;
	}
	
	
	/**
	 * 预解析接口，由新线程依次解析队列中的HOST，1s之内只进行一次预解析
	 * @param hosts
	 */
	public static void preResolveDNS( String[] hosts )
    {
		//如果队列中没有HOST则不用进行预解析
        if( hosts == null || hosts.length < 1 )
            return;
        // The class lock makes check and update one step, so two threads cannot both pass within
        // the same interval. UPDATE_MIN_INTERVAL_TIME is in nanoseconds, so a call 0.4 s after the
        // last accepted one is dropped and one 1.2 s after it is accepted.
        synchronized (DNSPreResolver.class) {
        	if((System.nanoTime()-DNSPreResolver.LAST_UPDATETIME)<DNSPreResolver.UPDATE_MIN_INTERVAL_TIME)
        		return;
        	DNSPreResolver.LAST_UPDATETIME = System.nanoTime();
		}
        
        // Pre-resolution runs on the same pool as resolveHost, and so do the workers it starts.
        THREAD_POOL_EXECUTOR.execute(new DNSPreResolver(hosts));
    }
    
    /**
     * 重载预解析，支持List形式的Host
     */
    @Deprecated
    public static void preResolveDNS( List<String> hosts )
    {
    	if( hosts == null || hosts.size() < 1)
    		return;
    	
    	String[] presolve = new String[hosts.size()];
    	hosts.toArray(presolve);
    	
    	preResolveDNS(presolve);
    }
    
    //等同于preResolveDNS
    @Deprecated
    public static void translateHost2ip( List<String> hosts )
    {
    	DNSResolver.preResolveDNS(hosts);
    }
	
    public static class DNSPreResolver implements Runnable
    {
    	public static final String LOG_TAG="DNSPreResolver";
    	
    	public static final long DNS_RESOLVE_WAITTIME=200L;//each wait for the resolve result, in ms
    	public static final long UPDATE_MIN_INTERVAL_TIME=1000000000L;// time interval between twice preResolve request
    	public static long LAST_UPDATETIME=0L;
    	/**
    	 * Incremented once when monitoring starts and again for each extra worker, so it is 1
    	 * while only the first worker runs; workers use this to decide whether to record
    	 * mBlockingHost.
    	 */
    	protected AtomicInteger mThreadCount = new AtomicInteger(0);
    	protected BlockingQueue<String> mHostQueue;
    	protected String mBlockingHost = "";
    	
    	public DNSPreResolver( String[] hosts )
    	{
    		if( hosts != null )
    		{
    			// Capacity equals the array length, which is enough because null and empty hosts
    			// are skipped.
    			mHostQueue = new LinkedBlockingQueue<String>(hosts.length);
    			for(String host : hosts)
    			{
    				if( host != null && !"".equals(host) )
    					mHostQueue.add(host);
    			}
    		}
    	}
    	
    	 public void run()
    	 {
    		 try {
				// Waits 100 ms before starting; an interrupt only cuts the wait short.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
    		 
    		 doPreResolve();
    	 }
    	 
    	 public void doPreResolve()
    	 {
    		 Future<String> ft = startTask();
    		 doPreResolve(ft);
    	 }
    	
		protected void doPreResolve( Future<String> ft )
		{
			if( ft == null )
				return;
			Long startTime = System.nanoTime();
			ApiConnector.SingleConnStat stat = new ApiConnector.SingleConnStat();
			Future<String> futureNewTask = null;
			//监测解析线程是否出现耗时阻塞
			mThreadCount.incrementAndGet();
			
			boolean done = false;
			while(!done)
			{
				// The size is taken before the 200 ms wait so the check below can see whether any
				// host was taken during it.
				int mCount = mHostQueue.size();
				try {
					// Returning without a timeout means the first worker emptied the queue and
					// finished every lookup it took.
					ft.get(DNS_RESOLVE_WAITTIME, TimeUnit.MILLISECONDS);
					done = true;
					break;
				} catch (TimeoutException e) {
					//超时不管，继续看队列是否有变化
				} catch (Exception e) {
					//中断或者线程异常
					stat.m_siExceptionErroCode = SDKConstants.CODE_DNSPRE_EXCEPTION;
					// If waiting fails for another reason, the error is recorded and a replacement
					// worker is started for the remaining hosts.
					stat.m_siExceptionMessage = e.getMessage();
					mThreadCount.incrementAndGet();
					futureNewTask = startTask();
					break;
				}
				
				//200ms内队列未减少认为此HOST阻塞，另起线程解析剩余HOST
				if( mCount == mHostQueue.size() && mCount != 0 )
				{
					mThreadCount.incrementAndGet();
					futureNewTask = startTask();
					break;
				}
			}
			
			//如果未完成，等待所有解析线程结束
			if( !done ){
				// Without a finished result, records the host noted as blocking and then waits
				// with no time limit until both the first and the extra worker finish.
				stat.m_host = mBlockingHost;
				try {
					ft.get();
					if( futureNewTask != null )
						futureNewTask.get();
				} catch (Exception e) {
				}
			}
			// Total time in milliseconds from the start of monitoring; the worker count is stored
			// as the thread tag.
			stat.m_siDNSTime = (System.nanoTime()-startTime)/1000000;
			stat.m_siIsDNSTimeout = 3;
			stat.m_siDNSThreadTag = mThreadCount.get();
			
			if(ApiConnector.isSend(ApiConnector.SAMPLE_FREQUENCY_NUM))
            {
            }
		}
    	
    	protected Future<String> startTask(){
    		return THREAD_POOL_EXECUTOR.submit(new DNSResolveWorker());
    	}

    	class DNSResolveWorker implements Callable<String>
    	{

    		@Override
    		public String call() throws Exception {
    			String host = null;
    			
    			// poll does not block, so each worker stops once the queue is empty, and because
    			// workers share the queue each host is taken by only one of them. While the count
    			// is 1, every host taken, including the final null, is written to mBlockingHost;
    			// after the count rises, the value stops changing.
    			while( true ){
    				host = mHostQueue.poll();
    				if( mThreadCount.get() == 1){
    					mBlockingHost = host;
    				}
    				
    				if( host == null )
    					break;
    				
    				DNSResolver.resolveIPFromHost(host);
    			}
    			
    			return "finished";
    		}

    	}
    }
}
