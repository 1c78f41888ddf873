/*
 * One row of a settings block: a title with its open mode and URL, display flags and counts,
 * several text and picture strings, and the SettingItem list shown in the row. Codes such as
 * manage and type are kept as strings, while exist and receive are ints.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.List;

/**
 * 设置项行
 */
public class SettingRow implements Serializable {
	public String title;// 标题
	public String manage;// 标题打开方式，1回主菜单，2跳本省，3跳其它省
	public String manageurl;// 标题打开地址
	public String type;// 类别,1：九宫格，2：列表
	public int exist;// 是否存在，0：标题右边项不展示 1:展示
	public int receive;// 是否领取过

	public String textright;
	public String manageopentype;
	public String righturlopentype;

	public int sum;// 数量
	public int number;// 次数

	public String picter;
	public String picture;
	public String tishi;
	
	public String hznumber;
	public String memberopen;
	public String nickname;
	public String text1;
	public String text2;
	public List<SettingItem> rows;// 当前行对象列表，类型为json数组。

	public String titleIcon;
	public String righturl;
	public int isShowBlank;

}
