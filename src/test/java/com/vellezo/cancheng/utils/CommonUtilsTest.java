/*
 * Checks the string helpers in CommonUtils with plain JUnit: reading, replacing and adding URL
 * parameters, lenient unescaping and decoding, and number parsing that falls back instead of
 * throwing.
 */
package com.vellezo.cancheng.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void paramsAreReadReplacedOrAddedAndMissingOnesAreEmpty() {
        assertEquals("5", CommonUtils.getParam("id=5", "id"));
        assertEquals("1", CommonUtils.getParam("http://h/p?a=2&goad=1", "goad"));
        // agoad must not match goad, so only a whole parameter name counts, and a missing one
        // gives "".
        assertEquals("", CommonUtils.getParam("http://h/p?agoad=1", "goad"));
        assertEquals("http://h/p?a=1", CommonUtils.addParam("http://h/p", "a", "1"));
        // An existing a is replaced in place and b keeps its position.
        assertEquals("http://h/p?a=3&b=2", CommonUtils.addParam("http://h/p?a=1&b=2", "a", "3"));
        // A null value is written as an empty value, giving "c=".
        assertEquals("http://h/p?a=1&c=", CommonUtils.addParam("http://h/p?a=1", "c", null));
    }

    @Test
    public void unescapeAndNumbersAreLenient() {
        // unescape decodes both %XX and %uXXXX escapes in one string.
        assertEquals("gourl://a b|标题", CommonUtils.unescape("gourl://a%20b|%u6807%u9898"));
        assertEquals("100%", CommonUtils.unescape("100%"));
        // A malformed escape such as %zz, or a lone %, is left as it is.
        assertEquals("50%zz", CommonUtils.URLDecode("50%zz"));
        assertEquals(0, CommonUtils.StringToint(null));
        // "3.5" is not an integer, so the result is 0, as for null. StringTodouble trims the
        // spaces before it parses.
        assertEquals(0, CommonUtils.StringToint("3.5"));
        assertEquals(12.5, CommonUtils.StringTodouble(" 12.5 "), 0);
    }
}
