/*
 * Holds one violation row as text fields: date, reasons, address, fine, Marking, sort order and
 * handling state. T15ListView collects these rows per page, and PublicListViewUtil hands them to
 * its list adapter. The class implements Serializable with a fixed serialVersionUID.
 */
package com.evvinor.jcbd.pojo;

import java.io.Serializable;

public class T15List implements Serializable{
	/**
	 * Keeping this value fixed lets serialized rows stay readable after compatible field changes;
	 * changing it makes rows written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -3691549763353643880L;
	private String Id;
	private String ViolationDate;
	private String ViolationReasons;
	private String ViolationAddress;
	/**
	 * Fine and DisOrder are strings, so ordering by them compares text unless they are parsed
	 * first; for example "10" sorts before "9".
	 */
	private String Fine;
	private String Marking;
	private String DisOrder;
	private String  State; //0未处理1已处理
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getViolationDate() {
		return ViolationDate;
	}
	public void setViolationDate(String violationDate) {
		ViolationDate = violationDate;
	}
	public String getViolationReasons() {
		return ViolationReasons;
	}
	public void setViolationReasons(String violationReasons) {
		ViolationReasons = violationReasons;
	}
	public String getViolationAddress() {
		return ViolationAddress;
	}
	public void setViolationAddress(String violationAddress) {
		ViolationAddress = violationAddress;
	}
	public String getFine() {
		return Fine;
	}
	public void setFine(String fine) {
		Fine = fine;
	}
	public String getMarking() {
		return Marking;
	}
	public void setMarking(String marking) {
		Marking = marking;
	}
	public String getDisOrder() {
		return DisOrder;
	}
	public void setDisOrder(String disOrder) {
		DisOrder = disOrder;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
 
}
