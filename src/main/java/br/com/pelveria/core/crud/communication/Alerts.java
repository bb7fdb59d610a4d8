package br.com.pelveria.core.crud.communication;

import java.util.ArrayList;

import jakarta.enterprise.inject.Vetoed;

/**
 * ArrayList de Alertas
 *
 */
@Vetoed
public class Alerts extends ArrayList<Alert> {

}
