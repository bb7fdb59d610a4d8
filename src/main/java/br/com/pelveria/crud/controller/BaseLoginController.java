package br.com.pelveria.crud.controller;

import br.com.pelveria.core.ConstantCore;
import br.com.pelveria.core.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;

/**
 * Login screen: the tenant from the request, the login by token or by user and password, the
 * after-login event and the redirect. The application subclass checks the user (processLogin) and
 * names the page opened after the login (getPageForward).
 */
public abstract class BaseLoginController implements IBaseLoginController {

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
        // Runs before the token check, so it happens even when no token is sent: the tenant comes
        // from the multiTenantId request parameter, when given.
        String multiTenantId = JsfUtils.getParameterRequest(ConstantCore.MULTITENANTID);
        if (multiTenantId != null && !multiTenantId.isBlank()) {
            multiTenant.set(Long.parseLong(multiTenantId));
        }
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
