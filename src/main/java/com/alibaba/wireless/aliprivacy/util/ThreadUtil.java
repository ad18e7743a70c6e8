/*
 * Builds ThreadFactory instances that give each new thread one fixed name and set its daemon flag
 * from the caller's choice. Both this method and the factory's newThread first read a static
 * $ipChange field and, when it is set, return whatever its ipc$dispatch returns for the method's
 * signature string instead of running the local body.
 */
package com.alibaba.wireless.aliprivacy.util;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;

/**
 * <p> 线程创建的工具类 </p>
 */


public class ThreadUtil {

	public static transient volatile IpChange $ipChange;

    /**
     * 获取线程工厂
     */
	public static ThreadFactory getThreadFactory(final String name, final boolean isDaemon){
		 IpChange ipChange = $ipChange;
		 if(ipChange!=null&&ipChange instanceof IpChange){
			 return (ThreadFactory) ipChange.ipc$dispatch("getThreadFactory.(Ljava/lang/String;Z)Ljava/util/concurrent/ThreadFactory;",new Object[]{  name,  new Boolean( isDaemon) } );
		 }
    	
        return new ThreadFactory() {

         public static transient volatile IpChange $ipChange;

            @Override
         public Thread newThread(Runnable r) {
            IpChange ipChange=$ipChange;
            if(ipChange!=null&&ipChange instanceof IpChange){
             return (Thread) ipChange.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;",new Object[]{this,  r} );
            }
         
                // The name is captured once, so every thread from one factory gets the same name,
                // with no numbering.
                Thread thread = new Thread(r, name);
                thread.setDaemon(isDaemon);
                return thread;
            }
        };
    }

}
