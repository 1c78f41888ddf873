/*
 * A serializable holder of provinces, each carrying its cities. Only the selection flags have
 * setters, so names and lists come from deserialisation.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces with their cities (assets/allprovinces.json), for picking the region of a profile.
 * check / checkCity mark the region currently chosen.
 */
public class AreaModel implements Serializable {

    private List<Province> provincesList;

    public List<Province> getProvincesList() {
        return provincesList;
    }

    public static class Province implements Serializable {
        private String name;
        private List<City> citys;
        /**
         * check and checkCity start as false. Nothing here keeps a single one set, so the caller
         * must clear the old choice when marking a new one.
         */
        private boolean check;

        public String getName() {
            return name;
        }

        public List<City> getCitys() {
            return citys;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public static class City implements Serializable {
        private String name;
        private boolean checkCity;

        public String getName() {
            return name;
        }

        public boolean isCheckCity() {
            return checkCity;
        }

        public void setCheckCity(boolean checkCity) {
            this.checkCity = checkCity;
        }
    }
}
