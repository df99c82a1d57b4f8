/*
 * Holds a body-composition response as a tree of plain objects: an int code and a desc string at
 * the top, and an ExtrasBean beneath them that groups two range records, a paging record and a
 * list of individual measurement rows. Each class here only stores and returns values, and no
 * accessor validates, converts or copies. A list passed to a setter is therefore the same list a
 * getter later returns, and changes made through either reference show in both. Unset fields keep
 * Java defaults: 0 or 0.0 for numbers, and null for strings, nested beans and lists. Readers must
 * null-check extras and its children before walking into them.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Top-level holder with three independent fields; nothing ties the value of code to whether extras
 * or desc are present.
 */
public class BodyData {

    /**
     * Primitive int, so a response that never sets it reads back as 0, which cannot be told apart
     * from an explicit 0.
     */
    private int code;
    /**
     * Null until setExtras is called, and in that state a chain such as getExtras().getPage()
     * throws NullPointerException.
     */
    private ExtrasBean extras;
    /**
     * Null until setDesc is called; its text is not checked against code.
     */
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
     * Static nested class, so it can be created without a BodyData instance, as new
     * BodyData.ExtrasBean(), and attached later with setExtras.
     */
    public static class ExtrasBean {

        /**
         * One set of min/max bounds, kept separate from userIngredientsVO, which has its own
         * bounds plus weight limits.
         */
        private NormalIngredientsBean normalIngredients;
        private UserIngredientsVOBean userIngredientsVO;
        private PageBean page;
        /**
         * Holds the per-measurement rows and may be null or empty; its size is never compared with
         * page.getTotalCount() in this class.
         */
        private List<SysUserIngredientsListBean> sysUserIngredientsList;

        public NormalIngredientsBean getNormalIngredients() {
            return normalIngredients;
        }

        public void setNormalIngredients(NormalIngredientsBean normalIngredients) {
            this.normalIngredients = normalIngredients;
        }

        public UserIngredientsVOBean getUserIngredientsVO() {
            return userIngredientsVO;
        }

