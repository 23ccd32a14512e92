// Stand-in server endpoints: app lists of the P and C tabs (NutPListActivity, NutPListActivityS), shared by the other lists.
public class ServerLists {
	static void register() {
	}
}
