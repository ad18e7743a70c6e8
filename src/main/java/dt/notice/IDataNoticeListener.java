/*
 * Callback the notice manager calls on each registered listener at first render.
 */
package dt.notice;

public interface IDataNoticeListener {
    void firstRender(DataNotice dataNotice);
}
