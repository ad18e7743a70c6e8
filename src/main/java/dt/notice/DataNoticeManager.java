/*
 * Holds one eagerly created, shared registry of notice listeners; it reports whether any exist and
 * hands each first-render notice to every one.
 */
package dt.notice;

import java.util.HashSet;

public class DataNoticeManager {

  private static final DataNoticeManager ourInstance = new DataNoticeManager();

  public static DataNoticeManager getInstance() {
    return ourInstance;
  }

  private HashSet<IDataNoticeListener> list = new HashSet<>();

  private DataNoticeManager() { }

  private boolean isDebug = false;

  public boolean isSupport() {
    if(list.size() <= 0) {
      return false;
    } else {
      return true;
    }
  }

  public void firstRender(DataNotice dataNotice) {
    // Hash set iteration gives listeners no fixed call order.
    for(IDataNoticeListener dataNoticeListener : list) {
        dataNoticeListener.firstRender(dataNotice);
    }
  }

}
