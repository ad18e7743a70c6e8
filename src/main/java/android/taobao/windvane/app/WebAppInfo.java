package android.taobao.windvane.app;

/**
 * A web app (offline package) as the container knows it: name, sequence id, version and the
 * lowest system version it supports.
 */
public class WebAppInfo {

	private String name;
	private long seqId;
	private String version;
	private String osv;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSeqId() {
		return seqId;
	}

	public void setSeqId(long seqId) {
		this.seqId = seqId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOsv() {
		return osv;
	}

	public void setOsv(String osv) {
		this.osv = osv;
	}
}
