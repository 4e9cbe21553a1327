/*
 * Static helpers for drawables and bitmaps: decoding raw drawable resources into BitmapDrawables,
 * finding drawables by resource name, building a looping seven-frame loading animation, removing
 * and recycling one entry of a weak-reference bitmap cache, scaling, reading EXIF rotation,
 * rotating and PNG encoding. The loading animation runs through createLoading,
 * getResDrawableByName, getDrawableResId and getDrawFromProject, so every frame is freshly decoded
 * from resources.
 */
package com.beltavia.maplocation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class ImageUtil {

	private static ConcurrentHashMap<String, WeakReference<Drawable>> drawableWeakMap = new ConcurrentHashMap<String, WeakReference<Drawable>>();
	/** Bitmap缓存 */
	public static final ConcurrentHashMap<String, WeakReference<android.graphics.Bitmap>> bitMapCacheMap = new ConcurrentHashMap<String, WeakReference<android.graphics.Bitmap>>();
    @SuppressLint("SdCardPath")
	public static final String cachePath = Environment.getExternalStorageDirectory().getPath()+"/com.huawei.station/cache/";

    /**
	 * 读取资源中的Drawable
	 */
	public static Drawable getDrawFromProject(Context ctx, int drawableId) {
		// Decodes at full size with 4 bytes per pixel, so a 100x100 image needs 40,000 bytes.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = ctx.getResources().openRawResource(drawableId);
		android.graphics.Bitmap bitmap;
		// The stream is closed in finally even when decoding throws; a failed close is only
		// logged.
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Passing the Resources gives the drawable the display's density for sizing.
		Drawable bitmapDrawable = new BitmapDrawable(ctx.getResources(), bitmap);
		return bitmapDrawable;
	}

	/**
	 * 读取BitmapDrawable资源
	 * 
	 * @param ctx
	 *            上下文
	 * @param drawableId
	 *            要读取的Drawable.id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableResId(Context ctx, int drawableId) {
		return getDrawFromProject(ctx, drawableId);
	}

	public static Drawable getResDrawableByName(Context context, String name) {
		int drawableId = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		// getIdentifier returns 0 when the app's package has no drawable of that name, and null is
		// returned instead of throwing.
		if (drawableId == 0) {
			return null;
		} else {
			return getDrawableResId(context, drawableId);
		}
	}

	public static AnimationDrawable getResAnimaSoft(Context context, String name) {

		// Delegates to createLoading, so the frames always come from loading_1 through loading_7.
		AnimationDrawable animationDrawable = createLoading(context);

		return animationDrawable;
	}

	public static AnimationDrawable createLoading(Context context) {

		AnimationDrawable animationDrawable = new AnimationDrawable();
		// i runs 1 to 7: seven frames at 90 ms each, about 630 ms per loop, repeated because
		// one-shot is off.
		for (int i = 1; i < 8; i++) {
			Drawable drawable = getResDrawableByName(context, "loading_" + i);
			animationDrawable.addFrame(drawable, 90);
		}
		animationDrawable.setOneShot(false);//是否只播放一遍
		return animationDrawable;
	}

	/**
	 * Clears the callback so the drawable stops referring to the view it was attached to; null is
	 * ignored.
	 */
	public static void releaseDrawable(Drawable drawable) {
		if (drawable != null) {
			if (drawable.getClass() == BitmapDrawable.class) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				bitmapDrawable.setCallback(null);
			}
			drawable.setCallback(null);
		}
	}


	/**
	 * 清除单个图缓存.
	 * @param path the path
	 */
	public static void clearsingleCache(String path) {
		// Removes the entry for path and recycles its bitmap if the weak reference still holds one
		// not yet recycled, after which that bitmap can no longer be drawn. An unknown path does
		// nothing.
		if (bitMapCacheMap != null && bitMapCacheMap.size() > 0
				&& bitMapCacheMap.containsKey(path)) {
			WeakReference<android.graphics.Bitmap> bitmapRef = bitMapCacheMap.remove(path);
			if (bitmapRef != null) {
				android.graphics.Bitmap bitmap = bitmapRef.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

	}

	public static android.graphics.Bitmap resizeBitmap(android.graphics.Bitmap bitmap, float newWidth,
			float newHeight) {
		// 获得位图的宽与高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算比例
		float scaleWidth = newWidth / width;
		// Factors are target over source per axis, so aspect ratio is not kept: 200x100 scaled to
		// 100x100 gives 0.5 and 1.0.
		float scaleHeight = newHeight / height;
		// 创建新的矩阵 Matrix
		Matrix matrix = new Matrix();
		// 缩放图片
		matrix.postScale(scaleWidth, scaleHeight);
		// createBitmap:创建新的位图
		android.graphics.Bitmap bitmap1 = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap1;
	}

	/**
	 * 获取图片旋转角度
	 * 
	 * @param path
	 * @return
	 */
	private static int readPictureDegree(String path) {
		// Any orientation other than the three rotations, a missing tag or an unreadable file
		// gives 0.
		int degree = 0;
		try {

			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) { // 0 90 180 270
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param bitmap
	 * @param rotate
	 * @return
	 */
	private static android.graphics.Bitmap rotateBitmap(android.graphics.Bitmap bitmap, int rotate) {

		// Null in gives null out. Rotating by 90 or 270 swaps the sides, so 400x300 becomes
		// 300x400.
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	/**
	 * 图片转成PNG字节数组
	 * 
	 * @param bm
	 * @return
	 */
	  public static byte[] bitmap2Bytes(android.graphics.Bitmap bm){  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        // PNG is lossless, so the quality value 100 does not change the output.
	        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, baos);  
	        return baos.toByteArray();  
	    }  

}
