package dt.notice;

/**
 * The notice handed to IDataNoticeListener when a page first renders its data.
 */
public class DataNotice {
}
