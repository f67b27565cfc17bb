// Stand-in for xUtils 2's BitmapLoadFrom: where a bitmap came from. Glide does not tell its caches
// apart here, so every load reports URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
