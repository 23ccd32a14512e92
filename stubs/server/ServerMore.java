// Stand-in server endpoints: More screen, profile, alarms, version and points.
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ServerMore {
	static void register() {
		// "For Family": the operators' own apps (ac_idx 0), newest first, thirty a page from nut_page 0.
		HomeNutServer.on("/Nut_MoreList_n1.jsp", req -> {
			List<Map<String, String>> apps = new ArrayList<>();
			synchronized (HomeNutServer.APPS) {
				for (Map<String, String> a : HomeNutServer.APPS) if ("0".equals(a.get("ac_idx"))) apps.add(a);
			}
			apps.sort((x, y) -> y.get("nut_regdate").compareTo(x.get("nut_regdate")));
			int from = Math.min(apps.size(), 30 * Integer.parseInt(req.p("nut_page").isEmpty() ? "0" : req.p("nut_page")));
			List<Object> items = new ArrayList<>();
			for (Map<String, String> a : apps.subList(from, Math.min(apps.size(), from + 30))) items.add(HomeNutServer.item(a));
			return HomeNutServer.obj("return_code", items.isEmpty() ? 1 : 0, "NutInfo", items);
		});
		HomeNutServer.on("/Nut_Profile.jsp", req -> {
			Map<String, String> u = HomeNutServer.USERS.getOrDefault(req.p("ac_idx"), Map.of());
			return HomeNutServer.obj("nut_user_pic", HomeNutServer.enc(u.get("picture")), "nut_user_name", HomeNutServer.enc(u.get("name")));
		});
		HomeNutServer.on("/Nut_ProfileOK.jsp", ServerMore::profile);
		HomeNutServer.on("/Nut_Alarm_n1.jsp", req -> {
			Map<String, String> u = HomeNutServer.USERS.get(req.p("ac_idx"));
			if (u == null) return HomeNutServer.obj("return_code", 1);
			for (String k : new String[] {"push_yn", "make_yn", "comment_yn"}) u.put(k, req.p(k));
			return HomeNutServer.obj("return_code", 0);
		});
		HomeNutServer.on("/Nut_Alarm_Check.jsp", req -> {
			Map<String, String> u = HomeNutServer.USERS.getOrDefault(req.p("ac_idx"), Map.of());
			return HomeNutServer.obj("nut_noti_yn", u.getOrDefault("push_yn", "Y"), "push_yn", u.getOrDefault("push_yn", "Y"),
					"make_yn", u.getOrDefault("make_yn", "Y"), "comment_yn", u.getOrDefault("comment_yn", "Y"));
		});
		HomeNutServer.on("/Nut_Version_n1.jsp", req -> {
			for (Map<String, String> v : HomeNutServer.data("version"))
				if (v.get("nut_section").equals(req.p("nut_section"))) return HomeNutServer.obj("version_info", v.get("version_info"));
			return null;
		});
		HomeNutServer.on("/Nut_PointView_n1.jsp", req -> {
			Map<String, String> u = HomeNutServer.USERS.getOrDefault(req.p("ac_idx"), Map.of());
			for (Map<String, String> p : HomeNutServer.data("point"))
				if (p.get("nut_lang").equals(req.p("nut_lang")))
					return HomeNutServer.obj("nut_point_hap", Integer.parseInt(u.getOrDefault("point_hap", "0")), "nut_point", Integer.parseInt(u.getOrDefault("point", "0")),
							"nut_point_img", p.get("nut_point_img"), "nut_content", p.get("nut_content"));
			return null;
		});
	}

	// The multipart form of MyProfile (boundary "*****"): ac_idx, the picture nut_user_pic (left out when
	// only the name changes) and the AES name nut_user_name. The picture is served at /img/<name>.
	static Object profile(HomeNutServer.Req req) throws Exception {
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		String ac = null, name = null;
		byte[] pic = null;
		for (String part : body.split(Pattern.quote("--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9)))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.endsWith("\r\n")) continue;
			String field = part.substring(part.indexOf("name=\"") + 6, part.indexOf('"', part.indexOf("name=\"") + 6));
			String value = part.substring(head + 4, part.length() - 2);
			if (field.equals("ac_idx")) ac = value;
			else if (field.equals("nut_user_name")) name = value.isEmpty() ? "" : FB.AES.AES.decrypt(value);
			else if (field.equals("nut_user_pic") && !value.isEmpty()) pic = value.getBytes(StandardCharsets.ISO_8859_1);
		}
		Map<String, String> u = HomeNutServer.USERS.get(String.valueOf(ac));
		if (u == null) return HomeNutServer.obj("return_code", 1);
		if (pic != null) {
			String file = "profile_" + ac + "_" + System.nanoTime() + ".jpg";
			HomeNutServer.IMAGES.put(file, pic);
			u.put("picture", HomeNutServer.HOST + "/img/" + file);
		}
		if (name != null) u.put("name", name);
		return HomeNutServer.obj("return_code", 0);
	}
}
