/*
 * Shows up to three SOS numbers stored for one device and offers a dialog for sending a new one to
 * it. onCreate reads the "arg" extra as an index into MyApplication's shared device list and
 * registers with MyApplication's activity stack. It must bind views in initView before initData
 * writes the numbers into them. In showDialog1 a typed number has to pass isMobileNO; then Command
 * builds a set command for slot num, SendCommand sends it, and a progress dialog waits. saveData
 * writes phoneNumber into the device's SOS map when type is 2 and stores devList back to
 * MyApplication.
 */
package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.maplocation.bean.DeviceListInfo;
import com.beltavia.maplocation.bean.FamilyPhone;
import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.util.Database;
import com.beltavia.maplocation.util.Mydialog;
import com.beltavia.maplocation.util.ProgressUtil;
import com.brireto.khzs.maplocation.R;

import java.util.List;
import java.util.Map;

public class UrgencyPhoneActivity extends BaseActivity implements OnClickListener {
	/**
	 * Single instance handed out by newInstance; nothing in this class clears it, so every later
	 * call returns the same object.
	 */
	private static UrgencyPhoneActivity fragment = null;
	private ImageView returnTX;
	private EditText add_phone;
	private TextView set_phone;	
	private TextView tv_sos_phone1;
	private TextView tv_sos_phone2;
	private TextView tv_sos_phone3;
	private RelativeLayout rl_sos_phone1;
	private RelativeLayout rl_sos_phone2;
	private RelativeLayout rl_sos_phone3;	
	private Button add;
	private LinearLayout ll_show_phone;	
	
	private ListView add_phone_list;
	String currentPhone;	
	DeviceListInfo info = null;
	/**
	 * Index of the selected device in MyApplication.getDevList(); read from the "arg" extra and
	 * left at 0 when the intent has no extras.
	 */
	private int arg;
	/**
	 * saveData changes sosMap only when this is 2; nothing in this class assigns it another value
	 * than 0.
	 */
	int type=0;
	/**
	 * SOS slot sent with a new number in showDialog1; saveData stores that number under key num +
	 * 1, so with num = 1 it goes to key "2".
	 */
	int num =1;
	private String phoneS2Str;
	private String phoneS3Str;
	private String phoneS1Str;
	TextView editTemp;
	private String phoneNumber;	
	private List<FamilyPhone> familyphone;

	private String phone3;

	private String phone2;

	private String phone1;
	private int flag;

	List<DeviceListInfo> devList ;
	private static final String PHONE_S_HINT = "此号码作为设备一键呼救的对象 ";
	private static List<DeviceListInfo> listDevices;
	private String devId;
	/**
	 * SOS numbers of the selected device keyed "1" to "3"; stays null when the device list is
	 * empty or the device has no map.
	 */
	Map<String,String> sosMap;
	
	Activity activity;
	/**
	 * Returns the shared instance, creating it with new on the first call; the second null check
	 * inside the lock stops two threads that both saw null from creating two objects.
	 */
	public static UrgencyPhoneActivity newInstance() {
		if( fragment == null ) {//如果没有该类的实例，那么重新生成一个
			synchronized ( UrgencyPhoneActivity.class ) {//同步块，防止多线程进入
				if ( fragment == null ) {
					fragment = new UrgencyPhoneActivity();
				}
			}}
		return fragment;
	}
	@Override
	public void onDestroy()
	 {
	     super.onDestroy();
	 }
	public void setActivity(Activity act){
		activity = act;
	}
	
	/**
	 * Binds views of the activiy_urgency_phone layout, so it must run after setContentView; the
	 * three SOS rows and ll_show_phone all report clicks to onClick.
	 */
	private void initView() {		
		ll_show_phone=(LinearLayout) findViewById(R.id.ll_show_phone);
		returnTX = (ImageView) findViewById(R.id.bt_return_tongxun3);		
		add = (Button) findViewById(R.id.bt_add_urgency_phone);		
		tv_sos_phone1=(TextView)findViewById(R.id.tv_sos_phone1);
		tv_sos_phone2=(TextView)findViewById(R.id.tv_sos_phone2);
		tv_sos_phone3=(TextView)findViewById(R.id.tv_sos_phone3);
		rl_sos_phone2=(RelativeLayout) findViewById(R.id.rl_sos_phone2);
		rl_sos_phone1=(RelativeLayout) findViewById(R.id.rl_sos_phone1);
		rl_sos_phone3=(RelativeLayout) findViewById(R.id.rl_sos_phone3);			
		rl_sos_phone2.setOnClickListener(this);
		rl_sos_phone1.setOnClickListener(this);
		rl_sos_phone3.setOnClickListener(this);		
		ll_show_phone.setOnClickListener(this);
		
	}	
	
	private void initPhone(){
	}
	
