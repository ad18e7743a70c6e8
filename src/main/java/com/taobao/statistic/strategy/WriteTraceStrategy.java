/*
 * Decides when buffered trace data should be flushed. setFactor takes the current buffer and local
 * file sizes and may latch a true result, restarting the clock; getVote reads and clears that
 * result, and getInfo reports the last inputs against their limits.
 */
package com.taobao.statistic.strategy;

public class WriteTraceStrategy implements IStrategy{
	private double dataFlushFactor = 1.0;
	private int intervalFlushFactor = 0;
	private double howMuchNDKSizeMustFlush = 0.0;
	private long timestamp = System.currentTimeMillis();
	private long timeInterval = 0;
	private boolean result = false;
	private double maxBufferSize = 0.0;
	private double dataSize = 0.0;
	private double localFileSize = 0.0;
	private int fileOutCount = 0;
	private int fileOutCountMax = 0;
	/**
	 * All five limits must be positive and the data factor below 1; otherwise the stack trace is
	 * printed and the field defaults stay.
	 */
	public WriteTraceStrategy(double maxBufferSize, double howMuchDataMustFlush, int howLongMustFlush, double howMuchNDKSizeMustFlush, int fileOutCountMax){
		if(maxBufferSize>0 && howLongMustFlush>0 && 
				howMuchDataMustFlush>0 && howMuchDataMustFlush<1.0 && 
				howMuchNDKSizeMustFlush>0 && fileOutCountMax>0){
			this.dataFlushFactor = howMuchDataMustFlush;
			this.intervalFlushFactor = howLongMustFlush;
			this.maxBufferSize = maxBufferSize;
			this.howMuchNDKSizeMustFlush = howMuchNDKSizeMustFlush;
			this.fileOutCountMax = fileOutCountMax;
		}else{
			try {
				throw new Exception("The arguments of the WriteTraceStrategy class is unvalid.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void setFactor(double dataSize, double localTraceFileSize){
		this.dataSize = dataSize;
		long timeStamp = System.currentTimeMillis();
		timeInterval = System.currentTimeMillis() - timestamp;
		this.localFileSize = localTraceFileSize;
		// A buffer over its maximum wins at once, before the file or time rule is checked.
		if(dataSize > this.maxBufferSize){
			result = true;
			timestamp = System.currentTimeMillis();
			return;
		}
		long dis = timeStamp - timestamp;
		if(localTraceFileSize > howMuchNDKSizeMustFlush){
			// With fileOutCountMax 3 the count runs 0, 2, 1, 3, 2, so the vote latches on the
			// second large file and then on every third.
			if(fileOutCount % fileOutCountMax == fileOutCountMax-1){
				result = true;
				timestamp = timeStamp;
			}
			fileOutCount = (fileOutCount+1) % fileOutCountMax + 1;
		}else{
			// A file below the threshold restarts the count; any size not above it reaches
			// the time rule.
			if(localTraceFileSize < howMuchNDKSizeMustFlush){
				fileOutCount = 0;
			}
			// Times are milliseconds and dis/intervalFlushFactor is integer division: with an
			// interval of 1000, 2500 ms elapsed flushes on time alone (2500/1000 = 2), while 1500
			// ms flushes only if the buffer fill ratio exceeds dataFlushFactor.
			if(dis > intervalFlushFactor && (dataSize/this.maxBufferSize > dataFlushFactor || dis/intervalFlushFactor >= 2)){
				result = true;
				timestamp = timeStamp;
			}	
		}
	}
	@Override
	public boolean getVote(){
		boolean value = result;
		result = false;
		timestamp = System.currentTimeMillis();
		return value;
	}
	@Override
	public String getInfo(){
		return "(BufferSize(" + dataSize + "/" + maxBufferSize + "):" + dataFlushFactor + 
				",Time(" + timeInterval + "/" + intervalFlushFactor + "),LocalFileSize(" + localFileSize + "/" + howMuchNDKSizeMustFlush + ")";
	}
}
