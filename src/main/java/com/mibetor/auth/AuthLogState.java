package com.mibetor.auth;

import com.mibetor.log.OneWayAuthLog;
import com.mibetor.log.OperationLogger;

/**
 * 单向认证日志状态
 */
public final class AuthLogState {
	/**
	 * Records the one-way result once the verify page has finished loading.
	 */
	public static void update() {
		OperationLogger.record(OneWayAuthLog.resultKey, "验证页面加载完成");
	}
}
