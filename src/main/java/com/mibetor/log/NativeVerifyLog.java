/*
 * Turns the timing data of one NXP tag verification into a log text block. Start and end
 * milliseconds are read under this class's keys and printed as clock time, raw value and their
 * difference, followed by the result string. Without a start time, only a placeholder line is
 * written.
 */
package com.mibetor.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * NXP标签验证耗时日志类
 * 
 *
 */

public final class NativeVerifyLog extends OperationLogger {
	public static String startTimeKey = "NativeVerifyStartTime";
	public static String endTimeKey = "NativeVerifyEndTime";
	/**
	 * Hides the inherited resultKey, so buildLog looks up the result under this class's key.
	 */
	public static String resultKey = "NativeVerifyResult";
	
	@Override
	final String buildLog(HashMap info) {
		StringBuilder builder = new StringBuilder();
		
		if((info != null) && !TextUtils.isEmpty((CharSequence)info.get(startTimeKey))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long startTime = Long.parseLong((String) info.get(startTimeKey));
			// Read only after a start time was found; a missing end time reaches Long.parseLong as
			// null and throws NumberFormatException.
			long endTime = Long.parseLong((String) info.get(endTimeKey));
			
			String result = (String) info.get(resultKey);
			
			builder.append("NXP标签验证开始时间：").append(dateFormat.format(new Date(startTime))).append("   毫秒表示：").append(startTime).append("\r\n")
					.append("NXP标签验证结束时间：").append(dateFormat.format(new Date(endTime))).append("   毫秒表示：").append(endTime).append("\r\n")
					.append("NXP标签验证持续时间：").append(endTime - startTime).append("\r\n")
					.append("后台返回结果：").append(TextUtils.isEmpty(result) ? "NULL" : result)
					.append("\r\n++++++++++++++++++++++++++++++++++\r\n");
		} else {
			builder.append("NXP本地验证").append("\r\n++++++++++++++++++++++++++++++++++\r\n");
		}
		
		return builder.toString();
	}


}