        public void setUserIngredientsVO(UserIngredientsVOBean userIngredientsVO) {
            this.userIngredientsVO = userIngredientsVO;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Returns the stored list reference itself, so adding or removing entries through it
         * changes what this bean holds.
         */
        public List<SysUserIngredientsListBean> getSysUserIngredientsList() {
            return sysUserIngredientsList;
        }

        public void setSysUserIngredientsList(List<SysUserIngredientsListBean> sysUserIngredientsList) {
            this.sysUserIngredientsList = sysUserIngredientsList;
        }

        /**
         * Seven min/max pairs of doubles, one pair per quantity. No setter checks that a min is at
         * or below its max, so setting minFat to 30.0 and maxFat to 20.0 returns exactly those
         * values.
         */
        public static class NormalIngredientsBean {

            private double minBone;
            private double maxBone;
            private double minThin;
            private double maxThin;
            private double minViscera;
            private double maxViscera;
            private double minWater;
            private double maxWater;
            /**
             * The kcal bounds are double here, whereas UserIngredientsVOBean stores its kcal
             * bounds as int.
             */
            private double minKcal;
            private double maxKcal;
            private double minMuscle;
            private double maxMuscle;
            private double minFat;
            private double maxFat;

            public double getMinBone() {
                return minBone;
            }

            public void setMinBone(double minBone) {
                this.minBone = minBone;
            }

            public double getMaxBone() {
                return maxBone;
            }

            public void setMaxBone(double maxBone) {
                this.maxBone = maxBone;
            }

            public double getMinThin() {
                return minThin;
            }

            public void setMinThin(double minThin) {
                this.minThin = minThin;
            }

            public double getMaxThin() {
                return maxThin;
            }

            public void setMaxThin(double maxThin) {
                this.maxThin = maxThin;
            }

            public double getMinViscera() {
                return minViscera;
            }

            public void setMinViscera(double minViscera) {
                this.minViscera = minViscera;
            }

            public double getMaxViscera() {
                return maxViscera;
            }

            public void setMaxViscera(double maxViscera) {
                this.maxViscera = maxViscera;
            }

            public double getMinWater() {
                return minWater;
            }

            public void setMinWater(double minWater) {
                this.minWater = minWater;
            }

            public double getMaxWater() {
                return maxWater;
            }

            public void setMaxWater(double maxWater) {
                this.maxWater = maxWater;
            }

            public double getMinKcal() {
                return minKcal;
            }

            public void setMinKcal(double minKcal) {
                this.minKcal = minKcal;
            }

            public double getMaxKcal() {
                return maxKcal;
            }

            public void setMaxKcal(double maxKcal) {
                this.maxKcal = maxKcal;
            }

            public double getMinMuscle() {
                return minMuscle;
            }

            public void setMinMuscle(double minMuscle) {
                this.minMuscle = minMuscle;
            }

            public double getMaxMuscle() {
                return maxMuscle;
            }

            public void setMaxMuscle(double maxMuscle) {
                this.maxMuscle = maxMuscle;
            }

            public double getMinFat() {
                return minFat;
            }

            public void setMinFat(double minFat) {
                this.minFat = minFat;
            }

            public double getMaxFat() {
                return maxFat;
            }

            public void setMaxFat(double maxFat) {
                this.maxFat = maxFat;
            }
        }

        /**
         * Carries the same seven min/max pairs as NormalIngredientsBean plus minWeight and
         * maxWeight, sixteen fields in all. The two classes share no supertype, so code handling
         * both must read each one through its own getters.
         */
        public static class UserIngredientsVOBean {

            private double minBone;
            private double maxBone;
            private double minThin;
            private double maxThin;
            private double minViscera;
            private double maxViscera;
            private double minWater;
            private double maxWater;
            /**
             * These two are int, so a value such as 1850.7 cannot be held; assigning from a double
             * needs an explicit cast, which truncates toward zero to 1850.
             */
            private int minKcal;
            private int maxKcal;
            private double minMuscle;
            private double maxMuscle;
            private double minFat;
            private double maxFat;
            /**
             * Weight bounds exist only in this class and have no counterpart in
             * NormalIngredientsBean.
             */
            private double minWeight;
            private double maxWeight;

            public double getMinBone() {
                return minBone;
            }

            public void setMinBone(double minBone) {
                this.minBone = minBone;
            }

            public double getMaxBone() {
                return maxBone;
            }

            public void setMaxBone(double maxBone) {
                this.maxBone = maxBone;
            }

            public double getMinThin() {
                return minThin;
            }

            public void setMinThin(double minThin) {
                this.minThin = minThin;
            }

            public double getMaxThin() {
                return maxThin;
            }

            public void setMaxThin(double maxThin) {
                this.maxThin = maxThin;
            }

            public double getMinViscera() {
                return minViscera;
            }

            public void setMinViscera(double minViscera) {
                this.minViscera = minViscera;
            }

            public double getMaxViscera() {
                return maxViscera;
            }

            public void setMaxViscera(double maxViscera) {
                this.maxViscera = maxViscera;
            }

            public double getMinWater() {
                return minWater;
            }

            public void setMinWater(double minWater) {
                this.minWater = minWater;
            }

            public double getMaxWater() {
                return maxWater;
            }

            public void setMaxWater(double maxWater) {
                this.maxWater = maxWater;
            }

            public int getMinKcal() {
                return minKcal;
            }

            public void setMinKcal(int minKcal) {
                this.minKcal = minKcal;
            }

            public int getMaxKcal() {
                return maxKcal;
            }

            public void setMaxKcal(int maxKcal) {
                this.maxKcal = maxKcal;
            }

            public double getMinMuscle() {
                return minMuscle;
            }

            public void setMinMuscle(double minMuscle) {
                this.minMuscle = minMuscle;
            }

            public double getMaxMuscle() {
                return maxMuscle;
            }

            public void setMaxMuscle(double maxMuscle) {
                this.maxMuscle = maxMuscle;
            }

            public double getMinFat() {
                return minFat;
            }

            public void setMinFat(double minFat) {
                this.minFat = minFat;
            }

            public double getMaxFat() {
                return maxFat;
            }

            public void setMaxFat(double maxFat) {
                this.maxFat = maxFat;
            }

            public double getMinWeight() {
                return minWeight;
            }

            public void setMinWeight(double minWeight) {
                this.minWeight = minWeight;
            }

            public double getMaxWeight() {
                return maxWeight;
            }

            public void setMaxWeight(double maxWeight) {
                this.maxWeight = maxWeight;
            }
        }

        /**
         * Five int paging counters, each defaulting to 0. The class computes nothing, so
         * totalPages is not derived from totalCount and pageSize here and must be set on its own.
         */
        public static class PageBean {

            private int totalCount;
            private int totalPages;
            /**
             * Typed int rather than boolean, so any flag meaning has to come from the numeric
             * value the caller stores.
             */
            private int first;
            private int pageNo;
            private int pageSize;

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public int getTotalPages() {
                return totalPages;
            }

            public void setTotalPages(int totalPages) {
                this.totalPages = totalPages;
            }

            public int getFirst() {
                return first;
            }

            public void setFirst(int first) {
                this.first = first;
            }

            public int getPageNo() {
                return pageNo;
            }

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }
        }

        /**
         * One stored measurement: numeric readings alongside the identifying values id, userId,
         * status and createTime, each set and read independently.
         */
        public static class SysUserIngredientsListBean {

            private double bone;
            /**
             * Kept as text with no parsing or format check, so comparing two values orders them
             * character by character rather than as instants.
             */
            private String createTime;
            private double fat;
            private int id;
            /**
             * A whole-number int, while the other readings in this row are double.
             */
            private int kcal;
            private double muscle;
            /**
             * Plain int defaulting to 0; this class attaches no meaning to particular values.
             */
            private int status;
            private double thin;
            /**
             * A String here, unlike the int userId used by the measurement classes in
             * BodyGraphBean and HealthDataBean.
             */
            private String userId;
            private double viscera;
            private double water;
            /**
             * Stored per row; the only weight bounds in this file are minWeight and maxWeight in
             * UserIngredientsVOBean.
             */
            private double weight;

            public double getBone() {
                return bone;
            }

            public void setBone(double bone) {
                this.bone = bone;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public double getFat() {
                return fat;
            }

            public void setFat(double fat) {
                this.fat = fat;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getKcal() {
                return kcal;
            }

            public void setKcal(int kcal) {
                this.kcal = kcal;
            }

            public double getMuscle() {
                return muscle;
            }

            public void setMuscle(double muscle) {
                this.muscle = muscle;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getThin() {
                return thin;
            }

            public void setThin(double thin) {
                this.thin = thin;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public double getViscera() {
                return viscera;
            }

            public void setViscera(double viscera) {
                this.viscera = viscera;
            }

            public double getWater() {
                return water;
            }

            public void setWater(double water) {
                this.water = water;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }
        }
    }
}
