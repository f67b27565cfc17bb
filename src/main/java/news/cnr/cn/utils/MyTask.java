/*
 * Uploads a report to a server as one multipart POST on a background thread and tells the calling
 * screen the outcome through its handler. doInBackground rotates up to three picked images into
 * fixed files, adds text fields from the params array, and can add a video or audio file with its
 * duration and, for video, a rotated first frame. It then posts the request and returns the
 * response body. onPostExecute parses that body as JSON and turns its "code" into handler message
 * 0 or 1 through sendMessage. Callers must pass a non-null list and context, and execute must get
 * at least ten params.
 */
package news.cnr.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import news.cnr.cn.activity.JipaiActivity;
import news.cnr.cn.activity.NewJipaiActivity;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a multipart POST from the caller's strings and images and reports the server's result
 * code to a JipaiActivity or NewJipaiActivity. params: 0 url, 1 title, 2 content, 3 address,
 * 4 longitude, 5 latitude, 6 site, 7 media path, 8 duration, 9 video picture path.
 */
public class MyTask extends AsyncTask<String, Void, String> {
	private JipaiActivity activity = null;
	/**
	 * Only the first three paths are used; entries past index 2 match no switch case and are
	 * ignored.
	 */
	private List<String> list;// 最多3张图片
	private Context context;
	private String type;
	/**
	 * 1 adds mediaPath as a video plus a frame image, 2 adds it as audio, and any other value adds
	 * neither.
	 */
	private int contentType = 0;// 1视频、2音频，默认为0
	/**
	 * Filled from params 7, 8 and 9 at the start of doInBackground.
	 */
	private String mediaPath,times,videoPicPath;// 音视频的路径、时程、视频的第一帧图片

	public MyTask(List<String> list, Context context, String type) {
		this.list = list;
		this.context = context;
		this.type = type;
	}

	/**
	 * The three-argument constructor leaves contentType at 0, so no audio or video is sent; this
	 * one picks the media part.
	 */
	public MyTask(List<String> list, Context context, String type, int contentType) {
		this.list = list;
		this.context = context;
		this.type = type;
		this.contentType = contentType;
	}

