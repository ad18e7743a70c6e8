/* Stand-in for the build constants that the message kit library's build generated (outside
 * module): a release build with the A/B debug switch off. */
package message.taobao.com.message_kit;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final Boolean AB_CONFIG_DEBUG = false;
}
