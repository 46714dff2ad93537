/*
 * Collects the details of a new activity, plus optional images, and publishes them to the server
 * through HttpServer. Images taken with the camera or chosen in TestPicActivity pile up in the
 * static list Bimp.drr, which onCreate empties and onResume shows in the grid. The upload-only
 * button sends those images through PicUtil.uploadPhoto, and each success message handled by the
 * nested Handler adds a returned address to listSrc. Publishing needs listSrc to be at least as
 * long as Bimp.drr and the required fields to be filled. A progress dialog then stays up until the
 * success message, which closes the screen two seconds later.
 */
package com.example.model.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.adapter.GridAdapter;
import com.example.model.datautil.ShareUtils;
import com.example.model.loaderphoto.PicUtil;
import com.example.model.multiphotopicker.Bimp;
import com.example.model.multiphotopicker.FileUtils;
import com.example.model.multiphotopicker.PhotoActivity;
import com.example.model.multiphotopicker.TestPicActivity;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.net.MyHandler;
import com.example.model.tool.ScrollGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 发布活动的界面
 */

public class MoteNeedActivity extends Activity {
    /**
     * Form fields whose text is read when the activity is published; the validation before
     * publishing checks every field except the summary field.
     */
    EditText etCity, etNeedName, etPersonNum, etMoney, etTimeS, etDateS, etAddress, etMiaosu, edJian;
    /**
     * Holds the duration label picked in the showPop popup; showXuan also reads its text to
     * preselect the matching radio button.
     */
    TextView etDay;
    /**
     * date and time are set by the picker callbacks in onCreateDialog; id is the cached user id
     * from ShareUtils, sent as the publisher.
     */
    String date, time, id;
    /**
     * Fetched again each time a picker dialog is built, so that the picker opens on the current
     * date or time.
     */
    Calendar calendar;
    ScrollView scrollView;
    GridAdapter adapter;
    ScrollGridView grid;
    /**
     * Addresses returned by successful image uploads, in arrival order; sendNeed compares its size
     * with Bimp.drr and passes it to sendMoteNeed.
     */
    List<String> listSrc;
    Handler handler;
    ProgressDialog dialog;
    HttpServer http;
    PicUtil pic;
    /**
     * Starts true and becomes false at the first upload success; after that the upload button
     * shows a toast and uploads nothing.
     */
    boolean canUpload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mote_need_layout);
        // Created before anything can post to it, because onResume posts a scroll through it and
        // the network calls report back through it.
        handler = new Handler(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发布活动，请稍后！");
        listSrc = new ArrayList<>();
        etCity = (EditText) findViewById(R.id.et_need_city);
        etDateS = (EditText) findViewById(R.id.et_time);
        etTimeS = (EditText) findViewById(R.id.et_start_time);
        edJian = (EditText) findViewById(R.id.image_jianjie);
        etAddress = (EditText) findViewById(R.id.et_address);
        etNeedName = (EditText) findViewById(R.id.et_need_name);
        etMiaosu = (EditText) findViewById(R.id.huodong_ms);
        etMoney = (EditText) findViewById(R.id.et_money);
        etDay = (TextView) findViewById(R.id.et_day);
        etPersonNum = (EditText) findViewById(R.id.et_person);
        grid = (ScrollGridView) findViewById(R.id.mote_grid);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        grid.setFocusable(true);
        // onResume fills this adapter from Bimp.drr through update, or empties it through
        // nullClear.
        adapter = new GridAdapter(this, null, 2);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a grid cell opens PhotoActivity, with the tapped position in the "ID"
                // extra.
                Intent intent2 = new Intent(MoteNeedActivity.this, PhotoActivity.class);
                intent2.putExtra("ID", position);
                startActivity(intent2);
            }
        });
        http = new HttpServer();
        pic = new PicUtil();
        id = ShareUtils.getCachedId(this);
        // Bimp.drr is static, so without this step images left by an earlier screen would show in
        // this grid and count against listSrc in sendNeed.
        if (!Bimp.drr.isEmpty()) {
            Bimp.drr.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the camera, the picker or PhotoActivity returns, so the grid shows
        // whatever those screens left in Bimp.drr.
        int len = Bimp.drr.size();
        if (Bimp.drr == null || len == 0) {
            adapter.nullClear();
        } else {
            //刷新图片列表
            adapter.update(Bimp.drr);
            // Posting the scroll puts it behind the pending layout pass, so the bottom it scrolls
            // to includes the rows just added to the grid.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);//滚动到底端
                }
            });
        }
    }

