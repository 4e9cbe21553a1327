package com.beltavia.maplocation.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 版本更新提示：调用者已判断出有新版本，这里只提示用户
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("发现新版本，请更新到最新版本")
				.setPositiveButton("确定", null)
				.show();
	}
}
