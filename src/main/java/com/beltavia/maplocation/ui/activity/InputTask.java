package com.beltavia.maplocation.ui.activity;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.beltavia.maplocation.bean.AddressBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Place search as the user types. The text, prefixed with the city, is looked up through the
 * platform Geocoder off the UI thread, one lookup after another, and each result fills the
 * SearchAdapter on the UI thread.
 */
public class InputTask {
	private static InputTask instance = null;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Activity activity;
	private LocationGoWhereActivity.SearchAdapter adapter;

	/**
	 * One shared instance; each call points it at the caller's screen and adapter.
	 */
	public static synchronized InputTask getInstance(Activity activity,
			LocationGoWhereActivity.SearchAdapter adapter) {
		if (instance == null) {
			instance = new InputTask();
		}
		instance.activity = activity;
		instance.adapter = adapter;
		return instance;
	}

	public void onSearch(final String key, final String city) {
		final Activity activity = this.activity;
		final LocationGoWhereActivity.SearchAdapter adapter = this.adapter;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<AddressBean> data = new ArrayList<AddressBean>();
				try {
					List<Address> addresses = new Geocoder(activity).getFromLocationName(city + key, 10);
					for (Address address : addresses) {
						AddressBean bean = new AddressBean();
						bean.setTitle(address.getFeatureName());
						bean.setText(address.getAddressLine(0));
						bean.setLatitude(address.getLatitude());
						bean.setLongitude(address.getLongitude());
						data.add(bean);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setData(data);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
}
