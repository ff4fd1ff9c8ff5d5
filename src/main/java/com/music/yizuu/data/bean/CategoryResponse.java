/*
 * Wraps a list of category entries with a status and message; only data has a getter, the other
 * two are read as public fields.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryResponse implements Serializable {

    public int status;
    public String msg;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A category entry as the podcast screens read it; category marks the picked one. */
    public static class DataBean extends CategoryItem {
        public String genres_name;
        private boolean category;

        /**
         * id is inherited from CategoryItem, not declared here.
         */
        public String getId() {
            return id;
        }

        public String getGenres_name() {
            return genres_name;
        }

        public boolean isCategory() {
            return category;
        }

        public void setCategory(boolean category) {
            this.category = category;
        }
    }
}
