/*
 * Builds a multipart body with MultipartEntityBuilder, sends it over HttpURLConnection and returns
 * the response as text.
 */
package news.cnr.cn.utils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传工具类
 */
public class UploadUtil {

	/**
	 * 以 multipart/form-data 把文件作为名为 name 的部分 POST 到 url
	 * @return 服务器返回的文本；连接失败或状态码不是 200 时为 null
	 */
	public static String uploadFile(File file, String url, String name) {
		HttpURLConnection conn = null;
		try {
			HttpEntity entity = MultipartEntityBuilder.create().addBinaryBody(name, file).build();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The content type is taken from the entity so it carries the boundary that separates
			// the parts in the body written below.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			// The status is read only after the body has been written and the stream closed; a
			// status other than 200 returns null without reading the reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The whole reply is held in memory and decoded as UTF-8.
			return bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
