/*
 * Reports a banner click by POSTing the form fields nut_gubun and b_idx to Nut_Click.jsp under
 * CommonM.url_host, then reading the JSON reply. It works as fire-and-forget: nothing is returned
 * and every failure is printed. DataMng must already be constructed, because the debug log check
 * reads its preferences.
 */
package kara.HomeNut.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NutClickPlus {
	
	public static void NutBannerClickPlus(String gubun, String b_idx) {

        try{

            URL u = new URL(CommonM.url_host + "/Nut_Click.jsp?");

            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setDefaultUseCaches(false);
            con.setUseCaches(false);

            con.setDoInput(true);           //서버로부터 응답 수신 여부 설정
            con.setDoOutput(true);         // setDoOutput : 연결에 대한 출력스트림을 사용할지 여부
            con.setRequestMethod("POST"); //요청 방식을 POST로
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            StringBuffer sb = new StringBuffer();
            // With gubun "B" and b_idx "7", the body is "nut_gubun=B&b_idx=7"; the values are not
            // encoded.
            sb.append("nut_gubun=").append(gubun).append("&b_idx=").append(b_idx);

            //post data
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            pw.write(sb.toString());
            pw.flush();

            if(DataMng.getLogView().equals("1")) Log.d("FFFFF", "sb.toString() : "  +  sb.toString());

            // InputStream으로 서버로부터 응답을 받는다.
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String result = builder.toString();
            JSONObject json = new JSONObject(result);
            @SuppressWarnings("unused") String resultId = json.getString("result");
            pw.close();

        } catch (Exception e){
            e.printStackTrace();
        }
    }
	
}
