// Stand-in server endpoints: app lists of the P and C tabs (NutPListActivity, NutPListActivityS), shared by the other lists.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerLists {
	/** Clicks by "BANNER:<b_idx>" or "NUTINFO:<nut_idx>". */
	public static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();

	static void register() {
		HomeNutServer.on("/Nut_CatePageList_n2.jsp", req -> page(req, Comparator.comparing(a -> a.get("nut_regdate"))));
		HomeNutServer.on("/Nut_CatePageDownList.jsp", req -> page(req, Comparator.comparing(a -> Integer.parseInt(a.get("nut_down_cnt")))));
		HomeNutServer.on("/Nut_CateCount_n1.jsp", req -> HomeNutServer.obj("nut_count", String.valueOf(apps(req).size())));
		HomeNutServer.on("/Nut_RecommandList_n1.jsp", req -> {
			List<Map<String, String>> apps = apps(req);
			apps.sort(Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("nut_like_cnt"))).reversed());
			return list(apps.subList(0, Math.min(4, apps.size())));
		});
		HomeNutServer.on("/Nut_InfoCheck.jsp", req -> HomeNutServer.obj("nut_check", HomeNutServer.app(req.p("nut_idx")) == null ? "N" : "Y"));
		HomeNutServer.on("/Nut_GetCPBanner_n2.jsp", req -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : HomeNutServer.data("banner"))
				if (b.get("b_gubun").equals(req.p("b_gubun")))
					out.add(HomeNutServer.obj("b_idx", b.get("b_idx"), "b_info", b.get("b_info"), "b_target", b.get("b_target"), "b_url", b.get("b_url")));
			return HomeNutServer.obj("return_code", out.isEmpty() ? 1 : 0, "banner_info", out);
		});
		HomeNutServer.on("/Nut_Click.jsp", req -> HomeNutServer.obj("result", String.valueOf(CLICKS.merge(req.p("nut_gubun") + ":" + req.p("b_idx"), 1, Integer::sum))));
	}

	// The public apps of nut_cp and nut_cate (0: all).
	static List<Map<String, String>> apps(HomeNutServer.Req req) {
		String cate = req.p("nut_cate");
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (HomeNutServer.APPS) {
			for (Map<String, String> a : HomeNutServer.APPS)
				if ("Y".equals(a.get("nut_on_off")) && a.get("nut_cp").equals(req.p("nut_cp")) && (cate.isEmpty() || cate.equals("0") || a.get("nut_cate").equals(cate))) out.add(a);
		}
		return out;
	}

	// Page nut_page (from 0) of ten, largest first by the order given.
	static Object page(HomeNutServer.Req req, Comparator<Map<String, String>> order) throws Exception {
		List<Map<String, String>> apps = apps(req);
		apps.sort(order.reversed());
		int from = Math.min(apps.size(), 10 * Integer.parseInt(req.p("nut_page")));
		return list(apps.subList(from, Math.min(apps.size(), from + 10)));
	}

	static Object list(List<Map<String, String>> apps) throws Exception {
		List<Object> items = new ArrayList<>();
		for (Map<String, String> a : apps) items.add(HomeNutServer.item(a));
		return HomeNutServer.obj("return_code", items.isEmpty() ? 1 : 0, "NutInfo", items);
	}
}
