// Stand-in for xUtils 2's HttpMultipartMode: the header style of a multipart body, handed on to
// httpmime's mode of the same name.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
	BROWSER_COMPATIBLE
}
