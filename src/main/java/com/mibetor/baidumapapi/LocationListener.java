package com.mibetor.baidumapapi;

import com.baidu.location.BDLocationListener;

/**
 * 定位回调的公共父类
 */
public abstract class LocationListener implements BDLocationListener {
}
