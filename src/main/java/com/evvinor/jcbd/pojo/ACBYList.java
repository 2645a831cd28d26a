/*
 * Wraps one page of ACBYInfo rows with its T15PagerInfo paging data and implements Serializable.
 */
package com.evvinor.jcbd.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACBYList implements Serializable {
	 List<ACBYInfo>NewsList;
	 T15PagerInfo Pager;
	// A reply without NewsList is a page with no rows.
	public List<ACBYInfo> getNewsList() {
		return NewsList == null ? new ArrayList<ACBYInfo>() : NewsList;
	}
	public void setNewsList(List<ACBYInfo> newsList) {
		NewsList = newsList;
	}
	/**
	 * Unlike getNewsList, this getter has no fallback and returns null when no pager was set.
	 */
	public T15PagerInfo getPager() {
		return Pager;
	}
	public void setPager(T15PagerInfo pager) {
		Pager = pager;
	}
	
}
