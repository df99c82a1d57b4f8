/*
 * Has only getters, so the reply's keys fill these fields by name. An empty or missing configs
 * list means there are no test times to offer.
 */
package com.garnera.u_smile_garnera.bean.health;

import java.util.List;

/**
 * Reply of /app/getPermissions (type GLUCOSE): code (1000 = allowed) and extras.configs, the
 * blood-sugar test times the user may record (name and config id).
 */
public class BsTimePoint {

    private int code;
    private ExtrasBean extras;

    public int getCode() {
        return code;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public static class ExtrasBean {

        private List<ConfigsBean> configs;

        public List<ConfigsBean> getConfigs() {
            return configs;
        }

        public static class ConfigsBean {

            /**
             * Config id paired with name; duplicates are not checked here.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
