/*
 * Shows the current week's calorie values for one device as a line graph with one point per day of
 * the month. onCreateView picks the device by the "arg" index, sends a request from Sunday
 * midnight to Saturday of the same week, registers the adapter and draws seven placeholder points.
 * The adapter's getRequsetJBNews rebuilds yList, xRawDatas, data and max_step from the reply. It
 * then posts message 1 or 2 to mHandler, which shows the total and redraws through initData.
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
import com.beltavia.maplocation.view.LineGraphic;
import com.brireto.khzs.maplocation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//卡路里周fragment
public class KLLWeekFragment extends Fragment {
    private LineGraphic tu;
	private ArrayList<String> xRawDatas;
    ArrayList<Double> yList;
	private TextView tv_show_ka_week;
	/**
	 * Only logged; the compound int assignment truncates after every addition.
	 */
	private int sum=0;
	private int arg;
	/**
	 * Stays null when the device list is null or empty, and is still sent in the command.
	 */
	private String dev_Id;
	private double data;
	/**
	 * Graph top value; onCreateView sets it to 7 and replies only ever raise it.
	 */
	private double max_step;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kll_week_fragment, null);
		tu = (LineGraphic) view.findViewById(R.id.line_graphic_kaka);
		TextView tv_show_today_time_week = (TextView) view.findViewById(R.id.tv_show_today_time_week);
		tv_show_ka_week= (TextView) view.findViewById(R.id.tv_show_ka_week);
		SimpleDateFormat df=new SimpleDateFormat("HH:mm");
		String date= df.format(new Date());
		tv_show_today_time_week.setText("今天 " + date);
		//获取上一个Activity 传递过来的数据
		Bundle bundle = getArguments();
		if (bundle != null) {
			arg = bundle.getInt("arg");
		}
		List<DeviceListInfo> devList = MyApplication.getInstance().getDevList();// 获取所有设备数据
		if (devList != null && devList.size() != 0) {
			DeviceListInfo dev = devList.get(arg);
			dev_Id = dev.getId();
		}
		Database.setActivity(getActivity());
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {
			@Override
			public void cancleCallBack() {
			}
		});

		//本周开始时间
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		// 1 is Calendar.SUNDAY. The range starts at its midnight; the week is set to start on
		// Sunday, so the Sunday of the current week is chosen.
		cal.set(Calendar.DAY_OF_WEEK, 1);
		cal.getTime();
		//获取一周的第一天（星期日）
		String week_begin= new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(cal.getTime());
		//本周结束时间
		//设置为一周的最后一天
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
		// getActualMaximum gives 7, Saturday, but this pattern keeps the current clock time rather
		// than the end of that day.
		String week_end= dateFormater.format(cal.getTime());

		//按周查询的指令
		String	 startDate=week_begin.replace(" ", "-").replace(":", "-");
		String	 endDate=week_end.replace(" ", "-").replace(":", "-");

		String command_week = Command.getRequestCommand(dev_Id, startDate, endDate);
		//发送指令
		SendCommand.getInstance().send(command_week);
		// Each adapter callback dismisses the progress dialog shown above.
		SocketResponseNio.getInstance().setAdapter(adapter);

		// Seven zero points labelled 一 to 日 are drawn until a reply clears and refills both lists.
		yList = new ArrayList<Double>();
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		xRawDatas = new ArrayList<String>();
		xRawDatas.add("一");
		xRawDatas.add("二");
		xRawDatas.add("三");
		xRawDatas.add("四");
		xRawDatas.add("五");
		xRawDatas.add("六");
		xRawDatas.add("日");
		max_step = 7;
		initData();
		return view;
	}
	//得到数据
	private Handler mHandler = new Handler() {
		// Runs on the looper of the thread that built the fragment; what 1 means records arrived,
		// 2 an empty list.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// data is reset for each reply; a raw total of 500 shows 35.
				int ka_int = (int)(data*0.07);
				tv_show_ka_week.setText(ka_int+"卡路里");
				initData();
			} else if (msg.what == 2 && getActivity() != null) {
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private DecommandAdapter adapter = new DecommandAdapter() {
		private RequestJB jb;
		//超时
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			ProgressUtil.dismiss();
		}
		//连接失败
		public void onSocketFailed() {
			super.onSocketFailed();
			ProgressUtil.dismiss();
		}

		//校验码错误
		public void onCrcError() {
			super.onCrcError();
			ProgressUtil.dismiss();
		}

		public void getRequsetJBNews(List<RequestJB> list) {
			ProgressUtil.dismiss();
			yList.clear();
			xRawDatas.clear();
			sum = 0;
			data = 0;
			if (list.size() != 0 && list != null) {
				int week_num = -1;
				int week_num_temp = -1;
				int points_num=1;//点的数目
				int sum_step = 0;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double number = jb.getRice();
					jb.getStepNumber();
					double new_number=number*0.07;
					String time = jb.getTime();
					//取出日期中的日
					String new_time = time.substring(time.indexOf("-"), time.indexOf(" "));
					// The substring runs from the first hyphen to the first space, giving -MM-dd,
					// so split index 2 is the day; a day of 7 is padded to 07 and still parses to
					// 7.
					String end_time = new_time.split("-")[2];
					if (end_time.length() < 2) {
						end_time = "0" + end_time;
					}
					int begin_time = Integer.parseInt(end_time);
					// week_num holds a day of the month here, and labels are that number.
					week_num = begin_time;

					// Records are grouped by day of month. The finished day's point is added under
					// that day when the day changes, while points_num is at most 7, and always on the
					// last record.
					if (week_num_temp != -1 && week_num != week_num_temp && points_num <= 7) {//找到下一个点
						// After seven such adds, day changes stop adding points and later records
						// accumulate into one final point, so at most eight points are drawn.
						yList.add(new Double(sum_step));
						xRawDatas.add(""+week_num_temp);
						if (sum_step > max_step)//最大值
						{
							max_step = sum_step;
						}
						sum_step = 0;//为下一点清零
						points_num++;
					}
					week_num_temp = week_num;
					// The cast truncates after every addition, so a raw value of 10 adds 0.7 and
					// contributes nothing to the graph.
					sum_step = (int)(sum_step + new_number);
					// Example: days 3, 3, 4 with raw 100, 200, 300 give 7, 14, 21; the day-4
					// record adds 21 under 3 and this branch adds 21 under 4.
					if (i == list.size() - 1) {//最后一个点
						yList.add(new Double(sum_step));
						xRawDatas.add(""+week_num_temp);
						if (sum_step > max_step)//最大值
						{
							max_step = sum_step;
						}
					}

					System.out.println("设备id--" + id + "步行数据--" + number + "步数--"
							+ new_number + "时间--" + time);
					sum += new_number;
					data+=number;
				}

				System.out.println("总值：" + sum + "最大值---" + max_step);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
			    Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	};

	//刷新折线图
	private void initData() {
		// The step between marks is a seventh of max_step when it is above 7, else 1; a max of 70
		// gives step 10.
		tu.setData(yList, xRawDatas, (int)max_step, max_step > 7 ? (int)(max_step/7) : 1);
	}

	/**
	 * Setting a DATE of zero or less makes the lenient Calendar roll back into the previous month,
	 * so day 3 minus 7 still lands 7 days earlier; the pattern ends with a space.
	 */
	public String getDefaultdateStartDateWeek () {
		//开始时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		Calendar c = Calendar.getInstance();
		//开始时间  --- 前7天
		int day = c.get(Calendar.DATE) - 7;
		c.set(Calendar.DATE, day);
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;
	}
}
