/*
 * Has only getters, so its values come from the reply's keys matched to these field names, and
 * renaming a field breaks the match. The nested types split the reply into paging, a summary, the
 * readings and the normal range. Missing keys leave fields null or 0.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /sysUserHeartrates/selectBy: code (1000 = ok), desc and extras with the page, the
 * user's max/min/average summary, the heart-rate rows and the normal range.
 */
public class HrData {

    private int code;
    private String desc;
    private ExtrasBean extras;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public static class ExtrasBean {

        private PageBean page;
        private UserHeartratesVOBean userHeartratesVO;
        /**
         * Stays null unless the reply fills it, so check it before iterating.
         */
        private List<HeartratesBean> heartrates;
        private NormalHeartratesBean normalHeartrates;

        public PageBean getPage() {
            return page;
        }

        public UserHeartratesVOBean getUserHeartratesVO() {
            return userHeartratesVO;
        }

        public List<HeartratesBean> getHeartrates() {
            return heartrates;
        }

        public NormalHeartratesBean getNormalHeartrates() {
            return normalHeartrates;
        }

        public static class PageBean {

            /**
             * Page count that the server reports for the heartrates list.
             */
            private int totalPages;

            public int getTotalPages() {
                return totalPages;
            }
        }

        /** Summary of the queried range in bpm (0 = none); the average is kept as sent, e.g. "72.0". */
        public static class UserHeartratesVOBean {

            private int maxRate;
            private int minRate;
            /**
             * Text, unlike the int max and min, so callers parse it or show it as it is.
             */
            private String avgRate;

            public int getMaxRate() {
                return maxRate;
            }

            public int getMinRate() {
                return minRate;
            }

            public String getAvgRate() {
                return avgRate;
            }
        }

        /** One reading in bpm. */
        public static class HeartratesBean {

            private String createTime;
            /**
             * Compared with the normal range: 105 against rateMin 60 and rateMax 100 lies above
             * it.
             */
            private int rate;

            public String getCreateTime() {
                return createTime;
            }

            public int getRate() {
                return rate;
            }
        }

        /** Normal range in bpm. */
        public static class NormalHeartratesBean {

            private int rateMax;
            private int rateMin;

            public int getRateMax() {
                return rateMax;
            }

            public int getRateMin() {
                return rateMin;
            }
        }
    }
}
