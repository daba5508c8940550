/*
 * Shows a dialog where the user picks a year and a month on two wheels, starting from a given
 * date, with years running from 2016 through the current year. onCreate calls initData before
 * initView, because initData fills the shared year and month lists and finds the starting indexes
 * that initView then binds to the wheels. Turning the year wheel rebuilds the month list and
 * resets the month wheel to its first item. The choice is kept in selectYear and selectMonth as
 * plain number strings, shown in the title and passed to the listener on confirm.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.dlg.bean.DateSelectBean;
import com.dorrofen.arya.widget.wheel.OnWheelChangedListener;
import com.dorrofen.arya.widget.wheel.OnWheelScrollListener;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * <年月的选取>
 */
public class DateWheelYearMonthDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * 点击确定接口
	 */
	public interface DateWheelClickListener {
		/**
		 * Gets the chosen year and month as unpadded number strings, for example "2016" and "3".
		 */
		void onClick(String year, String month);
	}

	private String mTitle;
	private Context mContent;
	private DateWheelClickListener mlistener;

	// 标题
	private TextView titleView;
	private TextView cancelView;
	private TextView confirmView;

	// wheelView
	private WheelView firstWheelView;
	private CalendarTextAdapter firstWheelAdapter;

	private WheelView secondWheelView;
	private CalendarTextAdapter secondWheelAdapter;

	private WheelView thirdWheelView;
	private CalendarTextAdapter thirdWheelAdapter;

	private int currentYear;
	/**
	 * Upper bound of the month list: the current month when the current year is chosen, otherwise
	 * 12; initData and setYear set it, and the year wheel reads it when it rebuilds the months.
	 */
	private int month;
	private int currentMonth;

	private ArrayList<DateSelectBean> arryYears = new ArrayList<DateSelectBean>();
	private ArrayList<DateSelectBean> arryMonths = new ArrayList<DateSelectBean>();
	private Date date;

	private String selectYear;

	private String selectMonth;

	public DateWheelYearMonthDialog(Context content, Date date, DateWheelClickListener listener) {
		super(content);
		int month = TimeUtil.getMonth(date);
		int year = TimeUtil.getYear(date);
		this.date = date;
		// The initial title is year-month without zero padding, for example 2016-3.
		this.mTitle = year + "-" + month;
		this.mContent = content;
		this.mlistener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_month_wheel);
		initData();
		initView();
	}

	private void initData() {
		int nYear = TimeUtil.getYear(date);
		int nMonth = TimeUtil.getMonth(date);
		selectYear = nYear + "";
		selectMonth = nMonth + "";
		currentYear = TimeUtil.getYear();
		currentMonth = TimeUtil.getMonth();
		// The month list starts out bounded by today's month and is widened to 12 below when the
		// given date falls in an earlier year.
		month = currentMonth;
		initYears();
		initMonths(month);
		// A year outside 2016 to the current year matches no entry, so yearIndex keeps its default
		// of 0.
		for (int i = 0; i < arryYears.size(); i++) {
			if (selectYear.equals(arryYears.get(i).getCode())) {
				yearIndex = i;
			}
		}
		// The list must be rebuilt to 12 before the month search, so that a past year's month
		// later than today's month can still be found.
		if (nYear < TimeUtil.getYear()) {
			initMonths(12);
		}
		for (int i = 0; i < arryMonths.size(); i++) {
			if (selectMonth.equals(arryMonths.get(i).getCode()))
				monthIndex = i;
		}
	}

	/**
	 * Starting positions of the two wheels; each stays 0 when the given date has no matching
	 * entry.
	 */
	int yearIndex, monthIndex;

	private void initView() {
		setDismissLoyoutOut(R.id.datewheel_container, R.id.datewheel_childview);
		titleView = (TextView) findViewById(R.id.datewheel_title);
		confirmView = (TextView) findViewById(R.id.datewheel_confirm);
		confirmView.setOnClickListener(this);

		firstWheelView = (WheelView) findViewById(R.id.datewheel_first_wheel);
		if (StringUtil.isEmpty(mTitle)) {
			titleView.setText("");
		} else {
			titleView.setText(mTitle);
		}
		// The sizes 21 and 14 are the same ones setTextviewSize applies to the selected item and
		// to the other items.
		firstWheelAdapter = new CalendarTextAdapter(mContent, arryYears, yearIndex, 21, 14);
		firstWheelView.setVisibleItems(5);
		firstWheelView.setViewAdapter(firstWheelAdapter);
		firstWheelView.setCurrentItem(yearIndex);

		secondWheelView = (WheelView) findViewById(R.id.datewheel_second_wheel);
		secondWheelAdapter = new CalendarTextAdapter(mContent, arryMonths, monthIndex, 21, 14);
		secondWheelView.setVisibleItems(5);
		secondWheelView.setViewAdapter(secondWheelAdapter);
		secondWheelView.setCurrentItem(monthIndex);

		firstWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) firstWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, firstWheelAdapter);
				String year = arryYears.get(wheel.getCurrentItem()).getCode();
				selectYear = year;
				// setYear resets the month bound, and initMonths refills arryMonths in place; a
				// fresh adapter is then made over that list, positioned at item 0.
				currentYear = Integer.parseInt(year);
				setYear(currentYear);
				initMonths(month);
				secondWheelAdapter = new CalendarTextAdapter(mContent, arryMonths, 0, 21, 14);
				secondWheelView.setVisibleItems(5);
				secondWheelView.setViewAdapter(secondWheelAdapter);
				secondWheelView.setCurrentItem(0);
				titleView.setText(selectYear + "-" + selectMonth);
			}
		});
		firstWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) firstWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, firstWheelAdapter);
			}
		});

		secondWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) secondWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, secondWheelAdapter);
				// Month codes are plain numbers, so selectMonth becomes, for example, "7".
				String month = arryMonths.get(wheel.getCurrentItem()).getCode();
				selectMonth = month;
				setMonth(Integer.parseInt(month));
				titleView.setText(selectYear + "-" + selectMonth);
			}
		});
		secondWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) secondWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, secondWheelAdapter);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the confirm view has this listener; after the callback the dialog closes, and it
		// also closes when no listener was given.
		if (v.getId() == R.id.datewheel_confirm) {
			if (mlistener != null)
				mlistener.onClick(selectYear, selectMonth);
			dismiss();
		}
	}

	/**
	 * 
	 * <滚动字体样式变化>
	 * 
	 */
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
		// Each text view is compared by its display text (codeName, such as "3月"), which is what
		// the wheel listeners pass in from getItemText.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			if (curriteItemText.equals(textvew.getText().toString())) {
				textvew.setTextSize(21);
			} else {
				textvew.setTextSize(14);
			}
		}
	}

	/**
	 * <年的初始化>
	 */
	public void initYears() {
		arryYears.clear();
		// The range is inclusive at both ends; code holds the bare number and codeName adds 年 for
		// display.
		for (int i = 2016; i <= TimeUtil.getYear(); i++) {
			DateSelectBean bean = new DateSelectBean();
			bean.setCode(i + "");
			bean.setCodeName(i + "年");
			arryYears.add(bean);
		}
	}

	/**
	 * Returns the year's offset from 2016, so 2018 gives 2; a year outside the range gives the
	 * number of listed years. It also sets the month bound to 12 unless the year is the current
	 * one.
	 */
	public int setYear(int year) {
		if (year != TimeUtil.getYear()) {
			month = 12;
		} else {
			month = TimeUtil.getMonth();
		}
		int j = 0;
		for (int i = 2016; i <= TimeUtil.getYear(); i++) {
			if (i == year) {
				return j;
			}
			j++;
		}
		return j;
	}

	/**
	 * <月的初始化>
	 */
	public void initMonths(int month) {
		arryMonths.clear();
		// Codes run from 1 to month; a month of 0 or less leaves the list empty.
		for (int i = 1; i <= month; i++) {
			DateSelectBean bean = new DateSelectBean();
			bean.setCode(i + "");
			bean.setCodeName(i + "月");
			arryMonths.add(bean);
		}
	}

	/**
	 * Returns month-1 for months below the bound and bound-1 otherwise; with a bound of 12, month
	 * 5 gives 4 and month 12 gives 11.
	 */
	public int setMonth(int month) {
		int j = 0;
		for (int i = 1; i < this.month; i++) {
			if (month == i) {
				return j;
			}
			j++;
		}
		return j;
	}

	/**
	 * Wheel adapter over a list it shares by reference with the dialog, so a refill by initYears
	 * or initMonths shows through in its count and texts.
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter {

		ArrayList<DateSelectBean> list;

		protected CalendarTextAdapter(Context context, ArrayList<DateSelectBean> list, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_wheel_txt, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.itemwheel_txt);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getCodeName();
		}
	}
}
