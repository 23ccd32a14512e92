// Stand-in server endpoints: notice board, Q&A and the market request.
public class ServerBoard {
	static void register() {
	}
}