	/**
	 * description: 此方法获得视频的第一帧
	 * @param videoPath 视频的全路径
	 */
	public Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// 取得视频的第一帧
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected String doInBackground(String... params) {
		// Indexes 6 to 9 are read here first, so fewer than ten arguments throw before any network
		// work.
		Log.e("TAG", "params.toString():::::" + params[6] + params[7] + params[8] + params[9]);
		String str = "";
		String url = params[0];
		mediaPath=params[7];
		times=params[8];
		videoPicPath=params[9];
		Log.e("TAG", "url:" + url);
		HttpPost httpPost = new HttpPost(url);
		// CONNECTION_TIMEOUT of 3000 ms limits only opening the connection, not waiting for the
		// reply.
		HttpClient httpClient = new DefaultHttpClient();
		// 设置超时
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
		// These are fixed names under the app's files directory, and every run writes over them.
		File f1 = new File(context.getFilesDir(), "cnr1.jpg");
		File f2 = new File(context.getFilesDir(), "cnr2.jpg");
		File f3 = new File(context.getFilesDir(), "cnr3.jpg");
		File f4 = new File(context.getFilesDir(), "cnr4.jpg");
		File f5 = new File(context.getFilesDir(), "cnrVideo.mp4");
		File f6 = new File(context.getFilesDir(), "cnrVideo.aac");

		FileBody fb1 = null;
		FileBody fb2 = null;
		FileBody fb3 = null;
	
		int size = list.size();
		Bitmap bitmap = null;

		// With two paths, i=0 writes cnr1.jpg and i=1 writes cnr2.jpg, while fb3 stays null, so
		// disclose_pic3 is left out.
		for (int i = 0; i < size; i++) {

			switch (i) {
			case 0:
				// The picture is decoded and its stored rotation is read. The rotated bitmap is
				// then written to f1, and the File that rotaingImageView returns is the one
				// uploaded.
				bitmap = BitmapCrop.getMapFromPath(list.get(0));
				int degree0 = BitmapCrop.readPictureDegree(list.get(0));
				f1 = BitmapCrop.rotaingImageView(degree0, bitmap, f1);

				fb1 = new FileBody(f1);

				break;

			case 1:
				bitmap = BitmapCrop.getMapFromPath(list.get(1));
				int degree1 = BitmapCrop.readPictureDegree(list.get(1));
				f2 = BitmapCrop.rotaingImageView(degree1, bitmap, f2);

				fb2 = new FileBody(f2);
				break;
			case 2:

				bitmap = BitmapCrop.getMapFromPath(list.get(2));
				int degree2 = BitmapCrop.readPictureDegree(list.get(2));
				f3 = BitmapCrop.rotaingImageView(degree2, bitmap, f3);

				fb3 = new FileBody(f3);
				break;

			}

		}

		try {
			StringBody sb0 = new StringBody(params[2], Charset.forName("utf-8"));
			StringBody sb1 = new StringBody(params[3], Charset.forName("utf-8"));
			StringBody sb2 = new StringBody(params[4], Charset.forName("utf-8"));
			StringBody sb3 = new StringBody(params[5], Charset.forName("utf-8"));

			// A random UUID is the multipart boundary; parts go into the body in the order they
			// are added below.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, UUID.randomUUID().toString(), Charset.forName("UTF-8"));
			if (fb1 != null) {

				multipartEntity.addPart("disclose_pic1", fb1);
			}
			if (fb2 != null) {
				multipartEntity.addPart("disclose_pic2", fb2);
			}
			if (fb3 != null) {

				multipartEntity.addPart("disclose_pic3", fb3);
			}
			// Type "5" sends no title, and only types "4" and "5" send the site field from
			// params[6].
			if(!type.equals("5")) {
				StringBody titleBody = new StringBody(params[1],
						Charset.forName("utf-8"));
				multipartEntity.addPart("title", titleBody);
			}
			multipartEntity.addPart("content", sb0);
			multipartEntity.addPart("address", sb1);
			multipartEntity.addPart("longitude", sb2);
			multipartEntity.addPart("latitude", sb3);
			// The video is attached with its duration. A frame is then pulled from the same file,
			// rotated by the degree read from mediaPath and written to cnr4.jpg as video_pic_url.
			if (contentType == 1) {
				//视频
				File videoFile = new File(mediaPath);
				FileBody fb4=null ;
				if(videoFile!=null) {
					fb4 = new FileBody(videoFile);
				}
				if (fb4 != null) {
					multipartEntity.addPart("audio_video_url", fb4);
					StringBody sb4 = new StringBody(times,
							Charset.forName("utf-8"));
					multipartEntity.addPart("audio_video_times", sb4);
				}
				//视频的第一帧图片存储本地
				Bitmap bitmap1=getVideoThumbnail(mediaPath);
				//旋转后存储到指定文件夹
				int degree3 = BitmapCrop.readPictureDegree(mediaPath);
				f4 = BitmapCrop.rotaingImageView(degree3, bitmap1, f4);
				FileBody fb5 = new FileBody(f4);
				if (fb5 != null) {
					multipartEntity.addPart("video_pic_url", fb5);
				}
			}
			//是音频
			if (contentType == 2) {
				File videoFile = new File(mediaPath);
				FileBody fb6=null ;
				if(videoFile!=null) {
					fb6 = new FileBody(videoFile);
				}
				if (fb6 != null) {
					multipartEntity.addPart("audio_video_url", fb6);
					StringBody sb4 = new StringBody(times,
							Charset.forName("utf-8"));
					multipartEntity.addPart("audio_video_times", sb4);
				}
			}
				if (type.equals("4")||type.equals("5")) {
					StringBody site = new StringBody(params[6],
							Charset.forName("utf-8"));
					multipartEntity.addPart("site", site);
					Log.e("TAG", "自填地址:"+params[6]);
				}

			Log.i("TAG", "entity3.toString()::" + multipartEntity.toString()
					+ " content::" + params[2]);
			httpPost.setEntity(multipartEntity);
			// Blocks the background thread until the response arrives; the token header is only
			// logged.
			HttpResponse response = httpClient.execute(httpPost);
			Header token = response.getFirstHeader("token");
			Log.e("TAG", token + "++" + response.getStatusLine().getStatusCode());
			// 得到返回的字符串
			str = EntityUtils.toString(response.getEntity());

		} catch (UnsupportedEncodingException e) {
			// On any encoding or I/O failure str stays empty, which new JSONObject rejects, so
			// onPostExecute reports it as a failure.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A new client is built for each upload, so its connection manager is shut down here
			// every time.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return str;
	}

	@Override
	// 回调函数，可以更新UI,String result就是doInBackground返回的字符串
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		Log.e("TAG", "返回字符串" + result);

		// activity stays null unless the context is a JipaiActivity; sendMessage then tells a
		// NewJipaiActivity, or nothing.
		if (context instanceof JipaiActivity) {
			activity = (JipaiActivity) context;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			// {"code":"N00000"} sends 0, while "N00020" shows a toast and sends 1. Any other code
			// sends 1, and a reply with no code makes getString throw, which also sends 1.
			if (code.equals("N00000")) {
				sendMessage(0);// 通知activity
			} else if (code.equals("N00020")) {
				Toast.makeText(context, "上传的图片为空", Toast.LENGTH_SHORT).show();
				sendMessage(1);// 通知activity
			} else {
				Toast.makeText(context, "出现未知错误，请稍后再试!", Toast.LENGTH_SHORT)
						.show();
				sendMessage(1);// 通知activity
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "出现未知错误，请稍后再试!", Toast.LENGTH_SHORT)
					.show();
			sendMessage(1);// 通知activity
		}
	}

	// 通知activity
	private void sendMessage(int i) {

		// The first matching target gets the message; if the context is neither screen type,
		// nothing is sent.
		if (activity != null) {
			activity.handler.sendEmptyMessage(i);
		} else if (context instanceof NewJipaiActivity) {
			((NewJipaiActivity) context).handler.sendEmptyMessage(i);
		}

	}

}
