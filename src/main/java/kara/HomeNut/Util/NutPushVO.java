/*
 * Plain holder for a check flag and a notification title and content, with getters and setters and
 * no validation. All three fields start as null.
 */
package kara.HomeNut.Util;

public class NutPushVO {
	private String CheckYN;
	private String Noti_title;
	private String Noti_content;

	public String getCheckYN() {
		return CheckYN;
	}
	
	public void setCheckYN(String CheckYN) {
		this.CheckYN = CheckYN;
	}

	public String getNoti_title() {
		return Noti_title;
	}

	public void setNoti_title(String Noti_title) {
		this.Noti_title = Noti_title;
	}

	public String getNoti_content() {
		return Noti_content;
	}

	public void setNoti_content(String Noti_content) {
		this.Noti_content = Noti_content;
	}
}
