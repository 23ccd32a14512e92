// Stand-in server endpoints: app registration (MakeCrop) and the ADV pages (ADVView, ADVNotiView, ADVConsult, HomeNutPushInfo).
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerMake {
	// The labels MakeCrop sends, as in strings.xml (makeapp_r_c, _r_p, _r_video; main_cp_sns ... main_cp_toon), and their codes.
	static final List<String> CP_LABELS = List.of("기업", "개인", "동영상"), CP_CODES = List.of("C", "P", "TV");
	static final List<String> CATES = List.of("SNS", "게임", "쇼핑", "숙박", "병원", "홈페이지", "블로그", "교육", "연예", "스포츠",
			"외식", "뉴스", "금융", "취업", "만남", "공공기관", "모임", "육아", "웹툰");
	/** Inquiries sent from the ADV pages: r_name, ac_idx, email. */
	public static final List<Map<String, String>> INQUIRIES = Collections.synchronizedList(new ArrayList<>());

	static void register() {
		HomeNutServer.on("/Nut_CheckURL.jsp", req -> {
			String url = req.dec("nut_url");
			synchronized (HomeNutServer.APPS) {
				for (Map<String, String> a : HomeNutServer.APPS) if (url.equals(a.get("nut_url"))) return HomeNutServer.obj("result", "Y");
			}
			return HomeNutServer.obj("result", "N");
		});
		HomeNutServer.on("/Nut_InsertNoIntro_n6.jsp", ServerMake::insert);
		HomeNutServer.on("/Nut_Insert_n6.jsp", ServerMake::insert);
		HomeNutServer.on("/mo_kmx.jsp", req -> inquiry(req) ? page("문의", "<script>Android_Interface.ViewToastNClose()</script>")
				: page("홈넛 광고 안내", "<button onclick=\"A.ViewNoti()\">공지사항·이벤트</button> <button onclick=\"A.ViewConsult()\">상담 신청</button> "
						+ "<button onclick=\"A.OpenUrl('home','http://www.example.com/')\">홈페이지</button> <button onclick=\"A.WindowClose()\">닫기</button>" + FORM));
		HomeNutServer.on("/mo_kmx_more1.jsp", req -> page("상담 신청", (inquiry(req) ? "<p>접수되었습니다. 담당자가 연락드리겠습니다.</p>" : FORM)
				+ "<button onclick=\"A.WindowClose()\">닫기</button>"));
		HomeNutServer.on("/mo_kmx_more2.jsp", req -> {
			StringBuilder sb = new StringBuilder("<ul>");
			for (Map<String, String> n : HomeNutServer.data("notice"))
				sb.append("<li><a href=\"/Nut_BoardView.jsp?BBS_idx=").append(n.get("n_idx")).append("\">").append(n.get("n_title")).append("</a></li>");
			return page("공지사항·이벤트", sb + "</ul><button onclick=\"A.OpenUrl('event','http://www.example.com/event')\">이벤트</button> "
					+ "<button onclick=\"A.WindowClose()\">닫기</button>");
		});
	}

	static Object insert(HomeNutServer.Req req) throws Exception {
		Map<String, String> a = new LinkedHashMap<>();
		synchronized (HomeNutServer.class) {
			a.put("nut_idx", HomeNutServer.nextAppIdx());
			a.put("ac_idx", req.p("ac_idx"));
			a.put("nut_cp", CP_CODES.get(CP_LABELS.indexOf(req.dec("nut_cp"))));
			a.put("nut_cate", String.valueOf(CATES.indexOf(req.dec("nut_cate")) + 1));
			a.put("nut_title", req.dec("nut_title"));
			a.put("nut_comment", req.dec("nut_comment"));
			a.put("nut_icon", HomeNutServer.HOST + "/img/" + req.p("nut_icon"));
			a.put("nut_url", req.dec("nut_url"));
			a.put("nut_apk_url", HomeNutServer.HOST + "/apk/nut_" + a.get("nut_idx") + ".apk");
			a.put("nut_package", "example.nut" + a.get("nut_idx"));
			a.put("nut_intro", req.p("nut_intro"));
			a.put("nut_down_cnt", "0");
			a.put("nut_like_cnt", "0");
			a.put("nut_regdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			a.put("nut_on_off", req.dec("nut_on_off"));
			HomeNutServer.APPS.add(a);
		}
		return HomeNutServer.obj("result", "Y", "nut_idx", a.get("nut_idx"));
	}

	// The inquiry form of the ADV pages: an empty name gets the app's toast; else the page sends it with ac_idx and the encrypted e-mail.
	static final String FORM = "<form onsubmit=\"if(!this.r_name.value){A.getInputToast();return false}this.ac_idx.value=A.getAcIdx();this.email.value=A.getUserEmail()\">"
			+ "<input name=\"r_name\" placeholder=\"이름\"><input type=\"hidden\" name=\"ac_idx\"><input type=\"hidden\" name=\"email\"><button>문의하기</button></form>";

	// Keeps a sent inquiry; true when the request is one.
	static boolean inquiry(HomeNutServer.Req req) throws Exception {
		if (req.p("r_name").isEmpty()) return false;
		INQUIRIES.add(Map.of("r_name", req.p("r_name"), "ac_idx", req.p("ac_idx"), "email", req.dec("email")));
		return true;
	}

	// A page with the user's line (HomeNutPushInfo also gives e-mail and number), a link on this host and one outside it.
	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>" + title
				+ "</h3><p id=\"u\"></p>" + body + "<p><a href=\"/mo_kmx_more2.jsp\">공지사항</a> | <a href=\"http://www.example.com/\">홈넛 블로그</a></p>"
				+ "<script>var A=window.Android_Interface;document.getElementById('u').textContent='회원번호 '+A.getAcIdx()"
				+ "+(A.getUserMDN?' / '+A.getUserEmail()+' / '+A.getUserMDN():'')</script></body></html>";
	}
}
