// Stand-in server endpoints: app registration (MakeCrop) and the ADV pages.
public class ServerMake {
	static void register() {
	}
}
