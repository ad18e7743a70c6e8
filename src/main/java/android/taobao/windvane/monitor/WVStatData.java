package android.taobao.windvane.monitor;

/**
 * The web container's stored usage totals: resources handled, their size, the size served from
 * cache, plugin calls, and since when they are counted.
 */
public class WVStatData {

	private long totalCount;
	private long totalSize;
	private long totalCacheSize;
	private long hitPluginTimes;
	private long time;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getTotalCacheSize() {
		return totalCacheSize;
	}

	public void setTotalCacheSize(long totalCacheSize) {
		this.totalCacheSize = totalCacheSize;
	}

	public long getHitPluginTimes() {
		return hitPluginTimes;
	}

	public void setHitPluginTimes(long hitPluginTimes) {
		this.hitPluginTimes = hitPluginTimes;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
