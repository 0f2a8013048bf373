/*
 * Collects the constants an ad SDK shares: preload status codes, the SDK version string, server
 * hosts and endpoints, short keys for report fields, trigger-type values and "type=" query strings
 * that tag each kind of report, length limits, store-link prefixes and default ad text. Almost
 * every field is a static final constant. debug and the default banner priority array are the only
 * non-final static fields, so other code can change them at runtime.
 */
package com.zendanex.adsdk.constants;

public class ADDataConstants {

	/**
	 * Distinct int codes from 0 to 3 for preload status; callers compare against these values, so
	 * they must stay distinct.
	 */
	public static final int CAN_PRELOAD_DEFAULT = 0;
	public static final int CAN_PRELOAD_GOOGLE_PLAY = 1;
	public static final int CAN_PRELOAD_MARKET = 2;
	public static final int CAN_PRELOAD_SERVER_UNREACHABLE = 3;

	/**
	 * A version value kept in code; AD_SDK_VERSION further down is a field key name, not this
	 * value.
	 */
	public static final String adSDKVersion = "5.0.2.1";

	/**
	 * Not final, so it can be switched at runtime; it starts off.
	 */
	public static boolean debug = false;

	/**
	 * Default order of banner ad sources as short codes. The field and the array are both mutable
	 * and shared, so writing to an element changes it for every reader.
	 */
	public static String[] DEFAULT_BANNER_AD_PRIORITY = new String[] {
			"AM", "FB" };
	/**
	 * Names for kinds of reports; most of them have a similarly named TTP_ value and an
	 * httpParamOf query string further down.
	 */
	public static final String AD_CLICK_TYPE = "ad_click";
	public static final String AD_SHOW_TYPE = "ad_show";
	public static final String AD_INSTALL_TYPE = "ad_install";
	public static final String AD_DESC = "desc";
	public static final String AD_TITLE = "title";
	public static final String AD_STRATEGY = "strategy";
	public static final String AD_USER_INFO = "ad_userinfo";
	public static final String AD_RUNNINGPROCESS_TYPE = "ad_runningprocess";
	public static final String AD_SHOW_IMAGE_TYPE = "ad_show_image";
	public static final String AD_PACKAGE = "ad_installpkg";
	public static final String AD_META_TYPE = "ad_meta";
	public static final String AD_TRACKER_TYPE = "ad_tracker";

	public static final String AD_ID = "adid";

	public static final String AD_LOAD = "ad_load";
	public static final String AD_GETADRESOURCE_TYPE = "ad_getadresource";
	public static final String AD_GETADRESOURCE_TIMEUSED_TYPE = "ad_getadresource_timeused";

	/**
	 * Bare host names without scheme or path, unlike the full endpoint URLs below.
	 */
	public static final String AD_HOST = "api.adplatform.example";
	public static final String DC_HOST = "smart.adplatform.example";

	public static final String AD_PAGE_ENTER = "ad_page_enter";
	public static final String AD_PAGE_EXIT = "ad_page_exit";
	/**
	 * Debug and normal forms of the config endpoint.
	 */
	public static final String AD_CONFIG_DEBUG_SERVER = "http://testapi.adplatform.example/api/getADConfig";
	public static final String AD_CONFIG_SERVER = "http://api.adplatform.example/api/getADConfig";

	public static final String AD_RESOURCE_SERVER = "https://api.adplatform.example/api/getADResource";
	public static final String AD_RESOURCE_DEBUG_SERVER = "https://api.adplatform.example/api/getADResource";

	public static final String AD_USAGE_SERVER = "http://api.adplatform.example/api/adUsage";
	public static final String AD_DC_SERVER = "http://smart.adplatform.example/log/receive";

	/**
	 * Fixed user-agent string offered as a default.
	 */
	public static final String DEFAULT_UA = "Apache-HttpClient/UNAVAILABLE (java 1.4)";

	public static final String ZENDANEX_APP_WALL = "http://recommend.appwall.example/list";

	public static final String AD_SDK_VERSION = "sdk_version";

	/**
	 * Field keys for device, app, locale, time and error data. The values, not the constant names,
	 * are the keys, so changing a value changes the field name that is sent.
	 */
	public static final String MANUFACTURER_NAME = "mf";
	public static final String MODEL_NAME = "model";
	public static final String PRODUCT_NAME = "pn";
	public static final String ERROR_ID = "eid";
	public static final String APP_VERSION = "app";
	public static final String LANGUAGE = "language";
	public static final String NETOP = "netop";
	public static final String SIMOP = "simop";
	public static final String TIMEZONE = "tz";
	public static final String APP_KEY = "app_key";
	public static final String TIMESTAMP = "ts";
	public static final String TELECOM_OPERATOR = "op";
	public static final String NATION = "na";
	public static final String STACK_TRACE = "st";
	public static final String GAID = "gaid";
	public static final String GMS = "gms";
	public static final String PRELOADERROR = "pe";

