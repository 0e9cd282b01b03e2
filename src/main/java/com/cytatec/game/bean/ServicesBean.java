/*
 * Holds four contact strings, for service time, QQ number, website and email, each with a getter
 * and setter.
 */
package com.cytatec.game.bean;

/**
 * No constructor is declared, so Java supplies a no-argument one and every field starts as null.
 */
public class ServicesBean {
    private String serviceTime;
    private String companyQQ;
    private String webSite;
    private String companyEmail;

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyQQ() {
        return companyQQ;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public void setCompanyQQ(String companyQQ) {
        this.companyQQ = companyQQ;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }
}
