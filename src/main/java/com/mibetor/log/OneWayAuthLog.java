/*
 * Builds the log text block for the one-way authentication and product tracing step. Start and end
 * milliseconds, read under this class's keys, appear as clock time, raw value and difference,
 * followed by the random, token and uid values, each shown as NULL when absent or empty. A map
 * without a start time yields only a placeholder line.
 */
package com.mibetor.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 单向认证+产品溯源耗时日志类
 * 
 *
 */
public final class OneWayAuthLog extends OperationLogger {
	public static String startTimeKey = "OneWayStartTime";
	public static String endTimeKey = "OneWayEndTime";
	public static String resultKey = "OneWayResult";
	
	@Override
	final String buildLog(HashMap info) {
		StringBuilder builder = new StringBuilder();
		
		if((info != null) && !TextUtils.isEmpty((CharSequence)info.get(startTimeKey))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long startTime = Long.parseLong((String) info.get(startTimeKey));
			long endTime = Long.parseLong((String) info.get(endTimeKey));
			
			// These three keys are the plain names inherited from OperationLogger, so this class
			// and TagOperationLog look them up under the same names.
			String randomStr = (String) info.get(randomKey);
			String tokenStr = (String) info.get(tokenKey);
			String uidStr = (String) info.get(uidKey);
			
			builder.append("单向认证+产品溯源开始时间：").append(dateFormat.format(new Date(startTime))).append("   毫秒表示：").append(startTime).append("\r\n")
					.append("单向认证+产品溯源结束时间：").append(dateFormat.format(new Date(endTime))).append("   毫秒表示：").append(endTime).append("\r\n")
					.append("单向认证+产品溯源持续时间：").append(endTime - startTime).append("\r\n")
					.append("random：").append(TextUtils.isEmpty(randomStr) ? "NULL" : randomStr).append("\r\n")
					.append("token：").append(TextUtils.isEmpty(tokenStr) ? "NULL" : tokenStr).append("\r\n")
					.append("Uid：").append(TextUtils.isEmpty(uidStr) ? "NULL" : uidStr)
					.append("\r\n-----------------------------------------------------\r\n");
		} else {
			builder.append("未开启单向认证日志").append("\r\n-----------------------------------------------------\r\n");
		}
		
		return builder.toString();

	}

}
