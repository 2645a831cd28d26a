/*
 * A server answer as Gson reads it; the screens here treat State "1" as success and read the other
 * fields as plain strings.
 */
package com.evvinor.jcbd.pojo;

public class LoginInfo {
	private String State;
	private String UserPhone;
	private String UserType;
	private String Sms;
	public String getState() {
		return State;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public String getUserType() {
		return UserType;
	}
	public String getSms() {
		return Sms;
	}
}
