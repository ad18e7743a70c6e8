package android.taobao.apirequest;

/**
 * 解析应答中的 ret：第一项 "CODE::描述" 给出 errCode 与 errInfo；success 表示 errCode 为 SUCCESS。
 */
public class ApiResponse {

	public boolean success;
	public String errCode;
	public String errInfo;

	public void parserRet(String[] ret) {
		if (ret == null || ret.length == 0 || ret[0] == null) {
			return;
		}
		String first = ret[0];
		int split = first.indexOf("::");
		if (split >= 0) {
			errCode = first.substring(0, split);
			errInfo = first.substring(split + 2);
		} else {
			errCode = first;
			errInfo = "";
		}
		success = "SUCCESS".equals(errCode);
	}
}
