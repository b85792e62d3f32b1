/*
 * Tests both parsing routes in CommonParser. parseFromString fills bean fields, nested lists and
 * beans, and percent-decodes strings, and it skips values of the wrong type. The Gson-based
 * parseFromStringGson, parseListFromString and packToStringGson read fields by name and round-trip
 * a bean. Both routes answer bad input with null rather than an exception.
 */
package com.vellezo.cancheng.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellezo.cancheng.module.bean.CoinsModule;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.module.bean.tModule;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonParserTest {

    @Test
    public void annotationParserFillsNestedListsDecodesStringsAndSkipsMistypedFields() {
        String json = "{\"coinsall\":120,\"pageindex\":\"x\",\"listdata\":[{\"id\":1,\"title\":\"%E7%AD%BE%E5%88%B0\",\"coins\":20}],"
                + "\"listqd\":[{\"key\":\"1\",\"values\":\"10\",\"isthis\":1}]}";
        // pageindex arrives as the string "x", so the parser leaves the field's default of 1,
        // while coinsall and the nested lists are filled.
        CoinsModule m = CommonParser.parseFromString(CoinsModule.class, json);
        assertEquals(120, m.coinsall);
        assertEquals(1, m.pageindex); // a string into an int field is skipped, the default stays
        // The title was sent as percent-encoded UTF-8 bytes and is read back decoded.
        assertEquals("签到", m.listdata.get(0).title);
        assertEquals(20, m.listdata.get(0).coins);
        // values is a string field and isthis an int field, so each JSON value keeps the type of
        // its field.
        assertEquals("10", m.listqd.get(0).values);
        assertEquals(1, m.listqd.get(0).isthis);

        Com_App_UserOper oper = CommonParser.parseFromString(Com_App_UserOper.class,
                "{\"updateModule\":{\"versioncode\":3,\"title\":\"v3\"},\"orderinfo\":{\"values\":\"5\"}}");
        assertEquals(3, oper.updateModule.versioncode);
        assertEquals("{\"values\":\"5\"}", oper.orderinfo); // a nested object lands as its JSON text

        // Both malformed text and an empty string give null.
        assertNull(CommonParser.parseFromString(CoinsModule.class, "not json"));
        assertNull(CommonParser.parseFromString(CoinsModule.class, ""));
    }

    @Test
    public void gsonParsersReadFieldsByNameAndListsOnlyFromArrays() {
        Com_Order order = CommonParser.parseFromStringGson(Com_Order.class, "{\"isok\":1,\"errmsg\":\"pay\"}");
        assertEquals(1, order.isok);
        assertEquals("pay", order.errmsg);

        List<tModule> list = CommonParser.parseListFromString(tModule.class, "[{\"id\":2,\"name\":\"a\",\"linkurl\":\"u\"}]");
        assertEquals(2, list.get(0).id);
        // The JSON key linkurl fills the field linkUrl.
        assertEquals("u", list.get(0).linkUrl);
        // An empty array gives an empty list, but a bare object gives null, so callers must check
        // for null.
        assertEquals(0, CommonParser.parseListFromString(tModule.class, "[]").size());
        assertNull(CommonParser.parseListFromString(tModule.class, "{\"id\":2}"));

        // Packing and re-parsing keeps isok, which shows that the two Gson methods agree on field
        // names.
        String packed = CommonParser.packToStringGson(order);
        assertEquals(1, CommonParser.parseFromStringGson(Com_Order.class, packed).isok);
    }
}
