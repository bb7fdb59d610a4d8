/*
 * Plain list of Message objects, marked Vetoed so CDI does not treat it as a bean.
 */
package br.com.pelveria.crud.communication;

import java.util.ArrayList;

import javax.enterprise.inject.Vetoed;

@Vetoed
public class Messages extends ArrayList<Message> {

}
