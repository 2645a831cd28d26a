/*
 * Wraps one page of T15List rows with its T15PagerInfo. PublicListViewUtil parses every reply into
 * this type with Gson and relies on getNewsList never returning null.
 */
package com.evvinor.jcbd.pojo;

import java.util.ArrayList;
import java.util.List;

public class T15ListView {
	 List<T15List> NewsList;
	 T15PagerInfo Pager;
	// A reply without NewsList is a page with no rows.
	public List<T15List> getNewsList() {
		return NewsList == null ? new ArrayList<T15List>() : NewsList;
	}
	public void setNewsList(List<T15List> newsList) {
		NewsList = newsList;
	}
	public T15PagerInfo getPager() {
		return Pager;
	}
	public void setPager(T15PagerInfo pager) {
		Pager = pager;
	}
}
