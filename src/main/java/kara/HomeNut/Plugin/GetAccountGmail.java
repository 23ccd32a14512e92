/*
 * Scans every account on the device and returns the name of the last one whose type is com.google,
 * or null when there is none. When the DataMng log flag is "1", each account's name and type is
 * logged.
 */
package kara.HomeNut.Plugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import kara.HomeNut.Util.DataMng;

public class GetAccountGmail {
	public static String GetAccountMail(Context context){
		AccountManager accountManager = AccountManager.get(context);  
		Account[] accounts = accountManager.getAccounts();  
	
		String res = null;
		for (Account account : accounts) {
			String possibleEmail = account.name;
			String type = account.type;
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "acname : " + possibleEmail);
				Log.d("DDDDD", "actype : " + type);
			}
			if (account.type.compareTo("com.google") == 0) {
				
				res = account.name;
			}
		}
		return res;
	}
}
