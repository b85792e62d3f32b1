package com.vellezo.cancheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.vellezo.cancheng.view.activity.YHXYActivity;
import com.vellezo.cancheng.view.fragment.weatherV2Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start in its host, Robolectric (README: mvn -B test -Dtest=AppStart): the backend
 * stand-in on a free port, the launcher activity started as the system starts it, a user who
 * accepts the terms, closes the promotions and visits each tab, and what the screen shows saved
 * as PNG files under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host starts before launch, and its URL is printed so the run's log shows which
        // server answered.
        System.out.println("backend stand-in on " + TestHost.start().url());
        MainActivity main = TestHost.launch();
        // Two consent screens come in order, terms and then privacy, each opened for a result and
        // accepted with the same button id.
        TestHost.forResult(main, YHXYActivity.class, terms -> {
            save(terms, "1_terms");
            terms.findViewById(R.id.tv_btn_check_yes).performClick();
        });
        TestHost.forResult(main, YHXYActivity.class, terms -> {
            save(terms, "2_privacy");
            terms.findViewById(R.id.tv_btn_check_yes).performClick();
        });
        // Lets the services started after consent run before the test waits for the promotion.
        TestHost.runStartedServices();
        View promotion = main.findViewById(R.id.rl_promotional);
        TestHost.waitFor(() -> promotion.getVisibility() == View.VISIBLE);
        save(main, "3_promotion");
        // Close is tapped until the layer is hidden, since one tap may leave it visible; idle
        // after each tap lets the view update.
        while (promotion.getVisibility() == View.VISIBLE) {
            main.findViewById(R.id.iv_promotional_close).performClick();
            TestHost.idle();
        }

        ViewGroup tabs = main.findViewById(R.id.ll_main_foot);
        // Tabs are clicked in child order. Index 3 is the weather tab, whose location prompt must
        // be answered before the screen settles.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            if (i == 3) {
                locate(main);
            }
            settle();
            // File numbers continue from 3: tab 0 saves as 4_tab0 and tab 4 as 8_tab4.
            save(main, (4 + i) + "_tab" + i);
        }
        System.out.println("screens saved in " + new File("target/screens").getAbsolutePath());
    }

    /** The weather tab: the user allows location, the system grants it, and a fix comes in. */
    private static void locate(MainActivity main) throws Exception {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The app asks first in its own dialog, and only its positive button leads on to the
        // permission step.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting on the shadow does not call the activity back, so the result is delivered by
        // hand with request code 10.
        main.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestHost.runStartedServices();
        // the city and district come from AMap's own server, which this host stands in for
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.13);
        fix.setLongitude(113.33);
        fix.setCity("广州市");
        fix.setDistrict("天河区");
        // The fix goes to every attached weatherV2Fragment, which needs mLocationListener to stay
        // public.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof weatherV2Fragment) {
                ((weatherV2Fragment) f).mLocationListener.onLocationChanged(fix);
            }
        }
    }

    /** About a second of the app's time, with its replies and frames. */
    private static void settle() throws Exception {
        // 50 rounds of one frame and a 20 ms sleep: 50 × 20 = 1000 ms.
        for (int i = 0; i < 50; i++) {
            TestHost.frame();
            Thread.sleep(20);
        }
    }

    private static void save(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // 720 × 1280 px is the 360 × 640 dp screen of the @Config qualifiers at xhdpi, 2 px per
        // dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        // Runs on every save; an existing directory is left as it is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Wrapped so save needs no throws clause and a failed write fails the test.
            throw new RuntimeException(e);
        }
    }
}
