/*
 * Lists DeviceFence entries as list_item rows, each with name, radius, coordinates cut to six
 * decimals, and a toggle reflecting the fence status. The adapter sends no requests itself. A
 * confirmed toggle change becomes a Message with what 1 and a Bundle holding ischeck, fenceid and
 * position. A tap on a row becomes a Message with what 4 and the position in arg1. Both go to the
 * Handler passed to the constructor. The constructor's context is also used to build the
 * confirmation dialog.
 */
package com.beltavia.maplocation.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltavia.maplocation.bean.DeviceFence;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.beltavia.maplocation.view.dialog.ConfirmDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class FenceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DeviceFence> fencescoll;
	private Handler handler;
	private Context c;
	public FenceAdapter(Context context, List<DeviceFence> fences, Handler h) {
		fencescoll = fences;
		mInflater = LayoutInflater.from(context);
		handler = h;
		c = context;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read here without
		// a check.
		return fencescoll.size();
	}

	/**
	 * 获得某一位置的数据
	 */
	@Override
	public Object getItem(int position) {
		return fencescoll.get(position);
	}

	/**
	 * 获得唯一标识
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得每一个item显示的view
	 * 设置view显示的数据
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(fencescoll!=null && fencescoll.size()!=0){
			final DeviceFence fence = fencescoll.get(position);
			final int status = fence.getStatus();
			// A new row is inflated on every call, so a recycled convertView is replaced rather
			// than reused, and the listeners below are bound to this fresh view.
			convertView = mInflater.inflate(R.layout.list_item, null);
			TextView text1 = (TextView) convertView.findViewById(R.id.name);
			TextView text2 =  (TextView) convertView.findViewById(R.id.radius);
			TextView text3 =  (TextView) convertView.findViewById(R.id.latlong);
			TextView text4 =  (TextView) convertView.findViewById(R.id.lat);
			String longlat = fence.getLon();//经度
			String lat = fence.getLat();//纬度
			// Example: "113.12345678" splits on the dot into "113" and "12345678", and the
			// fraction is cut to "123456", giving "113.123456". A value with six or fewer
			// decimals, with no dot, or ending in a dot keeps its text. In the last case split
			// drops the empty tail and leaves one part.
			if(!TextUtils.isEmpty(longlat)){//这里显示,去掉多余的小数点，并且截取小数点后6位数显示
				if(longlat.contains(".")){
					String [] temp = longlat.split("\\.");
					if(null != temp && temp.length >= 2) {
						String str1 = temp[0];
						String str2 = temp[1];
						if(str2.length() > 6) {
							str2 = str2.substring(0, 6);
							longlat = str1 + "." + str2;
						}
					}
				}
			}
			if(!TextUtils.isEmpty(lat)){//这里显示,去掉多余的小数点，并且截取小数点后6位数显示
				if(lat.contains(".")){
					String [] temp = lat.split("\\.");
					if(null != temp && temp.length >= 2) {
						String str1 = temp[0];
						String str2 = temp[1];
						if(str2.length() > 6) {
							str2 = str2.substring(0, 6);
							lat = str1 + "." + str2;
						}
					}
				}
			}
			text1.setText(fence.getName());
			text2.setText("半径:"+fence.getRadius()+"m");
			text3.setText("经度:"+longlat);
				text4.setText("纬度:"+lat);
			
			final String fenceID = fence.getCreateId();
			final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle);
			// Status 0 shows the toggle unchecked; any other status shows it checked.
			if(status == 0){
				toggle.setChecked(false);
			}else{
				toggle.setChecked(true);
			}
			
			// currentFlag records the toggle state at binding time. The click handler compares
			// against it, and Cancel restores it. Because ToggleButton flips its checked state
			// before onClick runs, a click normally differs from it.
			final boolean currentFlag = toggle.isChecked();
			toggle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final boolean flag = toggle.isChecked();
					if(flag != currentFlag){//状态改变时才请求确认
						ConfirmDialog confirm=new ConfirmDialog(c, "确定设置吗?") {
							@Override
							public void okClick() {
								// The progress dialog's cancel callback is empty, and this adapter
								// never hides the dialog itself.
								ProgressUtil.show("正在设置...", true, new Mydialog.CancleListener() {
									@Override
									public void cancleCallBack() {
									}
								});
								// Message 1 carries the new checked state, the fence's createId
								// and the row position, so the handler knows both what to set and
								// which row it came from.
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putBoolean("ischeck", flag);
								bundle.putString("fenceid", fenceID);
								bundle.putInt("position", position);
								msg.setData(bundle);
								handler.sendMessage(msg);
								dismiss();
							}

							@Override
							public void cancelClick() {
								//完成的状态变回原来的状态
								toggle.setChecked(currentFlag);
								dismiss();
							}
						};
						confirm.show();
					}
				}
			});
			// A tap on the row body, rather than on the toggle, posts message 4 with the row
			// position in arg1.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("点击。。");
					Message msg=new Message();
					msg.what=4;
					msg.arg1 = position;
					handler.sendMessage(msg);
					
				}
			});
		}
		return convertView;
	}

	public static interface IMsgViewType {
		int IMVT_COM_MSG = 0;// 收到对方的消息
		int IMVT_TO_MSG = 1;// 自己发出的消息
	}
}
