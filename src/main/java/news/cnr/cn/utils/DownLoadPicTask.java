/*
 * Downloads one image on a background thread and reports the result on the UI thread.
 * doInBackground streams the body of params[0] into the public pictures folder and returns whether
 * that finished. onPostExecute turns the result into a success or failure toast.
 */
package news.cnr.cn.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import news.cnr.cn.R;

/**
 * 下载图片：把 execute(url) 给出的图片存到系统图片目录，文件名取自地址，完成后提示用户
 */
public class DownLoadPicTask extends AsyncTask<String, Void, Boolean> {
	private Context context;

	public DownLoadPicTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null) {
			name = System.currentTimeMillis() + ".jpg";
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as a failure, and no file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(new File(dir, name));
				try {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					// The nested finally blocks close the file and then the network stream even if
					// a read or write throws; the catch below then reports failure, and a partly
					// written file may remain.
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		Toast.makeText(context, success ? R.string.savepicsuccess : R.string.savepicfailed,
				Toast.LENGTH_SHORT).show();
	}
}
