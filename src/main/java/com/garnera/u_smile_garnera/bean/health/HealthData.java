/*
 * Holds a response whose extras carry one AppIngredientsVOBean of health values, wrapped under an
 * int code and desc text. That bean mixes types: diastolic, shrink and rate are int, while bmi,
 * weight, temperature, bloodValue and the body-composition figures are String. Every accessor
 * stores or returns its field unchanged. Unset String fields therefore read as null, and unset int
 * fields read as 0, which cannot be told apart from a real reading of 0.
 */
package com.garnera.u_smile_garnera.bean.health;

public class HealthData {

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
     * Static nested with a single field; getAppIngredientsVO returns null until
     * setAppIngredientsVO is called, so callers must check it before reading any value.
     */
    public static class ExtrasBean {

        private AppIngredientsVOBean appIngredientsVO;

        public AppIngredientsVOBean getAppIngredientsVO() {
            return appIngredientsVO;
        }

        public void setAppIngredientsVO(AppIngredientsVOBean appIngredientsVO) {
            this.appIngredientsVO = appIngredientsVO;
        }

        /**
         * Fourteen fields, each with exactly one getter and one setter declared below.
         */
        public static class AppIngredientsVOBean {

            /**
             * The three int fields, diastolic, shrink and rate, are primitives, so a response that
             * leaves them out yields 0 rather than null.
             */
            private int diastolic;
            /**
             * The String fields come back as text, so a caller needing a number must parse, as in
             * Double.parseDouble(getBmi()). That call throws NullPointerException for null and
             * NumberFormatException for non-numeric text.
             */
            private String bmi;
            private String bone;
            private String fat;
            private String kcal;
            private String muscle;
            private String thin;
            private String viscera;
            private String water;
            /**
             * bloodValue and temperature are text here too, while HealthDataBean.TemData keeps
             * temperature as a double.
             */
            private String bloodValue;
            private String temperature;
            private int shrink;
            private int rate;
            private String weight;

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBloodValue() {
                return bloodValue;
            }

            public void setBloodValue(String bloodValue) {
                this.bloodValue = bloodValue;
            }

            public String getBone() {
                return bone;
            }

            public void setBone(String bone) {
                this.bone = bone;
            }

            public int getDiastolic() {
                return diastolic;
            }

            public void setDiastolic(int diastolic) {
                this.diastolic = diastolic;
            }

            public String getFat() {
                return fat;
            }

            public void setFat(String fat) {
                this.fat = fat;
            }

            public String getKcal() {
                return kcal;
            }

            public void setKcal(String kcal) {
                this.kcal = kcal;
            }

            public String getMuscle() {
                return muscle;
            }

            public void setMuscle(String muscle) {
                this.muscle = muscle;
            }

            public int getRate() {
                return rate;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public int getShrink() {
                return shrink;
            }

            public void setShrink(int shrink) {
                this.shrink = shrink;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getThin() {
                return thin;
            }

            public void setThin(String thin) {
                this.thin = thin;
            }

            public String getViscera() {
                return viscera;
            }

            public void setViscera(String viscera) {
                this.viscera = viscera;
            }

            public String getWater() {
                return water;
            }

            public void setWater(String water) {
                this.water = water;
            }

            public String getBmi() {
                return bmi;
            }

            public void setBmi(String bmi) {
                this.bmi = bmi;
            }

        }
    }
}
