/*
 * Reads a picture file into a bitmap, reads its EXIF orientation, writes it rotated as a JPEG,
 * builds a system crop intent, and saves a bitmap from a list to the public pictures folder. The
 * two writing methods both go through writeJpeg, so their output has the same format and quality.
 */
package news.cnr.cn.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片工具类：读取、按拍摄方向旋转、裁剪、保存
 */
public class BitmapCrop {

	/**
	 * 从文件路径读取图片，读不出时为 null
	 */
	public static Bitmap getMapFromPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取图片 EXIF 中记录的旋转角度：0、90、180 或 270
	 */
	public static int readPictureDegree(String path) {
		try {
			// A file with no orientation tag yields ORIENTATION_NORMAL and lands in the default
			// case; flipped or transposed orientations also return 0.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 把图片旋转 degree 度后以 JPEG 写入 file
	 * @return 写好的 file；bitmap 为 null 或写入失败时为 null
	 */
	public static File rotaingImageView(int degree, Bitmap bitmap, File file) {
		if (bitmap == null) {
			return null;
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// postRotate turns the bitmap clockwise, so at 90 a 400x300 bitmap becomes 300x400;
			// passing true smooths the pixels while they are transformed.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return writeJpeg(bitmap, file) ? file : null;
	}

	/**
	 * 系统裁剪页面的 Intent：按 1:1 裁剪 uri 指向的图片，结果以 "data" 带回
	 */
	public static Intent getMapFromUri(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 把第 position 张图片保存到系统图片目录，文件名取自它的地址
	 * @return 是否保存成功
	 */
	public static boolean SaveBitmap(ArrayList<Bitmap> mapList, ArrayList<String> urlList, int position) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The file name is the address's last path segment, so /pics/a.jpg gives a.jpg and
		// overwrites any file of that name; the bitmap and address at position must belong
		// together.
		String name = Uri.parse(urlList.get(position)).getLastPathSegment();
		if (name == null) {
			name = System.currentTimeMillis() + ".jpg";
		}
		return writeJpeg(mapList.get(position), new File(dir, name));
	}

	private static boolean writeJpeg(Bitmap bitmap, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// compress reports an encoding failure by returning false rather than throwing; 100 is
			// the highest JPEG quality.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
