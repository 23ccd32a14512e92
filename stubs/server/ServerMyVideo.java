// Stand-in server endpoints: My tab and video lists (NutMyListActivity, NutVideoListActivity, NutVideoListActivityS, BannerView).
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ServerMyVideo {
	static final Comparator<Map<String, String>> NEWEST = Comparator.comparing((Map<String, String> a) -> a.get("nut_regdate"))
			.thenComparing(a -> Integer.parseInt(a.get("nut_idx"))).reversed();
	static final Comparator<Map<String, String>> POPULAR = Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("nut_like_cnt")))
			.thenComparing(a -> Integer.parseInt(a.get("nut_down_cnt"))).reversed();

	static void register() {
		HomeNutServer.on("/Nut_MyList_n1.jsp", req -> page(a -> a.get("ac_idx").equals(req.p("ac_idx")), NEWEST, req, 30));
		HomeNutServer.on("/Nut_VideoList.jsp", req -> page(ServerMyVideo::video,
				req.p("nut_cate").equals("200") ? POPULAR : NEWEST, req, 10));
		HomeNutServer.on("/Nut_TVList_n1.jsp", req -> page(a -> video(a) && (a.get("nut_cate").equals(req.p("nut_cate"))
				|| !req.p("nut_cate").matches("[1-9]|1[0-9]")), NEWEST, req, 30));
		HomeNutServer.on("/Nut_BannerView.jsp", req -> {
			for (Map<String, String> b : HomeNutServer.data("banner"))
				if (b.get("b_idx").equals(req.p("b_idx"))) return "<html><body>" + b.get("b_text") + "</body></html>";
			return null;
		});
	}

	static boolean video(Map<String, String> a) {
		return "TV".equals(a.get("nut_cp")) && "Y".equals(a.get("nut_on_off"));
	}

	// One page of the apps that pass, in that order, as the lists' JSON.
	static Object page(Predicate<Map<String, String>> pass, Comparator<Map<String, String>> order, HomeNutServer.Req req, int size) throws Exception {
		List<Map<String, String>> apps = new ArrayList<>();
		synchronized (HomeNutServer.APPS) {
			for (Map<String, String> a : HomeNutServer.APPS) if (pass.test(a)) apps.add(a);
		}
		apps.sort(order);
		int from = Integer.parseInt(req.p("nut_page").isEmpty() ? "0" : req.p("nut_page")) * size;
		List<Object> out = new ArrayList<>();
		for (Map<String, String> a : apps.subList(Math.min(from, apps.size()), Math.min(from + size, apps.size()))) {
			Map<String, Object> m = HomeNutServer.item(a);
			m.put("nut_point", "0");
			m.put("nut_gubun", a.get("nut_cp"));
			out.add(m);
		}
		return HomeNutServer.obj("return_code", 0, "NutInfo", out);
	}
}
