/*
 * Shows four cyclic wheels for year, month, day and hour, and copies each wheel's choice into a
 * TextView that getDateText later joins into one string. initView inflates the layout, fills the
 * label arrays, attaches adapters and starts each wheel on the current date and hour.
 * onWheelChanged, registered on all four wheels, updates the matching label. On a year or month
 * change it also swaps the day wheel between the 28-, 29-, 30- and 31-entry adapters, using
 * selectedMonth and the leap-year rule. Every label carries a unit suffix such as " 年", so the
 * lookups compare formatted strings.
 */
package com.zenvovan.bet.common.view.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.utils.TextFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期、时间选择控件
 * 
 */
public class DateSelectorWheelView extends RelativeLayout implements OnWheelChangedListener {
	private final String flag = "PfpsDateWheelView";

	/**
	 * 年的ArrayWheelAdapter
	 */
	private ArrayWheelAdapter yearAdapter;
	/**
	 * 所有年份数组
	 */
	private String[] years = new String[100];
	/**
	 * 所有年份的WheelView
	 */
	private WheelView yearWheel;

	/**
	 * 月份的ArrayWheelAdapter
	 */
	private ArrayWheelAdapter monthAdapter;
	/**
	 * 当前选择月份
	 */
	int selectedMonth = 1;
	/**
	 * monthstring[]
	 */
	private String[] months = new String[12];
	/**
	 * 月份的WheelView
	 */
	private WheelView monthWheel;

	/**
	 * days28adapter
	 */
	private ArrayWheelAdapter dayAdapter28;
	/**
	 * 28号的数组
	 */
	private String[] days28 = new String[28];
	/**
	 * days29adapter
	 */
	private ArrayWheelAdapter dayAdapter29;
	/**
	 * 29号的数组
	 */
	private String[] days29 = new String[29];
	/**
	 * days30adapter
	 */
	private ArrayWheelAdapter dayAdapter30;
	/**
	 * 30号的数组
	 */
	private String[] days30 = new String[30];
	/**
	 * days31adapter
	 */
	private ArrayWheelAdapter dayAdapter31;
	/**
	 * 31号的数组
	 */
	private String[] days31 = new String[31];
	/**
	 * days的WheelView
	 */
	private WheelView dayWheel;

	/**
	 * hourAdapter
	 */
	private ArrayWheelAdapter hourAdapter;
	/**
	 * hours24
	 */
	private String[] hours = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
	/**
	 * hours的WheelView
	 */
	private WheelView hourWheel;

	/**
	 * 选择器部分
	 */
	private RelativeLayout pickerLayout;
	/**
	 * 滚轮所在行
	 */
	private LinearLayout wheelRow;

	/**
	 * 年份
	 */
	private TextView yearText;
	/**
	 * 月份
	 */
	private TextView monthText;
	/**
	 * 日期
	 */
	private TextView dayText;
	/**
	 * 时
	 */
	private TextView hourText;

	/**
	 * 日期格式化
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * All three constructors call initView after the superclass constructor, so views inflated
	 * from XML and views built in code are set up the same way.
	 */
	public DateSelectorWheelView(Context context) {
		super(context);
		initView(context);
	}

