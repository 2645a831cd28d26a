/*
 * Option item whose toString returns its data string, empty by default.
 */
package com.evvinor.jcbd.widget;

//自定义选项类
public class CustemObject {
	public String data = "";

	@Override
	public String toString() {
		return data;
	}
}
