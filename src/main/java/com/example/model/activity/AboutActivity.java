/*
 * About screen: shows fixed slogan text, asks HttpServer for the app's download address and, when
 * the reply reaches the handler, turns that address into a bitmap with EWUtil and shows it. The
 * same address, kept in downloadUrl, feeds createShareData, which the share button passes to
 * ShareUtils. Until that reply arrives downloadUrl is null, so a share made earlier carries the
 * text null where the address would be.
 */
package com.example.model.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.model.R;
import com.example.model.datautil.ShareUtils;
import com.example.model.net.Config;
import com.example.model.net.HttpServer;
import com.example.model.subclass.ShareInfo;
import com.yang.mycode.utils.EWUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于界面
 *
 *
 */
public class AboutActivity extends Activity {
    TextView tvAbout;
    String aboutText="    约拍摄，约活动，高颜值互动社区\n " +
            "——    让你的颜值产生价值";
    String erStr="该app是摄像师与模特之间交流的软件";
    ImageView imageView;
    EWUtil util;
    HttpServer http;
    String downloadUrl;
    /**
     * Created during field initialisation on the UI thread, so it is bound to that thread's looper
     * and may touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str=(String)msg.obj;
            switch (msg.what){
                // Config.DOWNLOAD is the reply to getDownLoad; its JSON "url" is both the share link
                // and the content drawn into the image.
                case Config.DOWNLOAD:
                    // A malformed reply is only printed; imageView and downloadUrl keep their
                    // previous state.
                    try {
                        JSONObject json=new JSONObject(str);
                        downloadUrl=json.optString("url");
                        Bitmap bit=util.build(downloadUrl);
                        imageView.setImageBitmap(bit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        tvAbout= (TextView) findViewById(R.id.tv_about);
        tvAbout.setText(aboutText);
        imageView= (ImageView) findViewById(R.id.iv_create);
        util=new EWUtil();
         http=HttpServer.getInstance();
        http.getDownLoad(handler);

    }
    /**
     * Shared onClick target for the layout: back finishes the activity, share hands the data from
     * createShareData to ShareUtils.
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.share:

                ShareUtils.showShareNoCallBack(this, createShareData());
                break;
        }

    }

    /**
     * Fills a ShareInfo with the same promotional text plus downloadUrl for each target platform,
     * and uses the address itself for the link and picture fields.
     */
    public ShareInfo createShareData() {
        ShareInfo shareInfo = new ShareInfo();

        shareInfo.setXiNaText("拍拍给你不一样的感觉，马上下载吧!  " + downloadUrl);
        shareInfo.setXiNaPic(downloadUrl);

        // qq空间
        shareInfo.setQztext("拍拍给你不一样的感觉，马上下载吧!   " + downloadUrl);
        shareInfo.setQzTitle(downloadUrl);
        // qq
        shareInfo.setQQtext("拍拍给你不一样的感觉，马上下载吧!   " + downloadUrl);
        shareInfo.setQQtitle("拍拍");
        shareInfo.setQQtitleUrl(downloadUrl);
        shareInfo.setQzTitle("拍拍给你不一样的感觉，马上下载吧!   " + downloadUrl);
        shareInfo.setWeiXinText("拍拍给你不一样的感觉，马上下载吧!   "+downloadUrl);
        shareInfo.setWeiXinUrl(downloadUrl);
        shareInfo.setTitleUrl(downloadUrl);
        return shareInfo;
    }
    /**
     * Separate share path that initialises ShareSDK and shows the OnekeyShare dialog directly,
     * using downloadUrl for the title link, text, url and site url.
     */
    private void showShare() {

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.shareTitle));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(downloadUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(downloadUrl);
        oks.setImageUrl("");
        // url在微信、Facebook等平台中使用
        oks.setUrl(downloadUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("写点什么吧！");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(downloadUrl);


        // 启动分享GUI
        oks.show(this);
    }

}
