// Stand-in server endpoints: app detail (NutInfo, NutEdit, NutQR).
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ServerInfo {
	/** Comments in the order written: c_idx, nut_idx, ac_idx, comment, regdate. */
	static final List<Map<String, String>> COMMENTS = Collections.synchronizedList(new ArrayList<>());
	static final AtomicInteger LAST_COMMENT = new AtomicInteger();
	/** Likes as "nut_idx:ac_idx", reports as "nut_idx:e-mail". */
	static final Set<String> LIKES = ConcurrentHashMap.newKeySet();
	static final Set<String> REPORTS = ConcurrentHashMap.newKeySet();
	static final List<Map<String, String>> ACCESS_LOG = Collections.synchronizedList(new ArrayList<>());

	static void register() {
		HomeNutServer.on("/Nut_AppDelCheck_n1.jsp", req -> {
			Map<String, String> a = HomeNutServer.app(req.p("nut_idx"));
			boolean own = a != null && !req.p("ac_idx").isEmpty() && req.p("ac_idx").equals(a.get("ac_idx"));
			return a == null ? null : HomeNutServer.obj("nut_del_check", own ? "Y" : "N", "nut_regdate", a.get("nut_regdate"));
		});
		HomeNutServer.on("/Nut_Browser_n1.jsp", req -> {
			Map<String, String> a = HomeNutServer.app(req.p("nut_idx"));
			return a == null ? null : HomeNutServer.obj("nut_browser", a.getOrDefault("nut_browser", "O"));
		});
		HomeNutServer.on("/Nut_CommComment_n1.jsp", req -> comments(req.p("nut_idx"), 0));
		HomeNutServer.on("/Nut_CommPageComment_n1.jsp", req -> comments(req.p("nut_idx"), Integer.parseInt(req.p("nut_page"))));
		HomeNutServer.on("/Nut_CommentOK_n1.jsp", req -> {
			COMMENTS.add(Map.of("c_idx", String.valueOf(LAST_COMMENT.incrementAndGet()), "nut_idx", req.p("nut_idx"), "ac_idx", req.p("ac_idx"),
					"comment", req.dec("nut_comment"), "regdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
			return HomeNutServer.obj("result", "Y");
		});
		HomeNutServer.on("/Nut_CommentDel.jsp", req -> HomeNutServer.obj("result", COMMENTS.removeIf(c -> c.get("c_idx").equals(req.p("sub_nut_idx"))) ? "Y" : "N"));
		HomeNutServer.on("/Nut_Like.jsp", req -> {
			Map<String, String> a = HomeNutServer.app(req.p("nut_idx"));
			if (a == null) return null;
			boolean liked = !LIKES.add(req.p("nut_idx") + ":" + req.p("ac_idx"));
			return HomeNutServer.obj("nut_like_check", liked ? "Y" : "N", "nut_like_cnt", liked ? a.get("nut_like_cnt") : bump(a, "nut_like_cnt"));
		});
		HomeNutServer.on("/Nut_AppSingoCheck.jsp", req -> HomeNutServer.obj("nut_singo_check", REPORTS.contains(req.p("nut_idx") + ":" + req.dec("nut_user_email")) ? "Y" : "N"));
		HomeNutServer.on("/Nut_AppSingo.jsp", req -> HomeNutServer.obj("result", REPORTS.add(req.p("nut_idx") + ":" + req.dec("nut_user_email")) ? "Y" : "N"));
		HomeNutServer.on("/Nut_DownOK_n1.jsp", req -> {
			Map<String, String> a = HomeNutServer.app(req.p("nut_idx"));
			return a == null ? null : HomeNutServer.obj("nut_down_check", "Y", "nut_down_cnt", bump(a, "nut_down_cnt"));
		});
		HomeNutServer.on("/Nut_HomeAccessLog_n1.jsp", req -> {
			ACCESS_LOG.add(Map.of("ac_idx", req.p("ac_idx"), "nut_url", req.dec("nut_url"), "nut_user_mdn", req.dec("nut_user_mdn"),
					"nut_model", req.dec("nut_model"), "nut_user_email", req.dec("nut_user_email")));
			return HomeNutServer.obj("result", "Y");
		});
		HomeNutServer.on("/Nut_Edit_n3.jsp", req -> {
			Map<String, String> a = HomeNutServer.app(req.dec("nut_idx_e"));
			if (a == null) return null;
			a.put("nut_title", req.dec("nut_title"));
			a.put("nut_comment", req.dec("nut_comment"));
			return HomeNutServer.obj("result", "Y");
		});
		HomeNutServer.on("/Nut_AppDel.jsp", req -> HomeNutServer.obj("result", HomeNutServer.APPS.remove(HomeNutServer.app(req.p("nut_idx"))) ? "Y" : "N"));
		// An app's QR image, at its nut_apk_url up to the last "." plus "_QR.png": a QR code of that nut_apk_url.
		HomeNutServer.onPrefix("/apk/", req -> {
			synchronized (HomeNutServer.APPS) {
				for (Map<String, String> a : HomeNutServer.APPS) {
					String apk = a.get("nut_apk_url");
					if (apk.contains(".") && (apk.substring(0, apk.lastIndexOf('.')) + "_QR.png").endsWith(req.path)) {
						BitMatrix code = new QRCodeWriter().encode(apk, BarcodeFormat.QR_CODE, 200, 200);
						BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
						for (int x = 0; x < code.getWidth(); x++)
							for (int y = 0; y < code.getHeight(); y++) image.setRGB(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
						ByteArrayOutputStream png = new ByteArrayOutputStream();
						ImageIO.write(image, "png", png);
						return png.toByteArray();
					}
				}
			}
			return null;
		});
	}

	static synchronized String bump(Map<String, String> a, String count) {
		a.put(count, String.valueOf(Integer.parseInt(a.get(count)) + 1));
		return a.get(count);
	}

	// One page of 10 of an app's comments, newest first; each row with its author's name (else e-mail) and picture.
	static Object comments(String nutIdx, int page) throws Exception {
		List<Map<String, String>> all = new ArrayList<>();
		synchronized (COMMENTS) {
			for (Map<String, String> c : COMMENTS) if (c.get("nut_idx").equals(nutIdx)) all.add(0, c);
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> c : all.subList(Math.min(page * 10, all.size()), Math.min(page * 10 + 10, all.size()))) {
			Map<String, String> u = HomeNutServer.USERS.getOrDefault(c.get("ac_idx"), Map.of());
			String name = u.getOrDefault("name", "");
			rows.add(HomeNutServer.obj("nut_idx", c.get("c_idx"), "ac_idx", c.get("ac_idx"),
					"sub_nut_user_email", HomeNutServer.enc(name.isEmpty() ? u.get("email") : name), "sub_nut_user_pic", HomeNutServer.enc(u.get("picture")),
					"sub_nut_comment", HomeNutServer.enc(c.get("comment")), "sub_nut_regdate", c.get("regdate")));
		}
		return HomeNutServer.obj("total_count", all.size(), "comment_data", rows);
	}
}
