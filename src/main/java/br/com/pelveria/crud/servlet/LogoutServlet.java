/*
 * Handles a GET on /LogoutServlet by reading the tenant id from the session and firing the
 * logout-after event with the request. It then clears GlobalInformation, invalidates the session
 * and redirects to the login page with the tenant id. The tenant read and the event come before
 * invalidation, while the session is still usable.
 */
package br.com.pelveria.crud.servlet;

import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.util.LogUtils;

import java.io.IOException;

import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/LogoutServlet")
public class LogoutServlet extends HttpServlet {

   @Inject
   @PelveRiaEventLogoutAfter
   private Event<HttpServletRequest> eventLogoutAfter;

   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response) {
      // Stays 0 when the session holds no MultiTenant, so the redirect then carries
      // multiTenantId=0.
      long tenantId = 0;
      // Read from the session as GlobalInformation stores it (its key: the loader name, "_", the name):
      // outside a Faces request MultiTenant.getInstance() does not reach the session and gave tenant 0.
      MultiTenant multiTenant = (MultiTenant) request.getSession().getAttribute(
            Thread.currentThread().getContextClassLoader().getName() + "_pelveria.multitenant");
      if (multiTenant != null) {
         tenantId = multiTenant.get();
      }
      // Observers receive the request before the session is invalidated, so they can still read
      // its attributes.
      this.eventLogoutAfter.fire(request);
      GlobalInformation.getInstance().clear();
      request.getSession().invalidate();

      try {
         // A relative path, resolved against the servlet's URL.
         response.sendRedirect("paginas/login/login.jsf?multiTenantId=" + tenantId);
      } catch (IOException e) {
         // A failed redirect is only logged; no other response is written.
         LogUtils.generate(e);
      }
   }
}
