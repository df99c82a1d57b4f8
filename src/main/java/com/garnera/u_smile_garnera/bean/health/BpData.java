/*
 * Has only getters, so its values come from mapping the reply's keys onto these field names, and
 * renaming a field breaks the match. The nested types split the reply into paging, a summary, the
 * readings and the normal ranges. Everything is read-only once filled, and missing keys leave
 * fields null or 0.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /sysUserSphygmometers/selectBy: code (1000 = ok), desc and extras with the page, the
 * user's max/min summary, the blood-pressure rows and the normal ranges.
 */
public class BpData {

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
        private UserSphygmometersVOBean userSphygmometersVO;
        /**
         * Stays null unless the reply fills it, so check it before iterating.
         */
        private List<SphygmometersBean> sphygmometers;
        private NormalSphygmometersBean normalSphygmometers;

        public PageBean getPage() {
            return page;
        }

        public UserSphygmometersVOBean getUserSphygmometersVO() {
            return userSphygmometersVO;
        }

        public List<SphygmometersBean> getSphygmometers() {
            return sphygmometers;
        }

        public NormalSphygmometersBean getNormalSphygmometers() {
            return normalSphygmometers;
        }

        public static class PageBean {

            /**
             * Page count that the server reports for the sphygmometers list.
             */
            private int totalPages;

            public int getTotalPages() {
                return totalPages;
            }
        }

        /** Highest and lowest readings of the queried range (mmHg; 0 = none). */
        public static class UserSphygmometersVOBean {

            /**
             * shrink is the systolic (upper) value and diastolic the lower one; the same naming
             * runs through every nested type here.
             */
            private int maxShrink;
            private int minShrink;
            private int maxDiastolic;
            private int minDiastolic;

            public int getMaxShrink() {
                return maxShrink;
            }

            public int getMinShrink() {
                return minShrink;
            }

            public int getMaxDiastolic() {
                return maxDiastolic;
            }

            public int getMinDiastolic() {
                return minDiastolic;
            }
        }

        /** One reading: systolic (shrink) and diastolic pressure in mmHg. */
        public static class SphygmometersBean {

            /**
             * Reading time as text from the reply; it is not parsed here.
             */
            private String createTime;
            private int shrink;
            private int diastolic;

            public String getCreateTime() {
                return createTime;
            }

            public int getShrink() {
                return shrink;
            }

            public int getDiastolic() {
                return diastolic;
            }
        }

        /** Normal ranges in mmHg. */
        public static class NormalSphygmometersBean {

            /**
             * Bounds for judging each reading: a shrink of 145 against a shrinkMax of 140 lies
             * above the range, and a diastolic of 55 against a diastolicMin of 60 lies below it.
             */
            private int shrinkMax;
            private int shrinkMin;
            private int diastolicMax;
            private int diastolicMin;

            public int getShrinkMax() {
                return shrinkMax;
            }

            public int getShrinkMin() {
                return shrinkMin;
            }

            public int getDiastolicMax() {
                return diastolicMax;
            }

            public int getDiastolicMin() {
                return diastolicMin;
            }
        }
    }
}
