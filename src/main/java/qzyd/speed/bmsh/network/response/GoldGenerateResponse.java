package qzyd.speed.bmsh.network.response;

/**
 * The gold coins growing in a forest: their id, what is left, when they ripen and when they are lost
 * ("yyyy-MM-dd HH:mm:ss"); no dates means nothing is growing.
 */
public class GoldGenerateResponse extends BaseNewResponse {
    private GoldGenerate goldGenerate;

    public GoldGenerate getGoldGenerate() {
        return goldGenerate;
    }

    public static class GoldGenerate {
        private long id;
        private double surplus;
        private String dates;
        private String generateTime;
        private String lostTime;

        public long getId() {
            return id;
        }

        public double getSurplus() {
            return surplus;
        }

        public String getDates() {
            return dates;
        }

        public String getGenerateTime() {
            return generateTime;
        }

        public String getLostTime() {
            return lostTime;
        }
    }
}
