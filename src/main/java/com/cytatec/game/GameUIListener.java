package com.cytatec.game;

import com.cytatec.game.bean.ExternalBean;

/**
 * What the game SDK reports to the game (the channel).
 */
public interface GameUIListener {
    void loginSuccess(ExternalBean externalBean);

    void loginFail(String msg);

    void paySuccess(int code);

    void userCancelPay();

    void logout();

    void setRoleInfoSuccess();
}
