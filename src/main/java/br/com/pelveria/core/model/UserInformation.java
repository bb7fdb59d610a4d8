/*
 * Keeps the current call's user and copies that user's id into the thread name as "_IdUser=<id>_",
 * so getIdUserThread can read it back from any static code running on the same thread. The
 * instance is shared through GlobalInformation under "pelveria.userInformation": set stores it
 * there, and the CDI producer returns the stored one. set and both setUserSystem methods rewrite
 * the thread-name tag, but only set re-registers the instance. The system-test flag is a separate
 * GlobalInformation entry that is not tied to the user.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.exception.ValidationException;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.enterprise.inject.Vetoed;
import jakarta.enterprise.inject.spi.CDI;

/**
 * Description: Classe que irá conter as informações do usuário para ser compartilhado entre
 * todas as chamadas. É adicionado ao {@link GlobalInformation} através das operações CDI pois
 * ele irá obter primeiro o {@link GlobalInformation} pois ele que armazena
 * as informações referentes a thread
 *
 */
@Vetoed
public class UserInformation implements Serializable {

    /**
     * Null until one of the setters runs, and null again after remove.
     */
    private IUser user;

    @SuppressWarnings("unchecked")
    public <T extends IUser> T get() {
        // Unchecked cast, so a wrong T fails with ClassCastException only where the caller assigns
        // the result.
        return (T) user;
    }

    public <T> T get(final Class<T> clazz) {
        // Class.cast returns null when no user is set and throws ClassCastException when the user
        // is not a clazz.
        return clazz.cast(user);
    }

    public <T extends IUser> void set(final T user) {
        this.user = user;
        setIdUserThread(user);
        GlobalInformation.getInstance().set("pelveria.userInformation", this);
    }

    /**
     * Replaces any earlier tag instead of adding another one: "worker-1" with id 42 becomes
     * "worker-1_IdUser=42_", and a later id 7 gives "worker-1_IdUser=7_".
     */
    private static <T extends IUser> void setIdUserThread(final T user) {

        var nameThreadOld = Thread.currentThread().getName();
        var nameThreadNew = Thread.currentThread().getName();

        // Se ja existir vou remover
        if (nameThreadNew.contains("_IdUser=")) {
            nameThreadNew = nameThreadNew.replaceAll("_IdUser=-?\\d+_", "");
        }

        // se ainda assim o usuario for diferente de null eu adiciono a nova informacao
        if (user != null && user.getId() != null) {
            // With a null user or null id, the name is left untagged, and getIdUserThread will
            // then throw.
            nameThreadNew += "_IdUser=" + user.getId() + "_";
        }

        // GlobalInformation moves the entries under the old thread name to the new name, and then
        // the thread is renamed.
        GlobalInformation.getInstance().moveAllToNewKey(nameThreadOld, nameThreadNew);
        Thread.currentThread().setName(nameThreadNew);
    }

    public static Long getIdUserThread() {
        String nameThread = Thread.currentThread().getName();
        // Reads the first tag in the name. A negative id such as -5 matches, and digits beyond the
        // range of long make parseLong throw NumberFormatException.
        String regex = "IdUser=(-?\\d+)_";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nameThread);
        // Encontrar o id
        if (!matcher.find()) {
            throw new ValidationException("Não localizado o ID do usuário");
        }
        String idUser = matcher.group(1);
        return Long.parseLong(idUser);
    }

    public void setUserSystem() {
        user = UserSystem.get();
        setIdUserThread(user);
    }

    public void setUserSystem(final Long id) {
        user = UserSystem.get();
        // UserSystem.setId stores nothing, so the tag still carries UserSystem's fixed id rather
        // than the id passed in.
        user.setId(id);
        setIdUserThread(user);
    }

    public boolean isExecutionSystemTest() {
        var retorno = (Boolean) GlobalInformation.getInstance().get("pelveria.executionSystemTest");
        // A missing flag counts as false.
        return retorno != null && retorno;
    }

    public void remove() {
        // Clears only the field; the thread-name tag and the GlobalInformation entry stay as they
        // were.
        user = null;
    }

    public boolean isExists() {
        return user != null;
    }

    public boolean isNotExists() {
        return user == null;
    }

    public boolean isSystem() {
        // Compares exact classes, so a subclass of UserSystem is not treated as the system user.
        return isExists() && get().getClass() == UserSystem.class;
    }

    public boolean isNotSystem() {
        return !isSystem();
    }

    public boolean isNotExistsOrSystem() {
        return !isExists() || isSystem();
    }

    public void activeExecutionSystemTest() {
        GlobalInformation.getInstance().set("pelveria.executionSystemTest", true);
    }

    public void deactiveExecutionSystemTest() {
        GlobalInformation.getInstance().set("pelveria.executionSystemTest", false);
    }

    public static UserInformation getInstance() {
        // @Vetoed keeps this class from being a managed bean, so this lookup is served by the
        // producer method that returns the stored instance.
        return CDI.current().select(UserInformation.class).get();
    }
}
