/*
 * Base for upload progress callbacks. onProgress receives byte totals, and getProgress turns them
 * into a percentage of the set total.
 */
package cn.com.prinodex.watch.util;

public abstract class ProgressListener {
	private long totalLength = -1L;

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public int getProgress(long currentLength) {
		// Example: with a total of 200, 50 bytes gives 25. Call setTotalLength first; with the
		// default -1, 50 bytes gives -5000.
		return Math.round((float) (100L * currentLength) / (float) this.totalLength);
	}

	public abstract void onProgress(long progress);
}
