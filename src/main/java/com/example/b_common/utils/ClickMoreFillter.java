/*
 * Debounces repeated clicks by comparing the wall-clock time with one static timestamp shared by
 * all three methods. Each method returns true and records the new time only when the gap exceeds
 * its window, so a call to any one of them also throttles the others.
 */
package com.example.b_common.utils;

import com.drarevo.utils.LogUtils;

import java.util.Calendar;

/**
 * desc ：防连续点击
 */
public class ClickMoreFillter {

	/** 上次有效点击的时间 */
	public static long lastTime = 0;

	public static boolean filt(){
		long time = Calendar.getInstance().getTimeInMillis();
		LogUtils.e(String.valueOf("l - lastTime" + (time - lastTime)));
		if(time - lastTime > 1000) { //防止过快点击，1秒内只响应一次
			lastTime = time;
			LogUtils.e("true");
			return true;
		}else {
			LogUtils.e("false");
			return false;
		}
	}
	public static boolean filtTwo(){
		long time = Calendar.getInstance().getTimeInMillis();
		if(time - lastTime > 2000) { //防止过快点击，2秒内只响应一次
			lastTime = time;
			return true;
		}else {
			return false;
		}
	}
	public static boolean filt(int second){
		long time = Calendar.getInstance().getTimeInMillis();
		// The window is in whole seconds; for example, filt(3) accepts a call only when more than
		// 3000 ms have passed since the last accepted call.
		if(time - lastTime > second * 1000) { //防止过快点击，second秒内只响应一次
			lastTime = time;
			return true;
		}else {
			return false;
		}
	}
}
