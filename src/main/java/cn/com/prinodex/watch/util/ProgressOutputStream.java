/*
 * Counts bytes as they pass to the wrapped stream and reports the running total to the listener
 * after each write.
 */
package cn.com.prinodex.watch.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
	private final ProgressListener listener;
	private long bytesWritten;

	public ProgressOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.bytesWritten = 0L;
	}

	/**
	 * Overridden because FilterOutputStream's version writes byte by byte. This forwards the whole
	 * range in one call and reports once.
	 */
	public void write(byte[] buffer, int offset, int length)
			throws IOException {
		this.out.write(buffer, offset, length);
		// Counted only after the write returns, so a write that throws adds nothing.
		this.bytesWritten += length;
		this.listener.onProgress(this.bytesWritten);
	}

	public void write(int oneByte) throws IOException {
		this.out.write(oneByte);
		this.bytesWritten += 1L;
		this.listener.onProgress(this.bytesWritten);
	}

	public void write(byte[] buffer) throws IOException {
		this.out.write(buffer);
		this.bytesWritten += buffer.length;
		this.listener.onProgress(this.bytesWritten);
	}
}
