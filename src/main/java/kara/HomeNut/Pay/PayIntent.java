/*
 * Builds one centred TextView from the nut_title extra and shows it; the screen has no buttons or
 * callbacks.
 */
package kara.HomeNut.Pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

// The payment screen. No payment service can be had here, so it is a plain billing stand-in that answers
// unpaid: it shows the item's title and that it is not paid, and nothing on it can mark anything paid.
public class PayIntent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView pay_txt = new TextView(this);
		pay_txt.setGravity(Gravity.CENTER);
		// Without a nut_title extra, getStringExtra gives null and the header reads "[null]".
		pay_txt.setText("[" + getIntent().getStringExtra("nut_title") + "]\n결제되지 않았습니다. (결제 서비스 없음)");
		setContentView(pay_txt);
	}
}
