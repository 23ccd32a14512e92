package kara.HomeNut.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// How an app opens ("O" outside, in the browser), asked of the server by nut_idx; "O" when it cannot say.
public class HttpRequest {

	public static String getBrowser(String nut_idx) {
		String nut_browser = "O";
		try {
			URL u = new URL(CommonM.url_host + "/Nut_Browser_n1.jsp?");
			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();
			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			PrintWriter out = new PrintWriter(new OutputStreamWriter(httpCon.getOutputStream(), "UTF-8"));
			out.write("nut_idx=" + nut_idx);
			out.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();
			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}
			out.close();
			nut_browser = new JSONObject(stb.toString()).getString("nut_browser");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_browser;
	}
}
