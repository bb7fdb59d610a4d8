/*
 * Logs a warning via LogUtils when each HTTP session is created or destroyed, and seeds each new
 * session with one attribute.
 */
package br.com.pelveria.listener;

import br.com.pelveria.util.LogUtils;

import jakarta.servlet.annotation.WebListener;
import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

@WebListener
public class SessionListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent sce) {
        LogUtils.warning("SESSÃO CRIADA !!!");
        // Stored as an autoboxed Integer 10 under this exact key.
        sce.getSession().setAttribute("pelveria.divListDatatable.rows", 10);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent sce) {
        LogUtils.warning("SESSÃO DESTRUÍDA !!!");
    }

}
