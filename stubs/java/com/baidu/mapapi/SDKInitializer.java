// Stand-in for Baidu map SDK's start-up; the stand-in has nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
