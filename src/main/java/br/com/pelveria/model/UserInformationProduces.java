package br.com.pelveria.model;

import br.com.pelveria.cdi.GlobalInformation;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.inject.Named;

/**
 * Classe responsável por criar o objeto do usuario usando cdi <br>
 */
@Dependent
public class UserInformationProduces {

    /**
     * Same lazy pattern as the tenant producer: one UserInformation is kept under
     * "pelveria.userInformation" and reused. The name exposes it as "userInformation".
     */
    @Produces
    @Named("userInformation")
    public UserInformation createUserInformation(GlobalInformation globalInformation) {
        if (globalInformation.get("pelveria.userInformation") == null) {
            UserInformation userInformation = new UserInformation();
            globalInformation.set("pelveria.userInformation", userInformation);
        }
        return globalInformation.get("pelveria.userInformation");
    }
}
