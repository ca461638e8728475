/*
 * Builds tagged log lines: each TGLogUtil fixes its tag once from the class, and dev, info and
 * error start a TGLog at their priority whose text grows by append until show writes it in one
 * Log.println call.
 */
package com.ixsatix.olsdk.v3.util;

import android.util.Log;

/** Log lines tagged with the SDK's name and the class: logUtil.dev("a").append("b").show(). */
public class TGLogUtil {

	private final String tag;

	public TGLogUtil(Class<?> cls) {
		tag = ContextConfigure.TAG + cls.getSimpleName();
	}

	public TGLog dev(String msg) {
		return new TGLog(Log.DEBUG, msg);
	}

	public TGLog info(String msg) {
		return new TGLog(Log.INFO, msg);
	}

	public TGLog error(String msg) {
		return new TGLog(Log.ERROR, msg);
	}

	public class TGLog {

		private final int priority;
		private final StringBuilder msg;

		TGLog(int priority, String msg) {
			this.priority = priority;
			// String.valueOf turns a null message into "null" instead of throwing.
			this.msg = new StringBuilder(String.valueOf(msg));
		}

		public TGLog append(String more) {
			msg.append(more);
			return this;
		}

		public void show() {
			Log.println(priority, tag, msg.toString());
		}
	}
}
