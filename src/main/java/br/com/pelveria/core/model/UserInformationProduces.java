package br.com.pelveria.core.model;

import br.com.pelveria.core.cdi.GlobalInformation;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Produces;
import jakarta.inject.Named;

/**
 * Description: Classe responsavel em criar as {@link UserInformation} a partir da injeção de dependencia (CDI)
 * Ele verificar se já existe, caso nao existir em {@link GlobalInformation} ele irá criar e armazenar
 *
 */
@Dependent
public class UserInformationProduces {

    /**
     * Creates and stores a UserInformation only when GlobalInformation has none under
     * "pelveria.userInformation". Later injections return that same stored instance.
     */
    @Named("userInformation")
    @Produces
    public UserInformation createUserInformation(final GlobalInformation globalInformation) {

        if (globalInformation.get("pelveria.userInformation") == null) {
            var userInformation = new UserInformation();
            globalInformation.set("pelveria.userInformation", userInformation);
        }
        return (UserInformation) globalInformation.get("pelveria.userInformation");
    }

}
