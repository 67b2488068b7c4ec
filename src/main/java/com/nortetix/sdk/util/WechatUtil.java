/*
 * Downloads an image from a URL and decodes it on the calling thread.
 */
package com.nortetix.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class WechatUtil {

	/** 下载图片，失败时返回 null */
	public static Bitmap getImageBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// The stream is closed even when decoding throws, and a body that cannot be
				// decoded gives a null Bitmap.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
