// Stand-in for the outside log-file library, which can't be had here (README, "Stand-ins").
package com.saito.logging.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the outside log-file library (not served by any registry): appends each text
 * to the file log.txt in the app's files folder.
 */
public final class LogFileWriter {
	public static final String FILE_NAME = "log.txt";
	private static LogFileWriter instance;
	private final File file;

	private LogFileWriter(File file) {
		this.file = file;
	}

	public static synchronized LogFileWriter getInstance(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (instance == null || !instance.file.equals(file)) {
			instance = new LogFileWriter(file);
		}
		return instance;
	}

	public synchronized void write(String text) {
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
