/*
 * Fetches today's step records for one device over the socket connection and draws them by hour in
 * a line graph, with step and distance totals. onCreateView picks the device, sends a request from
 * local midnight to now, registers adapter as the response receiver and draws an eight-point zero
 * placeholder. adapter rebuilds the shared yList and xRawDatas and the totals, then posts to
 * mHandler, which updates the text and redraws through initShowContent.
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

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class JBDayFragment extends Fragment{
	private TextView tv_show_jb_day;
	private TextView tv_show_today_jb_day;
	private LineGraphicViweKLL tu;
	private String devId;
	private double data;
	private double new_ceil;
	ArrayList<String> xRawDatas;
	ArrayList<Double> yList; 
    private double max_step;
    private String dev_Id;
    private int arg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jb_day_fragment, null);
		tu = (LineGraphicViweKLL) view.findViewById(R.id.line_graphic_ka);
		tv_show_today_jb_day = (TextView) view.findViewById(R.id.tv_show_today_jb_day);
		tv_show_jb_day = (TextView) view.findViewById(R.id.tv_show_jb_day);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String date = df.format(new Date());
		// "arg" comes from the arguments; without them device 0 is used.
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				arg = bundle.getInt("arg");
			}
		}else {
			arg = 0;
			next = true;
		}
		tv_show_today_jb_day.setText("今天 "+date);
		List<DeviceListInfo> devList = MyApplication.getInstance().getDevList();
		if (devList != null && devList.size() != 0) {
			// arg must be a valid index into the device list. With an empty or absent list, dev_Id
			// keeps its previous value, null on first use.
			final DeviceListInfo info = devList.get(arg);
			dev_Id = info.getId();
		}
		Database.setActivity(getActivity());
		// The cancel callback is empty, so cancelling runs no extra code here.
		ProgressUtil.show("正在查询..", true, new Mydialog.CancleListener() {
			@Override
			public void cancleCallBack() {
				
			}
		});
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date   curDate  = new   Date(System.currentTimeMillis());
		String  endDate = formatter.format(curDate);
		// Floors the local time to a whole day, then subtracts the current zone offset: local midnight.
		// At UTC+8 and 07:00 local (23:00 UTC the day before) this gives 00:00 local today.
		long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
		long l = (System.currentTimeMillis() + zoneOffset) / 86400000 * 86400000 - zoneOffset;
		long endOfDay = l + 86400000L - 1L;
		String startDate = new Timestamp(l).toString();
		// Timestamp.toString ends with fractional seconds, which are cut at the '.'. Both bounds
		// are then rewritten with '-' separators, giving the form yyyy-MM-dd-HH-mm-ss.
		String newStart = startDate.substring(0, startDate.indexOf("."));
		newStart =  newStart.replace(" ", "-").replace(":", "-");
		endDate = endDate.replace(" ", "-").replace(":", "-");
		System.out.println("起始时间："+newStart+"结束时间"+endDate);
		String requestCommand = Command.getRequestCommand(dev_Id, newStart, endDate);
		SendCommand.getInstance().send(requestCommand);
		SocketResponseNio.getInstance().setAdapter(adapter);
		// The placeholder is eight zero values under the labels "" and 1 to 7, with a scale
		// maximum of 8, shown until a response arrives.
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
	    
	    max_step = 8;
	    initShowContent();
		return view;
	}
	
	/**
	 * Once the maximum exceeds 8, the label step is max_step/8 truncated, so 120 gives 15;
	 * otherwise the step is 1.
	 */
	private void initShowContent() {
		int step = 1;
		if (max_step > 8) {
			step = (int) (max_step/8);
		}
		tu.setData(yList, xRawDatas, (int)max_step, step);
	}
	
	private int sum = 0;
	private DecommandAdapter adapter = new DecommandAdapter() {
		private RequestJB jb;
		@Override
		public void getRequsetJBNews(List<RequestJB> list) {
			// Points and totals are cleared before rebuilding. max_step is not reset, so the scale
			// starts from 8 or the previous maximum and only grows.
			ProgressUtil.dismiss();
			yList.clear();
			xRawDatas.clear();
			sum = 0;
			data = 0;
			if (list != null && list.size() != 0) {
				int hour = -1;
				int number = 0;
				int points_num = 1;
				for (int i = 0; i < list.size(); i++) {
					jb = list.get(i);
					String id = jb.getDevId();
					double rice = jb.getRice();
					int number_step = jb.getStepNumber();
					
					String time = jb.getTime();
					// The hour is the text between the first space and the first ':'. A clock part
					// of "9:15:00" gives "9", padded to "09", then 9.
					String new_time = time.substring(time.indexOf(" ")+1,time.indexOf(":"));
					int hour_step;
					if (new_time.length() < 2) {
						new_time = "0"+new_time;
					}
					hour_step = Integer.parseInt(new_time);
					// A new hour adds the finished hour's point under that hour; past the seventh point the
					// hours keep adding up into the last one.
					if(hour != -1 && hour_step != hour && points_num <= 7){//因为先减一个数据点,1-->0; 2-->1;3-->2;4-->3;5-->4;6-->5;7-->6; so:小于等于7.
						yList.add(Double.valueOf(number));
						xRawDatas.add(""+hour);
						if(number > max_step){
							max_step = number;
						}
						number = 0;
						points_num++;
					}
					hour = hour_step;
					number += number_step;
					// The last record always appends the running hour's total. Records at hours 8,
					// 8 and 9 give two points, labelled 8 and 9. With the flush limit, the graph
					// holds at most eight points.
					if (i == (list.size()-1)) {
						yList.add(Double.valueOf(number));
						xRawDatas.add(""+hour);
						if(number > max_step){
							max_step = number;
						}
					}
					System.out.println("设备id--"+id+"步行数据--"+rice+"步数--"+number_step+"时间--"+time);
					// sum and data are fields and are cleared at the start of this method.
					sum+= number_step;
					data += rice;
					// Distance rounds the summed rice up to the next hundred: 1234 becomes 1300,
					// which the handler shows as 1.3 公里 after dividing by 1000.
					double b = data/100;
					double ceil = Math.ceil(b);
					new_ceil = (ceil *100);
				}
				System.out.println("总值：-------"+sum+"最大值----"+max_step);
				// Results go through mHandler, so the TextView and graph are updated on the
				// handler's Looper thread rather than inside the callback.
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else{
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void onCrcError() {
			// Each failure callback runs the base handling and then dismisses the progress dialog.
			// No message is posted, so the placeholder graph stays.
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
	private boolean next = false;
	/**
	 * What 1 shows the totals and redraws the graph. What 2 shows the "no data" toast only while
	 * the fragment still has an Activity.
	 */
	private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			tv_show_jb_day.setText(sum+ "步/"+new_ceil/1000+"公里");
			initShowContent();
		}else if (msg.what == 2 && getActivity() != null) {
			Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
		}
	};
};

}
