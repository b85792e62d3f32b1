/*
 * Covers the profile editor: logged-in member 2 changes nickname, gender, area and avatar through
 * the helper screens and saves, and a guest edits the name row. Native graphics mode lets a real
 * PNG be written to the public Pictures folder for the media picker to offer. Each helper screen
 * is driven through TestHost.forResult. The save is checked on the server's member record, in
 * Config.LoginUser, in the saved app config and in the posted edit event.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.dmcbig.mediapicker.PickerActivity;
import com.google.gson.JsonObject;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.tools.http.HttpRequest;
import com.vellezo.cancheng.view.activity.SelectActivity;
import com.vellezo.cancheng.view.activity.TextinputActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserinfoActivityTest {
    /**
     * Events captured for the save test, where the first one is the edit.
     */
    private List<EventAction> events;

    @Test
    public void editNameSexAreaAndAvatarThenSave() throws Exception {
        AppServer server = TestHost.start();
        events = TestHost.events();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 2;
        Config.LoginUser.nickname = "老用户";
        // Writes a blank 120 by 120 PNG into the public Pictures folder, so the media picker below
        // has an image at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "face.png"))) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        a.findViewById(R.id.rl_username).performClick();
        // forResult runs the block on the started TextinputActivity; tapping topbar_right confirms
        // the text and returns it.
        TestHost.forResult(a, TextinputActivity.class, t -> {
            ((EditText) t.findViewById(R.id.et_text)).setText("新名字");
            t.findViewById(R.id.topbar_right).performClick();
        });
        a.findViewById(R.id.rl_gender).performClick();
        TestHost.forResult(a, SelectActivity.class, t -> {
            ((ViewGroup) t.findViewById(R.id.ll_list)).getChildAt(0).performClick();
            t.findViewById(R.id.topbar_right).performClick();
        });
        assertEquals("男", ((TextView) a.findViewById(R.id.tv_gender)).getText().toString());

        // the area tree comes from the stand-in, then the three-level picker
        assertTrue(TestHost.waitFor(() -> Config.getAppconfig().areasinfo != null));
        a.findViewById(R.id.rl_area).performClick();
        // pick(1) answers the three-level picker; the row shows province and city, and the server
        // later stores city_code 440100.
        TestHost.pick(1);
        assertEquals("广东省 广州市", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());

        ImageView face = a.findViewById(R.id.iv_face);
        Drawable before = face.getDrawable();
        a.findViewById(R.id.rl_face).performClick();
        TestHost.forResult(a, PickerActivity.class, p -> {
            ListView list = TestHost.views(p.getWindow().getDecorView(), ListView.class).get(0);
            // Clicks the first image, then the first Button in the picker's view tree to confirm.
            list.performItemClick(list, 0, 0);
            TestHost.views(p.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        });
        // the picked face is shown before it is saved
        assertNotSame(before, face.getDrawable());

        // topbar_right sends every edit in one save.
        a.findViewById(R.id.topbar_right).performClick();
        // The wait ends once the local nickname has changed and at least one event has been
        // posted.
        assertTrue(TestHost.waitFor(() -> "新名字".equals(Config.LoginUser.nickname) && !events.isEmpty()));
        JsonObject saved = server.member(2);
        assertEquals("新名字", saved.get("nickname").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals("440100", saved.get("city_code").getAsString());
        // The avatar was uploaded: the new faceurl points into the server's upload folder.
        assertTrue(Config.LoginUser.faceurl.startsWith(server.url() + "upload/face2_"));
        assertEquals(EventActionEnum.edit, events.get(0).action);
        // The edit event's moduleid is the member id, 2.
        assertEquals(2, events.get(0).moduleid);
        assertEquals("新名字", Config.getAppconfig().memberinfo.nickname);
        // the upload's reply was handled and let go of its network thread
        assertTrue(TestHost.waitFor(() -> HttpRequest.client.dispatcher().runningCallsCount() == 0));
    }

    @Test
    public void aGuestCanChangeTheNameRow() {
        // With no member, the name row reads 登录, yet editing still replaces its text on return.
        Config.LoginUser = null;
        UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_username)).getText().toString());
        a.findViewById(R.id.rl_username).performClick();
        TestHost.forResult(a, TextinputActivity.class, t -> {
            ((EditText) t.findViewById(R.id.et_text)).setText("游客");
            t.findViewById(R.id.topbar_right).performClick();
        });
        assertEquals("游客", ((TextView) a.findViewById(R.id.tv_username)).getText().toString());
    }
}
