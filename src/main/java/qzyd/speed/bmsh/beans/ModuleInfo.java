/*
 * Carries a module code, its business parameters and a source URL as public strings.
 */
package qzyd.speed.bmsh.beans;

public class ModuleInfo {


    public String moduleSourceUrl;

    public String businessParams;

    public String moduleCode;


    public ModuleInfo(){

    }

    /**
     * The second argument is stored in businessParams, and moduleSourceUrl stays null.
     */
    public ModuleInfo(String moduleCode, String keyCpcItemId){
        this.businessParams = keyCpcItemId;
        this.moduleCode = moduleCode;
    }
}
