/*
 * Uploads local files to an FTP server with Apache Commons Net, decrypting host, port, login and
 * password from the static strings through AES.decrypt on every connection. FileUP stores a file
 * under a remote name taken from DataMng and reports whether the transfer completed. FileUPToRoot
 * stores a file in the root directory under its own name. Both swallow errors, log out after the
 * transfer and disconnect in finally. FileUP needs DataMng constructed first because it reads
 * preferences.
 */
package kara.HomeNut.Util;

import FB.AES.AES;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPUtil {
	
	private static String strAddress	= "jNkd7xrPCn7eXfQCPgFsqA==";
	private static String strLogin		= "sIbZgKUDt3e@sS9mtDBRhNK1MOc5rwYM";
	private static String strPass		= "sIbZgKUDt3e@sS9mtDBRhGLA5eB0HmP7cxrq2bOhO2E=";
	private static String strPort		= "eaLEIU5yPg4=";

	/**
	 * ftp 업로드 메소드
	 */
	public static boolean FileUP (String filePath, String Section){
		// section 1:아이콘 2:인트로

		FTPClient client = new FTPClient();
		// Stays false unless completePendingCommand succeeds; any exception on the way leaves it
		// false.
		boolean completed = false;

		try{
			Log.d("DDDDD","filePath : " + filePath);
			client.connect(AES.decrypt(strAddress), Integer.parseInt(AES.decrypt(strPort)));
			client.login(AES.decrypt(strLogin), AES.decrypt(strPass));

			// Passive mode has the client open the data connection. Binary type stops line endings
			// being rewritten in transfer.
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			if(DataMng.getLogView().equals("1")) {
				Log.d("DDDDD","filePath : " + filePath);
				Log.d("DDDDD","section : " + Section);
			}
			File f = new File(filePath);	//지정된 경로에 업로드할 파일 주소 지정

			String onlyFile = "";
			// Section "1" takes the remote name from getIcon and "2" from getIntro. Any other
			// value leaves the name "".
			if (Section.equals("1")) {
				onlyFile = DataMng.getIcon();
			} else if (Section.equals("2")) {
				onlyFile = DataMng.getIntro();
			}

			InputStream input = new FileInputStream(f);

			System.out.println("Start uploading second file");
			OutputStream output = client.storeFileStream(onlyFile);
			byte[] buffer = new byte[4096];
			int n = -1;

			while ((n = input.read(buffer)) != -1){
				output.write(buffer, 0, n);
			}
			
			input.close();
			output.close();
			// Must come after both streams are closed. It reads the server's final reply for the
			// transfer, and no further command such as logout can be sent before it.
			completed = client.completePendingCommand();

			if(DataMng.getLogView().equals("1"))
				Log.d("DDDDD","completed : " + completed);
			if( completed  && DataMng.getLogView().equals("1")){
				System.out.println("The second file is uploaded successfully.");
			}
			client.logout();

		}catch(Exception e){
			if(DataMng.getLogView().equals("1")) Log.d("HHHHH","" + e);
		}finally{
			if(client.isConnected()){
				try {
					client.disconnect();
				} catch (IOException e) {

				}
			}
		}

		return completed;
	}
	
	/**
	 * 로컬 로그 파일을 ftp 루트 디렉토리로 업로드
	 */
	public static void FileUPToRoot (String _encdir){


		FTPClient client = null;

		try {	
			client = new FTPClient();
			client.setControlEncoding("UTF-8"); //한글처리			
			// Without a port argument the client connects on the default FTP port 21.
			client.connect(AES.decrypt(strAddress));
			client.login( AES.decrypt(strLogin), AES.decrypt(strPass));
			client.changeWorkingDirectory("/");
			
			FileInputStream fis = null;
			File f = new File(_encdir);
			
			try { 					
				    fis = new FileInputStream(f); 					
				    // f.getName() drops the directories, so "/a/b/log.txt" is stored as "log.txt"
				    // in the root.
				    if(client.storeFile(f.getName(), fis))					
				        System.out.println("업로드 성공");				
			} catch(IOException ioe) { 					
				System.out.println(ioe.getMessage()); 				
			} finally { 					
			   if(fis!=null) 						
			        try { 
			        	fis.close(); 
			        } catch(IOException ioe1) {}			
			}
			client.logout();
			
		}catch( Exception e){

			Log.d("DDDDD","e : " + e);
			System.out.println("IO:" + e.getMessage());

		}finally{
			// client can still be null here if the FTPClient constructor itself threw.
			if(client != null){
				if(client.isConnected()){
					try {
						client.disconnect();
					} catch (IOException e) {

					}
				}
			}
		}

	}

}
