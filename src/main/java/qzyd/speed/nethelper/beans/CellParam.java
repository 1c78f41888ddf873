package qzyd.speed.nethelper.beans;

/**
 * -1 marks a field that was not filled; check for it before using any id.
 */
public class CellParam {
    public int lte_tac = -1;// 4g:tac
    public int lte_ci = -1;//4g:ci
    public int lte_pci = -1;//4g:pci
    public int td_lac = -1;//3g:lac
    public int td_ci = -1;//3g:cid
    public int gsm_lac = -1;//2g:lac
    public int gsm_cid = -1;//2g:cid
    public int cdma_lac = -1;//2g:lac
    public int cdma_si = -1;//2g:sid
    public int cdma_ci = -1;//2g:cid
}
