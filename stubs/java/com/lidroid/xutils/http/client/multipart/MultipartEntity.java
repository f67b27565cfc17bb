// Stand-in for xUtils 2's MultipartEntity: a multipart/form-data request body with the given
// boundary and charset; httpmime's MultipartEntity builds and writes it.
package com.lidroid.xutils.http.client.multipart;

import java.nio.charset.Charset;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
	public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
		super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()), boundary, charset);
	}
}
