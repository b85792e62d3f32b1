/*
 * Checks TransUnitUtil's conversions. The individual air quality index is linear within each
 * pollutant's band, capped at 500, and 0 for a zero reading or an unknown name. Fahrenheit and
 * number parsing give 0 on input they cannot read.
 */
package com.vellezo.cancheng.controller.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransUnitUtilTest {

    @Test
    public void iaqiInterpolatesWithinTheBandOfEachPollutant() {
        assertEquals(50, TransUnitUtil.getCNIAQI(35, "pm25"));
        // 55 lies midway between pm25 35 (index 50) and 75 (index 100): (55-35)/(75-35)*50+50 =
        // 75.
        assertEquals(75, TransUnitUtil.getCNIAQI(55, "pm25"));
        assertEquals(101, TransUnitUtil.getCNIAQI(151, "pm10"));
        assertEquals(150, TransUnitUtil.getCNIAQI(35, "co"));
        assertEquals(100, TransUnitUtil.getCNIAQI(200, "o3"));
        assertEquals(200, TransUnitUtil.getCNIAQI(800, "so2"));
        assertEquals(300, TransUnitUtil.getCNIAQI(2340, "no2"));
    }

    @Test
    public void iaqiIsCappedAndZeroForNothingOrUnknown() {
        assertEquals(500, TransUnitUtil.getCNIAQI(900, "pm25"));
        assertEquals(0, TransUnitUtil.getCNIAQI(0, "pm25"));
        assertEquals(0, TransUnitUtil.getCNIAQI(80, "nh3"));
    }

    @Test
    public void fahrenheitAndNumbersFallBackToZero() {
        // 25 × 9/5 + 32 = 77 and -10 gives 14. A decimal string is not read as an integer, so it
        // gives 0.
        assertEquals(77, TransUnitUtil.getF("25"));
        assertEquals(14, TransUnitUtil.getF("-10"));
        assertEquals(0, TransUnitUtil.getF("25.5"));
        assertEquals(0, TransUnitUtil.getInt("abc"));
        assertEquals(2.5, TransUnitUtil.getDouble("2.5"), 0);
    }
}
