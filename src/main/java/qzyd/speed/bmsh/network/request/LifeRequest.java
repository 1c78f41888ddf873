package qzyd.speed.bmsh.network.request;

/**
 * Weather and calendar of the life tab for a city.
 */
public class LifeRequest extends BaseNewRequest {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
