/*
 * Deletes a directory tree depth-first, because File.delete removes a directory only once it is
 * empty. DeleteFile and DeleteFolder follow the same steps; DeleteFolder also prints each name it
 * removes. When the path is a plain file or cannot be listed, list() returns null and only the
 * final delete on the path itself runs, which removes a plain file.
 */
package kara.HomeNut.Util;

import java.io.File;

public class FileUtil {

/**
 * 폴더의 파일을 모두 삭제한 뒤 폴더도 삭제
 * @param filepath 삭제할 디렉토리 
 */
public void DeleteFile(String filepath){
    File dir = new File(filepath);      
    //해당 디렉토리의 파일들 명을 배열로리턴 (파일및디렉토리 명)
    String[] fileList = dir.list();   
    if ( fileList != null && fileList.length != 0 ){//파일과 디렉토리가 존재한다면?
        for(int i=0 ; fileList.length>i ; i++){ //전체파일및 디렉토리
            File file = new File(filepath + File.separator + fileList[i]  );
            if ( file.isDirectory() ){//만약 객체가 디렉토리일경우
                // Recursion empties the subdirectory and deletes it before the loop goes on, so
                // the parent can be deleted at the end.
                DeleteFile(filepath+File.separator + fileList[i]);//재귀호출                
            }else {
                file.delete();        //파일이면 즉시. 삭제!             
             }
         }            
    }
    dir.delete();//해당디렉토리 삭제
   }
	
	
	/**
	 * 폴더 모두 삭제
	 * @param filepath 삭제할 디렉토리 
	 */
	public void DeleteFolder(String filepath) {
		File f = new File(filepath);
		String[] files = f.list();
		//디렉토리 내에 파일이 없는 경우
		if (files == null || files.length == 0) {
			
		}else{
			
			//디렉토리 내에 파일이 있는 경우
			for(int i=0 ; files.length>i ; i++){
				
				//파일의 절대경로를 이용하여 File 객체 생성
				File tmp = new File(filepath + File.separator + files[i]);
				
				//File 객체가 디렉토리이면
				if(tmp.isDirectory()){
					//다시 다음 디렉토리 삭제 합니다.
					 DeleteFolder(filepath + File.separator + files[i]);
}else{
	System.out.println("화일 삭제:" + files[i]);
					//파일을 지운다
					tmp.delete();
				}
			}
		}
System.out.println("폴더 삭제:" + f);
		//파일을 확인한후 디렉토리를 지운다.
		f.delete();
	}
}
