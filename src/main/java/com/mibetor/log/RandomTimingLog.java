/*
 * Builds the log block for fetching a random value. Start and end milliseconds under this class's
 * keys are shown as clock time, raw value and difference, then the server result or NULL. With no
 * start time, only a placeholder line is written.
 */
package com.mibetor.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 获取随机数耗时日志类
 * 
 *
 */

public final class RandomTimingLog extends OperationLogger {
	public static String startTimeKey = "GetRandomStartTime";
	public static String endTimeKey = "GetRandomEndTime";
	/**
	 * Hides the inherited resultKey, so the result is looked up as GetRandomResult.
	 */
	public static String resultKey = "GetRandomResult";
	
	@Override
	final String buildLog(HashMap info) {
		StringBuilder builder = new StringBuilder();
		
		if((info != null) && !TextUtils.isEmpty((CharSequence)info.get(startTimeKey))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long startTime = Long.parseLong((String) info.get(startTimeKey));
			// A missing end time reaches Long.parseLong as null and throws NumberFormatException.
			long endTime = Long.parseLong((String) info.get(endTimeKey));
			
			String result = (String) info.get(resultKey);
			
			builder.append("获取随机数开始时间：").append(dateFormat.format(new Date(startTime))).append("   毫秒表示：").append(startTime).append("\r\n")
					.append("获取随机数结束时间：").append(dateFormat.format(new Date(endTime))).append("   毫秒表示：").append(endTime).append("\r\n")
					.append("获取随机数持续时间：").append(endTime - startTime).append("\r\n")
					.append("后台返回结果：").append(TextUtils.isEmpty(result) ? "NULL" : result)
					.append("\r\n++++++++++++++++++++++++++++++++++\r\n");
		} else {
			builder.append("未开启获取随机数日志").append("\r\n++++++++++++++++++++++++++++++++++\r\n");
		}
		
		return builder.toString();
	}
}
