package com.zendanex.adsdk.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * The folder path under the app's external files folder (its internal one when there is no
	 * external storage), made if missing.
	 */
	public static File getFileDir(Context context, String path) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, path);
		dir.mkdirs();
		return dir;
	}
}
