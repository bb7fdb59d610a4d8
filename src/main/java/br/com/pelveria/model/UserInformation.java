/*
 * Holds the current user as an IUser, reads it back cast to the caller's type, and checks whether
 * it is the system user. The system-test switch is not a field: it is kept in GlobalInformation
 * under "pelveria.executionSystemTest".
 */
package br.com.pelveria.model;

import br.com.pelveria.cdi.GlobalInformation;

import java.io.Serializable;

import javax.enterprise.inject.Vetoed;
import javax.enterprise.inject.spi.CDI;

@Vetoed
public class UserInformation implements Serializable {

    private IUser user;

    public <T extends IUser> T get() {
        // Unchecked cast: a wrong target type only fails with ClassCastException where the result
        // is assigned.
        return (T) user;
    }

    public <T> T get(Class<T> clazz) {
        // Throws ClassCastException if the user is not an instance of clazz; a null user is
        // returned as null.
        return clazz.cast(this.user);
    }

    public <T extends IUser> void set(T user) {
        this.user = user;
    }

    public void setUserSystem() {
        this.user = UserSystem.get();
    }

    public boolean isExecutionSystemTest() {
        Boolean retorno = GlobalInformation.getInstance().get("pelveria.executionSystemTest");
        // A missing entry counts as false.
        return retorno != null && retorno;
    }

    public void remove() {
        this.user = null;
    }

    public boolean exists() {
        return this.user != null;
    }

    public boolean isSystem() {
        // Compares the exact class, so an instance of a subclass of UserSystem returns false.
        return exists() && get().getClass() == UserSystem.class;
    }

    public void activeExecutionSystemTest() {
        GlobalInformation.getInstance().set("pelveria.executionSystemTest", true);
    }

    public void deactiveExecutionSystemTest() {
        GlobalInformation.getInstance().set("pelveria.executionSystemTest", false);
    }

    public static UserInformation getInstance() {
        return CDI.current().select(UserInformation.class).get();
    }
}
