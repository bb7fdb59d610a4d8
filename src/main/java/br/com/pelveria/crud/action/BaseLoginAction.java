package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.crud.controller.BaseLoginController;
import br.com.pelveria.model.IUser;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Class for login
 * 
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseLoginAction extends BaseLoginController {

    @Inject
    @PelveRiaEventLoginAfter
    private Event<IUser> eventAfterLogin;

    @Inject
    private MultiTenant multiTenant;

    @Inject
    private UserInformation userInformation;

    private String login;
    private String password;
    private String loginForgotPassword;
    private boolean enableCaptcha;
    private boolean showUrlNewUser;

    @PostConstruct
    private void init() {
        // Runs before the token check, so it happens even when no token is sent.
        multiTenant.setQueryString();
        String token = JsfUtils.getParameterRequest("token");

        // a missing token or one holding only "null" means no token login
        if (token == null || token.replaceAll("null", "").isEmpty()) {
            // Every occurrence is removed, so "nullnull" also ends here without a login.
            return;
        }

        callLoginToken(token);
    }

    @Override
    public void callLoginToken(String token) {
        // Default only logs; a subclass must override this for token login to work.
        LogUtils.generate("N\u00e3o Implementado");
    }

    @Override
    public void callLogin() {
        // The user is stored before the event fires, so observers can read it; the redirect comes
        // last.
        try {
            processBeforeLogin();
            IUser user = processLogin();
            userInformation.set(user);
            eventAfterLogin.fire(user);
            processAfterLogin();
            JsfUtils.redirect(getPageForward());
        } catch (Exception e) {
            // A failure in any step lands here as an error message, and later steps, including the
            // redirect, are skipped.
            JsfUtils.addMessageError(e);
        }
    }

    @Override
    public void processAfterLogin() {
    }

    @Override
    public void processBeforeLogin() {
    }

    @Override
    public UserInformation getUserInformation() {
        return this.userInformation;
    }

    @Override
    public String getLogin() {
        return this.login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getLoginForgotPassword() {
        return this.loginForgotPassword;
    }

    @Override
    public void setLoginForgotPassword(String loginForgotPassword) {
        this.loginForgotPassword = loginForgotPassword;
    }

    @Override
    public boolean isEnableCaptcha() {
        return enableCaptcha;
    }

    @Override
    public void setEnableCaptcha(boolean enableCaptcha) {
        this.enableCaptcha = enableCaptcha;
    }

    @Override
    public boolean isShowUrlNewUser() {
        return showUrlNewUser;
    }

    @Override
    public void setShowUrlNewUser(boolean showUrlNewUser) {
        this.showUrlNewUser = showUrlNewUser;
    }
}
