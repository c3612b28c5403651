/*
 * Checks CommonUtils' yyyy-MM-dd dates, month-day text, zero padding and asset reading. Empty or
 * null date text is expected to fall back to today's midnight, and text in another shape to the
 * current time.
 */
package com.example.magicbox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CommonUtils' dates, month-day text, two digits and asset reading. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void datesFormatParseAndFallBack() {
		Date day = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
		assertEquals("2024-03-05", CommonUtils.formatDate(day));
		assertEquals(day, CommonUtils.parseDate("2024-03-05"));
		assertTodayMidnight(CommonUtils.parseDate(""));
		assertTodayMidnight(CommonUtils.parseDate(null));
		long before = System.currentTimeMillis();
		// Text not in yyyy-MM-dd form gives the current time, so it must fall between the two
		// clock readings.
		long now = CommonUtils.parseDate("5.3.2024").getTime();
		assertTrue(now >= before && now <= System.currentTimeMillis());
	}

	/** Midnight of the day it was computed: not later than now, and less than a day (two across midnight) ago. */
	static void assertTodayMidnight(Date date) {
		// Formatting and parsing again drops the time of day, so equality means the date is
		// already at midnight.
		assertEquals(CommonUtils.parseDate(CommonUtils.formatDate(date)), date);
		long age = System.currentTimeMillis() - date.getTime();
		// The bound is 2 * 24 * 3600 * 1000 = 172800000 ms, two days; the long factor keeps the
		// product a long.
		assertTrue(age >= 0 && age < 2 * 24 * 3600 * 1000L);
	}

	@Test
	public void monthDayAndTwoDigits() {
		assertEquals("3月5日", CommonUtils.formatMonthDay("2024-03-05 10:00"));
		assertEquals("12月25日", CommonUtils.formatMonthDay("2024-12-25"));
		// Text with no year, or with a month that is not a number, comes back unchanged.
		assertEquals("03-05", CommonUtils.formatMonthDay("03-05"));
		assertEquals("2024-ab-05", CommonUtils.formatMonthDay("2024-ab-05 10:00"));
		assertEquals("07", CommonUtils.twoDigits(7));
		assertEquals("10", CommonUtils.twoDigits(10));
	}

	@Test
	public void readAssetJoinsLinesAndGivesEmptyWhenMissing() {
		Context context = RuntimeEnvironment.getApplication();
		String[] provinces = CommonUtils.readAsset(context, "city").split("#");
		// The city asset's lines are joined and then split on # into 31 entries.
		assertEquals(31, provinces.length);
		assertEquals("安徽@A@1", provinces[0]);
		// A missing asset gives an empty string rather than an exception.
		assertEquals("", CommonUtils.readAsset(context, "no_such_asset"));
	}
}
