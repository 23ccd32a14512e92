// Stand-in server endpoints: search and the C tab (NutCListActivity, NutCListActivityS, NutSListActivity, NutSearch).
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ServerSearch {
	static void register() {
		HomeNutServer.on("/Nut_SearchList.jsp", req -> {
			String word = req.dec("s_text");
			List<Object> found = items(a -> a.get("nut_title").contains(word) || a.get("nut_comment").contains(word));
			return found.isEmpty() ? HomeNutServer.obj("return_code", 1) : list(found);
		});
		HomeNutServer.on("/Nut_CList.jsp", req -> list(items(a -> a.get("nut_cp").equals("C"))));
		HomeNutServer.on("/Nut_CCateList.jsp", req -> list(items(a -> a.get("nut_cp").equals("C") && a.get("nut_cate").equals(req.p("nut_cate")))));
		HomeNutServer.on("/Nut_CatePageList.jsp", req -> {
			String cate = req.p("nut_cate");
			List<Object> all = items(a -> a.get("nut_cp").equals(req.p("nut_cp")) && (cate.equals("0") || a.get("nut_cate").equals(cate)));
			int from = Math.min(all.size(), 10 * Integer.parseInt(req.p("nut_page")));
			return list(all.subList(from, Math.min(all.size(), from + 10)));
		});
	}

	// The public apps that pass, newest first.
	static List<Object> items(Predicate<Map<String, String>> keep) throws Exception {
		List<Map<String, String>> apps = new ArrayList<>();
		synchronized (HomeNutServer.APPS) {
			for (Map<String, String> a : HomeNutServer.APPS) if ("Y".equals(a.get("nut_on_off")) && keep.test(a)) apps.add(a);
		}
		apps.sort((x, y) -> y.get("nut_regdate").compareTo(x.get("nut_regdate")));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> a : apps) out.add(HomeNutServer.item(a));
		return out;
	}

	static Object list(List<Object> items) {
		return HomeNutServer.obj("return_code", 0, "NutInfo", items);
	}
}
