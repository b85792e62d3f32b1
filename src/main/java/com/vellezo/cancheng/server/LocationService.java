/*
 * Android started service that keeps an AMap location client running in the background. It copies
 * each successful fix into the static ContentUtil.NOW_LON and NOW_LAT, which other code reads as
 * the current position. onStartCommand builds the client only while none exists, so repeated
 * starts reuse it, and onDestroy releases it. The service cannot be bound.
 */
package com.vellezo.cancheng.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.ContentUtil;

/**
 * 后台定位: 持续更新当前位置
 */
public class LocationService extends Service {
    private AMapLocationClient client;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            try {
                // Privacy consent flags are set before the client is constructed.
                AMapLocationClient.updatePrivacyShow(this, true, true);
                AMapLocationClient.updatePrivacyAgree(this, true);
                client = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                // 10 * 60 * 1000 = 600000 ms, so a fix is requested every ten minutes.
                option.setInterval(10 * 60 * 1000);
                client.setLocationOption(option);
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // Error code 0 means success; failed fixes leave the last stored
                        // coordinates in place.
                        if (location != null && location.getErrorCode() == 0) {
                            ContentUtil.NOW_LON = location.getLongitude();
                            ContentUtil.NOW_LAT = location.getLatitude();
                        }
                    }
                });
                client.startLocation();
            } catch (Exception e) {
                // Setup errors are reported through Config.ErrorProess instead of crashing the
                // service.
                Config.ErrorProess("定位服务异常:" + e.toString());
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. That runs this
        // method again in a new instance and builds a new client.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