//***********************************拍摄图片************************************//

    //popupwindow 方式

    private void showAddPop(View parent) {
        View view = View.inflate(this, R.layout.item_popupwindows, null);
        // Focusable is true, so the popup takes key and touch focus; the size given here is then
        // replaced by MATCH_PARENT on both axes.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_2));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Any non-null background lets setOutsideTouchable close the popup on a tap outside; on
        // older Android versions a popup without a background does not close that way.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        Button btCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail Bitmap in
                // the "data" extra, which case 4 of onActivityResult reads.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, 4);
                pop.dismiss();
            }
        });
        btPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义picker
                Intent intent = new Intent(MoteNeedActivity.this, TestPicActivity.class);
                // Started without a request code, so onActivityResult is not called for it; when
                // it returns, onResume refreshes the grid from Bimp.drr.
                startActivity(intent);
                pop.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Set while the activity object is constructed, before onCreate runs, so its name carries the
     * timestamp of that moment.
     */
    File file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());          // 拍照保存文件
    public int TAKE_PICTURE = 12;

    //按当前时间生成照片文件名
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'PNG' is a literal prefix, so a name is "PNG" followed by 14 digits and
        // ".png"; two calls within the same second give the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'yyyyMMddHHmmss");
        return sdf.format(date) + ".png";
    }

    //拍照，或者相册获取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:              // 判断requestCode是4，拍照返回的
                // A cancelled capture returns a non-OK result or null data, and then nothing is
                // added.
                if (data != null && resultCode == RESULT_OK) {
                    // The thumbnail is saved under a new timestamped name, and the path that
                    // FileUtils.saveBitmaps returns is appended to Bimp.drr for onResume to show.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    String path = FileUtils.saveBitmaps(bitmap, getPhotoFileName());
                    Bimp.drr.add(path);
                }
                break;
            // A result with request code 11 passes its Intent straight to getImageFromGallery.
            case 11:                 //系统相册返回的
                getImageFromGallery(data);
                break;

            default:
                break;
        }
    }

    private void getImageFromGallery(Intent data) {
        // 得到图片的全路径
        Uri selectedImage = data.getData();
        // Asks MediaStore for the DATA column of the chosen content Uri and reads the first row to
        // turn the Uri into a file path.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        // The resolved file path is handed to PicUtil.zipImage.
        PicUtil.zipImage(picturePath);
    }


