/*
 * Holds a blood-sugar response: an int code, desc text, and an ExtrasBean with a min/max pair in
 * UserBloodsVOBean, a list of time strings and a list of BloodBean rows. Each BloodBean carries
 * ten String slots. Nothing here parses those slots or links one to an entry in timeList, and
 * every class only stores and returns what it is given. Inside this file the name BsData means
 * this class, whereas HealthBsInfo and HealthDataBean each declare their own inner BsData.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

public class BsData {

    private int code;
    private ExtrasBean extras;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Static nested, so it can be built on its own and attached with setExtras; all three fields
     * start null.
     */
    public static class ExtrasBean {

        private UserBloodsVOBean userBloodsVO;
        /**
         * Its length is never checked against blood, so code indexing both lists by the same
         * position must confirm the sizes itself.
         */
        private List<String> timeList;
        private List<BloodBean> blood;

        public UserBloodsVOBean getUserBloodsVO() {
            return userBloodsVO;
        }

        public void setUserBloodsVO(UserBloodsVOBean userBloodsVO) {
            this.userBloodsVO = userBloodsVO;
        }

        public List<String> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<String> timeList) {
            this.timeList = timeList;
        }

        public List<BloodBean> getBlood() {
            return blood;
        }

        public void setBlood(List<BloodBean> blood) {
            this.blood = blood;
        }

        /**
         * Two doubles defaulting to 0.0; no setter checks that minBloods stays at or below
         * maxBloods.
         */
        public static class UserBloodsVOBean {

            private double maxBloods;
            private double minBloods;

            public double getMaxBloods() {
                return maxBloods;
            }

            public void setMaxBloods(double maxBloods) {
                this.maxBloods = maxBloods;
            }

            public double getMinBloods() {
                return minBloods;
            }

            public void setMinBloods(double minBloods) {
                this.minBloods = minBloods;
            }
        }

        /**
         * Ten String fields with no numeric typing, so a caller must parse each value and handle
         * null for any slot never set.
         */
        public static class BloodBean {

            private String mealTime1;
            private String mealTime2;
            private String mealTime3;
            private String mealTime4;
            private String mealTime5;
            private String mealTime6;
            private String mealTime7;
            private String mealTime8;
            private String mealTime9;
            /**
             * The tenth slot is spelled mealTim10, with accessors getMealTim10 and setMealTim10.
             * Code that walks slots 1 to 10 by name must use that spelling for the last one,
             * unlike BsItemData, whose tenth accessor is getMealTime10.
             */
            private String mealTim10;

            public String getMealTime1() {
                return mealTime1;
            }

            public void setMealTime1(String mealTime1) {
                this.mealTime1 = mealTime1;
            }

            public String getMealTime2() {
                return mealTime2;
            }

            public void setMealTime2(String mealTime2) {
                this.mealTime2 = mealTime2;
            }

            public String getMealTime3() {
                return mealTime3;
            }

            public void setMealTime3(String mealTime3) {
                this.mealTime3 = mealTime3;
            }

            public String getMealTime4() {
                return mealTime4;
            }

            public void setMealTime4(String mealTime4) {
                this.mealTime4 = mealTime4;
            }

            public String getMealTime5() {
                return mealTime5;
            }

            public void setMealTime5(String mealTime5) {
                this.mealTime5 = mealTime5;
            }

            public String getMealTime6() {
                return mealTime6;
            }

            public void setMealTime6(String mealTime6) {
                this.mealTime6 = mealTime6;
            }

            public String getMealTime7() {
                return mealTime7;
            }

            public void setMealTime7(String mealTime7) {
                this.mealTime7 = mealTime7;
            }

            public String getMealTime8() {
                return mealTime8;
            }

            public void setMealTime8(String mealTime8) {
                this.mealTime8 = mealTime8;
            }

            public String getMealTime9() {
                return mealTime9;
            }

            public void setMealTime9(String mealTime9) {
                this.mealTime9 = mealTime9;
            }

            public String getMealTim10() {
                return mealTim10;
            }

            public void setMealTim10(String mealTim10) {
                this.mealTim10 = mealTim10;
            }
        }
    }
}
