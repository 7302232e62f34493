/*
 * Callback that a StoppableThread runs from cleanUp and then drops.
 */
package cn.com.prinodex.watch.util;

public abstract interface Cleanable {
	public abstract void clean();
}
