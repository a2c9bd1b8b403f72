/*
 * Holds one process-wide map of log entries and is the base for classes that turn such a map into
 * text. Callers record pairs, take a snapshot and hand it to report, which writes the built text
 * through LogFileWriter. Record, reset and report act only while NetUtils.logEnabled is true.
 */
package com.mibetor.log;

import android.content.Context;

import com.saito.logging.file.LogFileWriter;
import com.mibetor.utils.NetUtils;

import java.util.HashMap;

/**
 * 日志公共类
 * 
 *
 */
public abstract class OperationLogger {
	public static String randomKey;
	public static String tokenKey;
	public static String uidKey;
	public static String resultKey;
	protected static HashMap entries;
	
	static{
		OperationLogger.randomKey = "random";
		OperationLogger.tokenKey = "token";
		OperationLogger.uidKey = "uid";
		OperationLogger.resultKey = "result";
		
		OperationLogger.entries = new HashMap();
	}
	
	public static HashMap snapshot(){
		// HashMap.clone gives the copy its own key table, so later record or reset calls leave a
		// snapshot already taken unchanged.
		return (HashMap)OperationLogger.entries.clone();
	}
	
	public static void record(final String key, final String value){
		if(NetUtils.logEnabled){
			OperationLogger.entries.put(key, value);
		}
	}
	
	public static void reset(){
		if(NetUtils.logEnabled){
			OperationLogger.entries.clear();
		}
	}

	abstract String buildLog(HashMap info);
	
	public final void report(Context context,HashMap info){
		if(NetUtils.logEnabled){
			LogFileWriter.getInstance(context).write(buildLog(info));
		}
	}

	private static OneWayAuthLog oneWayLog = new OneWayAuthLog();
	private static NativeVerifyLog nativeVerifyLog = new NativeVerifyLog();
	
	public static OneWayAuthLog getOneWayLog() {
		return oneWayLog;
	}

	public static NativeVerifyLog getNativeVerifyLog() {
		return nativeVerifyLog;
	}
}
