/*
 * Holds the app field that Gson reads from the download-URL reply's data.
 */
package com.cytatec.game.bean;

public class AppDownloadUrlBean {
    private String app;

    public String getApp() {
        return app;
    }
}
