/*
 * Wraps one page of DBNSInfo rows with its T15PagerInfo paging data; a missing row list reads as
 * an empty list, while a missing pager reads as null.
 */
package com.evvinor.jcbd.pojo;

import java.util.ArrayList;
import java.util.List;

public class DBNSList {
	 List<DBNSInfo>NewsList;
	 T15PagerInfo Pager;
	// A reply without NewsList is a page with no rows.
	public List<DBNSInfo> getNewsList() {
		return NewsList == null ? new ArrayList<DBNSInfo>() : NewsList;
	}
	public void setNewsList(List<DBNSInfo> newsList) {
		NewsList = newsList;
	}
	public T15PagerInfo getPager() {
		return Pager;
	}
	public void setPager(T15PagerInfo pager) {
		Pager = pager;
	}
	 
}
