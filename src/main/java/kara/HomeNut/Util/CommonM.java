/*
 * Gathers app-wide static helpers: server host and storage path settings, device queries, random
 * key makers, a day count to a given date, and the server exchange. HttpPost sends an already
 * form-encoded body to a page on url_host and returns the reply as text. AddNutItems turns a JSON
 * array of items into entries appended to caller-supplied parallel string lists, such as those in
 * AllArrayList and CArrayList, decrypting the text fields with AES on the way.
 */
package kara.HomeNut.Util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import FB.AES.AES;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.RandomStringUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonM {
	// 서비스를 했을때 Host 명
	public static String url_host = "http://app-host.example:8511";

	// SD CARD 설정..
	public static String SD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Both derived paths are built once, when the class loads, from the external storage root read
	 * at that moment.
	 */
	public static String SD_PATH_HOMENUT = SD_PATH + "/HomeNut/";

	public static String SD_PATH_DOWNLOAD = SD_PATH + "/download/";

	// 리퀘스트 코드
	public static int REQUEST_CODE = 3000;

	// 로컬디스크 파일읽는곳
	public static String SD_FILE_PATH = "file:///mnt/sdcard/HomeNut/";

	// 다운받은 Homenut 이름 임시
	public static String APK_FILE_NAME = "";
	// intToDp --> int 로 화면 사이즈 바꿔서 사용하기
	public static int int_10 = 10;
	public static int int_15 = 15;
	public static int int_20 = 20;
	public static int int_25 = 25;
	public static int int_30 = 30;
	public static int int_35 = 35;
	public static int int_40 = 40;
	public static int int_45 = 45;
	public static int int_50 = 50;
	public static int int_55 = 55;
	public static int int_60 = 60;
	public static int int_65 = 65;
	public static int int_70 = 70;
	public static int int_75 = 75;
	public static int int_80 = 80;
	public static int int_85 = 85;
	public static int int_90 = 90;
	public static int int_95 = 95;
	public static int int_100 = 100;
	public static int int_110 = 110;
	public static int int_120 = 120;
	public static int int_130 = 130;
	public static int int_140 = 140;
	public static int int_150 = 150;
	public static int int_160 = 160;
	public static int int_170 = 170;
	public static int int_180 = 180;
	public static int int_190 = 190;
	public static int int_200 = 200;

	// 애드몹 key 값
	public static String AD_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

	
	// == Start == 핸드폰 관련 유틸
	// 핸드폰번호 가져오기
	public static String getPhoneNumber(Context ctx) {
		TelephonyManager mgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may give null when the SIM or device does not expose the number; that
		// case returns an empty string.
		String number = mgr.getLine1Number();
		if (number == null) {
			return "";
		}
		// A number containing +82 has its first three characters dropped and a 0 put in front,
		// e.g. +8210123 becomes 010123.
		if (number.indexOf("+82") > -1)
			number = "0" + number.substring(3, number.length());
		return number;
	}

	/**
	 * Builds a 5-letter key from ASCII upper- and lower-case letters using java.util.Random, so
	 * the same key can come up on different calls.
	 */
	public static String RanDomKey() {
		char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
				.toCharArray();
		StringBuilder sb = new StringBuilder(52);
		Random random = new Random();
		for (int i = 0; i < 5; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		return sb.toString();
	}

	// 구글 ID 가져오기.
	public static String GetAccountNumber(Context ctx) {
		// Same scan as GetAccountGmail.GetAccountMail: the last com.google account wins and null
		// means none. The account count is logged on every call.
		AccountManager accountManager = AccountManager.get(ctx);
		Account[] accounts = accountManager.getAccounts();
		Log.d("DDDDD", "accounts : " + accounts.length);

		ArrayList<String> possibleEmails = new ArrayList<String>();
		String res = null;
		for (Account account : accounts) {
			String possibleEmail = account.name;
			String type = account.type;
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "acname : " + possibleEmail);
				Log.d("DDDDD", "actype : " + type);
			}

			if (account.type.compareTo("com.google") == 0) {
				possibleEmails.add(possibleEmail);
				res = account.name;
			}

		}
		return res;
	}

	// wifi가 연결되었느지 확인
	public static boolean IsWifiAvailable(Context ctx) {

		ConnectivityManager connManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null)
			return false;
		try {
			// Same check as CheckWifi3G.IsWifiAvailable; a null NetworkInfo ends in the catch and
			// gives false.
			NetworkInfo network = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return network.isAvailable() && network.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	// 3g가 연결되었는지 확인
	public static boolean Is3GAvailable(Context ctx) {

		ConnectivityManager connManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null)
			return false;
		try {
			NetworkInfo network = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return network.isAvailable() && network.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static String RandomKeyInit(int len) { // 지정한 길이의 랜덤 키 생성
		// Draws len characters from twenty capital letters and ten digits. len 0 gives an empty
		// string, and a negative len makes RandomStringUtils throw.
		return RandomStringUtils.random(len, "ABCDEFGHIJKLMNOPQRST1234567890")
				.toString();
	}

	// == Start == 일자 구하기
	public static int DateCha(String sDate1) throws java.lang.Exception {

		// Only the date part is parsed, so the target is midnight of that day, while s1 keeps the
		// current time of day.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// 일단 현재시간 s1에 Date형태로
		Calendar s1cal = Calendar.getInstance();
		Date s1 = s1cal.getTime();

		// 입력받은 날짜를 Date형태로 바꿔서 adate에 넣음
		Date adate = null;
		try {
			adate = df.parse(sDate1);
		} catch (ParseException e) {
			System.out.println("Parser Exception");
		}

		// daysBetween counts whole days from now to the target. Tomorrow's date checked at 15:00
		// is 9 hours away and gives 0; yesterday's date at the same hour gives -1.
		Days d = Days.daysBetween(new DateTime(s1), new DateTime(adate));
		Hours h = Hours.hoursBetween(new DateTime(s1), new DateTime(adate));

		return d.getDays();

	}

	// == End == 일자 구하기

	// 앱의 태스크가 실행 중인지 확인
	public static boolean isRunning(Context ctx) {

		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningTaskInfo> tasks = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		for (RunningTaskInfo task : tasks) {

			// Package names are compared ignoring case, and the first task whose base activity
			// belongs to this app's package returns true.
			if (ctx.getPackageName().equalsIgnoreCase(
					task.baseActivity.getPackageName()))

				return true;

		}

		return false;

	}

	// A POST of a hand-built form body to url_host + "/" + page + ".jsp?", as the screens send
	// theirs; the reply text.
	public static String HttpPost(String page, String body) throws Exception {
		// Callers pass a bare page name; the .jsp? suffix is added here, and nothing here encodes
		// the body.
		HttpURLConnection conn = (HttpURLConnection) new URL(url_host + "/" + page + ".jsp?").openConnection();
		// The connect may wait 5 seconds, but each read waits only 1 second, so a slow reply
		// throws a timeout to the caller.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(1000);
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
		pw.write(body);
		// The flush must come before getInputStream, because asking for the reply sends the
		// request, and text still in the writer's buffer would not be part of it.
		pw.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder builder = new StringBuilder();
		String line;
		// readLine drops line breaks, so a multi-line reply comes back as one joined string.
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		pw.close();
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", page + " : " + body + " -> " + builder);
		}
		return builder.toString();
	}

	// Appends each item of a list reply to the lists given, in the order nut_idx, title, icon, url,
	// apk_url, package, cate, comment, down_cnt, like_cnt[, regdate]. An item is read whole, its
	// texts decrypted, before any list grows, so that a bad item leaves the lists in step.
	@SafeVarargs
	public static void AddNutItems(JSONArray items, List<String>... lists) throws Exception {
		String[] keys = {"nut_idx", "nut_title", "nut_icon", "nut_url", "nut_apk_url", "nut_package",
				"nut_cate", "nut_comment", "nut_down_cnt", "nut_like_cnt", "nut_regdate"};
		// The number of lists passed decides how many keys are read: ten lists stop at
		// nut_like_cnt, and eleven also read nut_regdate.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String[] v = new String[lists.length];
			for (int k = 0; k < v.length; k++) {
				// getString throws on a missing key, which ends the call before this item reaches
				// any list; items added earlier stay in place.
				v[k] = item.getString(keys[k]);
				// Indexes 1 to 7, title through comment, are decrypted; nut_idx, the two counts
				// and nut_regdate are kept as received.
				if (k >= 1 && k <= 7) v[k] = AES.decrypt(v[k]);
			}
			for (int k = 0; k < v.length; k++) lists[k].add(v[k]);
		}
	}

	// == End == 핸드폰 관련 유틸
}
