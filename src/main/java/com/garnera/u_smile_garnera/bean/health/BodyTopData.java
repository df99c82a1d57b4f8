/*
 * Has only getters and no constructor, so its values come from mapping the reply's keys onto these
 * field names; renaming a field breaks that match. Any key missing from the reply leaves its field
 * null or 0.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /preg/getGainCurve: code (1000 = ok), desc and extras with one value per pregnancy week
 * and the normal range of the metric.
 */
public class BodyTopData {

    private int code;
    private String desc;
    private ExtrasBean extras;

    /**
     * Compare with 1000 before trusting extras.
     */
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
        private List<UserIngredientsBean> userIngredients;
        private NormalIngredientsBean normalIngredients;

        public List<UserIngredientsBean> getUserIngredients() {
            return userIngredients;
        }

        public NormalIngredientsBean getNormalIngredients() {
            return normalIngredients;
        }

        /** The metric's value (as text) in pregnancy week week. */
        public static class UserIngredientsBean {

            /**
             * Week the value belongs to; rows are not sorted or checked for duplicates here.
             */
            private int week;
            private String typeValue;

            public int getWeek() {
                return week;
            }

            /**
             * Kept as text, so callers parse it before plotting.
             */
            public String getTypeValue() {
                return typeValue;
            }
        }

        /** Bounds of the normal range, as text. */
        public static class NormalIngredientsBean {

            /**
             * Both bounds are text and must be parsed before being compared with typeValue.
             */
            private String max;
            private String min;

            public String getMax() {
                return max;
            }

            public String getMin() {
                return min;
            }
        }
    }
}
