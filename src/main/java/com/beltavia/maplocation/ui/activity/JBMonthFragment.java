/*
 * Shows one device's step count for the current month as a line chart of weekly totals, plus a
 * total of steps and a rounded distance. onCreateView draws an all-zero four-week chart, sends a
 * request for the range from the first of the month until now, and registers the adapter for the
 * reply. The adapter's getRequsetJBNews rebuilds yList and xRawDatas from the records and updates
 * sum, new_ceil and max_step. It then posts message 1 to mHandler, which writes the totals and
 * redraws through initData; an empty reply posts message 2 instead.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class JBMonthFragment extends Fragment {
	/**
	 * Total steps over every record of the last reply; it is reset only when a non-empty reply
	 * arrives.
	 */
	private int sum;
	/**
	 * max_step is the chart's top value; new_ceil is the summed distance rounded up to a multiple
	 * of 100, e.g. data 1234 gives 1300, shown as 1.3.
	 */
	private double max_step, new_ceil;
	private double data;
	/**
	 * Built with no Looper argument, so it runs on the thread that created the fragment; posting
	 * to it moves the text and chart updates onto that thread, whatever thread delivers the reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_show_jb_month.setText(sum + "步" + "/" + new_ceil / 1000
						+ "公里");
				initData();
				
			} else if (msg.what == 2 && getActivity() != null) {
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private LineGraphicViweKLL tu;
	private int arg;
	private String dev_Id;
	private TextView tv_show_jb_month;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jb_month_fragment, null);
		tu = (LineGraphicViweKLL) view.findViewById(R.id.line_graphic_ka);

		TextView tv_show_today_jb_month = (TextView) view
				.findViewById(R.id.tv_show_today_jb_month);
		tv_show_jb_month = (TextView) view.findViewById(R.id.tv_show_jb_month);

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String date = df.format(new Date());
		tv_show_today_jb_month.setText("今天 " + date);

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
				"yyyy-MM-dd 00:00:00");
		Calendar cal = Calendar.getInstance();
		// The range runs from day 1 at midnight until now.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.getTime();
		String month = dateFormater.format(cal.getTime());
		SimpleDateFormat formatter_month = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate_month = new Date(System.currentTimeMillis());
		String endDate_month = formatter_month.format(curDate_month);

		// Spaces and colons become dashes, so a start of yyyy-MM-dd 00:00:00 is sent as
		// yyyy-MM-dd-00-00-00.
		final String startDate = month.replace(" ", "-").replace(":", "-");
		final String endDate = endDate_month.replace(" ", "-").replace(":", "-");
		String command_month = Command.getRequestCommand(dev_Id, startDate,
				endDate);
		SendCommand.getInstance().send(command_month);

		SocketResponseNio.getInstance().setAdapter(adapter);
		// Four zero points labelled weeks one to four are drawn until the reply arrives.
		yList = new ArrayList<Double>();
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		yList.add((double) 0);
		xRawDatas = new ArrayList<String>();
		xRawDatas.add("第一周");
		xRawDatas.add("第二周");
		xRawDatas.add("第三周");
		xRawDatas.add("第四周");
		max_step = 4;
		initData();

		return view;
	}

	private void initData() {
		// The last argument is the axis step: a quarter of max_step when it exceeds 4, e.g. 2000
		// gives 500, otherwise 1.
		tu.setData(yList, xRawDatas, (int)max_step, max_step>4?(int)(max_step/4):1);
	}

	private DecommandAdapter adapter = new DecommandAdapter() {
		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			ProgressUtil.dismiss();
			// Both lists are cleared even for an empty reply, where message 2 only shows a toast
			// and the chart is not redrawn.
			yList.clear();
			xRawDatas.clear();
			if (list != null && list.size() != 0) {
				sum = 0;
				data = 0;
				RequestJB jb;
				// Consecutive records with the same week value are summed into one point, and a
				// change of week adds the finished week's point under that week.
				int hour = -1;
				int number = 0;
				int points_num = 1;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					int number_step = jb.getStepNumber();
					String time = jb.getTime();
					try {
						// A record whose time cannot be parsed goes to the catch block: its steps
						// stay out of the chart points but still count in sum and data below.
						int hour_step = JBMonthFragment.getWeek(time);
						System.out.println("第"+hour_step+"周");
						// Once five points exist, a week change no longer adds one, so later
						// records keep adding up until the last one.
						if (hour != -1 && hour_step != hour && points_num <= 5) {// 如果当前周和上一个不相等，则换到下一个点
							// E.g. weeks 1, 1, 2 with 100, 200 and 50 steps: the third record adds
							// 300 labelled 第1周, and the last record adds 50 labelled 第2周.
							yList.add((double) number);
							xRawDatas.add( "第"+hour+"周");
							// max_step is never reset in this class, so it carries over from one
							// reply to the next.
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
							xRawDatas.add( "第"+hour+"周");
							if (number > max_step) {
								max_step = number;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					System.out.println("设备id--" + id + "步行数据--" + rice + "步数--"
							+ number_step + "时间--" + time);
					sum = sum + number_step;
					data = (double) (data + rice);
					// Distance is rounded up to the next hundred after each record, so only the
					// value after the last record is shown.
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
	ArrayList<String> xRawDatas;
	int max = 0;

	  /**
	   * Parses only the yyyy-MM-dd prefix, since parse ignores trailing text, and returns its week
	   * of the month under the default locale's week rules, so the numbering can vary by locale.
	   */
	  public static int getWeek(String time) throws Exception {
        // 再转换为时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      
		Date date = sdf.parse(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_MONTH);
    }
}
