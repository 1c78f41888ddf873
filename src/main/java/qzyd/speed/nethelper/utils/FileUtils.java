/*
 * Gathers static helpers for external storage paths, free space, file creation and stream copying,
 * plus an APK download-and-install flow. The download flow needs a call order: Down builds the
 * shared progressDialog, then downFile shows it and starts a background thread. That thread
 * streams the URL into an .apk file at the external storage root and posts progress codes to a
 * Handler on the caller's thread. The Handler updates or dismisses the dialog and, after a
 * complete download, calls update to open the installer through the Activity given as context.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qzyd.speed.nethelper.dialog.DownLoadProgressDialog;

/**
 * SD卡与文件操作类
 */
public class FileUtils {

	/**
	 * sd卡是否可用
	 */
	public static boolean isExernalStorageUseable() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	@SuppressLint("NewApi")
	public static File getExternalCacheDir(Context context) {  
		File ecd = null;
        // From API 8 the platform supplies the directory; the fallback only builds the
        // conventional path and does not create it.
        if (hasExternalCacheDir()) {  
            return context.getExternalCacheDir();  
        }  
        // Before Froyo we need to construct the external cache dir ourselves  
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";  
        ecd = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        return ecd;  
    } 
	
	public static boolean hasExternalCacheDir() {  
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;  
    } 
	
