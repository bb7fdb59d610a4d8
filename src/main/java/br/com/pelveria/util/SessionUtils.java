package br.com.pelveria.util;

import javax.inject.Named;

@Named
public class SessionUtils {
}
