package qzyd.speed.bmsh.model;

/**
 * The SIM cards a web page hands over (JSON list of SimCardInfo).
 */
public class SimCardModel {

    public static class SimCardInfo {
        private String msisdn;

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }
    }
}
