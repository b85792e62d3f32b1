/*
 * Keeps two counters of remaining video plays, a main count and a gifted extracount, stored under
 * the SharedPreferences file "videopay". The readers reload both fields from storage before
 * reading, so they report stored values rather than stale in-memory ones. The setters update one
 * field and save it asynchronously. Using up a play spends the main count before the gifted one.
 * start and stop manage a timer whose task is empty.
 */
package com.vellezo.cancheng.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vellezo.cancheng.tools.annotation.JsonProperty;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPayInfo {
    private Context context;

    private int count = 0;//点播剩余次数
    private int extracount=0;//点播赠送次数


    private String matchid = "";
    private boolean load = true;
    /**
     * The first run is 3000 ms after start, then every 3000 ms.
     */
    private int delay = 1000 * 3;
    private int period = 3000;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Both fields are overwritten from storage, and a missing key reads as 0. On an error the old
     * in-memory values stay. Returns this so calls can be chained.
     */
    public  VideoPayInfo reflesh() {
        try{
            SharedPreferences preferences = context.getSharedPreferences("videopay", Context.MODE_PRIVATE);
            if (preferences != null) {
                count = preferences.getInt("count", 0);
                extracount = preferences.getInt("extracount", 0);
            }
        }catch (Exception e){
            Log.e("获取错误",e.toString());
        }
        return  this;
    }

    public int videoPayCount(){
        // Does not reload. For count 3 and extracount 2 it returns 3, not 5; for count 0 and
        // extracount 2 it returns 2.
        return count==0?extracount:count;
    }

    public void subVideoPayCount(){

        // Reloading first makes the decrement apply to the stored value, not a stale one.
        reflesh();
        // If both are 0, nothing changes, so neither goes below zero. For count 0 and extracount
        // 1, extracount becomes 0.
        if(count>=1) {
            count--;
        }
        else {
            if (extracount >= 1){
                extracount--;
            }
        }
        try{
            SharedPreferences preferences = context.getSharedPreferences("videopay", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // commit saves both keys together and synchronously.
            editor.putInt("count", count).putInt("extracount",extracount).commit();
        }catch (Exception e){
            Log.e("保存错误",e.toString());
        }
    }
    public boolean hasCount(){
        reflesh();
       return count>=1||extracount>=1;
    }

    public int getAllCount(){

        reflesh();
        return count+extracount;
    }

    public void setCount(int count){
        this.count=count;
        try{
            SharedPreferences preferences = context.getSharedPreferences("videopay", Context.MODE_PRIVATE);
            // Only the count key is written, and apply saves it asynchronously.
            preferences.edit().putInt("count", count).apply();
        }catch (Exception e){
            Log.e("保存错误",e.toString());
        }
    }
    public void setExtracount(int extracount){
        this.extracount=extracount;
        try{
            SharedPreferences preferences = context.getSharedPreferences("videopay", Context.MODE_PRIVATE);
            preferences.edit().putInt("extracount", extracount).apply();
        }catch (Exception e){
            Log.e("保存错误",e.toString());
        }
    }

    public VideoPayInfo(Context context){
        // Only the application context is kept, while the device id is read through the passed
        // context.
        this.context= context.getApplicationContext();
        this.matchid=CommonUtils.getDeviceId(context);
    }
    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                }
            };
        }
        // Call stop between two start calls: a TimerTask can be scheduled only once, so scheduling
        // the same task again throws.
        if(mTimer != null && mTimerTask != null )
            mTimer.schedule(mTimerTask, delay, period);
    }
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the references lets the next start create a fresh timer and task.
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing VideoPayInfo; its
     * fields are annotated with the keys code, msg and data.
     */
    public class InfoResult {

        @JsonProperty(key = "code")
        public Integer code;
        @JsonProperty(key = "msg")
        public String msg;
        @JsonProperty(key = "data")
        public Map<String,String> data;

    }


}