	/** 
     * 测量剩余空间 
     */  
    @SuppressLint("NewApi")
	public static long getUsableSpace(File path) {  
        // Returns bytes; before API 9 StatFs is used, and both factors are widened to long first
        // so the product cannot overflow int, e.g. 4096 × 1,000,000 = 4,096,000,000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  
            return path.getUsableSpace();  
        }  
        StatFs stats = new StatFs(path.getPath());  
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();  
    } 
    
	public static boolean checkFileExist(String filePath){
		File file = new File(filePath);
		return file.exists();
	} 
	
	public static void deleteFile(String filePath){
		File file = new File(filePath);
		if(file.exists()){
			// The result of delete is ignored, so callers cannot tell a failed delete from
			// success.
			file.delete();
		}
	} 
	
	/**
	 * Returns true when the path already exists. A path that does not exist is never reported as a
	 * directory, so it is created as an empty file after its missing parents; a bare name with no
	 * parent throws inside the try and returns false, as does any I/O error.
	 */
	public static boolean createDirsAndFile(File file){
		try {
			if(file.exists()){
				return true;
			}else{
				if(file.isDirectory()){
					file.mkdirs();
					return true;
				}else{
					File parentFile = file.getParentFile();
					if(!parentFile.exists()){
						parentFile.mkdirs();
					}
					if(!file.exists()){
						return file.createNewFile();
					}else{
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes src to dest in 1024-byte chunks and returns true only after the whole stream was
	 * written, flushed and closed. A directory dest, or an existing dest with delExist false,
	 * returns false without reading src. src is never closed here, so the caller keeps ownership
	 * of it.
	 */
	public static boolean copyFile(InputStream src, File dest, boolean delExist) {
		boolean ret = false;
		BufferedOutputStream outStream = null;
		try {
			if (dest.isDirectory()) {
				return false;
			}else{
				if (dest.exists()) {
					if (delExist) {
						dest.delete();
					} else {
						return false;
					}
				 }else{
					 // Creates missing parent directories so FileOutputStream can open the path.
					 createDirsAndFile(dest);
				 }
			}
			outStream = new BufferedOutputStream(new FileOutputStream(dest));
			byte[] buffer = new byte[1024];
			int len;
			while((len=src.read(buffer))!=-1){
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
			outStream.close();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again covers the paths where an exception skipped the close above.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	 /**
     * 根据后缀名获得文件
     * @param directory 文件目录
     * @param suffix 文件后缀
     * @return 目录下以该后缀结尾的文件
     */
    public File [] listFilesBySuffix(File directory, final String suffix){
    	// The match is a case-sensitive endsWith on the name; listFiles returns null when
    	// directory is not a readable directory.
    	File [] files = directory.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
		        return filename.endsWith(suffix);
			}
		});
        return files;
    }
	private FileUtils(){}
	
	
    public static String getFilePath(){
    	String dirName = Environment.getExternalStorageDirectory() + "/MyAppDownload/";
    	File f = new File(dirName);
    	// mkdir creates only the last level, and the path with its trailing slash is returned
    	// whether or not creation worked.
    	if (!f.exists()) {
    		 f.mkdir();
    		}
    	return dirName;
    }
    
    /**
     * Shared dialog created by Down; downFile and its Handler use it without a null check, so Down
     * must run first.
     */
    private static DownLoadProgressDialog progressDialog;
    public static void downFile(final String url,Context context,final String fileName){
    	  // A Handler built with no Looper argument binds to the calling thread's Looper, so
    	  // downFile must be called from a thread that has one, usually the main thread; all
    	  // dialog work happens there.
    	  final Handler handler = new Handler(){ 
               public void handleMessage(Message msg) { 
            	   
                   switch(msg.what)
                   {
             
                   case DIALOG_UPDATA: 
                	   progressDialog.showDialogProgress(msg.arg1);
                	   break;
                   // Sent only after a complete download, so this path dismisses the dialog and
                   // opens the installer on the same file name the thread wrote.
                   case DIALOG_CANCEL:
                	   progressDialog.dismiss();
                	   update(context,fileName+".apk");
                	   break;
                   case DIALOG_FINSH:
                	   progressDialog.dismiss(); 
                	   break;
                   }
                   super.handleMessage(msg); 
               } 
             	
         }; 
         progressDialog.show(); 
             td = new Thread(){ 
                  public void run(){ 
                       // isRun is read once when the thread starts; when false no download
                       // happens.
                       if(isRun){ 
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            FileOutputStream fileOutputStream = null;
                            try { 
                                 URL sizeUrl = new URL(url); 
                                 conn = (HttpURLConnection) sizeUrl.openConnection(); 
                                 // Three minutes, in milliseconds, for establishing the connection
                                 // only; no read timeout is set here.
                                 conn.setConnectTimeout(180000); 
                                 // -1 when the server sends no length, which disables percentage
                                 // progress below.
                                 int length = conn.getContentLength(); 
                                 is = conn.getInputStream(); 
                                 LogUtils.d("FileUtils", "======="+fileName+".apk");
                                 File file = new File(Environment.getExternalStorageDirectory(), fileName + ".apk" ); 
                                 
                                 // An older file with the same name is removed so the download
                                 // starts from an empty file.
                                 if(file.exists()){
     								file.delete();
     							 }
                                 
                                 fileOutputStream = new FileOutputStream(file); 
                                 byte[] buf = new byte[2048]; 
                                 int ch = -1; 
                                 int progress = 0; 
                                 while( (ch = is.read(buf)) != -1 ){ 
                                      fileOutputStream.write(buf,0,ch); 
                                      long tempFileLength = file.length(); 
                                      // Progress uses bytes on disk, multiplied in long
                                      // arithmetic: 512,000 written of 1,024,000 gives 51,200,000
                                      // / 1,024,000 = 50.
                                      progress= length > 0 ? (int) (tempFileLength*100/length) : 0; 
                                      Message msg = handler.obtainMessage(); 
                                      msg.what = DIALOG_UPDATA; 
                                      msg.arg1 = progress; 
                                      handler.sendMessage(msg); 
                                 } 
                                 // With an unknown length the download counts as complete and the
                                 // installer opens; with a known length, stopping short of 100
                                 // only closes the dialog.
                                 if(length <= 0){
                                      progress = 100;
                                 }
                                 if(progress == 100){ 
                                      Message msg = handler.obtainMessage(); 
                                      msg.what = DIALOG_CANCEL; 
   
                                      handler.sendMessage(msg); 
                                 }else{ 
                                      Message msg = handler.obtainMessage(); 
                                      msg.what = DIALOG_FINSH; 
                                      handler.sendMessage(msg); 
                                 } 
                                 fileOutputStream.flush(); 
                            } catch (Exception e) { 
                                 // Any failure only closes the dialog; the partial file stays on
                                 // disk.
                                 Message msg = handler.obtainMessage(); 
                                 msg.what = DIALOG_FINSH; 
                                 handler.sendMessage(msg); 
                                 e.printStackTrace(); 
                            } finally {
                                 closeQuietly(fileOutputStream);
                                 closeQuietly(is);
                                 if(conn != null){
                                      conn.disconnect();
                                 }
                            } 
                       } else{ 
                            handler.removeCallbacks(td); 
                       } 
                  }; 
             }; 
             td.start(); 
    }
    
    /**
     * Must be called with a context before downFile; the dialog cannot be cancelled by the user
     * and its button listener does nothing, so it closes only through Handler messages.
     */
    public static void Down(Context context){
   	 progressDialog = new DownLoadProgressDialog(context);
   	 progressDialog.setCancelable(false);
   	 progressDialog.setOnProgressBarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           	
            }
        });
   }
    private static  boolean isRun = true; 
    /**
     * context must be an Activity or the cast throws ClassCastException; the file is opened
     * through ACTION_VIEW with the package-archive MIME type, and request code 22 identifies the
     * result in that Activity.
     */
    static void update(Context context,String fileName){
         Intent intent = new Intent(Intent.ACTION_VIEW); 
         intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),fileName)), "application/vnd.android.package-archive"); 
         ((Activity) context).startActivityForResult(intent, 22);
    }
    /**
     * Prints an IOException instead of throwing it, so the finally block in downFile can close
     * every resource in turn.
     */
    static void closeQuietly(Closeable c){
         if(c != null){
              try {
                   c.close();
              } catch (IOException e) {
                   e.printStackTrace();
              }
         }
    }
    /**
     * Thread of the latest download; each downFile call replaces it.
     */
    private static Thread td; 
    
    /**
     * Message codes posted from the download thread to the Handler in downFile.
     */
    private static final int DIALOG_UPDATA = 1000; 
    private static final int DIALOG_CANCEL = 2000; 
    private static final int DIALOG_FINSH = 3000; 
    private static final int DIALOG_DESTORY = 4000; 
    private static final int LOADING_FINASH = 100; 
}
