/*
 * Plain bean pairing one list of CityEntity records with a string named first; CityList groups
 * several of these under provincesList.
 */
package qzyd.speed.bmsh.fragment.views;

import java.util.List;

public class CityBeanList {
    private List<CityEntity> cityBeanLists;
    private String first;

    public List<CityEntity> getCityBeanLists() {
        return cityBeanLists;
    }

    public void setCityBeanLists(List<CityEntity> cityBeanLists) {
        this.cityBeanLists = cityBeanLists;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
