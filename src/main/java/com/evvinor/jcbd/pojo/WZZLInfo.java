/*
 * Holds a single Total value, kept as text, with plain accessors.
 */
package com.evvinor.jcbd.pojo;

public class WZZLInfo {
	private String Total;

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	} 
	
}
