// Stand-in server endpoints: start (Intro, PushIntro, ShortCutMove) and consent (NutAgree).
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStart {
	static void register() {
		HomeNutServer.on("/Nut_DenyCheck_n1.jsp", req -> {
			for (Map<String, String> d : HomeNutServer.data("deny"))
				if (d.get("mdn").equals(req.p("nut_user_mdn"))) return HomeNutServer.obj("result", "Y");
			return HomeNutServer.obj("result", "N");
		});
		HomeNutServer.on("/Nut_AccessLog.jsp", req -> HomeNutServer.obj("ac_idx", user(req.dec("nut_user_email"), req.dec("nut_user_mdn"), req.p("nut_regid"))));
		HomeNutServer.on("/Nut_Top1234_n1.jsp", req -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> n : HomeNutServer.data("notice")) out.add(HomeNutServer.obj("n_idx", n.get("n_idx"), "n_title", n.get("n_title")));
			return HomeNutServer.obj("total_count", out.size(), "n_data", out);
		});
		HomeNutServer.on("/Nut_GetMYBannerTOP_n2.jsp", req -> {
			List<Object> out = banners("MY_TOP", false);
			return out.isEmpty() ? null : out.get(0);
		});
		HomeNutServer.on("/Nut_GetMYBannerBOT_n1.jsp", req -> HomeNutServer.obj("return_code", 0, "banner_info", banners("MY_BOT", false)));
		HomeNutServer.on("/Nut_GetTVBannerBOT_n1.jsp", req -> HomeNutServer.obj("return_code", 0, "tv_banner_info", banners("TV_BOT", true)));
		for (String n : new String[] {"1", "2"})
			HomeNutServer.on("/Nut_YakTxt_n" + n + ".jsp", req -> {
				for (Map<String, String> y : HomeNutServer.data("yak"))
					if (y.get("n").equals(n) && y.get("nut_lang").equals(req.p("nut_lang"))) return y.get("text");
				return null;
			});
	}

	// The ac_idx of the user of that e-mail and number, a new one when there is none yet. New users are
	// numbered from 1001, past the operators' accounts that NutInfo names.
	static synchronized String user(String email, String mdn, String regid) {
		for (Map.Entry<String, Map<String, String>> u : HomeNutServer.USERS.entrySet())
			if (email.equals(u.getValue().get("email")) && mdn.equals(u.getValue().get("mdn"))) {
				u.getValue().put("regid", regid);
				return u.getKey();
			}
		String idx = String.valueOf(HomeNutServer.USERS.size() + 1001);
		Map<String, String> u = new ConcurrentHashMap<>();
		u.put("email", email);
		u.put("mdn", mdn);
		u.put("regid", regid);
		HomeNutServer.USERS.put(idx, u);
		return idx;
	}

	// The banners of one kind as the app reads them; the TV banners' fields (tv_b_*) encrypted.
	static List<Object> banners(String gubun, boolean tv) throws Exception {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> b : HomeNutServer.data("banner")) {
			if (!b.get("b_gubun").equals(gubun)) continue;
			if (tv) out.add(HomeNutServer.obj("tv_b_idx", HomeNutServer.enc(b.get("b_idx")), "tv_b_info", HomeNutServer.enc(b.get("b_info")),
					"tv_b_target", HomeNutServer.enc(b.get("b_target")), "tv_b_url", HomeNutServer.enc(b.get("b_url"))));
			else out.add(HomeNutServer.obj("b_idx", b.get("b_idx"), "b_info", b.get("b_info"), "b_target", b.get("b_target"), "b_url", b.get("b_url")));
		}
		return out;
	}
}
