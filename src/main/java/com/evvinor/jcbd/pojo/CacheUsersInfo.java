/*
 * One cached account entry as Gson fills it from the NewsList JSON: Id, Name, IsCheck and
 * DisOrder, all strings; only IsCheck can change after parsing.
 */
package com.evvinor.jcbd.pojo;

import java.io.Serializable;

public class CacheUsersInfo implements Serializable {
	private String Id;
	private String Name;
	private String IsCheck;
	private String DisOrder;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(String isCheck) {
		IsCheck = isCheck;
	}
	public String getDisOrder() {
		return DisOrder;
	}
}
