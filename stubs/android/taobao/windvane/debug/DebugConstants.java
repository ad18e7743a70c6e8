/* Stand-in for the web container's debug constants (outside SDK, monitoring): the page states sent
 * to the debug tool. */
package android.taobao.windvane.debug;

public class DebugConstants {

	public enum PageStatusEnum {
		START(0), LOADING(1), FINISH(2), ERROE(3);

		private final int value;

		PageStatusEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
