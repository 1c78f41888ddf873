/*
 * Holds a module code, its badge image URL and a business parameter string.
 */
package qzyd.speed.nethelper.beans;

/**
 * 模块对象
 */
public class ModuleInfo
{
	public String moduleCode;// 模块编号
	public String moduleSourceUrl;// 角标图片URL
	public String businessParams;

	public ModuleInfo()
	{
	}

	/**
	 * Sets the code and params only; moduleSourceUrl stays null until it is assigned.
	 */
	public ModuleInfo(String moduleCode, String businessParams)
	{
		super();
		this.businessParams = businessParams;
		this.moduleCode = moduleCode;
	}
}
