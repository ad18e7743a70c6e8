/* Stand-in for the file cache library's FileInfo (outside SDK): one entry of a cache folder's index. */
package android.taobao.filecache;

public interface FileInfo {

	String getFileName();

	void setFileName(String fileName);

	long getFileInfoPos();

	void setFileInfoPos(long pos);

	void invalidate();

	/** The entry as one index line. */
	String composeFileInfoStr();
}
