package qzyd.speed.nethelper.app;

/**
 * 应用常量
 */
public class StaticConstant {
	/** 本应用包名 */
	public static final String PACKAGE_NAME = "qzyd.speed.nethelper";
}
