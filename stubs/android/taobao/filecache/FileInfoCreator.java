/* Stand-in for the file cache library's FileInfoCreator (outside SDK): reads and updates a folder's
 * index entries. Update flags: 1 read, 2 rewrite, 3 delete, 4 new entry. */
package android.taobao.filecache;

public interface FileInfoCreator {

	int getFileInfoMinLength();

	FileInfo onParseFileInfo(String line);

	FileInfo onUpdateFileInfo(String fileName, FileInfo info, int flag);
}
