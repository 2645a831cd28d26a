/*
 * Pairs one CarInfo with one DriverInfo; either part is null until set.
 */
package com.evvinor.jcbd.pojo;

public class DQTXInfo {
	CarInfo Car;
	DriverInfo Driver;
	public CarInfo getCar() {
		return Car;
	}
	public void setCar(CarInfo car) {
		Car = car;
	}
	public DriverInfo getDriver() {
		return Driver;
	}
	public void setDriver(DriverInfo driver) {
		Driver = driver;
	}
}