//*****************************点击事件***********************************************//

    public void click(View view) {
        // Branches on the id of the view that was tapped.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_image:   //选取图片
                showAddPop(grid);
                break;
            case R.id.bt_fabuImage: //只上传图片，不发布
                // Uploading needs at least one image, and it is refused once canUpload has been
                // cleared by a first success.
                if (Bimp.drr.size() != 0) {
                    if (canUpload) {
                        pic.uploadPhoto(this,Bimp.drr, handler);
                    } else {
                        Toast.makeText(this, "请不要重复上传！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择上传图片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_fabu:       //发布报名信息
                // sendNeed checks the form; with images, it waits until every upload has returned
                // an address (with none, there is nothing to wait for).
                sendNeed();
                break;
            case R.id.start_time_bt:
                // Managed dialogs are built by onCreateDialog only on first use and reused after
                // that, so the picker's starting date is fixed when it is first opened.
                showDialog(1);          //选择日期
                break;
            case R.id.bt_time_end:
                showDialog(2);          //选择时间
                break;
            case R.id.bt_end:           //选择持续时间
                showPop(view);
                break;
        }
    }

    @Nullable
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Stays null for any id other than 1 or 2.
        Dialog dialog = null;
        switch (id) {
            case 1: //日期选择对话框
                calendar = Calendar.getInstance();
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // The month from DatePicker counts from zero, hence the +1; nothing is
                        // zero-padded, so month 2, day 5 gives "...-3-5".
                        date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        etDateS.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case 2://时间选择对话框
                calendar = Calendar.getInstance();
                dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Nothing is padded, so hour 9, minute 5 gives "9:5:00"; the false
                        // argument makes the picker show 12-hour time.
                        time = hourOfDay + ":" + minute + ":00";
                        etTimeS.setText(time);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                break;
        }
        return dialog;
    }

    //异步发送信息，手机有图片上传，发布文字
    private void sendNeed() {
        // listSrc gains an address with each upload success, so publishing with images first
        // requires the upload-only button to have been pressed and every upload to have returned.
        if (listSrc.size() >= Bimp.drr.size()) {
            // With no images both sizes are 0, so 0 >= 0 passes and the form goes out with an
            // empty listSrc.
            final String city = etCity.getText().toString();
            final String sDate = etDateS.getText().toString();
            final String sTime = etTimeS.getText().toString();
            final String address = etAddress.getText().toString();
            final String needName = etNeedName.getText().toString();
            final String miaosu = etMiaosu.getText().toString();
            final String money = etMoney.getText().toString();
            final String day = etDay.getText().toString();
            final String personNum = etPersonNum.getText().toString();
            final String jianjie = edJian.getText().toString();
            // Each check compares with the empty string, so a field holding only spaces counts as
            // filled.
            if (!city.equals("") && !sDate.equals("") && !sTime.equals("") && !address.equals("") && !needName.equals("") && !money.equals("") && !miaosu.equals("") && !day.equals("") && !personNum.equals("")) {
                // The dialog is dismissed only by the Handler's MOTE_NEED case.
                dialog.show();
                Log.e("wwww", "开始时间----" + sDate + " " + sTime);
                //获取当前系统时间
                // The current time is sent as the publish time; Locale.US keeps the digits ASCII
                // whatever the device locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String fa = format.format(System.currentTimeMillis());
                // The start date text, a space and the start time text are joined to match the
                // "date time" layout of fa.
                String dateTime = sDate + " " + sTime;
                // Argument order is person count, publish time, user id, city, start date-time,
                // address, name, description, money, duration, image addresses, summary.
                http.sendMoteNeed(handler, personNum, fa, id, city, dateTime, address, needName, miaosu, money, day, listSrc, jianjie);
            } else {
                Toast.makeText(this, "请完善资料！！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请等待图片上传！", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPop(View v) {
        View view = this.getLayoutInflater().inflate(R.layout.pop_item, null);
        RadioGroup radio = (RadioGroup) view.findViewById(R.id.radiogroup);
        // The width of 400 is in pixels, so the popup's share of the screen depends on screen
        // density.
        final PopupWindow pop = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
        // Preselecting before the listener is attached keeps setChecked from firing
        // onCheckedChanged, which would close the popup at once.
        showXuan(etDay.getText().toString(), radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only bt2 to bt5 set a label; any other checked id leaves etDay as it was, but
                // the popup still closes.
                switch (checkedId) {
                    case R.id.bt2:
                        etDay.setText("两小时");
                        break;
                    case R.id.bt3:
                        etDay.setText("半天");
                        break;
                    case R.id.bt4:
                        etDay.setText("一天");
                        break;
                    case R.id.bt5:
                        etDay.setText("一周");
                        break;
                }
                pop.dismiss();
            }
        });
    }

    /**
     * Text that matches none of the four labels leaves every button unchecked.
     */
    private void showXuan(String text, RadioGroup radio) {
        RadioButton bt2 = (RadioButton) radio.findViewById(R.id.bt2);
        RadioButton bt3 = (RadioButton) radio.findViewById(R.id.bt3);
        RadioButton bt4 = (RadioButton) radio.findViewById(R.id.bt4);
        RadioButton bt5 = (RadioButton) radio.findViewById(R.id.bt5);
        switch (text) {
            case "两小时":
                bt2.setChecked(true);
                break;
            case "半天":
                bt3.setChecked(true);
                break;
            case "一天":
                bt4.setChecked(true);
                break;
            case "一周":
                bt5.setChecked(true);
                break;
        }
    }

    /**
     * Gets the activity from the weak reference once, when it is built, and uses that reference
     * for every message.
     */
    static class Handler extends MyHandler<MoteNeedActivity> {
        MoteNeedActivity mote;

        public Handler(MoteNeedActivity activity) {
            super(activity);
            mote = weak.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is cast to String for every message; for Config.MORE it is the address of an
            // uploaded image.
            String text = (String) msg.obj;
            switch (msg.what) {
                case Config.MORE:    //图片上传成功
                    mote.listSrc.add(text);
                    // Clearing the flag after the first success blocks a second upload, even if
                    // more images are added later.
                    mote.canUpload = false;
                    break;
                case Config.MOTE_NEED:    //发布成功
                    mote.dialog.dismiss();
                    Toast.makeText(mote, "发布成功", Toast.LENGTH_SHORT).show();
                    //延迟关闭界面
                    Handler hand = new Handler(mote);
                    hand.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mote.finish();
                        }
                    }, 2000L);
                    break;
            }
        }
    }
}
