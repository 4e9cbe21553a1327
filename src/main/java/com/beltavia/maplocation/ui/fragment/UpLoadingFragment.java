/*
 * Screen for writing an upload: a text field, a row that previews an attached photo, an add-photo
 * button, and confirm and cancel buttons that highlight whichever one was tapped last. Tapping add
 * opens a popup that offers camera or gallery. Both choices launch through the host Activity's
 * startActivityForResult, so their results arrive at the Activity. The gallery result Intent is
 * what addIcon expects. The camera photo is previewed only when the fragment's arguments carry
 * "code" equal to REQUEST_CAMERA. Gallery images are decoded with power-of-two down-sampling in
 * decodeBitmapFromBytes, so large photos are not loaded at full size.
 */
package com.beltavia.maplocation.ui.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.beltavia.maplocation.util.Constant;
import com.beltavia.maplocation.util.ObtainInputStream;
import com.beltavia.maplocation.util.OtherUtils;
import com.beltavia.maplocation.util.SelectPicPopupWindow;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.io.InputStream;

public class UpLoadingFragment extends Fragment implements OnClickListener {
	
	/**
	 * Null until a host calls setOnUpLoadingListener.
	 */
	private OnUpLoadingListener mListener;
	private  LinearLayout ll_show_add_ctb_icon;
	private ImageButton bt_add_icon ;
	/**
	 * Recreated on every add-icon tap, and itemsOnClick dismisses it, so that listener relies on
	 * this field having been set first.
	 */
	SelectPicPopupWindow menuWindow; 
	private Button bt_affirm_uploading ;
	private Button bt_cancel_uploading ;
	// Static: the camera's result swaps in a new fragment, whose preview shows the file taken here.
	private static File mTmpFile;//图片文件
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container's layout params are not
		// applied to the root view.
		View view = inflater.inflate(R.layout.uploading_fragment, null);
		EditText et_edit_ctb_content = (EditText) view.findViewById(R.id.et_edit_ctb_content);
		ll_show_add_ctb_icon = (LinearLayout) view.findViewById(R.id.ll_show_add_ctb_icon);
		bt_add_icon = (ImageButton) view.findViewById(R.id.bt_add_icon);
		bt_affirm_uploading = (Button) view.findViewById(R.id.bt_affirm_uploading);
		bt_cancel_uploading = (Button) view.findViewById(R.id.bt_cancel_uploading);
		//设置监听
		bt_add_icon.setOnClickListener(this);
		bt_affirm_uploading.setOnClickListener(this);
		bt_cancel_uploading.setOnClickListener(this);
		//判断能否接收图片并接收
		Bundle bundle = getArguments();
		if (bundle !=null) {
			// getInt returns 0 when the key is missing, which matches no case, so no preview is
			// added.
			int code = bundle.getInt("code");
			switch (code) {
			case Constant.REQUEST_CAMERA:
				// The preview loads the file the camera wrote. It is center-cropped to 90x160 px,
				// and the backgroud drawable is shown if loading fails.
				if (mTmpFile != null) {//插入图片
					ll_show_add_ctb_icon.getChildCount();
					ImageView imageView = new ImageView(getActivity());
					Picasso.with(getActivity())
					.load(mTmpFile)
					.centerCrop()
					.resize(90, 160)
					.error(R.drawable.backgroud)
					.into(imageView);
					ll_show_add_ctb_icon.addView(imageView);
				}
				break;
			}	
		}
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_icon:
			  // The anchor view is looked up in the host Activity's views rather than this
			  // fragment's layout, and the popup is shown at bottom centre with no offset.
			  menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);  
			    //显示窗口  
			    menuWindow.showAtLocation(getActivity().findViewById(R.id.ll_fg),   
			            Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置 
			break;
		case R.id.bt_affirm_uploading:
			// Confirm and cancel act as a two-way toggle: the tapped button gets whilte text and
			// the lk_login background, and the other gets color text and lk_code_fk.
			bt_affirm_uploading.setTextColor(getResources().getColor(R.color.whilte));
			bt_affirm_uploading.setBackgroundResource(R.drawable.lk_login);
			bt_cancel_uploading.setTextColor(getResources().getColor(R.color.color));
			bt_cancel_uploading.setBackgroundResource(R.drawable.lk_code_fk);
			break;
		case R.id.bt_cancel_uploading:
			bt_cancel_uploading.setTextColor(getResources().getColor(R.color.whilte));
			bt_cancel_uploading.setBackgroundResource(R.drawable.lk_login);
			bt_affirm_uploading.setTextColor(getResources().getColor(R.color.color));
			bt_affirm_uploading.setBackgroundResource(R.drawable.lk_code_fk);
			break;
		default:
			break;
		}
	}
	
	//为弹出窗口实现监听类  
   private OnClickListener  itemsOnClick = new OnClickListener(){  

		public void onClick(View v) {  
		    // The popup is closed first for every item, including unknown ids.
		    menuWindow.dismiss();  
		    switch (v.getId()) {  
		    case R.id.btn_take_photo_pj:  
		    	//拍照
		    	showCamera();
		        break;  
		    case R.id.btn_pick_photo_pj:  
		    	//选择照片
		    	Intent in = new Intent(Intent.ACTION_PICK,null);  
		        in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
		       	// Started on the Activity, so the result reaches the Activity's onActivityResult
		       	// with REQUEST_ALBUM_OK rather than this fragment.
		       	getActivity().startActivityForResult(in,Constant.REQUEST_ALBUM_OK);  
		        break;  
		    default:  
		        break;  
		    }        
		}         
    };

	/**
	 * 候选图片
	 */
	public void addIcon(Context context, Intent data) {
		// The data Uri is read fully into bytes, decoded toward the pixel size OtherUtils.dip2px
		// returns for 20, and shown on bt_add_icon. A null Intent, or an exception while opening
		// or reading, ends in a toast instead.
		if (data != null) {
			Uri uri = data.getData();
			ContentResolver cr = context.getContentResolver();
			InputStream inp;
			try {
				inp = cr.openInputStream(uri);
				byte[] readStream = ObtainInputStream.readStream(inp);
				Bitmap bitmap = decodeBitmapFromBytes(readStream,OtherUtils.dip2px(context, 20),OtherUtils.dip2px(context, 20));
				bt_add_icon.setImageBitmap(bitmap);
				Toast.makeText(context, "相片返回了", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context, "没有发现照片", Toast.LENGTH_SHORT).show();
		}
	}

	private void showCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // resolveActivity gives null when no app handles image capture, so the file is created
	    // only if one exists.
	    if (openCameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
	        //创建用来保存照片的文件
	    	mTmpFile = OtherUtils.createFile(getActivity());
	        // 指定调用相机拍照后照片的储存路径
	        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mTmpFile));
	        // EXTRA_OUTPUT asks the camera to write the full image to mTmpFile, which the
	        // REQUEST_CAMERA branch of onCreateView then loads.
	        getActivity().startActivityForResult(openCameraIntent, Constant.REQUEST_CAMERA);
	    }else {
	    	Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
	    }
	}
	/**
	 * 将byte[]数组转换未bitmap
	 */
	public static Bitmap decodeBitmapFromBytes(byte[] ib, int reqWidth, int reqHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight: decodeByteArray returns null and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(ib, 0, ib.length, options);
		// 调用calculateInSampleSize计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// The second pass decodes each side at 1/inSampleSize, and it can return null if the bytes
		// are not an image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(ib, 0, ib.length, options);
		return bitmap;
	}
	/**
	 * Doubles a power-of-two factor while both half-dimensions divided by it stay at or above the
	 * request. Example: for 4000 wide by 3000 high with a 60 by 60 request, the halves are 2000
	 * and 1500, and the loop goes 1, 2, 4, 8, 16, 32. At 32, 1500/32 = 46 is below 60, so 32 is
	 * returned and the image decodes to about 125 by 93. An image that already fits returns 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 取实际高度和宽度的一半，倍增inSampleSize直到小于目标尺寸
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			while(heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth){
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	
	public interface OnUpLoadingListener {
		public void onItemClick(Intent intent);
	}
	public void setOnUpLoadingListener(OnUpLoadingListener listener) {
		mListener =  listener;
	}
	
}
