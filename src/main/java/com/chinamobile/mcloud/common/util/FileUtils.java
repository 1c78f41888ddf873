/*
 * Wraps file and external-storage checks: creating and testing paths, free space on mounted,
 * writable external storage, recursive deletion, case-insensitive path lookup and file size.
 * Deletion pairs a public deleteFile with a recursive deleteF. deleteF handles each child by
 * calling deleteFile again, and deleteFile reports success by whether the path still exists
 * afterwards. The Context overload broadcasts a media-scanner request for each removed file. The
 * exception overload keeps files with the given name, which also leaves their parent directories
 * in place because those are not empty.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 封装SD卡操作相关工具类
 */
public class FileUtils {
	/**
	 * 
	 * 判断SD上文件目录是否存在 ,不存在创建该目录.
	 * 
	 * @param filepath
	 * @return
	 */
	public static boolean createDir(String filepath) {
		File myFilePath;
		boolean exist = false;

		// A null or empty path gives false. An existing directory gives true even without external
		// storage. Creation is tried only when storage is mounted, and mkdirs returns false if a
		// regular file already occupies the path.
		if (!TextUtils.isEmpty(filepath)) {
			myFilePath = new File(filepath);
			if (myFilePath.isDirectory()) {
				exist = true;
			}else  {
				if(isSDCardExist()) {
					exist = myFilePath.mkdirs();
				}
			}
		}
		return exist;
	}

	/**
	 * 判断SDcard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 * 
	 * @return
	 */
	public static boolean isSDCardExist() {
		boolean flag = false;
		// Only MEDIA_MOUNTED counts; a read-only mount is reported as absent.
		flag = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return flag;
	}
	
	/**
	 * 获取SD卡可用容量
	 * 
	 * @return
	 */
	public static long getAvailableExternalMemorySize() {
		// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
		// 4,096,000. The product is taken in long arithmetic. -1 is returned when storage is not
		// mounted or its root is not writable.
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return -1;
		}
	}

	public static boolean externalMemoryAvailable() {
		return getExternalStoragePath() != null;
	}

	private static String getExternalStoragePath() {
		// 获取SdCard状态
		String state = android.os.Environment.getExternalStorageState();
		// 判断SdCard是否存在并且是可用的
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			// The path is returned only when storage is mounted and its root is writable;
			// otherwise null.
			if (android.os.Environment.getExternalStorageDirectory().canWrite()) {
				return android.os.Environment.getExternalStorageDirectory()
						.getPath();
			}
		}
		return null;
	}

	/**
	 * 
	 * 判断SD上文件是否存在.
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExist(String filePath) {
		boolean exist = false;

		if (!TextUtils.isEmpty(filePath)) {
			File myFilePath = new File(filePath);

			// Returns true for directories as well as files, unlike isDirExist.
			exist = myFilePath.exists();
		}
		return exist;
	}
	public static boolean isDirExist(String filePath) {
		boolean exist = false;

		if (!TextUtils.isEmpty(filePath)) {
			File myFilePath = new File(filePath);

			exist = myFilePath.exists() && myFilePath.isDirectory();
		}
		return exist;
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 */
	public static boolean deleteFile(Context context, String filePath) {
		boolean res = true;
		// A null or empty path counts as success. Otherwise the result is false only when the path
		// still exists after deleteF.
		if (!StringUtil.isNullOrEmpty(filePath)) {
			deleteF(context, filePath);
			File file = new File(filePath);
			if (file != null && file.exists()) {
				res = false;
			}
		}
		return res;
	}

	/**
	 * 通过 递归的方式 删除
	 * 
	 * @param filePath
	 */
	public static void deleteF(Context context, String filePath) {
		if (!StringUtil.isNullOrEmpty(filePath)) {
			File file = new File(filePath);
			if (file == null || !file.exists()) {
				return;
			}

			if (file.isFile()) {
				// The scan broadcast is sent only after a successful delete, so media indexes drop
				// the removed file.
				if (file.delete()) {
					Uri localUri = Uri.fromFile(new File(filePath));
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
				}
			} else {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						// Children are removed through deleteFile, which calls deleteF again, so
						// recursion depth follows directory depth. The directory delete below
						// fails without notice if any child remains.
						deleteFile(context, f.toString());
					}
				}
				file.delete();
			}
		}
	}

	/**
	 * 删除文件，不删除exception文件
	 * 
	 * @param filePath
	 */
	public static boolean deleteFile(String filePath, String exception) {
		boolean res = true;
		if (!StringUtil.isNullOrEmpty(filePath)) {
			deleteF(filePath, exception);
			File file = new File(filePath);
			if (file != null && file.exists()) {
				res = false;
			}
		}

		return res;
	}

	/**
	 * 通过 递归的方式 删除，不删除exception文件
	 * 
	 * @param filePath
	 */
	public static void deleteF(String filePath, String exception) {
		if (!StringUtil.isNullOrEmpty(filePath)) {
			File file = new File(filePath);
			if (file == null || !file.exists()) {
				return;
			}

			if (file.isFile()) {
				String fileName = file.getName();
				// A file is removed when exception is empty or its name differs. For example, with
				// "keep.txt", dir/keep.txt stays, dir/other is removed, and dir itself remains
				// because it is not empty.
				if (StringUtil.isNullOrEmpty(exception)
						|| (!StringUtil.isNullOrEmpty(fileName)
								&& !exception.equals(fileName))) {
					file.delete();
				}
			} else {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						deleteFile(f.toString(), exception);
					}
				}
				file.delete();
			}
		}
	}
	
    public static String getRealPath(String path) {
        // Each segment is matched from the filesystem root against lowercased entry names but
        // compared as given. A segment with uppercase letters never matches, so null is returned.
        // Null is also returned when zero or several entries match.
        if (path.startsWith("/")) path = path.substring(1);
        String[] dirNames = path.split("/");
        File parent = new File("/");
        for (final String dirName : dirNames) {
            try {
                FilenameFilter filter = new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String filename) {
						return filename.toLowerCase().equals(dirName);
					}
				};
                File[] fs = parent.listFiles(filter);
                if (fs != null && fs.length == 1) {
                    parent = fs[0];
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parent.getAbsolutePath();
    }
    
    public static boolean isHideFile(File file) {
		return file.isHidden();
	}
    
    public static int getFileSize(File file) {
		if (file.isDirectory() || !file.exists()) {
			// 此方法只处理文件
			return -1;
		}
		// 没有对超长文件进行处理
		return (int) file.length();
	}
    /**
     * 获取存储到话机的相机路径
     * @return 文件路径
     */
	public static String getSdcardforStorePath() {
		// Returns "" when no storage root is reported; otherwise the root plus DCIM/Camera.
		String sdcardforStore = SDCardUtils.getSdcardforStore();
		if (sdcardforStore == null) {
			return "";
		}
		return sdcardforStore + File.separator + "DCIM" + File.separator
				+ "Camera";
	}
    
}
