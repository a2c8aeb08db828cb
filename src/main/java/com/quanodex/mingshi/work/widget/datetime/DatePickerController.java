/*
 * Callbacks that the date picker's views use to read year limits, week settings and the first
 * weekday, report selections, register listeners and request vibration.
 */
package com.quanodex.mingshi.work.widget.datetime;

interface DatePickerController {

	int getMaxYear();
	
	int getMinYear();
	
	int getPreWeek();
	
	int getSuffixWeek();

	void onYearSelected(int year);

	void onDayOfMonthSelected(int year, int month, int day);

	void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

	void tryVibrate();

	SimpleMonthAdapter.CalendarDay getSelectedDay();
	
	int getFirstDayOfWeek();

}
