/*
 * Serializable config holding int show flags for other-net, alter and login, and two address
 * strings.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

public class XhrwConfig implements Serializable
{
	public int isShowOtherNet;
	public String other_net_addr;
	public int isShowAlter;
	public int isShowLogin;
	public String addr;
}
