/*
 * Has only getters on the outer types, so the reply's keys fill the fields by name. BloodBean
 * alone has setters, which lets the day chart build rows without a reply. Missing keys leave
 * fields null or 0.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /sysUserBloods/getAppBloods for the week and month charts: code (1000 = ok), desc and
 * extras.blood, one blood-sugar value per row.
 */
public class BsDataTwo {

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

        /**
         * Stays null unless the reply fills it, so check it before iterating.
         */
        private List<BloodBean> blood;

        public List<BloodBean> getBlood() {
            return blood;
        }

        /** One value in mmol/L. The day chart builds these itself and puts the hour in mealTime. */
        public static class BloodBean {

            private double bloodValue;
            /**
             * Its meaning depends on who filled the row: the reply's value, or the hour when the
             * day chart built it.
             */
            private int mealTime;
            private String createTime;

            /**
             * Only bloodValue and mealTime have setters, so a self-built row keeps createTime
             * null.
             */
            public double getBloodValue() {
                return bloodValue;
            }

            public void setBloodValue(double bloodValue) {
                this.bloodValue = bloodValue;
            }

            public int getMealTime() {
                return mealTime;
            }

            public void setMealTime(int mealTime) {
                this.mealTime = mealTime;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
