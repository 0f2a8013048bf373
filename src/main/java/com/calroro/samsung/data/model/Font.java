/*
 * Serializable value object holding one font's catalog data: its name, size, preview and download
 * locations, package, uploader, preview images and style tags. It is mostly plain getters and
 * setters. The one exception is the thumbnail path setter, which stores a derived local cache path
 * rather than the value it is given. Because it is Serializable, instances travel through Bundle
 * arguments into FontMessageFragment, and DownloadedActivity logs them through toString.
 */
package com.calroro.samsung.data.model;

import android.text.TextUtils;

import com.calroro.samsung.BaseApplication;
import com.calroro.samsung.utils.AuthorizationHeaderHelper;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Font implements Serializable {

	private String      fontName;
	/**
	 * Size in bytes; FontMessageFragment divides it by 1024 with integer division to show KB.
	 */
	private long        fontSize;
	private String      fontPreviewText;
	private String      fontPreviewUrl;
	private String      fontDownloadUrl;
	private int         fontDownloadNum;
	/**
	 * Package name that FontMessageFragment checks for installation; if the package is installed,
	 * the fragment reads TTF files from that package's fonts assets.
	 */
	private String      fontPackage;
	private boolean     isNew;
	private String      uploaderName;
	private List<String>fontPreviewImg;
	/**
	 * Style tags, which FontMessageFragment shows joined with "; ".
	 */
	private List<String>fontStyle;
	/**
	 * Holds a path under the external cache directory, not the raw value passed to the setter.
	 */
	private String      fontreviewThumbnailPath;

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public long getFontSize() {
		return fontSize;
	}

	public void setFontSize(long fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontPreviewText() {
		return fontPreviewText;
	}

	public void setFontPreviewText(String fontPreviewText) {
		this.fontPreviewText = fontPreviewText;
	}

	public String getFontPreviewUrl() {
		return fontPreviewUrl;
	}

	public void setFontPreviewUrl(String fontPreviewUrl) {
		this.fontPreviewUrl = fontPreviewUrl;
	}

	public String getFontDownloadUrl() {
		return fontDownloadUrl;
	}

	public void setFontDownloadUrl(String fontDownloadUrl) {
		this.fontDownloadUrl = fontDownloadUrl;
	}

	public int getFontDownloadNum() {
		return fontDownloadNum;
	}

	public void setFontDownloadNum(int fontDownloadNum) {
		this.fontDownloadNum = fontDownloadNum;
	}

	public String getUploaderName() {
		return uploaderName;
	}

	public void setUploaderName(String uploaderName) {
		this.uploaderName = uploaderName;
	}

	public List<String> getFontPreviewImg() {
		return fontPreviewImg;
	}

	public void setFontPreviewImg(List<String> fontPreviewImg) {
		this.fontPreviewImg = fontPreviewImg;
	}

	public List<String> getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(List<String> fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getFontreviewThumbnailPath() {
		return fontreviewThumbnailPath;
	}

	/**
	 * A non-empty argument is replaced by the external cache directory, a separator, and the MD5
	 * string of the argument, so setting "a" stores <cacheDir>/<md5 of "a">. Null or empty input
	 * is stored unchanged. FontMessageFragment later opens this path as a TTF file when the font's
	 * package is not installed.
	 */
	public void setFontreviewThumbnailPath(String fontreviewThumbnailPath) {
		if (!TextUtils.isEmpty(fontreviewThumbnailPath))
			this.fontreviewThumbnailPath = BaseApplication.getAppContext()
					.getExternalCacheDir() + File.separator +
					AuthorizationHeaderHelper
							.getMD5String(fontreviewThumbnailPath);
		else
			this.fontreviewThumbnailPath = fontreviewThumbnailPath;
	}

	public String getFontPackage() {
		return fontPackage;
	}

	public void setFontPackage(String fontPackage) {
		this.fontPackage = fontPackage;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	@Override
	public String toString() {
		return "{" +
				"fontName='" + fontName + '\'' +
				", fontSize=" + fontSize +
				", fontPreviewText='" + fontPreviewText + '\'' +
				", fontPreviewUrl='" + fontPreviewUrl + '\'' +
				", fontDownloadUrl='" + fontDownloadUrl + '\'' +
				", fontDownloadNum=" + fontDownloadNum +
				", fontPackage='" + fontPackage + '\'' +
				", isNew=" + isNew +
				", uploaderName='" + uploaderName + '\'' +
				", fontPreviewImg=" + fontPreviewImg +
				", fontStyle=" + fontStyle +
				", fontreviewThumbnailPath='" + fontreviewThumbnailPath + '\'' +
				'}';
	}
}
