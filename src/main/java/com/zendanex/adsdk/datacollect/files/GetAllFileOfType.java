/*
 * Gathers the entries inside each subdirectory of an SDK storage directory whose name contains
 * both a given type string and the app key. getDiskFilesDir resolves that directory and caches it
 * in a static field once it is non-null. The result is a set, empty if nothing matches, or null
 * when the directory cannot be listed.
 */
package com.zendanex.adsdk.datacollect.files;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zendanex.adsdk.utils.FileUtil;
import com.zendanex.adsdk.utils.Util;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GetAllFileOfType {
	private static File DirPath = null;
	@SuppressLint("NewApi")
	public static File getDiskFilesDir(Context context){
		File file = null;
		if(DirPath != null){
			file = DirPath;
		}else{
			file = FileUtil.getFileDir(context, "/koala_ad");
			DirPath = file;
		}
		return file;
	}

	public static Set<File> getAllFileOfType(Context context, String type){
		// 返回包含所有类型type的子目录的文件
		Set<File> filelist = null;
		File fileDir = getDiskFilesDir(context);
		File[] files = fileDir.listFiles();
		if(files != null){
			filelist = new HashSet<File>();
			for(File file : files){
				File[] srcfiles = null;
				String dirname = file.getName();
				// Both tests are substring checks, so type "ad" also matches a directory named
				// "bad_x" if it holds the app key too.
				if(file.isDirectory() && dirname.contains(type)
						&& dirname.contains(Util.getAppKey(context))){
					srcfiles = file.listFiles();
					if(srcfiles != null){
						Collections.addAll(filelist, srcfiles);
					}
				}
			}
		}
		return filelist;
	}
}
