/*
 * Public-field record of one installed app's name, package and version.
 */
package qzyd.speed.nethelper.beans;

/**
 * 本机安装的一个应用
 */
public class AppInfo {
    public String app_name;
    public String package_name;
    public String version_name;
    public int version_code;
}
