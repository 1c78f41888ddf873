/*
 * Plain bean holding the list of CityBeanList groups, read and replaced only through its getter
 * and setter.
 */
package qzyd.speed.bmsh.fragment.views;

import java.util.List;

public class CityList {
    private List<CityBeanList> provincesList;

    public List<CityBeanList> getProvincesList() {
        return provincesList;
    }

    public void setProvincesList(List<CityBeanList> provincesList) {
        this.provincesList = provincesList;
    }
}
