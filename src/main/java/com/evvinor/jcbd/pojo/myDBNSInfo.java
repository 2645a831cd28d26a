/*
 * A record filled by Gson from fields of the same names: station name, user name and phone, and
 * two dates, all as read-only strings.
 */
package com.evvinor.jcbd.pojo;

public class myDBNSInfo {
	private String Id;
	private String Name;
	private String UserName;
	private String UserPhone;
	private String SetDate;
	private String SubmitDate;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getUserName() {
		return UserName;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public String getSetDate() {
		return SetDate;
	}
	public String getSubmitDate() {
		return SubmitDate;
	}
}
