/*
 * Callbacks for share events identified by a tag: showing, clicks, success, failure, download and
 * other errors, dismissal and cancellation.
 */
package telnenor.com.unwshare.interfaces;

public interface ShareListener {
  void onShow(String tag,String type);
  void onClick(String tag,String type);
  void onTaoSuccess(String tag,String type);
  void onTaoFail(String tag, String message);
  void onDownloadFail(String tag, String message);
  void onOtherError(String tag, String message);
  void onDismiss();
  void onCancel();
}
