/*
 * Builds a connection-statistics record for one host. Each session attempt becomes a OneLink whose
 * msg collects elapsed times and event names. Counters, the strategy list and the strategy flags
 * are public fields that outside code fills in. commit() logs the whole record as text, sends it
 * to UTAdapter under "AWCN_CONNECTS", then clears it for the next round. commitOnePolicy reports
 * one strategy attempt on its own and then restores startPolicyTime and policyRetryTimes to 0 and
 * 1.
 */
package anet.channel.statist;

import anet.channel.Session;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Session request statistic
 */
public class SessionRequestStatist {

	public long waitAndSuccessCount;
	public long liveTime;
	public List<IConnStrategy> rawStrategys;
	public long cacheCount;

	public String seq;
	public String host;
	public long waitCount;

	/**
	 * Holds one record per attempted session, in the order they were added. getLink locks on this
	 * list while it scans it.
	 */
	public ArrayList<OneLink> links = new ArrayList<OneLink>();
	public String emsg = "";


	public static String NO_NET_EXCPTION = "NO_NET";

	public static String NO_STRATEGY_EXCPTION = "NO_STRATEGY";

	public static String TIMEOUT_EXCPTION = "TIMEOUT";

	public static String CONN_FAILED_EXCPTION = "CONN_FAILED";

    public SessionRequestStatist(String host) {
        this.host = host;
    }

	/**
	 * Starts a link with msg "START" and the current time. onEvent later appends to msg and
	 * measures from that time.
	 */
	public void addOneLink(Session cobject) {
		OneLink link = new OneLink(cobject);
		link.ip = cobject.getIp();
		link.port = cobject.getPort();
		link.type = cobject.getConnType();
		link.msg = "START";
		link.lastEventTime = System.currentTimeMillis();

		this.links.add(link);

	}

	public void onEvent(Session cobject, EventType eventType) {
        // 不需要统计这些事件
		if (eventType == EventType.PING_SEND || eventType == EventType.PIND_RECEIVE
		        || eventType == EventType.DATA_SEND || eventType == EventType.DATA_RECEIVE) {
			return;
		}
		// Events for sessions that were never added with addOneLink find no link and are dropped.
		OneLink link = getLink(cobject);
		if (link != null) {
			// lastEventTime is never updated here, so each delta is measured from the time
			// addOneLink ran. Example: a link added at 1000 ms that gets an event at 1350 ms gets
			// msg "START-350-" followed by the event name.
			link.msg = link.msg + "-" + (System.currentTimeMillis() - link.lastEventTime) + "-" + eventType;
		}
	}

	/**
	 * Matches by reference (==), not equals, and returns the first match or null.
	 */
	private OneLink getLink(Session cobject) {
		synchronized (this.links) {
			for (int i = 0; i < this.links.size(); i++) {
				if (this.links.get(i).session == cobject) {
					return this.links.get(i);
				}
			}
		}
		return null;
	}

    /** 单次的link记录 */
	class OneLink {
		public String ip;
		public int port;
		public ConnType type;
		public String msg = "";
		public Session session;
		public long lastEventTime;

		public OneLink(Session session) {
			this.session = session;
		}

		/**
		 * Renders as link={ip=..,port=..,type=..,msg=..}, which becomes part of the committed text
		 * through the links list.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("link").append("=").append("{");
			sb.append("ip=" + ip).append(",");
			sb.append("port=" + port).append(",");
			sb.append("type=" + type).append(",");
			sb.append("msg=" + msg);
			sb.append("}");
			return sb.toString();
		}
	}

    /** 重置统计 */
	private void reset() {
		// seq becomes "", not null. host, rawStrategys, startPolicyTime and policyRetryTimes keep
		// their values across a reset.
		this.seq = "";
		this.links.clear();
		this.cacheCount = 0;
		this.waitCount = 0;
		this.waitAndSuccessCount = 0;
		this.liveTime = 0;
		this.links.clear();
		this.emsg = "";
		this.strategySuccess = false;
		this.strategyRetryTimes = 0;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("seq").append("=").append(this.seq).append(",");
		sb.append("host").append("=").append(this.host).append(",");
		sb.append("cacheCount").append("=").append("" + this.cacheCount).append(",");
		sb.append("waitCount").append("=").append("" + this.waitCount).append(",");
		sb.append("waitAndSuccess").append("=").append(this.waitAndSuccessCount).append(",");
		sb.append("liveTime").append("=").append(this.liveTime).append(",");
		sb.append("emsg").append("=").append(this.emsg).append(",");
		sb.append("rawStrategys").append("=").append(this.rawStrategys).append(",");
		sb.append("strategySuccess").append("=").append(this.strategySuccess).append(",");
		sb.append("strategyRetryTimes").append("=").append(this.strategyRetryTimes).append(",");
		// ArrayList's toString wraps the links as "[link={...}, link={...}]" using
		// OneLink.toString.
		sb.append("links").append("=").append(this.links);
		return sb.toString();
	}

    /** 提交统计 */
	public void commit() {
		try {
			ALog.d("", null, TAG, "" + this);
			String monitorPointSession = "AWCN_CONNECTS";
            // The host and strategySuccess go out alongside the full text. reset runs only if this
            // call returns normally; if it throws, the data is kept and goes out again with the
            // next commit.
            UTAdapter.commit(monitorPointSession, 66001, "1.0.24", this.host, strategySuccess, toString());
			reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set by outside code when a strategy attempt starts. A value of 0 means no start was
	 * recorded, and costTime is then reported as 0.
	 */
	public long startPolicyTime;
    /**
     * Starts at 1 and is restored to 1 after every commitOnePolicy call, whether the call reports
     * or not.
     */
    public long policyRetryTimes = 1L;

	public void commitOnePolicy(String accName, String strategyid, boolean isFast, int errCode) {
		// For these two codes nothing is reported. Only the timing and retry state are cleared.
		if (errCode == -2613 || errCode == -2601) {
			// 这些错误码不统计，只重置
			this.startPolicyTime = 0;
            this.policyRetryTimes = 1;
			return;
		}
		try {
			long time = 0;
			if (this.startPolicyTime > 0) {
				time = System.currentTimeMillis() - this.startPolicyTime;
			}
			HashMap<String, String> sampleMap = new HashMap<String, String>();
			sampleMap.put("costTime", String.valueOf(time));
			sampleMap.put("parallel", String.valueOf(isFast));
            sampleMap.put("retryTimes", String.valueOf(this.policyRetryTimes));

            // A failure name sends the errCode as the alarm's error code. A success concatenates
            // strategyid and the retry count: "s1" with 2 retries gives "s12".
            if ("AWCN_CONNECT_FAIL".equals(accName)) {
                AppMonitor.Alarm.commitFail("networkPrefer", "policy", strategyid, String.valueOf(errCode), null);
            } else {
                AppMonitor.Alarm.commitSuccess("networkPrefer", "policy", strategyid + this.policyRetryTimes);
            }

            UTAdapter.commit(accName, 66001, "1.0.24", strategyid, null, sampleMap);

			if (ALog.isPrintLog(ALog.Level.D)) {
				ALog.d("commitOnePolicy" + accName + sampleMap.toString(), this.seq, "host", strategyid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when reporting throws, so the next attempt never inherits a stale start
			// time or retry count.
			this.startPolicyTime = 0;
            this.policyRetryTimes = 1;
		}
	}

	/**
	 * Sent as a separate argument in commit and set back to false by reset.
	 */
	public boolean strategySuccess = false;

	public long strategyRetryTimes = 0;

    private static final String TAG = "SessionRequestStatist";

}
