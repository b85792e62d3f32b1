/*
 * Tests the member archive screens (the DangAnActivity list, the DangAnActivity_Add form and
 * DangAnActivity_Select) against the server that TestHost starts, with Config.LoginUser as member
 * 1. The add form is followed through its validation dialogs, a date picker and a three-level area
 * picker. After the save, the list is expected to reload and Config.LoginUser.list_dangan to hold
 * the saved record. Editing, deletion, the end-of-list pull and the select screen's event all run
 * on that shared state, so the list, the form and Config must agree after each save.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.tools.http.HttpRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DangAnActivityTest {
    /**
     * Used to count the getdanganlist calls the server received.
     */
    private AppServer server;
    /**
     * Events the screens posted, newest last.
     */
    private List<EventAction> events;

    @Before
    public void login() throws Exception {
        server = TestHost.start();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
        events = TestHost.events();
    }

    /**
     * Message of the latest AlertDialog, or an empty string when none has been shown;
     * LoginfoActivityTest reuses it for its own validation messages.
     */
    static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    /**
     * Each form_* row holds its own et_input, so the row is searched, not the activity.
     */
    private static String input(View form) {
        return ((TextView) form.findViewById(R.id.et_input)).getText().toString();
    }

    private int rows(DangAnActivity list) {
        return ((ListView) list.findViewById(R.id.lv_msg_list)).getAdapter().getCount();
    }

    @Test
    public void addEditAndDeleteAnArchive() throws Exception {
        DangAnActivity list = Robolectric.buildActivity(DangAnActivity.class).setup().get();
        // Member 1 starts with no archives.
        assertTrue(TestHost.waitFor(() -> rows(list) == 0));
        list.findViewById(R.id.tv_btn_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        DangAnActivity_Add add = Robolectric.buildActivity(DangAnActivity_Add.class, addIntent).setup().get();
        // The area data must be in Config's app config before the area picker is opened.
        assertTrue(TestHost.waitFor(() -> Config.getAppconfig().areasinfo != null));

        // Each save is tried one field early, so the validation messages appear one at a time in
        // field order: surname, birth time, birth place.
        add.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("请输入姓氏", dialogText());
        ((EditText) add.findViewById(R.id.form_name_x).findViewById(R.id.et_input)).setText("张");
        ((EditText) add.findViewById(R.id.form_name_m).findViewById(R.id.et_input)).setText("三");
        add.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("请选择出生时间", dialogText());
        add.findViewById(R.id.form_birthday).findViewById(R.id.et_input).performClick();
        // The picked values 1990, 5, 1, 8, 30 show in the field as 1990-05-01 08:30.
        TestHost.pick(1990, 5, 1, 8, 30);
        assertEquals("1990-05-01 08:30", input(add.findViewById(R.id.form_birthday)));
        add.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("请选择出生地点", dialogText());
        add.findViewById(R.id.form_area).findViewById(R.id.et_input).performClick();
        // Indexes 1, 1, 0 pick province, city and district, giving 广东省 深圳市 南山区, which is stored as
        // county code 440305.
        TestHost.pick(1, 1, 0);
        assertEquals("广东省 深圳市 南山区", input(add.findViewById(R.id.form_area)));
        // tv_value2 on the gender row and tv_btn_gx_1 give gender 1 and gx 父亲, as the saved record
        // shows.
        add.findViewById(R.id.form_gender).findViewById(R.id.tv_value2).performClick();
        add.findViewById(R.id.tv_btn_gx_1).performClick();
        add.findViewById(R.id.tv_btn_save).performClick();
        // A valid save finishes the form once the server has answered.
        assertTrue(TestHost.waitFor(add::isFinishing));

        // the list reloads on the edit event and the saved archive is the member's
        assertTrue(TestHost.waitFor(() -> rows(list) == 1));
        Com_Member_Archives saved = Config.LoginUser.list_dangan.get(0);
        assertEquals("张", saved.xing);
        assertEquals(1, saved.gender);
        assertEquals("父亲", saved.gx);
        assertEquals("440305", saved.area_county_code);
        assertEquals("1990-05-01 08:30", saved.birthday_gl);

        // a tap opens it for editing
        ((ListView) list.findViewById(R.id.lv_msg_list)).getAdapter().getView(0, null, null).performClick();
        DangAnActivity_Add edit = Robolectric.buildActivity(DangAnActivity_Add.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("广东省 深圳市 南山区", input(edit.findViewById(R.id.form_area)));
        ((EditText) edit.findViewById(R.id.form_name_m).findViewById(R.id.et_input)).setText("四");
        edit.findViewById(R.id.tv_btn_save).performClick();
        // Changing only the given name keeps the stored birthday.
        assertTrue(TestHost.waitFor(() -> "四".equals(Config.LoginUser.list_dangan.get(0).name)));
        assertEquals("1990-05-01 08:30", Config.LoginUser.list_dangan.get(0).birthday_gl);

        // The form is opened straight from a module extra; topbar_right asks to delete, the
        // positive button confirms, and then the list empties and the last event is delete.
        edit = Robolectric.buildActivity(DangAnActivity_Add.class, new Intent().putExtra("module", Config.LoginUser.list_dangan.get(0))).setup().get();
        edit.findViewById(R.id.topbar_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.waitFor(() -> rows(list) == 0));
        assertEquals(EventActionEnum.delete, events.get(events.size() - 1).action);
    }

    @Test
    public void aPullUpAtTheEndKeepsTheStoredArchives() throws Exception {
        // Twenty archives are saved directly through HttpRequest before the list opens, so the
        // first load returns all twenty.
        for (int i = 0; i < 20; i++) {
            HttpRequest.getdatalist(Config.URL_savedangan, "{\"mbid\":1,\"xing\":\"张\",\"name\":\"" + i + "\"}");
        }
        DangAnActivity list = Robolectric.buildActivity(DangAnActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> rows(list) == 20));
        // A pull-up at the end makes a second getdanganlist call, and both the list and
        // list_dangan still hold twenty afterwards.
        TestHost.pull(list.findViewById(R.id.refreshlayout), false);
        assertEquals(2, server.calls("getdanganlist"));
        assertEquals(20, rows(list));
        assertEquals(20, Config.LoginUser.list_dangan.size());
    }

    @Test
    public void pickingAnArchiveInTheSelectScreenPostsIt() throws Exception {
        DangAnActivity_Add add = Robolectric.buildActivity(DangAnActivity_Add.class).setup().get();
        ((EditText) add.findViewById(R.id.form_name_x).findViewById(R.id.et_input)).setText("李");
        ((EditText) add.findViewById(R.id.form_name_m).findViewById(R.id.et_input)).setText("四");
        add.findViewById(R.id.form_birthday).findViewById(R.id.et_input).performClick();
        TestHost.pick();
        TestHost.waitFor(() -> Config.getAppconfig().areasinfo != null);
        add.findViewById(R.id.form_area).findViewById(R.id.et_input).performClick();
        TestHost.pick();
        add.findViewById(R.id.tv_btn_save).performClick();
        assertTrue(TestHost.waitFor(add::isFinishing));
        // Events from the save are cleared so that index 0 is the select event.
        events.clear();

        DangAnActivity_Select select = Robolectric.buildActivity(DangAnActivity_Select.class).setup().get();
        ListView rows = select.findViewById(R.id.lv_msg_list);
        assertTrue(TestHost.waitFor(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).performClick();
        // Tapping the row posts a select event with moduleid 7 that carries the archive, then
        // finishes the select screen.
        assertEquals(EventActionEnum.select, events.get(0).action);
        assertEquals(7, events.get(0).moduleid);
        assertEquals("李", ((Com_Member_Archives) events.get(0).object).xing);
        assertTrue(select.isFinishing());
    }
}
