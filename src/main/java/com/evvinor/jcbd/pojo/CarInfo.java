/*
 * Holds two text values for a car, CarReview and Insurance, with plain accessors; DQTXInfo carries
 * one of these as its Car part.
 */
package com.evvinor.jcbd.pojo;

public class CarInfo {
	private String CarReview;
	private String Insurance;
	public String getCarReview() {
		return CarReview;
	}
	public void setCarReview(String carReview) {
		CarReview = carReview;
	}
	public String getInsurance() {
		return Insurance;
	}
	public void setInsurance(String insurance) {
		Insurance = insurance;
	}
}
