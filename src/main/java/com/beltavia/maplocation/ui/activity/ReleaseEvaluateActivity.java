/*
 * Lets the user compose an evaluation and attach up to three pictures, taken with the camera or
 * picked from the gallery. Tapping the add button opens a SelectPicPopupWindow whose button clicks
 * go to itemsOnClick, which dismisses it and starts either the camera (writing into mTmpFile) or a
 * gallery pick. onActivityResult then appends one new ImageView to ll_show_add_pj_icon: camera
 * shots are loaded by Picasso from mTmpFile, gallery images are read into bytes and shrunk by
 * decodeBitmapFromBytes with calculateInSampleSize. The child count of that container is the only
 * record of how many pictures have been added.
 */
package com.beltavia.maplocation.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.beltavia.maplocation.util.ObtainInputStream;
import com.beltavia.maplocation.util.OtherUtils;
import com.beltavia.maplocation.util.SelectPicPopupWindow;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.io.InputStream;

/**
 * 评价 界面
 *
 */
public class ReleaseEvaluateActivity extends BaseActivity implements View.OnClickListener{

    private Button bt_show_pj_history;//显示评价历史按钮
    private LinearLayout ll_send_pj;//暂时当返回按钮
    private Button bt_pj_release;//评价 发布按钮
    private ImageView bt_return_pj;//返回按钮
    /**
     * Each added picture adds one child here, and onClick reads the child count to enforce the
     * three-picture limit.
     */
    private LinearLayout ll_show_add_pj_icon;//显示已添加的图片
    private ImageButton ib_add_pj_icon;//添加图片按钮
    /**
     * Recreated on every add click; itemsOnClick reads this field to dismiss the popup that is
     * currently shown.
     */
    SelectPicPopupWindow menuWindow; //弹出窗对象
    /**
     * Request codes let onActivityResult tell a camera result from a gallery result.
     */
    private final int REQUEST_CAMERA=0x01;
    private final int REQUEST_ALBUM_OK = 0x02;
    /**
     * Set by showCamera just before the camera starts and read back when its result arrives; it
     * stays null if no camera app was found.
     */
    private File mTmpFile;//拍照存储文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content has been set.
        setContentView(R.layout.release_evaluate_activity);
        initView();
    }

    private void initView() {
        //初始化控件
        ll_send_pj = (LinearLayout)findViewById(R.id.ll_send_pj);
        bt_return_pj= (ImageView) findViewById(R.id.bt_return_pj);
        bt_show_pj_history = (Button)findViewById(R.id.bt_show_pj_history);
        bt_pj_release = (Button)findViewById(R.id.bt_pj_release);
        ll_show_add_pj_icon=(LinearLayout)findViewById(R.id.ll_show_add_pj_icon);
        // The title and content fields are only looked up here; their references are not kept in
        // fields.
        EditText et_pj_title = (EditText)findViewById(R.id.et_import_pj_title);
        EditText et_pj_content = (EditText)findViewById(R.id.et_import_pj_content);
        ib_add_pj_icon= (ImageButton)findViewById(R.id.ib_add_pj_icon);

        ll_send_pj.setOnClickListener(this);//这个可以暂时当成返回按钮
        bt_show_pj_history.setOnClickListener(this);//显示评价历史界面
        bt_pj_release.setOnClickListener(this);//发布评价
        ib_add_pj_icon.setOnClickListener(this);//添加图片按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_send_pj:
                finish();
                break;
            case R.id.ib_add_pj_icon:
                // Each picture is one child, so with three pictures the count is 3, the toast
                // appears, and the popup is not shown.
                if(ll_show_add_pj_icon.getChildCount()>2){
                    Toast.makeText(getApplicationContext(),"最多只能添加三张图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup is handed itemsOnClick so that its buttons call back into this
                // activity.
                menuWindow = new SelectPicPopupWindow(ReleaseEvaluateActivity.this,itemsOnClick);
                // The popup is anchored to the bottom centre of the rl_show_pp view.
                menuWindow.showAtLocation(findViewById(R.id.rl_show_pp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            default:
                break;
        }
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            // The popup is dismissed first, so it closes whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()){
                case R.id.btn_take_photo_pj:
                    showCamera();
                    break;
                case R.id.btn_pick_photo_pj:
                    // ACTION_PICK on the external images URI opens a gallery chooser; the picked
                    // image's Uri comes back in data.getData() under REQUEST_ALBUM_OK.
                    Intent albumintent = new Intent(Intent.ACTION_PICK, null);
                    albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    startActivityForResult(albumintent, REQUEST_ALBUM_OK);
                    break;
            }
        }

    };
    /**
     * 返回的数据在onActivityResult能接收到
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CAMERA:
                // The camera writes into the EXTRA_OUTPUT file and returns no image data, so the
                // picture is read from mTmpFile, not from data.
                if(resultCode==RESULT_OK && mTmpFile!=null){
                    ImageView imageView = new ImageView(getApplicationContext());

                    //用Picasso加载图片到界面上
                    Picasso.with(ReleaseEvaluateActivity.this)
                            .load(mTmpFile)
                            .centerCrop()
                            .resize(90,160)
                            .error(R.drawable.lk_jia_hao)
                            .into(imageView);
                    ll_show_add_pj_icon.addView(imageView);
                }
                break;
            case REQUEST_ALBUM_OK:
                // For a gallery pick the result code is not checked, so a cancelled pick is
                // detected only by data being null.
                if(data!=null){
                    Uri  uri= data.getData();
                    ContentResolver  resolver=getContentResolver();
                    System.out.println("URL---"+uri);
                    InputStream  is;
                    try{
                        //通过uri获取输入流
                        is=resolver.openInputStream(uri);
                        // The whole stream is read into memory because decodeBitmapFromBytes
                        // decodes the same bytes twice.
                        byte[] bytes= ObtainInputStream.readStream(is);
                        // The target is 50dp by 40dp, converted to pixels for the screen's
                        // density.
                        int width=OtherUtils.dip2px(ReleaseEvaluateActivity.this,50);//指定的宽度
                        int height=OtherUtils.dip2px(ReleaseEvaluateActivity.this,40);//指定的高度
                        Bitmap  bm = decodeBitmapFromBytes(bytes, width, height);
                        ImageView iv_show_icon = new ImageView(ReleaseEvaluateActivity.this);
                        iv_show_icon.setImageBitmap(bm);
                        ll_show_add_pj_icon.addView(iv_show_icon);
                        Toast.makeText(getApplicationContext(),"相片返回了",Toast.LENGTH_SHORT).show();
                    }catch (Exception  e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"图片读取失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"没有发现照片",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * 打开相机，没有可用的相机应用时提示请求失败
     */
    private void showCamera(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only if some app can handle ACTION_IMAGE_CAPTURE, so mTmpFile is
        // created only when it will be used.
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            // The file is created before launch so that its path is known when the result arrives.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        }else{
            Toast.makeText(getApplicationContext(),"请求失败",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 将传进来的data数据通过二次采样转换成Bitmap
     */
    public static Bitmap decodeBitmapFromBytes(byte[] data, int reqWidth,
                                               int reqHeight) {
        // Decodes in two passes so the full-size bitmap is never allocated. The first pass only
        // fills outWidth and outHeight, and the second decodes at the reduced size;
        // decodeByteArray returns null if the bytes are not a decodable image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只解析图片的宽和高，计算出inSampleSize后再解码图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        return bm;
    }

    /**
     * 根据要求的宽和高以及现在图片数据的宽高算得inSampleSize的值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Picks the largest power of two that keeps both decoded dimensions at least the requested
        // size, or 1 if the image is not larger than requested. For example, 1000x800 with a
        // request of 100x80 halves to 500x400; the loop gives 2, 4, 8 and stops when 500/16=31 is
        // below 100, so it returns 8 and decodes to 125x100.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = width / 2;
            int heightRadio = height / 2;
            while ((widthRadio / inSampleSize >= reqWidth)
                    && (heightRadio / inSampleSize >= reqHeight)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
