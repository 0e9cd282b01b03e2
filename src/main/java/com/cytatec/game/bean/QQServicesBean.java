/*
 * Wraps a list of QQ numbers; the getter returns the stored list itself.
 */
package com.cytatec.game.bean;

import java.util.List;

public class QQServicesBean {
    private List<String> qq;

    public List<String> getQq() {
        return qq;
    }
}
