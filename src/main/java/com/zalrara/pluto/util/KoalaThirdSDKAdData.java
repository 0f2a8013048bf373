package com.zalrara.pluto.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Per placement (oid): the AdMob unit, the Facebook placement and the order of ad sources, as the
 * ad config gives them. Synchronized maps, since the config is written in the background.
 */
public class KoalaThirdSDKAdData {

	public static final Map<String, String> AM_OID_AD_UNIT_ID_MAP = Collections.synchronizedMap(new HashMap<String, String>());
	public static final Map<String, String> FB_OID_AD_UNIT_ID_MAP = Collections.synchronizedMap(new HashMap<String, String>());
	public static final Map<String, String[]> OID_AD_SOURCES_MAP = Collections.synchronizedMap(new HashMap<String, String[]>());
}
