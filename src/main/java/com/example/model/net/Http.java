/*
 * Sends form-style requests with OkHttp and hands each response body back through an Android
 * Handler. A GET puts the key/value pairs into a query string; a POST puts them into a form body.
 * Both go through buildCall, which enqueues the call asynchronously. On a response, it posts a
 * Message carrying the caller's what code and the body text.
 */
package com.example.model.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.model.subclass.ValuesPair;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Http {
    OkHttpClient http;
    public Http(){
        // Each Http instance creates and keeps its own OkHttpClient.
        if(http==null){
            http=new OkHttpClient();
        }
    }

    /**
     * Appends pairs as a query string, "?" before the first and "&" before the rest, with no
     * encoding. For url "a" and pairs (k1,v1),(k2,v2) it gives "a?k1=v1&k2=v2". A null or empty
     * list returns url unchanged.
     */
    public String buildUrl(String url,List<ValuesPair> list){

        if(list!=null){
            StringBuffer buf=new StringBuffer();
            buf.append(url);
            int len=list.size();
            for(int i=0;i<len;i++){
                if(i==0){
                    buf.append("?");
                }else{
                    buf.append("&");
                }
                ValuesPair v=list.get(i);
                buf.append(v.getKey());
                buf.append("=");
                buf.append(v.getValues());
            }
            url=buf.toString();
        }
        return url;
    }

    public void doGet(String url, List<ValuesPair> list, final Handler handler, final int what){
          String s= buildUrl(url,list);

        Log.e("wwwwww",">>>>>>>"+s);
        Request get=new Request.Builder().url(s).get().build();
        buildCall(handler,what,get);
    }

    public void doPost(String url,List<ValuesPair> list,final Handler handler,final int what){

        FormBody.Builder builder=new FormBody.Builder();

        // list must not be null here; an empty list yields an empty form body.
        int len=list.size();
        for(int i=0;i<len;i++){
            ValuesPair v=list.get(i);
            builder.add(v.getKey(),v.getValues());
        }
        RequestBody body=builder.build();
        Request post=new Request.Builder().url(url).post(body).build();
        buildCall(handler, what, post);

    }

    public void buildCall(final Handler handler, final int what, Request r) {
        Call call=http.newCall(r);

        // enqueue runs the call on OkHttp's own threads; sending through handler moves the result
        // onto the handler's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string whatever the status code, so error responses
                // reach the handler the same way.
                String str=response.body().string();
                // obtainMessage takes a pooled Message already targeted at this handler.
                Message msg=handler.obtainMessage();
                msg.what=what;
                msg.obj=str;
                handler.sendMessage(msg);
            }
        });
    }
}