	/**
	 * Keys for the current and previous layout, screen resolution and OS version.
	 */
	public static final String CUR_LAYOUT = "cl";
	public static final String PRE_LAYOUT = "pl";
	public static final String RESOLUTION = "res";
	public static final String OS_VERSION = "os";

	public static final String ERROR_TYPE = "error";
	public static final String ERROR_PRELOAD_TYPE = "error_preload";

	public static final String ISFIRST = "isfirst";

	/**
	 * Keys for trigger type, object id, device and Android ids, and free-form extra data.
	 */
	public static final String TRIGGER_TYPE = "ttp";
	public static final String OBJECT_ID = "oid";
	public static final String DEVICE_UID = "duid";
	public static final String ANDROID_ID = "aid";
	public static final String CUSTOM = "extra";

	/**
	 * Trigger-type values. Their spelling and case vary (TTP_AD_GETADRESOURCE is upper case), so
	 * they must be copied exactly, not derived from the constant names.
	 */
	public static final String TTP_AD_LOAD = "load";
	public static final String TTP_AD_CLICK = "click";
	public static final String TTP_AD_INSTALL = "install";
	public static final String TTP_AD_PAGE_ENTER = "page_enter";
	public static final String TTP_AD_PAGE_EXIT = "page_exit";
	public static final String TTP_AD_USER_INFO = "userinfo";
	public static final String TTP_AD_RUNNINGPROCESS = "runnningprocess";
	public static final String TTP_AD_SHOW_IMAGE = "show_image";
	public static final String TTP_AD_INSTALL_PKG = "installpkg";
	public static final String TTP_AD_META = "meta";
	public static final String TTP_AD_GETADRESOURCE = "AD_GETADRESOURCE";
	public static final String TTP_AD_GETADRESOURCE_TIMEUSED = "getadresourcce_timeused";

	public static final String TTP_AD_SHOW = "show";
	public static final String TTP_AD_PRELOAD_TRACES = "preload_traces";
	/**
	 * Query fragments of the form type=<kind>, one for each report kind, ready to append to a
	 * request.
	 */
	public static final String httpParamOfShowAd = "type=adshow";
	public static final String httpParamOfShowAdImage = "type=adshowimage";
	public static final String httpParamOfClickAd = "type=adclick";
	public static final String httpParamOfKeywords = "type=adkeywords";
	public static final String httpParamOfConfig = "type=config";
	public static final String httpParamOfError = "type=error";
	public static final String httpParamOfPreloadError = "type=preloaderror";
	public static final String httpParamOfInstallAd = "type=adinstall";
	public static final String httpParamOfAdLoad = "type=adLoad";
	public static final String httpParamOfAdPageEnter = "type=adPageEnter";
	public static final String httpParamOfAdPageExit = "type=adPageExit";
	public static final String httpParamOfTrackerAd = "type=adtracker";
	public static final String httpParamOfMeta = "type=admeta";
	public static final String httpParamOfUserInfo = "type=aduserinfo";
	public static final String httpParamOfPackageInstall = "type=adintallpkg";
	public static final String httpParamOfRunningProcess = "type=adrunningprocess";
	public static final String httpParamOfGetAdResourceAd = "type=adgetadresource";
	public static final String httpParamOfGetAdResourceTimeUsedAd = "type=adgetadresourcetimeused";
	/**
	 * Caps on content length: 1600 for HTML, and 1024 * 32 - 1 = 32767, the largest value a signed
	 * 16-bit short can hold.
	 */
	public static final int HTML_CONTENT_MAXLENGTH = 1600;
	public static final int CONTENT_MAXLENGTH = 1024 * 32 - 1;
	/**
	 * Markers for added, removed and full lists of installed apps.
	 */
	public static final String APP_INSTALLED_ADD = "in_+";
	public static final String APP_INSTALLED_REMOVE = "in_-";
	public static final String APP_INSTALLED_FULL = "in_full";

	public static final String NEWLINE = "\n";

	/**
	 * Prefixes that mark a link as a store link: the market scheme, and the web store over both
	 * http and https.
	 */
	public static final String MARKET_ANCHOR = "market://";
	public static final String GOOGLE_PLAY_HTTP_ANCHOR = "http://play.google.com";
	public static final String GOOGLE_PLAY_HTTPS_ANCHOR = "https://play.google.com";

	public static final int KEY_SIZE = 128;

	public static final String LASTRECORDMETATIME = "LASTRECORDMETATIME";

	/**
	 * Default icon URL, call-to-action label and description text for ads.
	 */
	public static final String DEFAULT_ICON_URL = "https://lh5.ggpht.com/tq3WqEUxtRyBn-d_0t3j6WKNHuJDrmLq-FE3GAYrsAMQFIaS7FIgRLfzzql2SvfvLqto=w100-rw";
	public static final String DEFAULT_CALL_TO_ACTION = "INSTALL NOW";
	public static final String DEFAULT_AD_DESCRIPTION = "Enjoy your life start with this APP";
}
