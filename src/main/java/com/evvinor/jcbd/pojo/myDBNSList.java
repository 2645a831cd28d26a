/*
 * Wraps one page of myDBNSInfo rows with T15PagerInfo paging data, shaped like DBNSList; a missing
 * row list reads as an empty list, a missing pager as null.
 */
package com.evvinor.jcbd.pojo;

import java.util.ArrayList;
import java.util.List;

public class myDBNSList {
	 List<myDBNSInfo>NewsList;
	 T15PagerInfo Pager;
	// A reply without NewsList is a page with no rows.
	public List<myDBNSInfo> getNewsList() {
		return NewsList == null ? new ArrayList<myDBNSInfo>() : NewsList;
	}
	public void setNewsList(List<myDBNSInfo> newsList) {
		NewsList = newsList;
	}
	public T15PagerInfo getPager() {
		return Pager;
	}
	public void setPager(T15PagerInfo pager) {
		Pager = pager;
	}
	 
	
}
