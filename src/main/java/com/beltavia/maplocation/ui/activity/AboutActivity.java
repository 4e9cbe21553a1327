/*
 * Shows the installed version name as "v " plus the name, and closes when the info area is tapped.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class AboutActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 隐藏应用程序标题 
		super.onCreate(savedInstanceState);
		// This runs before setContentView below, which is where Android requires window features
		// to be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.about_activity);
		
		LinearLayout ll_about_info = (LinearLayout) findViewById(R.id.ll_about_info);
		TextView tv_show_version = (TextView) findViewById(R.id.tv_show_version);
		
		String code =  getVerCode();
		tv_show_version.setText("v "+code);
		
		ll_about_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}

	// 获取版本号
	public String getVerCode()
	{
		// If the package lookup fails, this stays empty and the label reads just "v ".
		String verCode = "";
		try
		{
			// 第二个参数表示的是获取哪些特定信息，如果加入PackageManager.GET_CONFIGURATIONS表示获取应用程序配置信息
			verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return verCode;
	}

}
