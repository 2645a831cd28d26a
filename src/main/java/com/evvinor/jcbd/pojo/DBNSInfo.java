/*
 * A station from a search answer, filled by Gson from fields of the same names; all are read-only
 * strings.
 */
package com.evvinor.jcbd.pojo;

public class DBNSInfo {
	private String Id;
	private String Name;
	private String Address;
	private String Distance;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getAddress() {
		return Address;
	}
	public String getDistance() {
		return Distance;
	}
}
