/*
 * The update answer filled by Gson: a version and a download path.
 */
package com.evvinor.jcbd.pojo;

public class UpdateInfo {
	private String Version;
	private String Urlpath;
	public String getVersion() {
		return Version;
	}
	public String getUrlpath() {
		return Urlpath;
	}
}
