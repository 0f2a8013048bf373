package com.zendanex.adsdk.nativeads;

/**
 * Makes the settings of an ad request.
 */
public class ADFactory {

	public static ADRequestSetting getADRequestSetting() {
		return new ADRequestSetting();
	}

	public static ADRequestSetting getADRequestSetting(String oid) {
		return new ADRequestSetting().setOid(oid);
	}

	/**
	 * What one ad request asks for: the placement (oid), the source to load from, the image size
	 * and the AdMob and Facebook units to use when the ad config names none.
	 */
	public static class ADRequestSetting {
		private String oid;
		private String adSource;
		private String imageSize;
		private String admobAdUnitId;
		private String facebookAdUnitId;

		public String getOid() {
			return oid;
		}

		public ADRequestSetting setOid(String oid) {
			this.oid = oid;
			return this;
		}

		public String getAdSource() {
			return adSource;
		}

		public ADRequestSetting setAdSource(String adSource) {
			this.adSource = adSource;
			return this;
		}

		public String getImageSize() {
			return imageSize;
		}

		public ADRequestSetting setImageSize(String imageSize) {
			this.imageSize = imageSize;
			return this;
		}

		public String getAdmobAdUnitId() {
			return admobAdUnitId;
		}

		public ADRequestSetting setAdmobAdUnitId(String admobAdUnitId) {
			this.admobAdUnitId = admobAdUnitId;
			return this;
		}

		public String getFacebookAdUnitId() {
			return facebookAdUnitId;
		}

		public ADRequestSetting setFacebookAdUnitId(String facebookAdUnitId) {
			this.facebookAdUnitId = facebookAdUnitId;
			return this;
		}
	}
}
