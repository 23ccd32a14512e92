// Stand-in server endpoints: My tab and video lists (NutMyListActivity, NutVideoListActivity, NutVideoListActivityS, BannerView).
public class ServerMyVideo {
	static void register() {
	}
}
