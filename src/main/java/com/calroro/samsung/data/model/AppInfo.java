/*
 * Carries one installed font package's name, file path, package name and sign value between
 * screens.
 */
package com.calroro.samsung.data.model;

import java.io.Serializable;

/**
 * An installed font package. Equal by value, since a copy comes back through an Intent.
 */
public class AppInfo implements Serializable {

	private String name;
	private String path;
	private String packageName;
	private String sign;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AppInfo)) return false;
		AppInfo other = (AppInfo) o;
		return eq(name, other.name) && eq(path, other.path)
				&& eq(packageName, other.packageName) && eq(sign, other.sign);
	}

	private static boolean eq(Object a, Object b) {
		// Null-safe comparison: two nulls are equal, while null and non-null are not.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Hashes only packageName, which equals also compares, so equal objects always share a
		// hash; a null packageName hashes to 0.
		return packageName == null ? 0 : packageName.hashCode();
	}

	@Override
	public String toString() {
		// Shows all four fields, with nulls as the text null.
		return "{name='" + name + "', path='" + path + "', packageName='" + packageName + "', sign='" + sign + "'}";
	}
}
