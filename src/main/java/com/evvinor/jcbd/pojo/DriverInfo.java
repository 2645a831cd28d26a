/*
 * Holds three text values for a driver, License, LicenseReview and LicenseTruncate, with plain
 * accessors and no checks; DQTXInfo carries one of these as its Driver part.
 */
package com.evvinor.jcbd.pojo;

public class DriverInfo {
	private String License;
	private String LicenseReview;
	private String LicenseTruncate;
	public String getLicense() {
		return License;
	}
	public void setLicense(String license) {
		License = license;
	}
	public String getLicenseReview() {
		return LicenseReview;
	}
	public void setLicenseReview(String licenseReview) {
		LicenseReview = licenseReview;
	}
	public String getLicenseTruncate() {
		return LicenseTruncate;
	}
	public void setLicenseTruncate(String licenseTruncate) {
		LicenseTruncate = licenseTruncate;
	}  
}
