/*
 * Shows a yearly calorie line chart for one device, picked by index "arg" from the application's
 * device list. onCreateView draws twelve zero points, opens a progress dialog and sends a request
 * from January 1 of the current year up to now, with this fragment's adapter registered. The
 * adapter groups the reply's records by month, rebuilds the chart lists and totals, then posts to
 * mHandler, which updates the calorie text and redraws. An empty reply posts a "no data" toast
 * instead.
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

public class KLLYearFragment extends Fragment {
	
	private LineGraphic lineGraphic;
	ArrayList<Double> yList;
	ArrayList<String> xRawDatas;
	private int arg;
	private String dev_Id;
	private double data;
	/**
	 * Chart upper bound: starts at 8 in onCreateView and is raised to any larger monthly total,
	 * but it is not reset between replies, so it never falls.
	 */
	private double max_step;
	private TextView tv_show_ka_year;
	/**
	 * Bound to the thread that constructs the fragment, so views change there rather than in the
	 * adapter's callbacks; what 1 means totals are ready, what 2 means the reply had no records.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				// data sums getRice over the latest reply's records; the shown value is truncated,
				// so a data of 1000 shows 70.
				int d=(int) (data*0.07);
				tv_show_ka_year.setText(d+"卡路里");
				initData();
			}
			// The toast needs an attached activity as its context, so it is dropped once the
			// fragment is detached.
			if(msg.what==2&&getActivity()!=null){
				Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
		};
		
	};
	private int sum=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.kll_yaer_fragment, null);
		lineGraphic=(LineGraphic) view.findViewById(R.id.line_graphic_kaka);
		TextView tv_show_today_time_year=(TextView) view.findViewById(R.id.tv_show_today_time_year);
		tv_show_ka_year=(TextView) view.findViewById(R.id.tv_show_ka_year);
		SimpleDateFormat df=new SimpleDateFormat("HH:mm");
		String date=df.format(new Date());
		tv_show_today_time_year.setText("今天 "+date);
		
		
		// Without arguments arg stays 0, so the first device is used.
		Bundle bundle=getArguments();
		if(bundle!=null){
			arg=bundle.getInt("arg");
		}
		List<DeviceListInfo> devlist=MyApplication.getInstance().getDevList();
		// With no device list dev_Id stays null and the request below still carries it.
		if(devlist!=null&&devlist.size()!=0){
			DeviceListInfo info=devlist.get(arg);
			dev_Id=info.getId();
		}
		//请求数据
		Database.setActivity(getActivity());
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {
			
			@Override
			public void cancleCallBack() {
				
				
				
			}
		});
		SimpleDateFormat dateFormater=new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar cal = Calendar.getInstance();  
        // The start is January 1 at midnight.
        cal.set(Calendar.DAY_OF_YEAR, 1);  
        cal.getTime();  
		String year1=dateFormater.format(cal.getTime());
		SimpleDateFormat formatter_year=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date   curDate_year=new Date(System.currentTimeMillis());//获取当前时间     
		String   endDate_year  =  formatter_year.format(curDate_year); 
		// Spaces and colons become dashes, so both dates take the form yyyy-MM-dd-HH-mm-ss, the
		// start always ending in -00-00-00.
		String startDate=year1.replace(" ", "-").replace(":", "-");
		String endDate=endDate_year.replace(" ", "-").replace(":", "-");
		String command_year=Command.getRequestCommand(dev_Id,startDate, endDate);
		SendCommand.getInstance().send(command_year);
		SocketResponseNio.getInstance().setAdapter(adapter);
		// The twelve zero points labelled 1 to 12 only fill the chart until a reply arrives; the
		// adapter clears both lists and refills them with the months found.
		yList=new ArrayList<Double>();
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		yList.add(0.00);
		
		xRawDatas=new ArrayList<String>();
		xRawDatas.add("1");
		xRawDatas.add("2");
		xRawDatas.add("3");
		xRawDatas.add("4");
		xRawDatas.add("5");
		xRawDatas.add("6");
		xRawDatas.add("7");
		xRawDatas.add("8");
		xRawDatas.add("9");
		xRawDatas.add("10");
		xRawDatas.add("11");
		xRawDatas.add("12");
		max_step=8;
		initData();
				
		
		
		
		return view;
	}

	private void initData() {
		// The tick step is max_step divided by 8 in integer arithmetic, at least 1: a max_step of
		// 100.9 gives (int)100.9/8 = 12, and 8 or less gives 1.
		lineGraphic.setData(yList, xRawDatas, (int)max_step, max_step>8?(int)max_step/8:1);
	}
/**
 * Gives the date 365 days back with the time and a trailing space; a day of month below 1 rolls
 * back through earlier months because Calendar is lenient by default.
 */
