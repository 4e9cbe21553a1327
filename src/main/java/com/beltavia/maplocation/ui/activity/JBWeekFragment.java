/*
 * Shows one device's step count for the current week as a line chart with one point per day, plus
 * a total of steps and a rounded distance. onCreateView draws an all-zero seven-point chart, sends
 * a request for the range from this week's Sunday at midnight to its Saturday, and registers the
 * adapter for the reply. The adapter's getRequsetJBNews groups the records by day of the month
 * into yList and xRawDatas and updates sum, new_ceil and max_step. It then posts message 1 to
 * mHandler, which writes the totals and redraws through initData; an empty reply posts message 2,
 * which shows a toast.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.RequestJB;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.LineGraphicViweKLL;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JBWeekFragment extends Fragment {
	private int sum;
	/**
	 * max_step starts at 7 in onCreateView and only grows while replies arrive; new_ceil is the
	 * distance rounded up to a multiple of 100.
	 */
	private double max_step, new_ceil;
	private double data;
	/**
	 * Built with no Looper argument, so the text and chart updates run on the thread that created
	 * the fragment, whatever thread delivers the reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_show_jb_week.setText(sum + "步" + "/" + new_ceil / 1000
						+ "公里");
				initData();
			} else if (msg.what == 2) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
	private LineGraphicViweKLL tu;
	private int arg;
	private String dev_Id;
	private TextView tv_show_jb_week;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jb_week_fragment, null);
		tu = (LineGraphicViweKLL) view.findViewById(R.id.line_graphic_ka);

		TextView tv_show_today_jb_week = (TextView) view
				.findViewById(R.id.tv_show_today_jb_week);
		tv_show_jb_week = (TextView) view.findViewById(R.id.tv_show_jb_week);

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String date = df.format(new Date());
		tv_show_today_jb_week.setText("今天 " + date);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Index into the device list; it stays 0 when no arguments are given.
			arg = bundle.getInt("arg");
		}

		MyApplication.getInstance();
		List<DeviceListInfo> devList = MyApplication.getDevList();
		if (devList != null && devList.size() != 0) {
			// arg must be a valid index here; when the list is null or empty, dev_Id stays null
			// and the request is still sent with it.
			DeviceListInfo info = devList.get(arg);
			dev_Id = info.getId();

		}

		Database.setActivity(this.getActivity());

		// The spinner stays up until one of the adapter's callbacks dismisses it; cancelling does
		// nothing extra.
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {

			@Override
			public void cancleCallBack() {

			}
		});

		SimpleDateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		// Value 1 is Calendar.SUNDAY, and the range starts at its midnight. The week is set to
		// start on Sunday, so the Sunday of the current week is chosen.
		cal.set(Calendar.DAY_OF_WEEK, 1);
		// Reading the time here resolves the pending DAY_OF_WEEK change, so the next set moves
		// within that resolved week.
		cal.getTime();
		String week = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cal.getTime());
		Log.i("HAHA", "HAHA" + week);
		// getActualMaximum of DAY_OF_WEEK is 7, Saturday; hour, minute and second still hold the
		// current time, so the end is this week's Saturday at the current time of day.
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
		String week1 = dateFormater.format(cal.getTime());
		Log.i("HAHA", "HAHA" + week1);

		// Spaces and colons become dashes, e.g. yyyy-MM-dd 00:00:00 becomes yyyy-MM-dd-00-00-00.
		String startDate = week.replace(" ", "-").replace(":", "-");
		String endDate = week1.replace(" ", "-").replace(":", "-");
		String command_week = Command.getRequestCommand(dev_Id, startDate,
				endDate);
		SendCommand.getInstance().send(command_week);

		SocketResponseNio.getInstance().setAdapter(adapter);
		// Seven zero points labelled one to seven are drawn until the reply arrives.
		yList = new ArrayList<Double>();
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		xRawDatas = new ArrayList<String>();
		xRawDatas.add("一");
		xRawDatas.add("二");
		xRawDatas.add("三");
		xRawDatas.add("四");
		xRawDatas.add("五");
		xRawDatas.add("六");
		xRawDatas.add("七");
		max_step = 7;
		initData();

		return view;
	}

	private void initData() {
		// The last argument is the axis step: a seventh of max_step when it exceeds 7, e.g. 7000
		// gives 1000, otherwise 1.
		tu.setData(yList, xRawDatas, (int)max_step, max_step>7?(int)(max_step/7):1);
	}

	private DecommandAdapter adapter = new DecommandAdapter() {

		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			ProgressUtil.dismiss();
			yList.clear();
			xRawDatas.clear();
			// The totals are reset before the empty check, so an empty reply leaves them at 0 even
			// though the text is not rewritten.
			sum = 0;
			data = 0;
			if (list != null && list.size() != 0) {
				RequestJB jb;
				int hour = -1;
				int number = 0;
				// 标志是第几个点，最多应该是7
				int points_num = 1;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					int number_step = jb.getStepNumber();
					String time = jb.getTime();
					// time must hold a dash before its first space; with yyyy-M-d HH:mm:ss the
					// substring is -M-d, splitting gives an empty item, M and d, and item 2 is the
					// day of the month.
					String new_time = time.substring(time.indexOf("-"),
							time.indexOf(" "));
					String end_time = new_time.split("-")[2];
					if (end_time.length() < 2) {
						end_time = "0" + end_time;
					}
					int hour_step = Integer.parseInt(end_time);
					// Consecutive records with the same day are summed into one point, and a
					// change of day adds the finished day's point under that day.
					// Once seven points exist, a day change no longer adds one, so later
					// records keep adding up until the last one.
					if (hour != -1 && hour_step != hour && points_num <= 7) {// 如果当前日期和上一个不相等，则换到下一个点
						// E.g. days 5, 5, 6 with 100, 200 and 50 steps: the third record adds 300
						// labelled 5, and the last record adds 50 labelled 6.
						yList.add((double) number);
						xRawDatas.add(hour + "");
						// sum and data are reset for each reply, and max_step is reset to 7 in
						// onCreateView.
						if (number > max_step) {
							max_step = number;
						}
						number = 0;
						points_num++;
					}
					hour = hour_step;
					number = number + number_step;
					// 最后一次了，收尾
					if (i == list.size() - 1) {
						yList.add((double) number);
						xRawDatas.add(hour + "");
						if (number > max_step) {
							max_step = number;
						}
					}

					System.out.println("设备id--" + id + "步行数据--" + rice + "步数--"
							+ number_step + "时间--" + time);
					// sum and data count every record, including those past the point limit.
					sum = sum + number_step;
					data = (double) (data + rice);
					// Distance is rounded up to the next hundred after each record, e.g. 1234
					// becomes 1300, shown as 1.3.
					double b = (data / 100);
					double ceil = Math.ceil(b);
					new_ceil = ceil * 100;
				}
				System.out.println("总值：" + sum + "最大值---" + max_step);
				// Sent only after the whole list is processed, so the views are updated once per
				// reply.
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void onCrcError() {
			super.onCrcError();
			ProgressUtil.dismiss();
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			ProgressUtil.dismiss();
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			ProgressUtil.dismiss();
		}

	};
	ArrayList<Double> yList;
	private ArrayList<String> xRawDatas;

	/** 返回七天前的当前时刻 */
	public String getDefaultdateStartDateWeek() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day of 0 or below rolls back into the previous
		// month; e.g. on the 3rd the day becomes -4, which lands seven days earlier.
		int day = c.get(Calendar.DAY_OF_MONTH) - 7;
		c.set(Calendar.DAY_OF_MONTH, day);
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;
	}

}
