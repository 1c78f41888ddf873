package qzyd.speed.bmsh.network.request;

/**
 * Body with only the home city code. It does not extend BaseNewRequest, so no device or login
 * fields go with it.
 */
public class BoxRequest {
    private String homeCity;

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }
}
