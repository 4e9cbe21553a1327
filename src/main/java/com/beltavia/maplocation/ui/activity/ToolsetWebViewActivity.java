/*
 * Opens a fixed web page in an in-app WebView with JavaScript enabled, keeps link navigation
 * inside that WebView, and maps the Back key onto page history before closing. The return row
 * finishes the activity directly, without walking back through the history.
 */
package com.beltavia.maplocation.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.beltavia.maplocation.myapplication.MyApplication;
import com.brireto.khzs.maplocation.R;

public class ToolsetWebViewActivity extends BaseActivity {
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().pushActivity(this);
		setContentView(R.layout.activity_webview);
		webview = (WebView) findViewById(R.id.ww_webview);
		LinearLayout ll_webview_return_tools = (LinearLayout) findViewById(R.id.ll_webview_return_tools);
		ll_webview_return_tools.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToolsetWebViewActivity.this.finish();
			}
		});
		
		// JavaScript is off by default in a WebView, so pages that need scripts depend on this
		// call.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.toolset.example/");
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first. Back with no history, and every other key, is
		// left to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
 
	/**
	 * Returning true after loading the URL into the same view keeps every clicked link inside this
	 * WebView instead of handing it to an external browser.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
