/*
 * Provides static, asynchronous logging. Callers put records on a shared deque, and one daemon
 * thread started in the static initializer takes them in order and passes each to every registered
 * Printer. Records below minLevel are dropped at enqueue time. Stack traces are captured on the
 * caller's thread, then cut down on the writer thread to stackDepth frames from classes that are
 * not platform, logger or SkipTrace-annotated classes. The verdict for each class-name hash is
 * cached in two lists. An exception from one printer is reported through Log.wtf and does not stop
 * the other printers or the loop.
 */
package com.alvanex;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public final class Logger {
	private static ArrayList<Printer> sinks = new ArrayList<Printer>();
	private static BlockingDeque<LogRecord> queue = new LinkedBlockingDeque<LogRecord>();
	/**
	 * Compared numerically with the android.util.Log level constants; 0 lets every level through.
	 */
	public static int minLevel = 0;
	private static boolean stopped = false;
	/**
	 * Maximum number of frames kept after filtering.
	 */
	public static int stackDepth = 2;
	public static final String CLASS_NAME = Logger.class.getName();
	/**
	 * Verdicts are cached by hashCode, so two names with the same hash share a verdict.
	 */
	private static ArrayList<Integer> loggerHashes = new ArrayList<Integer>();
	private static ArrayList<Integer> nonLoggerHashes = new ArrayList<Integer>();

	private static class LogRecord {
		private int level;
		private String tag;
		private String message;
		private StackTraceElement[] trace;

		public LogRecord(int level, String tag, String message, StackTraceElement[] trace) {
			this.level = level;
			this.tag = tag;
			this.message = message;
			this.trace = trace;
		}
	}

	public static interface Printer {
		public int println(int level, StackTraceElement[] trace, String tag, String msg);
	}

	private Logger() {
	}

	public static void addSink(Printer printer) {
		// Duplicates are found with equals, so adding the same printer twice keeps one entry.
		if (!sinks.contains(printer)) {
			sinks.add(printer);
		}
	}

	public static int debug(String tag, String msg) {
		return log(0, android.util.Log.DEBUG, tag, msg);
	}

	public static int warn(String tag, String msg) {
		return log(0, android.util.Log.WARN, tag, msg);
	}

	public static int error(String tag, String msg) {
		return log(0, android.util.Log.ERROR, tag, msg);
	}

	public static int errorWithCause(String tag, String msg, Throwable cause) {
		String message = msg + "\n" + getStackTraceString(cause);
		// No stack is captured here, so printers get an empty frame array; the throwable's stack
		// text travels inside the message.
		return enqueue(0, android.util.Log.ERROR, false, tag, message);
	}

	public static String getStackTraceString(Throwable t) {
		// Returns an empty string when an UnknownHostException is anywhere in the cause chain.
		if (t != null) {
			Throwable cause = t;
			// Walks the whole cause chain; an IOException caused by an UnknownHostException yields
			// "".
			while (cause != null) {
				if (cause instanceof UnknownHostException) {
					return "";
				}
				cause = cause.getCause();
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
		return "";
	}

	public static int log(int skip, int level, String tag, String msg) {
		return enqueue(skip, level, true, tag, msg);
	}

	private static int enqueue(int skip, int level, boolean filterTrace, String tag, String msg) {
		if (level >= minLevel) {
			// The trace must be taken here, because the caller's stack is gone by the time the
			// writer thread runs.
			LogRecord rec = new LogRecord(level, tag, msg, filterTrace ? Thread.currentThread().getStackTrace() : null);
			queue.add(rec);
		}
		// Returns 0 whether the record was queued or dropped.
		return 0;
	}

	private static Thread writerThread;
	static {
		// Frames of the logger itself and of its writer thread are always skipped
		loggerHashes.add(CLASS_NAME.hashCode());
		// "$1" is the anonymous Runnable below, Logger's first anonymous class, so frames from the
		// writer thread are skipped as well.
		loggerHashes.add((CLASS_NAME + "$1").hashCode());

		stopped = false;

		writerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!stopped) {
					LogRecord rec;
					try {
						// Blocks until a record arrives; an interrupt only ends the loop once
						// stopped is true.
						rec = queue.take();
					} catch (InterruptedException e) {
						if (stopped) {
							break;
						}

						continue;
					}

					StackTraceElement[] trace = filterStackTrace(rec.trace);
					for(Printer p : sinks) {
						try {
							p.println(rec.level, trace, rec.tag, rec.message);
						}catch(Exception e) {
							android.util.Log.wtf("LOG", e.getMessage(), e);
						}
					}
				}
			}
		});

		writerThread.setName("LOG-WRITER");
		// Daemon, so it does not keep the process alive, and records still queued at exit may
		// never be written.
		writerThread.setDaemon(true);
		writerThread.start();
	}

	private static StackTraceElement[] filterStackTrace(StackTraceElement[] trace) {
		int len = 0;
		ArrayList<StackTraceElement> list = new ArrayList<StackTraceElement>();

		if (trace != null) {
			// With stackDepth 2 and frames [dalvik.system.VMStack, java.lang.Thread, Logger,
			// com.app.Foo, com.app.Bar, com.app.Baz], only Foo and Bar are kept.
			for (int i = 0; i < trace.length && len < Logger.stackDepth; i++) {
				boolean skip = isSkippedFrame(trace[i]);

				if (!skip) {
					len++;
					list.add(trace[i]);
				}
			}
		}
		StackTraceElement[] arr = new StackTraceElement[list.size()];
		return list.toArray(arr);
	}

	private static boolean isSkippedFrame(StackTraceElement trace) {
		// The prefix test comes first, so platform frames never reach the hash caches or class
		// loading.
		if (trace.getClassName().startsWith("dalvik.") || trace.getClassName().startsWith("android.") || trace.getClassName().startsWith("java.") || trace.getClassName().startsWith("javax.")) {
			return true;
		}

		int hash = trace.getClassName().hashCode();

		if (loggerHashes.contains(hash)) {
			return true;
		}

		if (nonLoggerHashes.contains(hash)) {
			return false;
		}

		try {
			// A class that cannot be loaded counts as not skipped, and that verdict is cached.
			Class<?> type = Class.forName(trace.getClassName());
			SkipTrace skip = type.getAnnotation(SkipTrace.class);

			if (skip != null) {
				loggerHashes.add(hash);
				return true;
			}
		} catch (ClassNotFoundException e) {
			// ignore
		}

		nonLoggerHashes.add(hash);

		return false;
	}
}
