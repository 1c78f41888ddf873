/*
 * A mutable record of one transfer task (upload, download, backup and the other listed types),
 * holding local and cloud identifiers, progress, result and status in public fields. Sorting,
 * equality and hashing all rest only on the order field. Two nodes with the same order value
 * therefore compare as 0, are equal and hash alike, whatever their other fields hold.
 */
package com.huawei.mcs.cloud.trans.node;

import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.Map;

public class TransNode implements Comparable<TransNode>{
	
	// 操作类型
	public static enum Type{upload, download, downloadThumbnail, downloadURL, backup, restore, shoot};
	
	// 操作模式：新建,覆盖、续传、或获取断点
	public static enum Oper{NEW, OVER_WRITE, RESUME, GET_INFO};
		
	// 本地路径
	public String localPath;
	// 云端fileID
	public String id;
	// 操作batchID
	public String batchID;
	// url
	public String url;
	// 缩略图url
	public String thumbnailUrl;
	// 云端文件信息
	public FileNode file;
	
	// 续传、比对的resourceID
	public String uploadID;
	// 已完成大小
	public long completeSize;
	// 封装请求参数
	public Map<String, String> fields;
	// 传输速率
	public int speed;
	// 百分比
	public int percent;
	
	// 操作返回结果
	public McsResult result;
	// 状态
	public McsStatus status;
	
	// 传输类型
	public Type type;
	
	// 参数
	public String param;
	
	/** 文件类型 */
	public FileNode.Type mode;
	
	/** 执行序号 */
	public long order;
	
	//是否成功
	public boolean isSuccess;
	
	@Override
	public int compareTo(TransNode another) {
		// Comparing the two longs directly, rather than returning a cast difference, keeps the
		// sign correct. For example, 0 minus 4294967296 cast to int is 0, which would wrongly
		// report the nodes as equal.
		if(this.order < another.order)
			return -1;
		else if(this.order == another.order)
			return 0;
		else 
			return 1;
	}
	
	@Override
	public boolean equals(Object o){
		// Equality follows compareTo, so only order matters. Nodes in a hashed set or map collide
		// whenever their order values match.
		return o != null && (o instanceof TransNode) && (this.compareTo((TransNode)o) == 0);
	}
	
	@Override 
	public int hashCode() {
		// Folds the high 32 bits of order into the low 32 bits, the same mixing Long.hashCode
		// uses. It stays consistent with equals because both read only order.
		return (int)(order ^ (order >>> 32));
	}

	@Override
	public String toString() {
		return "TransNode [id=" + id + ", completeSize=" + completeSize +", url=" + url + ", localPath=" + localPath + 
				", type="+type + ", file=" +file+ ", status=" + status + ", isSuccess=" + isSuccess + 
				", uploadID="+uploadID + ", batchID="+batchID+
				", speed="+speed + ", percent="+percent+ ", mode=" +mode+", param="+param+", order="+order +"]";
	}
}
