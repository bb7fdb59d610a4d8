package br.com.pelveria.example;

import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.crud.communication.MessageBuilder;
import br.com.pelveria.core.crud.communication.Messages;
import br.com.pelveria.core.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.Produces;
import jakarta.inject.Inject;

import java.util.Map;

/**
 * Example: the application's source of the signed-in user's Messages (Messages is @Vetoed), which the
 * template's header (communicationAction) and communicationList.jsf?type=&amp;code= read: the unread,
 * unfiled communications sent to the user, and one notice the application builds without storing it
 * (type 1, code = the user's id). On each sign-in it sends the user a stored communication (type 2,
 * code = the user's id), so communicationList.jsf has something to open, archive and delete.
 */
@ApplicationScoped
public class ExampleCommunicationProducer {

    @Inject
    private CommunicationRepository repository;

    @Inject
    private CommunicationService service;

    public void welcome(@Observes @PelveRiaEventLoginAfter IUser user) {
        service.send(MessageBuilder.newInstance().type(2).code(user.getId()).title("Bem-vindo(a), " + user.getLogin())
                .body("Comunica\u00e7\u00e3o enviada na entrada de " + user.getLogin()).to(user.getId())
                .allowsExclusion(true).build());
    }

    @Produces
    public Messages messages() {
        Messages messages = new Messages();
        if (UserInformation.getInstance().isNotExists()) {
            return messages;
        }
        Long user = UserInformation.getInstance().get().getId();
        for (CommunicationEntity c : repository.searchAllBy(Map.of("to", user))) {
            if (c.getReading() == null && !Boolean.TRUE.equals(c.getFiled())) {
                messages.add(MessageBuilder.newInstance().id(c.getId()).type(c.getType()).code(c.getCode())
                        .title(c.getTitle()).body(c.getBody()).to(user).build());
            }
        }
        messages.add(MessageBuilder.newInstance().type(1).code(user).title("Aviso")
                .body("Use o menu Sistema para abrir as telas.").to(user).build());
        return messages;
    }
}
