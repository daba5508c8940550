package com.dorrofen.arya.widget.grid.bean;

/**
 * One day cell of MyCalendar. It holds the same fields as an attendance calendar cell (year,
 * month, day, isToDay, isSelect), so it is that bean under MyCalendar's name.
 */
public class CalendarBean extends AttendanceCalendarBean {
}
