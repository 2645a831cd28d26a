/*
 * Thin subclass that hands the context, date-set listener and starting year, zero-based month and
 * day straight to DatePickerDialog and adds no behaviour of its own.
 */
package com.evvinor.jcbd.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/** The booking date picker: a DatePickerDialog that starts on the given day. */
public class MyDatePicker extends DatePickerDialog {
	public MyDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
