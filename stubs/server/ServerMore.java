// Stand-in server endpoints: More screen, profile, alarms, version and points.
public class ServerMore {
	static void register() {
	}
}
