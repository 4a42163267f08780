/*
 * Checks Time's formats and conversions, and how Device.getName joins the maker and the model.
 */
package com.prilaria.dailybibleNABRE.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void timeFormatsCountMonthsFromOne() throws Exception {
        Time t = new Time();
        // set takes second, minute, hour, day, month and year, with months counted from 0, so 2 is
        // March.
        t.set(9, 45, 13, 7, 2, 2024);
        assertEquals("2024-03-07", t.toDateMysql());
        assertEquals("2024-03-07 13:45:09", t.toMysql());
        assertEquals("07/03/2024 13:45:09", t.readable());
        assertEquals("13:45", t.getSimpleTime());
        assertEquals("13:45:09", t.getTime());
        // 13 * 60 + 45 = 825 minutes.
        assertEquals(825, t.toMinutesOfDay());
        assertEquals(new GregorianCalendar(2024, 2, 7, 13, 45, 9).getTimeInMillis(), t.getTimestamp());

        t.setFromMysql("2023-12-25 10:00:00");
        // December parses to month 11, on the same zero-based count.
        assertEquals(11, t.month);
        assertEquals("25 de Diciembre, 2023", t.getFormalDate());
        // 61 minutes sets 01:01 and keeps the earlier seconds, 09.
        t.setFromMinutesOfDay(61);
        assertEquals("01:01:09", t.getTime());
    }

    @Test
    public void deviceNameCapitalizesTheMakerOnce() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G930F");
        assertEquals("Samsung SM-G930F", Device.getName());
        // When the model already starts with the maker, the maker is not repeated.
        ShadowBuild.setModel("samsung Galaxy");
        assertEquals("Samsung Galaxy", Device.getName());
    }
}
