/*
 * Checks two pick-and-return screens by building each from an Intent, clicking the top bar's right
 * button, and reading the result code and result intent that Robolectric recorded. SelectActivity
 * takes a selectmodule whose datalist holds the choices, plus an action number that comes back as
 * the result code, and returns the chosen item under "selectresult". TextinputActivity shows the
 * "defaultvv" text and returns what the field holds under "reresult".
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.selectmodule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    @Test
    public void selectReturnsTheTappedItemOrTheFirstUnderItsAction() {
        // Three options go into datalist in order, so list index 0 is 甲 and index 2 is 丙.
        selectmodule options = new selectmodule();
        for (String t : new String[]{"甲", "乙", "丙"}) {
            selectmodule item = new selectmodule();
            item.txt = t;
            options.datalist.add(item);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class)
                .putExtra("infomodule", options).putExtra("title", "选择").putExtra("action", 7);
        SelectActivity a = Robolectric.buildActivity(SelectActivity.class, in).setup().get();
        // Confirming with no row tapped returns the first item, with the action extra 7 as the
        // result code.
        a.findViewById(R.id.topbar_right).performClick();
        assertEquals(7, shadowOf(a).getResultCode());
        assertEquals("甲", ((selectmodule) shadowOf(a).getResultIntent().getSerializableExtra("selectresult")).txt);

        // A second activity from the same intent starts with no choice made; tapping child 2 of
        // ll_list picks 丙.
        SelectActivity b = Robolectric.buildActivity(SelectActivity.class, in).setup().get();
        ((LinearLayout) b.findViewById(R.id.ll_list)).getChildAt(2).performClick();
        b.findViewById(R.id.topbar_right).performClick();
        assertEquals("丙", ((selectmodule) shadowOf(b).getResultIntent().getSerializableExtra("selectresult")).txt);

        // opened without options, it still opens and returns none
        SelectActivity none = Robolectric.buildActivity(SelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class).putExtra("action", 7)).setup().get();
        // Without the infomodule extra the screen still builds and confirming still sets a result
        // intent, only with no selectresult in it.
        none.findViewById(R.id.topbar_right).performClick();
        assertNull(shadowOf(none).getResultIntent().getSerializableExtra("selectresult"));
    }

    @Test
    public void textInputReturnsWhatWasTyped() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TextinputActivity.class).putExtra("defaultvv", "旧名").putExtra("action", 1);
        TextinputActivity a = Robolectric.buildActivity(TextinputActivity.class, in).setup().get();
        EditText text = a.findViewById(R.id.et_text);
        assertEquals("旧名", text.getText().toString());
        text.setText("新名");
        a.findViewById(R.id.topbar_right).performClick();
        // As with SelectActivity, the action extra, here 1, comes back as the result code.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("新名", shadowOf(a).getResultIntent().getStringExtra("reresult"));
    }
}
