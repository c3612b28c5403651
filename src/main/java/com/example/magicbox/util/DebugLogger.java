/*
 * Static Log wrappers for info, warning and error output. Each does nothing unless OPEN_LOG is
 * true. When it is true, the message is prefixed with the simple class name of the given context,
 * and a null message is replaced by "no content".
 */
package com.example.magicbox.util;

import android.content.Context;
import android.util.Log;

/* 用于在调试程序时打印Log的静态辅助类 */
public final class DebugLogger {
	/* 设置此变量为false可以关闭所有Log信息的输出 */
	private static boolean OPEN_LOG = false;
	
	
	public static void logInfo(Context context, String tag, String msg) {
		if (OPEN_LOG) {
			if (msg == null) {
				msg = "no content";
			}
			// When logging is on, context must not be null, because its class name goes into every
			// line.
			Log.i(tag, context.getClass().getSimpleName() + ": " + msg);
		}
	}
	
	public static void logWarning(Context context, String tag, String msg) {
		if (OPEN_LOG) {
			if (msg == null) {
				msg = "no content";
			}
			Log.w(tag, context.getClass().getSimpleName() + ": " + msg);
		}		
	}
	
	public static void logError(Context context, String tag, String msg) {
		if (OPEN_LOG) {
			if (msg == null) {
				msg = "no content";
			}
			Log.e(tag, context.getClass().getSimpleName() + ": " + msg);
		}
	}
}
