/*
 * Shared string constants: size labels for ad images and icons, and short codes naming the network
 * an ad comes from.
 */
package com.zalrara.pluto.constants;

public class KoalaConstants {
	public static final String EMPTY_STRING = "";

	/**
	 * Ad - Size
	 */
	public static final String AD_IMAGE_100x100 = "100x100";
	public static final String AD_IMAGE_320x50 = "320x50";
	public static final String AD_IMAGE_1200x628 = "1200x628";
	public static final String AD_ICON_SIZE_50 = "w50";
	public static final String AD_ICON_SIZE_100 = "w100";
	public static final String AD_ICON_SIZE_200 = "w200";

	/**
	 * Ad - Source
	 */
	public static final String AD_SOURCE_FACEBOOK = "FB"; //Facebook
	/**
	 * KoalaInterstitialAd sends a request whose ad source equals this value to the Facebook native
	 * manager; any other value goes to AdMob.
	 */
	public static final String AD_SOURCE_FACEBOOK_NEW = "FB_NEW"; //Facebook Native Interstitial
	public static final String AD_SOURCE_ADMOB = "AM"; //Admob
	public static final String AD_SOURCE_XM = "XM";
}
