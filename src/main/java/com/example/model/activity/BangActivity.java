/*
 * Form for binding, or editing, the account details typed into four text fields together with an
 * ID-card photo. The int extra num picks the mode: 1 binds with empty fields, 2 edits with the
 * fields and photo prefilled from the intent. The photo comes from the camera (request 1) or
 * PicUtil's picker (read back under request 2233); either way it is shown, then uploaded through
 * PicUtil.upload, and the upload reply stores the server's image address in idCardStr. Submitting
 * sends the fields and idCardStr through HttpServer.sendBangRenZhen, and a status of 1 returns zfb
 * and wx to the caller and closes.
 */
package com.example.model.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.ImageLoad;
import com.example.model.datautil.ShareUtils;
import com.example.model.loaderphoto.PicUtil;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付账号
 *
 *
 */
public class BangActivity extends Activity {
    /**
     * tvSfz holds the ID-card number and is the only input checked for emptiness, and only in bind
     * mode.
     */
    EditText tvZfb,tvWx,tvName,tvSfz;
    TextView tvTitle;
    ImageView imageView;
    TextView tvAddTi;
    HttpServer http;
    PicUtil picUtil;
    /**
     * Stays -1 when the extra is missing; then the submit branch of click matches neither mode and
     * sends nothing.
     */
    int num;
    Button button;
    /**
     * Captured at submit time so the success handler can put them into the result intent.
     */
    String zfb;
    String wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bang_zhifu_layout);
        picUtil=new PicUtil(this);
        http=HttpServer.getInstance();
        tvZfb= (EditText) findViewById(R.id.write_zfb);
        tvWx= (EditText) findViewById(R.id.write_wx);
        tvName= (EditText) findViewById(R.id.write_name);
        tvSfz= (EditText) findViewById(R.id.write_idcard);
        imageView= (ImageView) findViewById(R.id.add_image);
        tvTitle= (TextView) findViewById(R.id.textView5);
        tvAddTi= (TextView) findViewById(R.id.tv_add_ti);
        button= (Button) findViewById(R.id.write_bt);
        Intent intent=getIntent();
        // These locals shadow the zfb field and are used only to prefill the inputs in mode 2.
        String zfb=intent.getStringExtra("zfb");
        String weixin=intent.getStringExtra("weixin");
        String name=intent.getStringExtra("name");
        String idcard=intent.getStringExtra("idcard");
        num=intent.getIntExtra("num",-1);
        if(num==1){
            tvTitle.setText("绑  定");
        }else if(num==2){
            tvTitle.setText("修  改");
            tvAddTi.setVisibility(View.GONE);
            tvZfb.setText(zfb);
            tvWx.setText(weixin);
            tvName.setText(name);
            tvSfz.setText(idcard);
            String url=intent.getStringExtra("idimage");
            idCardStr=url;
            // Shows the saved photo loaded from its address.
            ImageLoad load=new ImageLoad(url,imageView);
            load.load();

        }

    }

    /**
     * Item 0 opens the system camera with request code 1; item 1 hands off to picUtil.startPhoto
     * and closes the dialog.
     */
    private DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    BangActivity.this.startActivityForResult(intentFromCapture, 1);
                    break;
                case 1:
                    picUtil.startPhoto();
                    dialog.dismiss();
                    break;
            }
        }
    };
    private  String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted png is literal text, so the name is png, then a 14-digit 24-hour timestamp,
        // then .png.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'png'yyyyMMddHHmmss");
        return dateFormat.format(date) + ".png";
    }
    /**
     * Built once when the activity object is constructed, so its name keeps that moment's
     * timestamp.
     */
    private File tempFile = new File(Environment
            .getExternalStorageDirectory(), getPhotoFileName());

    /**
     * Set from the upload reply's "src"; in edit mode it starts as the shown photo's url, else
     * empty, and is submitted as it is.
     */
    String idCardStr="";
    public void click(View view){
        switch (view.getId()){
            case R.id.write_back:
                finish();
                break;
            case R.id.add_image:
                AndroidUtil.getListDialogBuilder(this, new String[]{"拍照", "相册"}, "选择", dialogListener).show();
                break;
            case R.id.write_bt:
                zfb=tvZfb.getText().toString();
                wx=tvWx.getText().toString();
                String name=tvName.getText().toString();
                String idCard=tvSfz.getText().toString();
                // The user id is read from the ShareUtils cache at each submit.
                String uid= ShareUtils.getCachedId(this);
                if(num==1){
                    // In bind mode an empty ID number stops the submit with a toast; the other
                    // fields may be empty.
                    if(idCard.equals("")){
                        Toast.makeText(this,"请输入身份证号!",Toast.LENGTH_SHORT).show();
                    }else {
                        http.sendBangRenZhen(handler,uid,zfb,wx,name,idCard,idCardStr);
                    }
                }else if(num==2){
                    // Edit mode submits without checking any field.
                    http.sendBangRenZhen(handler,uid,zfb,wx,name,idCard,idCardStr);
                }

                break;

        }

    }
    /**
     * Config.ID_CARD is the submit reply, Config.UP the image upload reply; the two read
     * different status keys.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str=(String)msg.obj;
            Log.e("wwwww","上传返回》》》》"+str);
            switch (msg.what){
                case Config.ID_CARD:
                   try {
                       JSONObject json=new JSONObject(str);
                       int code=json.optInt("status");
                       // Any other status, including a missing one that optInt reads as 0, leaves
                       // the screen open with no message.
                       if(code==1){
                           Toast.makeText(BangActivity.this,"提交成功",Toast.LENGTH_SHORT).show();

                           Intent intent=new Intent();
                           intent.putExtra("zfb",zfb);
                           intent.putExtra("wx",wx);
                           // The caller receives only the two account fields, as extras zfb and
                           // wx.
                           setResult(RESULT_OK,intent);
                           finish();
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                    break;
                case Config.UP:
                    try {
                        JSONObject json=new JSONObject(str);
                        // Only a result of 1 replaces idCardStr, so a failed upload keeps the
                        // previous address, and a submit sent before this reply also uses the
                        // previous one.
                        int code=json.optInt("result");
                        if(code==1){
                            idCardStr=json.optString("src");
                            Toast.makeText(BangActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // RESULT_CANCELED: nothing is saved or uploaded.
                if(resultCode==RESULT_CANCELED){
                }else{
                    // kk is the 24-hour clock, so shots at 09:30:05 and 21:30:05 on one day get
                    // different names.
                    String name= DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
                    // Without an output file, ACTION_IMAGE_CAPTURE returns a small preview bitmap
                    // in the data extra, and that preview is what gets saved and uploaded.
                    Bitmap bitmap=(Bitmap)data.getExtras().get("data");
                    FileOutputStream fileOut=null;
                    // The fixed directory is created first so the FileOutputStream can open a file
                    // inside it.
                    File file=new File("/sdcard/Image/");
                    file.mkdirs();
                    String fileName="/sdcard/Image/"+name;
                    try {
                        fileOut=new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOut);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened the error is only printed; the upload below
                        // still runs with that path.
                        e.printStackTrace();
                    } finally {
                        // Flush and close only when the stream was opened, so a failed open does
                        // not throw here.
                        try {
                            if (fileOut != null) {
                                fileOut.flush();
                                fileOut.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    imageView.setImageBitmap(bitmap);
                    File f=new File(fileName);
                    RequestParams params=new RequestParams();
                    // The upload sends the saved file as the body field named image.
                    params.addBodyParameter("image", f);
                    PicUtil.upload(this, handler, params);

                }
                 break;
            case 2233:
                // With no result intent nothing is shown or uploaded.
                if (data != null) {
                    Uri uri = data.getData();
                    imageView.setImageURI(uri);
                    // Turns the content Uri into a file path through MediaStore, since the upload
                    // takes a File.
                    File file = new File(uriToStringPath(uri));
                    RequestParams params = new RequestParams();
                    Log.e("wwwww", ">>>>>>>" + file.getPath());
                    params.addBodyParameter("image", file);
                    PicUtil.upload(this, handler, params);

                }
                break;
        }

    }
    /**
     * Requests a garbage collection, then returns decode options; an inSampleSize of 4, for
     * example, decodes at a quarter of the width and height, one sixteenth of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        System.gc();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPurgeable=true;
        options.inSampleSize=inSampleSize;
        return options;
    }

    /**
     * Queries the DATA column for the Uri and returns the first row's value; a Uri without that
     * column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public String uriToStringPath(Uri uri) {
        String [] proj={ MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery( uri, proj, null, null, null);
        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        return cursor.getString(column_index);
    }



    /**
     * Shows the bitmap carried in the data extra, if the intent has extras.
     */
    private void setPicToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmp = extras.getParcelable("data");
            imageView.setImageBitmap(bmp);
        }


    }
}
