package br.com.pelveria.core.crud.communication;

import java.util.ArrayList;

import jakarta.enterprise.inject.Vetoed;

/**
 * Vetoed from bean discovery, so the application's producer is the only source of injectable
 * Messages.
 */
@Vetoed
public class Messages extends ArrayList<Message> {

}
