/*
 * Shows a year picker wheel running from startYear up to the year TimeUtil.getYear() returns and
 * starting on that last year. On confirm it passes the chosen year as a string such as "2018" to
 * the listener. onCreate fills the year list before building the wheel, because the adapter and
 * the index lookups depend on it. Each wheel change updates selectYear from the bean's code, and
 * the text size pass enlarges the label of the current item. The window fills the screen, and a
 * release above the picker panel closes it.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.widget.dlg.bean.OneWheelBean;
import com.dorrofen.arya.widget.wheel.OnWheelChangedListener;
import com.dorrofen.arya.widget.wheel.OnWheelScrollListener;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.dorrofen.wallet.R;

import java.text.ParseException;
import java.util.ArrayList;

public class YearWheelDialog extends Dialog implements View.OnClickListener {

	private WheelView firstWheelView;
	private CalendarTextAdapter firstWheelAdapter;

	private ArrayList<OneWheelBean> arryYears = new ArrayList<OneWheelBean>();
	private ArrayList<OneWheelBean> arryMonths = new ArrayList<OneWheelBean>();
	private ArrayList<OneWheelBean> arryDays = new ArrayList<OneWheelBean>();

	private TextView confirmView, cancelView;
	private int startYear = 2015;
	private String mTitle;
	// 选中年份
	private String selectYear ;
	private int currentYear;

	private Context mContent;
	private DateWheelClickListener mlistener;

	private DateWheelTodayListener todayListener;

	public YearWheelDialog(Context context, int mstartYear, DateWheelClickListener listener) {
		super(context, R.style.orderResultDialog);
		mContent = context;
		mlistener = listener;
		startYear = mstartYear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_year_date_wheel);

		setCanceledOnTouchOutside(true);

		initData();
		initView();
	}

	private void initData() {
		selectYear = (TimeUtil.getYear()) + "";
		currentYear = TimeUtil.getYear();
	}

	private void initView() {

		// An ACTION_UP whose y is above the top of the picker panel dismisses the dialog.
		// Returning true consumes every touch that reaches the container.
		findViewById(R.id.datewheel_container).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = findViewById(R.id.datewheel_childview).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		confirmView = (TextView) findViewById(R.id.datewheel_confirm);
		confirmView.setOnClickListener(this);

		cancelView = (TextView) findViewById(R.id.datewheel_cancel);
		cancelView.setOnClickListener(this);

		firstWheelView = (WheelView) findViewById(R.id.year_wheel);

		// 年
		initYears();
		// The adapter and the wheel both start at the index of currentYear. 21 and 14 are passed
		// as maxsize and minsize, the same sizes setTextviewSize uses.
		firstWheelAdapter = new CalendarTextAdapter(mContent, arryYears, setYear(currentYear), 21, 14);
		firstWheelView.setVisibleItems(5);
		firstWheelView.setViewAdapter(firstWheelAdapter);
		firstWheelView.setCurrentItem(setYear(currentYear));
		firstWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) firstWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, firstWheelAdapter);

				String code = arryYears.get(wheel.getCurrentItem()).code;
				selectYear = code;
				// code was built from an int in initYears, so parseInt cannot fail here.
				currentYear = Integer.parseInt(code);
				setYear(currentYear);
			}
		});

		firstWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			// Sizes are applied again when scrolling stops, as well as on each change.
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) firstWheelAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, firstWheelAdapter);
			}
		});

		Window window = getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Zero decor padding and MATCH_PARENT width and height make the container cover the whole
		// window, so the touch check above sees taps anywhere on screen.
		window.getDecorView().setPadding(0, 0, 0, 0);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度设置
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimBottom);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.datewheel_confirm) {
			if (mlistener != null) {
				try {
					// A ParseException from the listener is printed, and the dialog still closes.
					mlistener.onClick(selectYear);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			dismiss();
		} else if (id == R.id.datewheel_cancel) {
			dismiss();
		}
	}

	/**
	 * 年份滚轮适配器
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<OneWheelBean> list;

		/**
		 * list is kept by reference, so it is arryYears itself and reflects any later initYears
		 * call.
		 */
		protected CalendarTextAdapter(Context context, ArrayList<OneWheelBean> list, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_wheel_txt, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.itemwheel_txt);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).name;
		}
	}

	/**
	 * Compares by displayed text. For example, with "2018年" current, that label gets size 21 and
	 * every other cached label gets 14. Labels within the year list are unique.
	 */
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(21);
			} else {
				textvew.setTextSize(14);
			}
		}
	}

	/**
	 * 初始化年份列表
	 */
	public void initYears() {
		// Each year gets a code like "2015" and a label with the 年 suffix like "2015年". If
		// startYear is after TimeUtil.getYear(), the list stays empty.
		arryYears.clear();
		for (int i = startYear; i <= TimeUtil.getYear(); i++) {
			OneWheelBean temp = new OneWheelBean();
			temp.code = "" + i;
			temp.name = i + "年";
			arryYears.add(temp);
		}
	}

	/**
	 * Returns the year's offset from startYear; for example, startYear 2015 and year 2018 give 3.
	 * A year outside the range returns the number of years in the list, which is one past the last
	 * index.
	 */
	public int setYear(int year) {
		int tempYear = startYear;
		int value = 0;
		while (tempYear <= TimeUtil.getYear()) {
			if (tempYear == year) {
				break;
			} else {
				tempYear++;
				value++;
			}

		}
		return value;
	}

	public interface DateWheelClickListener {
		public void onClick(String date) throws ParseException;
	}

	public interface DateWheelTodayListener {
		public void onClick(long today);
	}

}
