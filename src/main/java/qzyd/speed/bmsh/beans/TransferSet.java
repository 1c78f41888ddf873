package qzyd.speed.bmsh.beans;

public class TransferSet {
    public String transfer_num;//转赠手机号
    public int transfer_set;//1.开通转赠，2.关闭赠送
    public int transfer_pwd;
    /**
     * An unset instance reads 0 here, which is the 全网转赠 value.
     */
    public int transfer_type;//2：首次转赠 1：再次转赠 0：全网转赠
    public int deal_type;//是否需要修改，0不用改，1需要改变;
}
