package kara.HomeNut.Plugin;

/**
 * Global mutable flag. A change made here is seen by every class that reads it.
 */
public class LogView {
	public static String LogView = "0"; // 0 : 디버깅로그가 안보이고, 1 : 디버깅로그 보이기

}
