package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.User;
import br.com.pelveria.crud.controller.BaseLoginController;
import br.com.pelveria.util.JsfUtils;

/**
 * STAND-IN (README "Stand-ins"): the login of /paginas/login/login.jsf is no real sign-in. It takes a
 * login name and a tenant id, checks no password (there is no user store) and signs in a user whose id
 * comes from the login name; BaseLoginController stores it (UserInformation), and the tenant goes to
 * MultiTenant. An application writes its own user check.
 */
@PelveRiaViewScoped
public class ExampleLoginController extends BaseLoginController {

    /** the session attribute holding the signed-in user, from which the REST example issues its token */
    static final String SESSION_USER = "example.user";

    private Long tenant;

    @Override
    public IUser processLogin() {
        if (getLogin() == null || getLogin().isBlank() || tenant == null || tenant <= 0) {
            throw new ValidationException("Informe o login e a empresa.");
        }
        MultiTenant.getInstance().set(tenant);
        User user = new User((long) getLogin().trim().toLowerCase().hashCode() & 0xffffffffL);
        user.setLogin(getLogin().trim());
        user.setNome(getLogin().trim());
        return user;
    }

    @Override
    public void processAfterLogin() {
        JsfUtils.setAttributeSession(SESSION_USER, getUserInformation().get());
    }

    @Override
    public String getPageForward() {
        return "bemVindo.jsf";
    }

    /**
     * The tenant the page shows first: the one of ?multiTenantId= (read by BaseLoginController, sent
     * back by the logout), when there was one.
     */
    public Long getTenant() {
        if (tenant == null && MultiTenant.getInstance().exists()) {
            tenant = MultiTenant.getInstance().get();
        }
        return tenant;
    }

    public void setTenant(Long tenant) {
        this.tenant = tenant;
    }
}