	/**
	 * SOS numbers "1", "2" and "3" of the device fill slots 1, 2 and 3.
	 */
	private void initData() {

			MyApplication.getInstance();
			devList = MyApplication.getDevList();
			// A null or empty list leaves all three slots blank; otherwise arg must be a valid
			// index or get throws IndexOutOfBoundsException.
			if (devList != null && devList.size() != 0) {
	
				DeviceListInfo listInfo = devList.get(arg);
				sosMap = listInfo.getSos();
				if(sosMap == null){
					tv_sos_phone3.setText("");
					tv_sos_phone2.setText("");
					tv_sos_phone1.setText("");
				}else{
					phone1 = sosMap.get("1");
					phone2 = sosMap.get("2");
					phone3 = sosMap.get("3");
					// TextUtils.isEmpty covers both a missing key (null) and an empty value, so
					// either shows a blank slot; e.g. a map {"1": "13912345678"} fills slot 1 and
					// blanks slots 2 and 3.
					if (TextUtils.isEmpty(phone1)) {
						tv_sos_phone1.setText("");
					} else {
						tv_sos_phone1.setText(phone1);
					}
					if (TextUtils.isEmpty(phone2)) {
						tv_sos_phone2.setText("");
					} else {

						tv_sos_phone2.setText(phone2);
					}
					if (TextUtils.isEmpty(phone3)) {
						tv_sos_phone3.setText("");
					} else {
						tv_sos_phone3.setText(phone3);
					}
				}

			} else {
				tv_sos_phone3.setText("");
				tv_sos_phone2.setText("");
				tv_sos_phone1.setText("");
			}
			
	}
	private Handler handler = new Handler() {
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activiy_urgency_phone);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			arg = bundle.getInt("arg");
		}
		initView();
		// initData writes into the text views, so initView has to run first.
		initData();
		
	}	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	boolean success = false;
	private DecommandAdapter adapter = new DecommandAdapter() {
	};
	int SosSuccess=0;

	
	int familySuccess=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping ll_show_phone closes this screen.
		case R.id.ll_show_phone:
			finish();
			break;
		}
	}
	/**
	 * Builds the add-number dialog by hand: transparent theme, no title, the add_urgency_phone
	 * layout with zero spacing and a custom background. The add_phone field is rebound on every
	 * call, so the confirm handler reads the current dialog's input.
	 */
	protected void showDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);		
		final AlertDialog dialog = builder.create();	
		View view = View.inflate(getApplicationContext(),
				R.layout.add_urgency_phone, null);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.getWindow()
		.setBackgroundDrawableResource(R.drawable.cw_login_dialog);		
		add_phone = (EditText) view
				.findViewById(R.id.et_add_urgency_phone);		
		Button bt_confirm = (Button) view
				.findViewById(R.id.bt_confirm_add);		
		bt_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				String phone = add_phone.getText().toString();				
				// An invalid number shows a toast and returns before dialog.dismiss, so the dialog
				// stays open for correction; ProgressUtil.dismiss only clears a progress dialog
				// that may still be showing.
				if(!isMobileNO(phone))
				{
					Toast.makeText(getApplicationContext(), "手机输入格式不正确",
							Toast.LENGTH_LONG).show();
					ProgressUtil.dismiss();
					return;
				}
				// The slot is read when confirm is tapped, not when the dialog opens.
				int tmpNum = num;

				// Kept in a field so saveData can store it later.
				phoneNumber = add_phone.getText().toString();				
				flag = 1;
				String command;
				command = Command.getSosOrFamilyPhoneSetCommand(devId,phoneNumber, tmpNum, "21");					
				SendCommand.getInstance().send(command);
				dialog.dismiss();
				
				Database.setActivity(UrgencyPhoneActivity.this);
				// The progress dialog's cancel callback does nothing.
				ProgressUtil.show("正在设置..", true, new Mydialog.CancleListener() {

					@Override
					public void cancleCallBack() {
					}
				});
			}
		});
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_add);
		bt_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Hint dialog built from the add_phone_hint layout; both of its buttons only dismiss it.
	 */
	protected void showDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);		
		final AlertDialog dialog = builder.create();
		View view = View.inflate(getApplicationContext(),
				R.layout.add_phone_hint, null);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.getWindow()
		.setBackgroundDrawableResource(R.drawable.cw_login_dialog);		
		Button bt_add_hint_confirm = (Button) view.findViewById(R.id.bt_add_hint_confirm);
		bt_add_hint_confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button bt_add_hint_cancel = (Button) view.findViewById(R.id.bt_add_hint_cancel);
		bt_add_hint_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	private void showSet(String msg, String title, String hintStr) {

	}
	
	private void setPhone(String phone){		

    }    
	/*
	 * 验证手机号是否正确
	 */
	public static boolean isMobileNO(String mobiles)
	{
		String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，第二位可以是3、5、8任意，"\\d{9}"9个数字
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	
	protected void saveData() {
		// Only when type is 2 does the new number enter sosMap, which must then be non-null;
		// devList is saved back either way.
		if (type == 2) {
			sosMap.put("" + (num + 1), phoneNumber);
				info.setSos(sosMap);
		}
		MyApplication.getInstance();
		MyApplication.setDevList(devList);
	}
}
