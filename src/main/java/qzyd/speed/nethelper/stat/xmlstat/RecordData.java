package qzyd.speed.nethelper.stat.xmlstat;

import android.content.Context;

import java.io.File;
import java.util.Map;

import qzyd.speed.nethelper.sharepreferences.SharedPreferencesTool;

 /**
  * Thin wrapper over one SharedPreferences file. MODE_PRIVATE is 0, so the sum equals
  * MODE_MULTI_PROCESS and lets other processes see fresh values from the same file.
  */
 class RecordData {
	
	protected SharedPreferencesTool sharep;
	protected Context context;
	protected String name;
	
	RecordData(Context context , String name){
		this.context = context ;
		sharep = new SharedPreferencesTool(context, name,Context.MODE_PRIVATE+Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * 删除统计文件
	 * @param dateName
	 * @return
	 */
	protected boolean deletRecord(String dateName){
		// The shared_prefs path is built by hand, so dateName must be the exact name the file was
		// opened with, without ".xml".
		// (the app's data directory: /data/data/<package> for the phone's owner)
		File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs", dateName + ".xml");
		return file.delete();
	}
	
	/**
	 * 增加事件的点击次数
	 */
	protected void addUpdateAction(String key){
		// A missing key reads as 0, so the first call stores 1.
		int count = sharep.readInt(key, 0);
		sharep.writeInt(key, ++count);
	}
	
	/**
	 * 更新sharep
	 * @param name
	 */
	public void updateSharep(String name){
		// Later reads and writes go to the file with the new name.
		sharep = new SharedPreferencesTool(context, name,Context.MODE_PRIVATE+Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * 更新页面使用时长/更新产品使用时长
	 */
	protected void updateTime(String key ,long startTime){
		// Adds the span since startTime to the stored total. For example, a stored 60000 with
		// startTime 5000 ms ago gives 65000. startTime must be a real stamp; with 0 the whole
		// current epoch time is added.
		long tempTime = readLong(key) + (System.currentTimeMillis() - startTime);
		saveData(key,tempTime);
	}
	
	/**
	 * 存储字段
	 * @param key
	 * @param value
	 */
	public void saveData(String key ,String value){
		sharep.writeString(key, value);
	}
	
	/**
	 * 存储数字字段
	 * @param key
	 * @param value
	 */
	public void saveData(String key ,int value){
		sharep.writeInt(key, value);
	}
	
	/**
	 * 读取存储的字段
	 * @param key
	 * @return
	 */
	public String readString(String key){
		// Missing keys read as "" here, 0 in readint and 0L in readLong.
		return sharep.readString(key, "");
	}
	
	/**
	 * 读取存储的数字段
	 * @param key
	 * @return
	 */
	public int readint(String key){
		return sharep.readInt(key, 0);
	}
	
	/**
	 * 存储时间
	 * @param key
	 * @param value
	 */
	public void saveData(String key ,long value){
		sharep.writeLong(key, value);
	}
	
	/**
	 * 读取时间
	 * @param key
	 * @return
	 */
	public long readLong(String key){
		return sharep.readLong(key,0L);
	}
	
	/**
	 * 读取记录的全部数据
	 */
	public Map<String ,?> readAllRecord(){
		return sharep.readALl();
	}
	
}
