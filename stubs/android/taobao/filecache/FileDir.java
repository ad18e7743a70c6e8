/* Stand-in for the file cache library's FileDir (outside SDK): a cache folder of files with an index
 * file (FILEINFO) of one line per file, kept to a capacity by dropping the least recently written. */
package android.taobao.filecache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a cache folder's files and an in-memory index in access order; init fills the index from
 * the index file through the creator, and write updates and saves it. Each getFileInfo or write
 * moves an entry to the newest end, so trim deletes files from the least recently used end until
 * the count fits the capacity.
 */
public class FileDir {

	public static final String FILEINFO = "fileinfo";

	private final File dir;
	private final Map<String, FileInfo> infos = new LinkedHashMap<String, FileInfo>(16, 0.75f, true);
	private FileInfoCreator creator;
	private int capacity = Integer.MAX_VALUE;

	public FileDir(File dir) {
		this.dir = dir;
	}

	public String getDirPath() {
		return dir.getAbsolutePath();
	}

	/** Reads the index with the creator; comparator is unused (entries keep access order). */
	public synchronized void init(Object comparator, FileInfoCreator creator) {
		this.creator = creator;
		infos.clear();
		File index = new File(dir, FILEINFO);
		if (!index.isFile()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(index), "utf-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() < creator.getFileInfoMinLength()) {
						continue;
					}
					FileInfo info = creator.onParseFileInfo(line);
					if (info != null && new File(dir, info.getFileName()).isFile()) {
						infos.put(info.getFileName(), info);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
	}

	public synchronized void setCapacity(int capacity) {
		this.capacity = capacity;
		trim();
	}

	public synchronized FileInfo getFileInfo(String fileName) {
		FileInfo info = infos.get(fileName);
		if (info != null && creator != null) {
			creator.onUpdateFileInfo(fileName, info, 1);
		}
		return info;
	}

	/** Writes the file and its index entry; false when it could not be written. */
	public synchronized boolean write(String fileName, ByteBuffer data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.getChannel().write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
		FileInfo old = infos.get(fileName);
		FileInfo info = creator == null ? old : creator.onUpdateFileInfo(fileName, old, old == null ? 4 : 2);
		if (info != null) {
			infos.put(fileName, info);
		}
		trim();
		saveIndex();
		return true;
	}

	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		infos.clear();
	}

	private void trim() {
		Iterator<Map.Entry<String, FileInfo>> it = infos.entrySet().iterator();
		while (infos.size() > capacity && it.hasNext()) {
			Map.Entry<String, FileInfo> eldest = it.next();
			new File(dir, eldest.getKey()).delete();
			it.remove();
		}
	}

	private void saveIndex() {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, FILEINFO)), "utf-8");
			try {
				for (FileInfo info : infos.values()) {
					writer.write(info.composeFileInfoStr());
					writer.write('\n');
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
		}
	}
}
