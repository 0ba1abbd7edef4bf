/*
 * Appends log records as text to size-capped files in one directory, keeping ERROR records in a
 * separate file series from every other level. println flattens the stack frames into one string,
 * and dispatch sends the record by level to writeGeneral or writeError. Each of those opens its
 * file lazily through openLogFile, writes through appendLine, and forgets the file once it reaches
 * MAX_SIZE so that the next write picks another. Files are named by day with a counter suffix.
 */
package com.alvanex;

import com.sdk.lib.common.util.DateUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class FileLogWriter implements Logger.Printer {
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes; a file at or above this size is not reused.
	 */
	private static final int MAX_SIZE = 2 * 1024 * 1024;

	/**
	 * Cached current targets; null means openLogFile picks again on the next write.
	 */
	private File logFile;
	private File errorFile;
	private File logDir;
	private String logName;
	private String errorLogName;

	public FileLogWriter(File logDir, String logName, String errLogName) {
		this.logDir = logDir;
		this.logName = logName;
		this.errorLogName = errLogName;
	}

	@Override
	public int println(int level, StackTraceElement[] trace, String tag, String msg) {
		StringBuilder sb = new StringBuilder();
		if (trace != null && trace.length > 0) {
			for (StackTraceElement el : trace) {
				// Each frame becomes "SimpleName.method  (File:line", and frames are concatenated
				// with no separator.
				sb.append(getSimpleClassName(el.getClassName()) + "." + el.getMethodName() + "  (" + el.getFileName() + ":" + el.getLineNumber());
			}
		}

		return dispatch(level, sb.toString(), tag, msg);
	}

	private String getSimpleClassName(String name) {
		// For "com.alvanex.Logger" this gives "Logger"; with no dot, lastIndexOf is -1 and the
		// whole name is kept.
		return name.substring(name.lastIndexOf(".") + 1);
	}

	private int dispatch(int level, String trace, String tag, String msg) {
		switch (level) {
		// Only ERROR goes to the error series; ASSERT and any unknown level fall through to the
		// general file.
		case android.util.Log.ERROR:
			return writeError(trace, tag, msg);

		default:
			return writeGeneral(level, trace, tag, msg);
		}
	}

	private int writeGeneral(int level, String trace, String tag, String msg) {
		// If openLogFile returns null because the directory is missing or unwritable, appendLine
		// returns -1 and the next call tries to open again.
		if (logFile == null) {
			logFile = openLogFile(logName);
		}
		int result = appendLine(logFile, level, trace, tag, msg);

		if (result == 0) {
			// The size is checked after writing, so a file can pass the cap by one record;
			// openLogFile then skips it and moves on to the next index.
			if (logFile.length() >= MAX_SIZE) {
				logFile = null;
			}
			return 0;
		} else {
			return -1;
		}
	}

	private String levelName(int level) {
		switch (level) {
		case android.util.Log.ASSERT:
			return "ASSERT";
		case android.util.Log.DEBUG:
			return "DEBUG";
		case android.util.Log.ERROR:
			return "ERROR";
		case android.util.Log.INFO:
			return "INFO";
		case android.util.Log.VERBOSE:
			return "VERBOSE";
		case android.util.Log.WARN:
			return "WRAN";
		default:
			return "PLAIN";
		}
	}

	private int writeError(String trace, String tag, String msg) {
		if (errorFile == null) {
			errorFile = openLogFile(errorLogName);
		}

		int result = appendLine(errorFile, android.util.Log.ERROR, trace, tag, msg);

		if (result == 0) {
			if (errorFile.length() >= MAX_SIZE) {
				errorFile = null;
			}
			return 0;
		} else {
			return -1;
		}
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}

		try {
			closeable.close();
		} catch (Exception e) {
			// ignore
		}
	}

	private int appendLine(File target, int level, String trace, String tag, String msg) {
		FileWriter w = null;
		try {
			if (target == null) {
				return -1;
			}

			w = new FileWriter(target, true);
			// Layout: bracketed timestamp, level name and tag, a tab and the message, then the
			// trace string on its own line.
			w.write(String.format("[%s][%s][%s]\t%s\n%s\n", DateUtils.format("yyyy-MM-dd HH:mm:ss.sss", new Date()), levelName(level), tag, msg, trace));
			w.flush();
			w.close();
			// The finally block closes the writer again through closeQuietly, which ignores any
			// exception.
			return 0;
		} catch (IOException e) {
			logFile = null;
			return -1;
		} finally {
			if (w != null) {
				closeQuietly(w);
			}
		}
	}

	private File openLogFile(String name) {
		File f = null;
		if (logDir == null || !logDir.canWrite()) {
			return null;
		}

		String today = DateUtils.format("yyyy-MM-dd", new Date());
		// The prefix is "<dir>/<name>_<yyyy-MM-dd>", and candidates are "<prefix>_0.log",
		// "<prefix>_1.log" and so on.
		String prefix = String.format("%s/%s_%s", logDir.getAbsolutePath(), name, today);

		// Pick the first file of today that does not exist yet or still has room
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			f = new File(String.format("%s_%d.log", prefix, i));

			// The first index that is missing or under the cap wins; if _0 holds 2 MiB and _1
			// holds 500 KB, _1 is appended to.
			if (!f.exists()) {
				return f;
			} else {
				if (f.length() < MAX_SIZE) {
					return f;
				}
			}

		}

		// Reached only when every index below Integer.MAX_VALUE is full, and returns the last one
		// tried.
		return f;
	}
}
