/*
 * Draws today's hourly calorie chart for one device. onCreateView picks the device from the "arg"
 * argument, shows a placeholder chart of eight zero points, and sends a request covering local
 * midnight up to now. The adapter receives the records, groups them by hour into at most eight
 * points, sums the totals and posts message 1, or message 2 when the list is empty. mHandler then
 * writes the calorie total and redraws the chart.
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
import com.beltavia.maplocation.util.AnimUtils;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.LineGraphic;
import com.brireto.khzs.maplocation.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KLLDayFragment extends Fragment {
	private LineGraphic lineGraphic;
	private TextView tv_show_ka_day;
	// 用来接收从请求数据的有回显的结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message can arrive after the fragment is detached; getActivity is then null and
			// the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				// data is the summed rice of every record; e.g. a total of 1500 gives (int) 105.0
				// = 105.
				int d = (int) (data * 0.07);
				tv_show_ka_day.setText(d + "卡路里");
				initData();
			} else if (msg.what == 2) {
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT)
						.show();
			}

		}

	};
	private String dev_Id;
	private int arg;
	ArrayList<Double> yList;
	ArrayList<String> xRawDatas;
	private double data;
	private int sum = 0;// 卡路里的总的步数
	private double max_step;// 代表纵坐标点的最大的高度

	// 请求数据的回调的adapter
	private DecommandAdapter adapter = new DecommandAdapter() {
		private RequestJB jb;
		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			// The progress dialog is closed for every response, and on timeout, socket failure and
			// CRC error too.
			ProgressUtil.dismiss();

			// 首先清空数据
			yList.clear();
			xRawDatas.clear();
			if (list.size() == 0 || list == null) {
				// 结果的回显

				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				// points_num starts at 1, so an hour change adds the finished hour's point only while
				// at most seven points exist. The last record always adds one.
				int points_num = 1;
				int step = 0;
				int last_hour_step = -1;
				sum = 0;
				data = 0;
				//遍历出所有的数据，找出获取具体的键值对
				for (int i = 0; i < list.size(); i++) {
					 jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					jb.getStepNumber();
					double new_step = rice * 0.07;
					String time = jb.getTime();
					// The hour is the text between the first space and the first colon, so a clock
					// part of 9:05:00 gives "9", padded to "09", parsed as 9.
					String new_time = time.substring(time.indexOf(" ") + 1,
							time.indexOf(":"));

					if (new_time.length() < 2) {
						new_time = "0" + new_time;
					}
					int hour_step = Integer.parseInt(new_time);
					// Example: records at hours 8, 8, 9 with rice 100, 200, 300 give new_step 7,
					// 14, 21. The hour change at the third record adds point 21 with label "8",
					// and the last record adds point 21 with label "9". After seven hour changes,
					// later hours add to the final point, labelled with the last record's hour.
					if (last_hour_step != -1 && hour_step != last_hour_step && points_num <= 7) {
						yList.add((double) step);// 把y轴上的值添加到这里面
						xRawDatas.add(last_hour_step + "");// x轴的值
						if (step > max_step) {
							// max_step only grows; it keeps the highest point seen since
							// onCreateView set it to 8.
							max_step = step;
						}
						// 重新赋值
						step = 0;
						points_num++;
					}
					last_hour_step = hour_step;
					// step and sum are int, so each += drops the fraction of new_step.
					step += new_step;
					if (i == (list.size() - 1)) {
						yList.add((double) step);
						xRawDatas.add(last_hour_step + "");
						if (step > max_step) {
							max_step = step;
						}
					}
					System.out.println("设备id--" + id + "步行数据--" + rice
							+ "步数--" + new_step 
							+ "时间--" + time);
					sum += new_step;
					data += rice;
				}
				System.out.println("总值：" + sum + "最大值----" + max_step);
				// 结果的回显
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			// No message is sent on failure, so the chart keeps what it last showed.
			ProgressUtil.dismiss();
		}

		@Override
		public void onSocketFailed() {
			super.onSocketFailed();
			ProgressUtil.dismiss();
		}

		@Override
		public void onCrcError() {
			super.onCrcError();
			ProgressUtil.dismiss();
		}
	};
	private boolean next = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kll_day_fragment, null);
		lineGraphic = (LineGraphic) view.findViewById(R.id.line_graphic_kaka);
		TextView tv_show_today_time_day = (TextView) view
				.findViewById(R.id.tv_show_today_time_day);
		tv_show_ka_day = (TextView) view.findViewById(R.id.tv_show_ka_day);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String date = df.format(new Date());
		// "arg" comes from the arguments; without them device 0 is used.
		if (getArguments() != null) {
			// 得到KLIActivity传递过来的值
			Bundle bundle = getArguments();
			if (bundle != null) {
				arg = bundle.getInt("arg");
			}
		} else {
			// 首次载入的时候给arg一个初始值 0
			arg = 0;
			next = true;
		}
		tv_show_today_time_day.setText("今天" + " " + date);
		// 获取设备当前的列表
		List<DeviceListInfo> devList = MyApplication.getInstance().getDevList();
		if (devList == null || devList.size() == 0) {

		} else {
			// arg must be a valid index; with an empty list dev_Id stays null and the request is
			// built with it.
			DeviceListInfo info = devList.get(arg);
			dev_Id = info.getId();
		}

		// 首次请求数据
		Database.setActivity(getActivity());
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {

			@Override
			public void cancleCallBack() {
				AnimUtils.send();
			}
		});

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String endDate = formatter.format(curDate);// 给结束时间赋值
		
		// This is the local date's midnight read as UTC. Subtracting the offset below turns
		// it into local midnight; at UTC+8 it moves back 28800000 ms.
		// Daylight saving is included in the offset.
		long tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
		long toDay = (System.currentTimeMillis() + tzOffset) / 86400000 * 86400000;
		long toDayEnd = toDay + 86400000 - 1
				- tzOffset;// 当天结束时间
	
		
		toDay -= tzOffset;// 查看起始时间
		Timestamp t = new Timestamp(toDay);
		String startDate = t.toString();// 得到起始时间
		// Timestamp text ends in a fraction such as ".0". Cutting at the dot and turning the space
		// and colons into dashes gives the same yyyy-MM-dd-HH-mm-ss form as endDate.
		String str_startDate = startDate.substring(0, startDate.indexOf("."));
		str_startDate = str_startDate.replace(" ", "-").replace(":", "-");// 发送的命令的起始时间
		endDate = endDate.replace(" ", "-").replace(":", "-");// 发送的命令的结束时间
		System.out.println("起始时间：" + str_startDate + "结束时间" + endDate);

		String command = Command.getRequestCommand(dev_Id, str_startDate,
				endDate);
		// 发送请求的命令
		SendCommand.getInstance().send(command);
		SocketResponseNio.getInstance().setAdapter(adapter);

		// Placeholder of eight zero points labelled "" and 1 to 7, shown until the response
		// replaces these lists.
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
		xRawDatas.add("");
		xRawDatas.add("1");
		xRawDatas.add("2");
		xRawDatas.add("3");
		xRawDatas.add("4");
		xRawDatas.add("5");
		xRawDatas.add("6");
		xRawDatas.add("7");
		// With 8 as the maximum the grid step below comes out as 1.
		max_step = 8;
		initData();
		return view;
	}

	private void initData() {
		// The grid step is an eighth of the maximum when that is above 8; e.g. max_step 100 gives
		// step 12, and anything up to 8 gives 1.
		lineGraphic.setData(yList, xRawDatas, (int) max_step,
				max_step > 8 ? (int) (max_step / 8) : 1);
	}

}
