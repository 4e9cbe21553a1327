/*
 * Shows one device's step totals for the current calendar year as a line chart, with a label for
 * total steps and distance. onCreateView picks the device by the "arg" index into MyApplication's
 * device list and sends a request through SendCommand that runs from January 1 to the year's last
 * day. It then registers adapter with SocketResponseNio and draws an eight-point placeholder
 * chart. When records arrive, adapter rebuilds yList and xRawDatas by month and updates sum,
 * new_ceil and max_step, then posts message 1 to mHandler, which writes the label and redraws; an
 * empty reply posts message 2 for a toast.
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

public class JBYearFragment extends Fragment {

	private LineGraphicViweKLL tu;
	private int arg;
	private TextView tv_show_jb_year;
	private String dev_Id;
	private int sum;
	private double data;
	/**
	 * Running rice total rounded up to the next multiple of 100, e.g. 1234.5 becomes 1300; the
	 * handler divides it by 1000 for the label.
	 */
	private double new_ceil;

	/**
	 * Starts at 8 in onCreateView and is only raised when a monthly total exceeds it, so it never
	 * drops below 8.
	 */
	private double max_step;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jb_year_fragment, null);
		tu = (LineGraphicViweKLL) view.findViewById(R.id.line_graphic_ka);

		TextView tv_show_today_jb_year = (TextView) view.findViewById(R.id.tv_show_today_jb_year);
		tv_show_jb_year = (TextView) view.findViewById(R.id.tv_show_jb_year);
		// 接收传入的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments arg stays 0, so the first device in the list is used.
			arg = bundle.getInt("arg");
		}
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String date = df.format(new Date());
		tv_show_today_jb_year.setText("今天 " + date);

		MyApplication.getInstance();
		List<DeviceListInfo> devList = MyApplication.getDevList();
		if (devList == null || devList.size() == 0) {

		} else {
			DeviceListInfo info = devList.get(arg);
			dev_Id = info.getId();
		}

		Database.setActivity(getActivity());
		// 初始化dialog
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {
			@Override
			public void cancleCallBack() {
			}
		});

		// 定义请求步行数据的命令
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// The start is January 1 at midnight; the end below keeps the current time of day.
		cal.set(Calendar.DAY_OF_YEAR, 1);// 1表示1月1日
		cal.getTime();
		String format = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cal.getTime());
		
		// Turns the yyyy-MM-dd HH:mm:ss form into the all-dash form yyyy-MM-dd-HH-mm-ss, the form
		// both dates take when passed to Command.getRequestCommand.
		String startDate = format.replace(" ", "-").replace(":", "-");
		// getActualMaximum gives 365, or 366 in a leap year, so the calendar moves to the year's
		// last day.
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));// Calendar.DAY_OF_YEAR指示一年中的某天的字段
		String end_year = dateFormater.format(cal.getTime());
		
		String endDate=end_year.replace(" ", "-").replace(":", "-");
		String command_year = Command.getRequestCommand(dev_Id, startDate, endDate);
		SendCommand.getInstance().send(command_year);

		SocketResponseNio.getInstance().setAdapter(adapter);

		// Eight zero points labelled 1 to 8 let the chart draw before any reply; getRequsetJBNews
		// clears both lists.
		yList = new ArrayList<Double>();
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		yList.add(0.0);
		xRawDatas = new ArrayList<String>();
		xRawDatas.add("1");
		xRawDatas.add("2");
		xRawDatas.add("3");
		xRawDatas.add("4");
		xRawDatas.add("5");
		xRawDatas.add("6");
		xRawDatas.add("7");
		xRawDatas.add("8");
		
		max_step=8;
		
		initData();


		return view;
	}

	ArrayList<String> xRawDatas;
	ArrayList<Double> yList;

	/**
	 * Passes max_step and one eighth of it, at least 1, to the chart: max_step 16000 gives 2000,
	 * while 8 or less gives 1.
	 */
	private void initData() {
		// 用当前数据刷新折线图
		tu.setData(yList, xRawDatas, (int)max_step,max_step>8?(int)(max_step/8):1);
	}

	private DecommandAdapter adapter = new DecommandAdapter() {

		private RequestJB jb;

		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			ProgressUtil.dismiss();
			yList.clear();
			xRawDatas.clear();
			
			if (list == null || list.size() == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				//拿到所有数据，按时间中的月份分组累计步数
				sum = 0;
				data = 0;
				// p counts month groups already flushed, hour holds the previous record's month
				// (-1 before the first record) and q the steps gathered for it.
				int p=1;
				int hour=-1;
				int q=0;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					int number_step = jb.getStepNumber();
					String time = jb.getTime();
					// For a time like yyyy-MM-dd HH:mm:ss, time1 is the date, new_time starts at
					// the first dash and drops the last character, and index 1 after the split is
					// the month, e.g. "-05-1" gives "05", parsed as 5.
					String time1 = time.substring(0, time.indexOf(" "));
					String new_time = time1.substring(time1.indexOf("-"), time1.length() - 1);
					String end_time = new_time.split("-")[1];
					if(end_time.length()<2){
						end_time="0"+end_time;
					}
					
					 int hour_step = Integer.parseInt(end_time);
					 // A month change flushes the previous group as a point labelled with its
					 // month; after 12 flushes, later changes no longer flush and their steps keep
					 // adding to q. Only consecutive records are grouped.
					 if(hour!=-1&&hour_step!=hour&&p<=12)
					 {
						 yList.add((double)q);
						 xRawDatas.add(hour+"");	
						 if(q>max_step)
							 max_step = q;
						 q = 0;
						 p++;
					 }
					 hour = hour_step;
					 q = q + number_step;
					 // The last record always flushes the running group, so records in months 3,
					 // 3, 4 give two points, labelled 3 and 4.
					 if(i==list.size()-1){
						 yList.add((double)q);
						 xRawDatas.add(hour+"");
						 if(q>max_step)
							 max_step = q;
					 }
					
					System.out.println("设备id--" + id + "步行数据--" + rice + "步数--" + number_step + "时间--" + time);
					sum = sum + number_step;
					data = data + rice;
					// Recomputed on each pass from the running rice total, so only the value after
					// the last record is used.
					double b = data / 100.0;
					double ceil = Math.ceil(b);
					new_ceil = ceil * 100;
				}
				System.out.println("总值：-------" + sum+"最大值----"+max_step);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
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

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				tv_show_jb_year.setText(sum + "步/" + (new_ceil / 1000) + "公里");
				initData();
			} else if (msg.what == 2 && getActivity() != null) {
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();

			}

		};
	};
}
