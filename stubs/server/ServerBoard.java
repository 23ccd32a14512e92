// Stand-in server endpoints: notice board, Q&A and the market request.
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerBoard {
	/** The questions sent, oldest first; q_idx is the position plus one. */
	static final List<Map<String, String>> QNA = Collections.synchronizedList(new ArrayList<>());
	/** The market requests sent. */
	static final List<Map<String, String>> REQUESTS = Collections.synchronizedList(new ArrayList<>());

	static void register() {
		HomeNutServer.on("/Nut_BoardList_n1.jsp", req -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> b : HomeNutServer.data("board"))
				if (b.get("BBS_gubun").equals(req.p("BBS_gubun")) && b.get("BBS_lang").equals(req.p("BBS_lang"))) rows.add(b);
			rows.sort((x, y) -> y.get("BBS_regdate").compareTo(x.get("BBS_regdate")));
			List<Object> out = new ArrayList<>();
			for (Map<String, String> b : rows) out.add(HomeNutServer.obj("BBS_idx", b.get("BBS_idx"), "BBS_title", b.get("BBS_title"), "BBS_regdate", b.get("BBS_regdate")));
			if (out.isEmpty()) out.add(HomeNutServer.obj("BBS_idx", "ERROR", "BBS_title", "", "BBS_regdate", ""));
			return HomeNutServer.obj("BBS_data", out);
		});
		HomeNutServer.on("/Nut_BoardView.jsp", req -> {
			Map<String, String> b = row("board", "BBS_idx", req.p("BBS_idx"));
			if (b != null) return page(b.get("BBS_title"), b.get("BBS_regdate"), b.get("BBS_content"));
			Map<String, String> n = row("notice", "n_idx", req.p("BBS_idx"));
			return n == null ? null : page(n.get("n_title"), "", n.get("n_text"));
		});
		HomeNutServer.on("/Nut_QNAList.jsp", req -> {
			List<Object> out = new ArrayList<>();
			synchronized (QNA) {
				for (int i = QNA.size() - 1; i >= 0; i--) {
					Map<String, String> q = QNA.get(i);
					if (q.get("ac_idx").equals(req.p("ac_idx")))
						out.add(HomeNutServer.obj("q_idx", q.get("q_idx"), "q_email", HomeNutServer.enc(q.get("email")), "q_content", HomeNutServer.enc(q.get("content")), "q_regdate", q.get("regdate")));
				}
			}
			int from = Math.min(out.size(), 20 * Integer.parseInt(req.p("nut_page")));
			return HomeNutServer.obj("QNAInfo", out.subList(from, Math.min(out.size(), from + 20)));
		});
		HomeNutServer.on("/Nut_QNAView.jsp", req -> {
			Map<String, String> q;
			try {
				q = QNA.get(Integer.parseInt(req.p("q_idx")) - 1);
			} catch (RuntimeException e) {
				return null;
			}
			Map<String, String> a = row("qna_answer", "q_idx", q.get("q_idx"));
			return page("[" + q.get("cate") + "]", q.get("regdate"), q.get("content") + "<hr/>" + (a == null ? "답변을 준비하고 있습니다." : a.get("answer")));
		});
		HomeNutServer.on("/Nut_QnaWriteOK_n1.jsp", req -> {
			Map<String, String> q = new LinkedHashMap<>();
			q.put("ac_idx", req.p("ac_idx"));
			q.put("email", req.dec("nut_email"));
			q.put("mdn", req.dec("nut_mdn"));
			q.put("cate", req.dec("q_cate"));
			q.put("content", req.dec("q_content"));
			q.put("regdate", LocalDate.now().toString());
			synchronized (QNA) {
				q.put("q_idx", String.valueOf(QNA.size() + 1));
				QNA.add(q);
			}
			return HomeNutServer.obj("result", "OK");
		});
		HomeNutServer.on("/Nut_MarketMsg.jsp", req -> {
			Map<String, String> m = HomeNutServer.data("market_msg").get(0);
			return HomeNutServer.obj("BBS_title", m.get("BBS_title"), "BBS_content", m.get("BBS_content"));
		});
		HomeNutServer.on("/Nut_MarketTxt_TM.jsp", req -> text(req.p("b_idx")));
		HomeNutServer.on("/Nut_MarketTxt_n1.jsp", req -> text("hint"));
		HomeNutServer.on("/Nut_MarketMsgOK.jsp", req -> text("ok"));
		HomeNutServer.on("/Nut_AMRequest.jsp", req -> {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("ac_idx", req.p("ac_idx"));
			r.put("r_gubun", req.p("r_gubun"));
			for (String k : new String[] {"nut_user_email", "nut_user_mdn", "r_mdn", "r_app", "r_email", "r_ask"}) r.put(k, req.dec(k));
			REQUESTS.add(r);
			return HomeNutServer.obj("result", "OK");
		});
	}

	static Map<String, String> row(String table, String key, String value) {
		for (Map<String, String> r : HomeNutServer.data(table)) if (r.get(key).equals(value)) return r;
		return null;
	}

	static Object text(String bIdx) {
		Map<String, String> t = row("market_txt", "b_idx", bIdx);
		return t == null ? null : HomeNutServer.obj("market_txt", t.get("market_txt"));
	}

	static String page(String title, String date, String html) {
		return "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + date + "</p><div>" + html + "</div></body></html>";
	}
}