	public DateSelectorWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DateSelectorWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 获取当前日期（字符串）
	 * 
	 * @return 2014年01月15日
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getCurrentDateText() {
		// The fixed layout lets plain substrings pick each part. For 2014年01月15日, range 0..4 gives
		// 2014, 5..7 gives 01 and 8..10 gives 15.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 获取当前日
	 * 
	 * @return
	 */
	private int findCurrentDayIndex() {
		// Characters 8-9 hold the day; appending " 日" matches the days31 labels, so 15 becomes "15
		// 日" at index 14.
		String currentDay = getCurrentDateText().substring(8, 10);
		currentDay += " 日";
		for (int i = 0; i < days31.length; i++) {
			if (currentDay.equals(days31[i])) {
				return i;
			}
		}
		// Falls back to the first entry when no label matches.
		return 0;
	}

	/**
	 * 获取当前月
	 * 
	 * @return
	 */
	private int findCurrentMonthIndex() {
		// The month digits plus " 月" match the months labels, so "01 月" is index 0 and February is
		// index 1.
		String currentMonth = getCurrentDateText().substring(5, 7);
		currentMonth += " 月";
		for (int i = 0; i < months.length; i++) {
			if (currentMonth.equals(months[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 获取当前年
	 * 
	 * @return
	 */
	private int findCurrentYearIndex() {
		// Looks up the year among the 1960-based labels: 2014 sits at index 54. A year outside
		// 1960..2059 finds no match and falls back to index 0, which is 1960.
		String currentYear = getCurrentDateText().substring(0, 4);
		currentYear += " 年";
		for (int i = 0; i < years.length; i++) {
			if (currentYear.equals(years[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 获取当前小时
	 * 
	 * @return
	 */
	private int findCurrentHourIndex() {
		// Takes the hour from the HH:mm:ss part of the full timestamp; at 07:30:00 the split
		// yields "07", which matches hours[7].
		String currentHour = dateFormat.format(new Date()).split(" ")[1].split(":")[0];
		for (int i = 0; i < hours.length; i++) {
			if (currentHour.equals(hours[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 是否为长月
	 * 
	 * @param month
	 * @return
	 */
	private static boolean isLongMonth(int month) {
		// Months are 1-based here, so callers holding a zero-based wheel index add one.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 判断是否为闰年
	 * 
	 * @param year
	 *            十进制年份
	 * @return true为闰年，false为平年
	 */
	private static boolean isLeapYear(String year) {
		// A string that is not a whole decimal number makes parseInt throw NumberFormatException.
		int yearInt = Integer.parseInt(year);
		// && binds tighter than ||, which gives the Gregorian rule: 2016 and 2000 are leap years,
		// 1900 is not.
		return yearInt % 4 == 0 && yearInt % 100 != 0 || yearInt % 400 == 0;
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// Inflating with attachToRoot true adds the layout as children of this view, which the
		// findViewById calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.view_date_selector_wheel, this, true);

		pickerLayout = (RelativeLayout) findViewById(R.id.datewheelview_picker);
		wheelRow = (LinearLayout) findViewById(R.id.datewheelview_picker_wheel_row);
		yearText = (TextView) findViewById(R.id.datewheelview_picker_year);
		monthText = (TextView) findViewById(R.id.datewheelview_picker_month);
		dayText = (TextView) findViewById(R.id.datewheelview_picker_day);
		hourText = (TextView) findViewById(R.id.datewheelview_picker_hour);
		yearWheel = (WheelView) findViewById(R.id.datewheelview_picker_year_wheel);
		monthWheel = (WheelView) findViewById(R.id.datewheelview_picker_month_wheel);
		dayWheel = (WheelView) findViewById(R.id.datewheelview_picker_day_wheel);
		hourWheel = (WheelView) findViewById(R.id.datewheelview_picker_hour_wheel);

		// 注册滚轮滚动监听器
		yearWheel.addChangingListener(DateSelectorWheelView.this);
		// With the year wheel above, this view listens to all four wheels, and onWheelChanged
		// tells them apart by view id.
		monthWheel.addChangingListener(DateSelectorWheelView.this);
		dayWheel.addChangingListener(DateSelectorWheelView.this);
		hourWheel.addChangingListener(DateSelectorWheelView.this);

		// Builds 100 year labels, from "1960 年" to "2059 年".
		for (int i = 0; i < years.length; i++) {
			years[i] = (1960 + i) + " 年";
		}
		// Indexes below 9 are zero-padded, so the labels run "01 月" to "09 月" and then "10 月" to
		// "12 月", matching the two-digit substrings the lookups build.
		for (int i = 0; i < months.length; i++) {
			if (i < 9) {
				months[i] = "0" + (i + 1) + " 月";
			} else {
				months[i] = (i + 1) + " 月";
			}
		}
		// The day arrays use the same padding, so a given day has the same label and index in
		// every length; only the count differs.
		for (int i = 0; i < days28.length; i++) {
			if (i < 9) {
				days28[i] = "0" + (i + 1) + " 日";
			} else {
				days28[i] = (i + 1) + " 日";
			}
		}
		for (int i = 0; i < days29.length; i++) {
			if (i < 9) {
				days29[i] = "0" + (i + 1) + " 日";
			} else {
				days29[i] = (i + 1) + " 日";
			}
		}
		for (int i = 0; i < days30.length; i++) {
			if (i < 9) {
				days30[i] = "0" + (i + 1) + " 日";
			} else {
				days30[i] = (i + 1) + " 日";
			}
		}
		for (int i = 0; i < days31.length; i++) {
			if (i < 9) {
				days31[i] = "0" + (i + 1) + " 日";
			} else {
				days31[i] = (i + 1) + " 日";
			}
		}

		// Each day length gets its own adapter, built once here, so the day wheel can later switch
		// between them without rebuilding arrays.
		yearAdapter = new ArrayWheelAdapter(years);
		monthAdapter = new ArrayWheelAdapter(months);
		dayAdapter28 = new ArrayWheelAdapter(days28);
		dayAdapter29 = new ArrayWheelAdapter(days29);
		dayAdapter30 = new ArrayWheelAdapter(days30);
		dayAdapter31 = new ArrayWheelAdapter(days31);
		hourAdapter = new ArrayWheelAdapter(hours);

		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCurrentItem(findCurrentYearIndex());
		yearWheel.setCyclic(true);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCurrentItem(findCurrentMonthIndex());
		monthWheel.setCyclic(true);
		// isLongMonth wants a 1-based month, hence the +1. Index 1 is February, where the first
		// four characters of the year wheel's text, e.g. "2016" from "2016 年", choose between 29
		// and 28 days.
		if (isLongMonth(findCurrentMonthIndex() + 1)) {
			dayWheel.setAdapter(dayAdapter31);
		} else if (findCurrentMonthIndex() == 1 && isLeapYear(yearWheel.getCurrentItemText().subSequence(0, 4).toString().trim())) {
			dayWheel.setAdapter(dayAdapter29);
		} else if (findCurrentMonthIndex() == 1) {
			dayWheel.setAdapter(dayAdapter28);
		} else {
			dayWheel.setAdapter(dayAdapter30);
		}
		dayWheel.setCurrentItem(findCurrentDayIndex());
		dayWheel.setCyclic(true);
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCurrentItem(findCurrentHourIndex());
		hourWheel.setCyclic(true);
		// Seeds the day label from the day wheel's current text, passed through
		// TextFormatter.extractNumber and trimmed.
		dayText.setText(TextFormatter.extractNumber(dayWheel.getCurrentItemText()).trim());
	}


	/**
	 * Year and month changes also pick a new day adapter; day and hour changes only refresh their
	 * label.
	 */
	@Override
	public final void onWheelChanged(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.datewheelview_picker_year_wheel:
			String currentYear = TextFormatter.extractNumber(yearWheel.getCurrentItemText()).trim();
			yearText.setText(currentYear);
			// The year branch gets the month from selectedMonth, which the month branch keeps.
			// Example: moving to 2016 while February is selected picks dayAdapter29, and 2015
			// picks dayAdapter28.
			if (isLeapYear(currentYear)) {
				if (selectedMonth == 2) {
					dayWheel.setAdapter(dayAdapter29);
				} else if (isLongMonth(selectedMonth)) {
					dayWheel.setAdapter(dayAdapter31);
				} else {
					dayWheel.setAdapter(dayAdapter30);
				}
			} else {
				if (selectedMonth == 2) {
					dayWheel.setAdapter(dayAdapter28);
				} else if (isLongMonth(selectedMonth)) {
					dayWheel.setAdapter(dayAdapter31);
				} else {
					dayWheel.setAdapter(dayAdapter30);
				}
			}
			break;
		case R.id.datewheelview_picker_month_wheel:
			String currentMonth = TextFormatter.extractNumber(monthWheel.getCurrentItemText()).trim();
			// Keeps the month as a number so later year changes can reuse it; parseInt throws if
			// the extracted text is not a number.
			selectedMonth = Integer.parseInt(currentMonth);
			monthText.setText(currentMonth);
			// The cases repeat the isLongMonth list. February reads the year wheel's current text
			// to choose between 29 and 28 days.
			switch (selectedMonth) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayWheel.setAdapter(dayAdapter31);
				break;
			case 2:
				if (isLeapYear(TextFormatter.extractNumber(yearWheel.getCurrentItemText()).trim())) {
					dayWheel.setAdapter(dayAdapter29);
				} else {
					dayWheel.setAdapter(dayAdapter28);
				}
				break;
			default:
				dayWheel.setAdapter(dayAdapter30);
				break;
			}
			break;
		case R.id.datewheelview_picker_day_wheel:
			// getDateText reads this label rather than the wheel itself.
			dayText.setText(TextFormatter.extractNumber(dayWheel.getCurrentItemText()).trim());
			break;
		case R.id.datewheelview_picker_hour_wheel:
			hourText.setText(TextFormatter.extractNumber(hourWheel.getCurrentItemText()));
			break;
		default:
			break;
		}
	}

	/**
	 * 当前返回的日期格式2013-12-23 07
	 * 
	 * @return
	 */
	public final String getDateText() {
		// Joins the labels as year-month-day hour, e.g. "2013-12-23 07", using whatever text each
		// TextView holds when the method is called.
		StringBuilder sb = new StringBuilder();
		sb.append(yearText.getText().toString().trim()).append("-").append(monthText.getText().toString().trim()).append("-").append(dayText.getText().toString().trim()).append(" ")
				.append(hourText.getText().toString().trim());
		return sb.toString();
	}
}
