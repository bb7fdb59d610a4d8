package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.model.IAudited;
import br.com.pelveria.core.model.UserInformation;

import org.hibernate.envers.RevisionListener;

/**
 * Envers revision listener of RegistryAuditEntity: stamps each new revision with the id of the
 * signed-in user (the time comes from the revision timestamp). Without a user (batch, REST) the
 * revision is kept without one.
 */
public class AuditedListener implements RevisionListener {

    @Override
    public void newRevision(Object revisionEntity) {
        UserInformation userInformation = UserInformation.getInstance();
        if (userInformation.isExists()) {
            ((IAudited) revisionEntity).setUser(userInformation.get().getId());
        }
    }
}
