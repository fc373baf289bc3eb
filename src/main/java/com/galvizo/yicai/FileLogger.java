/*
 * Sends a log message to logcat and can also append a timestamped line to a text file, one file
 * per day. Settings are private static fields read on each call. While enabled is false, log
 * returns without doing anything. When enabled, logLevel picks Log.i or Log.v. If writeToFile is
 * set, the entry is then appended to a file in logDir whose name is the current date followed by
 * logFileName.
 */
package com.galvizo.yicai;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写系统日志的类
 */
public final class FileLogger {

	private static Boolean enabled = false; // false:不开刷日志,true:开启刷日志的功能
	private static Boolean writeToFile = true;
	private static char logLevel = 'v'; // 'd'或'v':使用Log.i输出, 其他:使用Log.v输出
	private static String logDir = "/sdcard/yicai/";
	private static int retryCount = 0;
	private static String logFileName = "Log.txt";
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * 输出日志, 并追加写入日志文件, 文件名形如 yyyy-MM-ddLog.txt
	 * 
	 * @param tag
	 *            : tag
	 * @param message
	 *            : content
	 */
	public static void log(String tag, String message) {
		if (enabled) {
			if (('d' == logLevel) || ('v' == logLevel)) {
				Log.i(tag, message);
			} else {
				Log.v(tag, message);
			}
			if (writeToFile) {
				char logType = 'i';
				Date date = new Date();
				String fileName = dateFormat.format(date) + logFileName; // yyyy-MM-ddLog.txt
				String time = timeFormat.format(date); // 2010-11-09 10:00:00
				// Fields are separated by four spaces, and the type column is always 'i',
				// whichever Log method was used above.
				String logEntry = time + "    " + String.valueOf(logType)
						+ "    " + tag + "    " + message; // log content
				File file = new File(logDir, fileName); // log file
				try {
					// Append mode keeps the earlier entries of the same day. If logDir does not
					// exist, this throws, and the entry is dropped after the stack trace is
					// printed.
					FileWriter fileWriter = new FileWriter(file, true); // append
																		// to
																		// log
																		// file
					BufferedWriter bufferedWriter = new BufferedWriter(
							fileWriter);
					bufferedWriter.write(logEntry);
					bufferedWriter.newLine();
					// Closing the buffered writer flushes the line to the file and also closes
					// fileWriter, so the next close has no further effect.
					bufferedWriter.close();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
