package com.evvinor.jcbd.pojo;

import java.util.List;

public class DBNSList {
	 List<DBNSInfo>NewsList;
	 T15PagerInfo Pager;
	public List<DBNSInfo> getNewsList() {
		return NewsList;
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
