/*
 * Takes one frame from a video path with MediaMetadataRetriever and crops and scales it to the
 * requested size. Any failure yields null instead of an exception.
 */
package news.cnr.cn.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

public class CNRThumbnailUtils extends ThumbnailUtils {
	/**
	 * 获取视屏缩略图
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @return 指定大小的视频缩略图
	 * @see MediaStore.Images.Thumbnails
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static Bitmap createVideoThumbnail(String videoPath, int width,
											  int height) {
		// Stays null if opening or decoding the video throws, and null is then returned.
		Bitmap bitmap = null;
		int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				// On API 14 and above, the overload with an empty header map is used.
				retriever.setDataSource(videoPath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(videoPath);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				// The retriever is released in every case, and errors from release itself are
				// ignored.
				retriever.release();
			} catch (Exception ex) {

			}
		}
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			// extractThumbnail center-crops the frame to width × height; OPTIONS_RECYCLE_INPUT
			// recycles the full-size frame.
			bitmap = extractThumbnail(bitmap, width, height,
					OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}
