/*
 * Records a hash for each file so that later checks can tell whether the file on disk still
 * matches it. Each record goes through SpUtils under a key made by Base64-encoding the file's
 * UTF-8 path, and isFileHashValid reads it back and recomputes the hash with FileHashCalculator.
 * restoreFileHashes loads records from a shared hash file, whose first line readHashFile reads
 * under an exclusive file lock; deleteRecursively removes a file or a directory tree.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.sdk.common.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.json.JSONArray;
import org.json.JSONException;

public class FileHashStore {
	// 从哈希文件读取文件哈希信息并保存到SP
	public static void restoreFileHashes(Context context) {

		String result = readHashFile(context);
		LogUtil.debug("sso file hash: " + result);
		// A null result (file missing, locked or unreadable) or an empty first line stops here,
		// and no records are saved.
		if (TextUtils.isEmpty(result))
			return;
		try {
			JSONArray jObject = new JSONArray(result);
			for (int i = 0; i < jObject.length(); i++) {
				String ur = jObject.getJSONObject(i).optString("FILE_HASH");

				if (!TextUtils.isEmpty(ur) && ur.contains("___")) {
					// Each FILE_HASH value must be "key___hash"; values with extra separators, or
					// "key___" with nothing after it, do not give exactly two parts and are
					// skipped.
					String[] records = ur.split("___");
					if (records != null && records.length == 2) {
						// 第一个为base64，第二个为hash
						SpUtils.save2Sp(context, records[0], records[1]);
					}
				}

			}
		} catch (JSONException e) {
			// A malformed array stops processing, but records saved before the bad entry stay
			// saved.
			e.printStackTrace();
		}
	}

	public static void deleteRecursively(File iFile) {
		if (!iFile.exists())
			return;
		if (iFile.isFile()) {
			iFile.delete();
			return;
		}
		// Children are deleted first because a directory must be empty to be deleted; if listing
		// fails, the directory is left in place.
		File[] files = iFile.listFiles();
		if (null == files) {
			return;
		}
		for (File file : files) {
			deleteRecursively(file); // 递归的方式删除文件夹
		}
		iFile.delete();
	}

	// 检查文件是否已验证
	public static boolean isFileHashValid(Context context, File f) {
		String mKey = null;
		try {
			// The key must be built exactly as in saveFileHash, from the UTF-8 bytes of getPath(),
			// or the stored record is not found.
			mKey = Base64Encoder.encode(f.getPath().getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		String old = SpUtils.get4Sp(context, mKey, "");

		// exists() is tested before hashing, so a missing file fails without a hash being
		// computed; hash strings differing only in letter case still match.
		boolean passed = !TextUtils.isEmpty(old) && f.exists()
				&& FileHashCalculator.getFileHash(f).equalsIgnoreCase(old);

		return passed;
	}

	/**
	 * synchronized only orders callers within this process, and the file lock below guards against
	 * other processes. A missing file is created empty, so its first read returns null.
	 */
	public static synchronized String readHashFile(Context context) {
		File file = new File(Config.getHashFilePath(context));
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		if (!file.exists())
			return null;
		BufferedReader bufr = null;
		RandomAccessFile raf = null;
		FileChannel fcin = null;
		FileLock flin = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			fcin = raf.getChannel();
			int retryNum = 0;
			// The lock is tried up to 21 times; when another holder has it, each attempt waits 200
			// ms (about 4 s in all), while an exception from tryLock retries at once.
			while (retryNum <= 20) {
				retryNum++;
				try {
					flin = fcin.tryLock();
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				if (flin == null) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						LogUtil.warn(e.getClass().getName());
					}
					continue;
				}

				bufr = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "utf-8"));
				String result = null;
				try {
					result = bufr.readLine();
				} catch (Exception e) {
					LogUtil.warn("file lock is released mannally for xml parser");
					// If the read fails while the lock is held, the lock is released and the read
					// tried once more; a second failure reaches the outer catch and returns null.
					flin.release();
					result = bufr.readLine();
				}
				return result;
			}
			LogUtil.error("file is using by other process");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the return from inside the loop.
			IoUtil.closeQuietly(bufr);
			IoUtil.closeQuietly(flin);
			IoUtil.closeQuietly(fcin);
			IoUtil.closeQuietly(raf);
		}
		return null;
	}

	public static void saveFileHash(Context context, File f) {
		if (f != null && f.exists()) {
			String hash = FileHashCalculator.getFileHash(f);
			if (TextUtils.isEmpty(hash)) {
				LogUtil.warn("get file hash failed: " + f.getPath());
			} else {
				try {
					SpUtils.save2Sp(context,
							Base64Encoder.encode(f.getPath().getBytes("utf-8")), hash);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			LogUtil.warn("save file hash to sp failed, file don't exist.");
		}

	}

}
