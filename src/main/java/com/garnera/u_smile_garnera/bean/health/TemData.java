/*
 * Has only getters, so its values come from the reply's keys matched to these field names. The
 * nested types split the reply into paging, a summary and the readings, and unlike the other
 * health replies it carries no normal range. Missing keys leave fields null or 0.0.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /sysUserTemperatures/selectBy: code (1000 = ok), desc and extras with the page, the
 * user's max/min/average summary and the temperature rows.
 */
public class TemData {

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
        private UserTemperaturesVOBean userTemperaturesVO;
        /**
         * Stays null unless the reply fills it, so check it before iterating.
         */
        private List<TemperaturesBean> temperatures;

        public PageBean getPage() {
            return page;
        }

        public UserTemperaturesVOBean getUserTemperaturesVO() {
            return userTemperaturesVO;
        }

        public List<TemperaturesBean> getTemperatures() {
            return temperatures;
        }

        public static class PageBean {

            /**
             * Page count that the server reports for the temperatures list.
             */
            private int totalPages;

            public int getTotalPages() {
                return totalPages;
            }
        }

        /** Summary of the queried range in °C (0.0 = none). */
        public static class UserTemperaturesVOBean {

            private double maxTemperature;
            private double minTemperature;
            /**
             * A double, so it can be fractional, for example 36.55; it is not rounded here.
             */
            private double avgTemperature;

            public double getMaxTemperature() {
                return maxTemperature;
            }

            public double getMinTemperature() {
                return minTemperature;
            }

            public double getAvgTemperature() {
                return avgTemperature;
            }
        }

        /** One reading in °C. */
        public static class TemperaturesBean {

            private String createTime;
            /**
             * Degrees as a double, for example 36.5; not rounded here.
             */
            private double temperature;

            public String getCreateTime() {
                return createTime;
            }

            public double getTemperature() {
                return temperature;
            }
        }
    }
}
