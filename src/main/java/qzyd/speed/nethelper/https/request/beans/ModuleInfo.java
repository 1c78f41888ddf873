/*
 * Names a module by code with its business parameters and a source URL. The two-argument
 * constructor leaves the URL null.
 */
package qzyd.speed.nethelper.https.request.beans;

public class ModuleInfo {
    public String moduleCode;
    public String businessParams;
    public String moduleSourceUrl;

    public ModuleInfo() {
    }

    public ModuleInfo(String moduleCode, String businessParams) {
        this.businessParams = businessParams;
        this.moduleCode = moduleCode;
    }
}
