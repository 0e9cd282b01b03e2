/*
 * Gson reads the articles/list reply straight into this bean, with code and msg as strings, rather
 * than through HttpResult.
 */
package com.cytatec.game.bean;

import java.util.List;

public class ArticlesBean {
    private String code;
    private String msg;
    private List<ArticlesInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ArticlesInfo> getData() {
        return data;
    }

    public static class ArticlesInfo {
        private String title;
        private String url;
        /**
         * Named as the JSON key, since Gson matches field names as written.
         */
        private String publish_time;
        // 0 = unread, 1 = read
        private int is_have_read;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getHaveRead() {
            return is_have_read;
        }

        /**
         * Changes only this object; nothing in this bean sends the read state to the server.
         */
        public void setIs_have_read(int is_have_read) {
            this.is_have_read = is_have_read;
        }
    }
}
