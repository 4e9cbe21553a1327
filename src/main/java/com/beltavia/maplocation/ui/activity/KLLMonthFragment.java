/*
 * Shows the current month's calorie values for one device as a line graph with one point per week
 * of the month. onCreateView picks the device by the "arg" index into the application's device
 * list, sends one request covering the 1st of the month through now, registers the adapter and
 * draws placeholder points. The adapter's getRequsetJBNews rebuilds yList, xRawDatas, data and
 * max_step from the reply, then posts message 1 or 2 to mHandler. mHandler shows the total and
 * redraws the graph through initData.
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

//卡路里月fragment
public class KLLMonthFragment extends Fragment {
    private LineGraphic tu;
	private TextView tv_show_ka_month;
	/**
	 * Only logged; the compound int assignment truncates the running sum after every addition.
	 */
	private int sum;
	private int arg;
	/**
	 * Stays null when the device list is null or empty, and is still passed into the request
	 * command.
	 */
	private String dev_Id;
	private double data;
	/**
	 * Graph top value; onCreateView sets it to 4 and replies only ever raise it.
	 */
	private double max_step;
	/**
	 * Kept index-aligned with yList: each point adds one label here and one value there.
	 */
	ArrayList<String> xRawDatas;
	ArrayList<Double> yList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kll_month_fragment, null);
		tu = (LineGraphic) view.findViewById(R.id.line_graphic_kaka);
		TextView tv_show_today_time_month = (TextView) view.findViewById(R.id.tv_show_today_time_month);
		tv_show_ka_month = (TextView) view.findViewById(R.id.tv_show_ka_month);

		SimpleDateFormat df=new SimpleDateFormat("HH:mm");
		String date= df.format(new Date());
		tv_show_today_time_month.setText("今天 " + date);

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

		//本月开始时间
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar cal = Calendar.getInstance();
		// The start is the 1st of this month at midnight.
		cal.set(Calendar.DATE, 1);
		cal.getTime();
		String month= dateFormater.format(cal.getTime());
		//本月结束时间（当前时间）
		SimpleDateFormat formatter_month = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate_month = new Date(System.currentTimeMillis());//获取当前时间
		String endDate_month = formatter_month.format(curDate_month);
		//按月查询的指令
		String	 startDate=month.replace(" ", "-").replace(":", "-");
		String	 	endDate=endDate_month.replace(" ", "-").replace(":", "-");
		String command_month = Command.getRequestCommand(dev_Id, startDate, endDate);
		//发送指令
		SendCommand.getInstance().send(command_month);

		// Each adapter callback, success or failure, dismisses the progress dialog shown above.
		SocketResponseNio.getInstance().setAdapter(adapter);

		// Four zero points labelled 1 to 4 are drawn until a reply arrives; getRequsetJBNews
		// clears both lists before filling them.
		yList = new ArrayList<Double>();
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		xRawDatas = new ArrayList<String>();
		xRawDatas.add("1");
		xRawDatas.add("2");
		xRawDatas.add("3");
		xRawDatas.add("4");
		max_step=4;
		initData();
		return view;
	}
	//得到数据
	private Handler mHandler = new Handler() {
		// Runs on the looper of the thread that built the fragment, so the reply's view updates
		// happen there; what 1 means records arrived, 2 an empty list.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// data keeps the raw getRice totals of the latest reply; 1000 gives 70.
				int ka_int = (int)(data*0.07);
				tv_show_ka_month.setText(ka_int+"卡路里");
				initData();
			} else if (msg.what == 2 && getActivity() != null) {
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private DecommandAdapter adapter = new DecommandAdapter() {
		private RequestJB jb;
		public void onSocketTimeOut() {
			super.onSocketTimeOut();
			ProgressUtil.dismiss();
		}
		public void onSocketFailed() {
			super.onSocketFailed();
			ProgressUtil.dismiss();
		}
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
				// A week_num_temp of -1 means no record has been seen yet, so the first record
				// never adds a point.
				int week_num = -1;
				int week_num_temp = -1;
				int points_num=1;//点的数目
				int sum_step = 0;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double number = jb.getRice();
					jb.getStepNumber();
					// Each raw value is scaled by 0.07 here, and the handler scales the raw total
					// the same way.
					double new_number=number*0.07;
					String time = jb.getTime();

					//按当月第几周分组
					try {
						 // A time that getWeek cannot parse skips the rest of this block, so that
						 // record adds nothing to the graph but still counts in sum and data.
						 week_num = getWeek(time);
						System.out.println("是----" + week_num +"周");
						// The previous week's point is added when the week differs from the
						// previous record's, while points_num is at most 5, and the last week's
						// on the last record.
						if (week_num_temp != -1 && week_num != week_num_temp && points_num <= 5) {//找到下一个点
							// After five such adds, week changes stop adding points and later
							// records keep accumulating into one final point labelled with the
							// last week, so at most six points are drawn.
							yList.add(new Double(sum_step));
							xRawDatas.add("第"+week_num_temp+"周");
							if (sum_step > max_step)//最大值
							{
								max_step = sum_step;
							}
							sum_step = 0;//为下一点清零
							points_num++;
						}
						week_num_temp = week_num;
						// The cast truncates after every addition, so a raw value of 10 adds 0.7
						// and contributes nothing, while the displayed total from data keeps it.
						sum_step = (int)(sum_step + new_number);
						// Example: weeks 1, 1, 2 with raw 100, 200, 300 give 7, 14, 21; the third
						// record adds 21 under 第1周 and this branch adds 21 under 第2周.
						if (i == list.size() - 1) {//最后一个点
							yList.add(new Double(sum_step));
							xRawDatas.add("第"+week_num_temp+"周");
							if (sum_step > max_step)//最大值
							{
								max_step = sum_step;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					System.out.println("设备id--" + id + "步行数据--" + number + "步数--"
							+ new_number + "时间--" + time);
					sum += new_number;
					data+=number;
				}

				System.out.println("总值：" + sum);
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
		// The step between marks is a quarter of max_step when it is above 4, else 1; a max of 100
		// gives top 100 and step 25.
		tu.setData(yList, xRawDatas, (int)max_step, max_step > 4 ? (int)(max_step/4) : 1);
	}


	/**
	 * Setting a DATE of zero or less makes the lenient Calendar roll back into the previous month,
	 * so day 10 minus 30 gives -20 and still lands 30 days earlier; the pattern ends with a space.
	 */
	public String getDefaultdateStartDateMonth () {
		//开始时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		Calendar c = Calendar.getInstance();
		//开始时间  --- 前30天
		int day = c.get(Calendar.DATE) - 30;
		c.set(Calendar.DATE, day);
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;
	}

	/*
	   * 返回日期在当月的第几周
	   */
	public static int getWeek(String sdate) throws Exception {
		// Only the leading yyyy-MM-dd is parsed, so a trailing time is ignored; WEEK_OF_MONTH then
		// follows the default locale's first day of week and minimal days in the first week.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(sdate);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int week = Integer.valueOf(c.get(Calendar.WEEK_OF_MONTH)).intValue();
		c.get(Calendar.DAY_OF_WEEK);
		return week;
	}
}
