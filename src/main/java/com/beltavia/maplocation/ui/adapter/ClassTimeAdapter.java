/*
 * Edits a list of class time periods; each row holds four time fields, an on/off toggle and a
 * delete button. The list itself is never changed here, and every user action becomes a Handler
 * message: what 2 for a tap on the row or a time field, 1000 for a picked time, 22 for a confirmed
 * delete and 100 for a confirmed toggle change. Time edits open a DatePickDialog preset from the
 * stored value, and delete and toggle changes go through a ConfirmDialog first. The two dialog
 * fields are shared by all rows and hold the most recently created dialog.
 */
package com.beltavia.maplocation.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltavia.maplocation.bean.DeviceClassTime;
import com.beltavia.maplocation.view.dialog.ConfirmDialog;
import com.beltavia.maplocation.view.dialog.DatePickDialog;
import com.brireto.khzs.maplocation.R;

import java.util.List;

public class ClassTimeAdapter extends BaseAdapter{
	ConfirmDialog confirmDialog;
	Context mContext;
	List<DeviceClassTime> devClassTimeList;
	/**
	 * Shared by every time field of every row; the confirm and back listeners read this field when
	 * pressed, so they act on whichever picker was created last.
	 */
	DatePickDialog date;
	/**
	 * Receives every message this adapter sends, so it must be non-null before any row is tapped.
	 */
	Handler handler;
	private AlertDialog d = null;
	public ClassTimeAdapter(Context context, List<DeviceClassTime> dList, Handler mHandler){
		this.devClassTimeList = dList;
		this.mContext = context;
		this.handler = mHandler;
	}
	@Override
	public int getCount() {
		return devClassTimeList != null ? devClassTimeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return devClassTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// A fresh row is inflated on every call and convertView is ignored, so no listener or text
		// from another position can carry over. The row is returned even when the list is empty.
		final View view = mInflater.inflate(R.layout.class_time_item, null);
		if (devClassTimeList != null && devClassTimeList.size() != 0) {
			final DeviceClassTime info = devClassTimeList.get(pos);
			View main = view.findViewById(R.id.main);
			final TextView mStart =  (TextView) view.findViewById(R.id.astart1);
			final TextView mEend =  (TextView) view.findViewById(R.id.aend1);
			final TextView aStart =  (TextView) view.findViewById(R.id.pstart1);
			final TextView aEnd =  (TextView) view.findViewById(R.id.pend1);
			final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggle);
			Button delBtn = (Button) view.findViewById(R.id.del);
			delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the confirm button removes anything: it sends what 22 with the position
					// in arg1 and closes the dialog, while cancel just closes it.
					ConfirmDialog confir = new ConfirmDialog(mContext, "确定删除该时间段吗?", "确定", "取消"){
						@Override
						public void okClick() {
							super.okClick();
							Message msg = new Message();
							msg.arg1 = pos;
							msg.what = 22;
							handler.sendMessage(msg);
							dismiss();
						}
						@Override
						public void cancelClick() {
							super.cancelClick();
							dismiss();
						}
					};
					confir.show();
				}
			});
			// A tap on the row outside its inner views only reports the position, with what 2.
			main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.arg1 = pos;
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
			// Reports the position with what 2 and then presets the picker from the stored start
			// time. An empty value falls back to 00:00, and 08:30 splits into hour 8 and minute
			// 30.
			mStart.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.arg1 = pos;
					msg.what = 2;
					handler.sendMessage(msg);
					String startTime = info.getmStartTime();
					if(TextUtils.isEmpty(startTime)){
						startTime = "00:00";
					}
					// A value without a colon throws ArrayIndexOutOfBoundsException on t[1], and
					// non-digit parts throw NumberFormatException; neither exception is caught.
					String [] t = startTime.split(":");
					
					int houre = Integer.parseInt(t[0]);
					int minute = Integer.parseInt(t[1]);
					date = new DatePickDialog(mContext,houre,minute,minute, 22);
					date.setConfirmButton(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirm writes the picked text into the field at once, then sends
							// what 1000 with a Bundle that names the field in tag (astart), holds
							// the text in value and the row in pos.
							String str = date.getDateMinute();
							mStart.setText(str);
							Message msg = handler.obtainMessage();
							msg.what = 1000;
							Bundle b = new Bundle();
							b.putString("tag", "astart");
							b.putString("value", str);
							b.putInt("pos", pos);
							msg.setData(b);
							msg.sendToTarget();
						}
					});
					date.setBackButton(new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							date.dismiss();
	
						}
					});
					date.show();
					date.hideFun(3);
					
				}
			});
			
			// Follows the same flow for the stored end time, but sends what 2 only after the
			// fallback and reports edits under the tag aend.
			mEend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String endTime = info.getmEndTime();
					if(TextUtils.isEmpty(endTime)){
						endTime = "00:00";
					}
					if(!TextUtils.isEmpty(endTime)){
						String [] t = endTime.split(":");
						Message msg = new Message();
						msg.arg1 = pos;
						msg.what = 2;
						handler.sendMessage(msg);
						int houre = Integer.parseInt(t[0]);
						int minute = Integer.parseInt(t[1]);
						date = new DatePickDialog(mContext,houre,minute,minute, 22);
							date.setConfirmButton(new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String str = date.getDateMinute();
									mEend.setText(str);
									Message msg = handler.obtainMessage();
									msg.what = 1000;
									Bundle b = new Bundle();
									b.putString("tag", "aend");
									b.putString("value", str);
									b.putInt("pos", pos);
									msg.setData(b);
									msg.sendToTarget();
								}
							});
							date.setBackButton(new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									date.dismiss();
			
								}
							});
							date.show();
							date.hideFun(3);
					}
					
				}
			});
			
			// The aStart view is the pstart1 field: it reads getaStartTime and reports its edits
			// under the tag pstart.
			aStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.arg1 = pos;
					msg.what = 2;
					handler.sendMessage(msg);
					String startTime = info.getaStartTime();
					if(TextUtils.isEmpty(startTime)){
						startTime = "00:00";
					}
					String [] t = startTime.split(":");
					
					int houre = Integer.parseInt(t[0]);
					int minute = Integer.parseInt(t[1]);
					date = new DatePickDialog(mContext,houre,minute,minute, 22);
					date.setConfirmButton(new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String str = date.getDateMinute();
							aStart.setText(str);
							Message msg = handler.obtainMessage();
							msg.what = 1000;
							Bundle b = new Bundle();
							b.putString("tag", "pstart");
							b.putString("value", str);
							b.putInt("pos", pos);
							msg.setData(b);
							msg.sendToTarget();
						}
					});
					date.setBackButton(new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							date.dismiss();
	
						}
					});
					date.show();
					date.hideFun(3);
					
				}
			});
			// The aEnd view is the pend1 field: it reads getaEndTime and reports its edits under
			// the tag pend.
			aEnd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String endTime = info.getaEndTime();
					if(TextUtils.isEmpty(endTime)){
						endTime = "00:00";
					}
					if(!TextUtils.isEmpty(endTime)){
						String [] t = endTime.split(":");
						Message msg = new Message();
						msg.arg1 = pos;
						msg.what = 2;
						handler.sendMessage(msg);
						int houre = Integer.parseInt(t[0]);
						int minute = Integer.parseInt(t[1]);
						date = new DatePickDialog(mContext,houre,minute,minute, 22);
							date.setConfirmButton(new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String str = date.getDateMinute();
									aEnd.setText(str);
									Message msg = handler.obtainMessage();
									msg.what = 1000;
									Bundle b = new Bundle();
									b.putString("tag", "pend");
									b.putString("value", str);
									b.putInt("pos", pos);
									msg.setData(b);
									msg.sendToTarget();
								}
							});
							date.setBackButton(new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog, int which) {
									date.dismiss();
			
								}
							});
							date.show();
							date.hideFun(3);
					}
					
				}
			});
			int status = info.getStatus();
			String mStartTime = info.getmStartTime();
			String mEndTime = info.getmEndTime();
			String aStartTime = info.getaStartTime();
			String aEndTime = info.getaEndTime();
			// An empty stored time leaves the layout's own text in place; because the row is
			// freshly inflated, no text from another position can show.
			if(!TextUtils.isEmpty(mStartTime)){
				mStart.setText(mStartTime);
			}
			if(!TextUtils.isEmpty(mEndTime)){
				mEend.setText(mEndTime);
			}
			if(!TextUtils.isEmpty(aStartTime)){
				aStart.setText(aStartTime);
			}
			if(!TextUtils.isEmpty(aEndTime)){
				aEnd.setText(aEndTime);
			}
			
			if(status == 1){
				toggle.setChecked(true);
			}else{
				toggle.setChecked(false);
			}
			// The toggle state at bind time (on only for status 1). It is used to detect a real
			// change and to restore the toggle on cancel.
			final boolean currentFlag = toggle.isChecked();
			toggle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A ToggleButton flips its checked state before calling the click listener, so
					// this value is already the new state.
					final boolean flag = toggle.isChecked();//设置之后的flag
				// The comparison is against the bind-time state, so a tap that returns the toggle
				// to that state sends nothing. For example, a row bound on, turned off and
				// confirmed, then tapped on again, opens no dialog.
				if(flag != currentFlag){
					
					confirmDialog = new ConfirmDialog(mContext,"确定设置该时间段吗？"){
						@Override
						public void okClick() {
							super.okClick();
							Message msg = new Message();
							Bundle b = new Bundle();
							// The times are read from the fields as currently shown and trimmed,
							// so times picked in this row are included. astart and aend come from
							// mStart and mEend; pstart and pend come from aStart and aEnd.
							b.putString("astart", mStart.getText().toString().trim());
							b.putString("aend", mEend.getText().toString().trim());
							b.putString("pstart", aStart.getText().toString().trim());
							b.putString("pend", aEnd.getText().toString().trim());
							b.putInt("pos", pos);
							b.putInt("cid", info.getId());
							b.putBoolean("check", flag);//针对设置之后的flag
							msg.setData(b);
							// Message 100 also carries pos, the item's id under cid and the new
							// toggle state under check.
							msg.what = 100;
							handler.sendMessage(msg);
							dismiss();
						}
						@Override
						public void cancelClick() {
							super.cancelClick();
							// Cancel puts the toggle back to its bind-time state, undoing the flip
							// made by the tap.
							toggle.setChecked(currentFlag);
							dismiss();
						}
					};
					if(!confirmDialog.isShowing()){
						confirmDialog.show();
					}
				
				}
				}
			});
		}
		return view;
	}
}
