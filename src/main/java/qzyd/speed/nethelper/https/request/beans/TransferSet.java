package qzyd.speed.nethelper.https.request.beans;

/**
 * 流量转让设置
 */
public class TransferSet {
    //转让开关 0：允许转让  1：禁止转让
    public int transfer_set;
    //转让设置 0：允许他人转让 1：仅限至亲 2：仅限柠檬家友
    public int transfer_type;
    //是否有转让密码　0：有密码  1：没有密码
    public int transfer_pwd;
    //设置标识　0：可以设置密码  1：不可设置密码
    public int deal_type;

    //限制受让方号码
    public String transfer_num;

}
