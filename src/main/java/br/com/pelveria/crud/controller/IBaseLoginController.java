package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;

import java.io.Serializable;

/**
 * Controller of the login screen. The application gives the user check (processLogin) and the page
 * opened after the login (getPageForward).
 */
public interface IBaseLoginController extends Serializable {

    /**
     * Checks the credentials and returns the logged user; throws when they are not valid.
     */
    IUser processLogin();

    /**
     * Page opened after a successful login.
     */
    String getPageForward();

    void callLoginToken(String token);

    void callLogin();

    void processAfterLogin();

    void processBeforeLogin();

    UserInformation getUserInformation();

    String getLogin();

    void setLogin(String login);

    String getPassword();

    void setPassword(String password);

    String getLoginForgotPassword();

    void setLoginForgotPassword(String loginForgotPassword);

    boolean isEnableCaptcha();

    void setEnableCaptcha(boolean enableCaptcha);

    boolean isShowUrlNewUser();

    void setShowUrlNewUser(boolean showUrlNewUser);
}
