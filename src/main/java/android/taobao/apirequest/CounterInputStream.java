/*
 * Passes reads through unchanged and adds each byte read or skipped to the public m_count.
 */
package android.taobao.apirequest;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 统计读过的字节数（m_count），用于记录压缩数据的实际大小。
 */
public class CounterInputStream extends FilterInputStream {

	public int m_count;

	public CounterInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			m_count++;
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = super.read(buffer, offset, count);
		// End of stream (-1) and zero-length reads add nothing.
		if (n > 0) {
			m_count += n;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = super.skip(n);
		// Counts the bytes skipped as reported by the wrapped stream.
		m_count += (int) skipped;
		return skipped;
	}
}
