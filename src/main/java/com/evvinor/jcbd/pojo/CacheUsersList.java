/*
 * Holds a list of CacheUsersInfo entries; unlike the paged lists, getNewsList returns null when no
 * list was set.
 */
package com.evvinor.jcbd.pojo;

import java.io.Serializable;
import java.util.List;

public class CacheUsersList implements Serializable {
	
	List<CacheUsersInfo>  NewsList;
	public List<CacheUsersInfo> getNewsList() {
		return NewsList;
	}
	public void setNewsList(List<CacheUsersInfo> newsList) {
		NewsList = newsList;
	}
}
