// Stand-in server endpoints: start (Intro, PushIntro, ShortCutMove) and consent (NutAgree).
public class ServerStart {
	static void register() {
	}
}
