// Stand-in server endpoints: search and the C tab (NutCListActivity, NutCListActivityS, NutSListActivity, NutSearch).
public class ServerSearch {
	static void register() {
	}
}
