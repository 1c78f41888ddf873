/*
 * Mutable pair of int values, a module key and a module value, set by the constructor and read or
 * replaced through getters and setters.
 */
package qzyd.speed.nethelper.stat.xmlstat;

public class DetailListBean  {

    private int moduleKey;

    private int moduleValue;

    public DetailListBean(int moduleKey, int moduleValue) {
        this.moduleKey = moduleKey;
        this.moduleValue = moduleValue;
    }

    public int getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(int moduleKey) {
        this.moduleKey = moduleKey;
    }

    public int getModuleValue() {
        return moduleValue;
    }

    public void setModuleValue(int moduleValue) {
        this.moduleValue = moduleValue;
    }
}
