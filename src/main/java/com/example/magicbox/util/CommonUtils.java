/*
 * Static helpers shared by the app. They draw a three-dot page indicator, zero-pad numbers, read a
 * text asset, convert between Date and "yyyy-MM-dd", check connectivity, and shorten a date string
 * to a month-day label. Most of them return a fallback value instead of throwing when input or I/O
 * fails.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.magicbox.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommonUtils {
	
	/**
	 * Builds a bitmap 3*size wide and size high, with one dot in each square. For example, with
	 * size 20 and an 8-pixel dot, the dots are drawn at x = 6, 26 and 46, and y = 6. An index
	 * outside 0..2 leaves all three dots normal.
	 */
	public static Bitmap createPageIndicator(int index, Context context, int size)
	{
		/* index是第几页，从0开始计数 */
		/* size是每个点所占的方格边长 */
		Bitmap normalDot = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.page_normal_point)).getBitmap();
		Bitmap lightDot = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.page_light_point)).getBitmap();
		
		Bitmap indicator = Bitmap.createBitmap(3 * size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(indicator);
		// The centering offsets come from normalDot's size and are also used for lightDot.
		int x = size / 2 - normalDot.getWidth() / 2;
		int y = size / 2 - normalDot.getHeight() / 2;
		for(int dot = 0; dot < 3; dot++)
		{
			if(dot == index)
				canvas.drawBitmap(lightDot, x, y, null);
			else
				canvas.drawBitmap(normalDot, x, y, null);
			x += size;
		}
		
		return indicator;
	}

	/**
	 * Pads to two characters for values below 10: 7 gives "07" and 12 gives "12".
	 */
	public static String twoDigits(int n) {
		return (n < 10) ? "0" + Integer.toString(n) : Integer.toString(n);
	}

	/* 读取assets目录下的文本文件内容并返回 */
	public static String readAsset(Context ctx, String filename) {

		AssetManager assetManager = ctx.getAssets();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		String result = "";
		try {
			// The ".txt" extension is appended here, so callers pass the name without it.
			inputStream = assetManager.open(filename + ".txt");
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so the lines are joined with no separator.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, makes the method return an empty string.
			result = "";
		} finally {
			/* 关闭输入流 */
			try {
				// Closes from the outermost reader inward; each null check covers a failure before
				// that stream was created.
				if (bufferedReader != null)
					bufferedReader.close();
				if (inputStreamReader != null)
					inputStreamReader.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Parses "yyyy-MM-dd" text. A null or empty string becomes today at midnight, because today is
	 * formatted and then parsed back. Text that cannot be parsed gives the current date and time.
	 */
	public static Date parseDate(String str) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			if (str == null || str.equals(""))
				str = sdf.format(new Date());
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/* 判断网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network exists and reports itself connected; any
		// exception counts as offline.
		boolean result = false;
		try {
			ConnectivityManager connect = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connect.getActiveNetworkInfo();

			if (info != null && info.isConnected()) {
				// 当前网络是连接的
				result = true;
			} 
			else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 截取日期的月日表示
	 * */
	public static String formatMonthDay(String time) {
		// Expects text that starts with "yyyy-MM-dd"; anything shorter than ten characters is
		// returned unchanged.
		if (time.length() < 10)
			return time;
		String dayString = "";
		time = time.substring(0, 10);
		String[] s = time.split("-");
		try {
			int month = Integer.parseInt(s[1]);
			int day = Integer.parseInt(s[2]);
			// For example, "2014-03-05 10:00" is cut to "2014-03-05" and gives "3月5日", because
			// parseInt removes the leading zeros.
			dayString = month + "月" + day + "日";
		} catch (NumberFormatException e) {

			e.printStackTrace();
			// Non-numeric month or day parts fall back to the first ten characters.
			dayString = time;
		}

		return dayString;
	}

}