public String getDefaultdateStartDateYear() {
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		Calendar c = Calendar.getInstance();
		int day=c.get(Calendar.DATE)-365;
		c.set(Calendar.DATE,day );
		String defaultdateStartDate = df.format(c.getTime());
		return defaultdateStartDate;
	}
	private DecommandAdapter adapter=new DecommandAdapter(){

		private RequestJB jb;
		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			ProgressUtil.dismiss();
			yList.clear();
			xRawDatas.clear();
			data=0;
			sum=0;
			if(list.size()!=0&&list!=null){
				double number = 0;
				// hour holds the current month number, -1 before the first record; number is that
				// month's calorie total.
				int hour=-1;
				int points_num = 1;
				for(int i=0;i<list.size();i++){
					jb=list.get(i);
					String id=jb.getDevId();
					double rice=jb.getRice();
				    jb.getStepNumber();
					double new_number=rice*0.07;
					String time=jb.getTime();
					// 从日期部分取出月份
					String time1=time.substring(0, time.indexOf(" "));
					// From a date part shaped year-month-day, this keeps the text from the first
					// dash and drops the final character, so splitting on dashes puts the month at
					// index 1; a month field of 7 becomes 07 and parses to 7.
					String new_time=time1.substring(time1.indexOf("-"),time1.length()-1);
					String end_time=new_time.split("-")[1];
					if(end_time.length()<2){
						end_time="0"+end_time;
					}
					int hour_step=Integer.parseInt(end_time);
					// Records add to number while the month stays the same. The finished month's
					// point is added when the month changes and points_num is at most 12, and the
					// last month's at the last record.
					if(hour != -1 && hour_step != hour && points_num <= 12)
					{
						yList.add((double) number);
						// Labels are unpadded month numbers, so the chart shows only months that
						// had records, in record order.
						xRawDatas.add(hour+"");
						if(number > max_step)
						{
							max_step = number;
						}
						number = 0;
						points_num++;
					}
					hour = hour_step;
					number +=new_number;
					if(i == list.size()-1)
					{
						yList.add((double) number);
						xRawDatas.add(hour+"");
						if(number > max_step)
						{
							max_step = number;
						}
					}
					System.out.println("设备id--"+id+"步行数据--"+rice+"步数--"+new_number+"时间--"+time);
					// sum is an int, so each addition truncates; sum and data are reset for each
					// reply.
					sum+=new_number;
					data+=rice;
				}
				jb.setStepNumber(0);
				System.out.println("总值：-------"+sum+"最大值----"+max_step);
				
				
				Message msg=mHandler.obtainMessage();
				msg.what=1;
				mHandler.sendMessage(msg);
			}else{
				
				Message msg=mHandler.obtainMessage();
				msg.what=2;
				mHandler.sendMessage(msg);
			}
			
			
		}

		// On failure, timeout or CRC error only the dialog is closed; the chart keeps its current
		// values.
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

		@Override
		public void onCrcError() {
			super.onCrcError();
			ProgressUtil.dismiss();
		}
	};
	
	
}
