// Stand-in server endpoints: app detail (NutInfo, NutEdit, NutQR).
public class ServerInfo {
	static void register() {
	}
}
