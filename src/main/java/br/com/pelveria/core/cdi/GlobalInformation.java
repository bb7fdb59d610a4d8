/*
 * Keeps key/value data in the HTTP session while a JSF request is active, and otherwise in an
 * in-memory map held by this application-scoped bean. Each accessor first tries the session. A
 * NoClassDefFoundError, raised when servlet or Faces classes are absent, sends it to a single
 * "AppDesktop" bucket. Any other exception, such as a null FacesContext or a null session outside
 * a request, sends it to a bucket named after the current thread. Session attribute names are
 * prefixed with the context class loader name, and the locale, tenant/user context and title
 * helpers are built on set and get.
 */
package br.com.pelveria.core.cdi;

import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.User;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Named
@ApplicationScoped
public class GlobalInformation implements Serializable {
   /**
    * The outer key is "AppDesktop" or a thread name and the inner map holds the values;
    * thread-named buckets stay until remove or clear, so a later thread with the same name sees
    * their entries.
    */
   private final Map<String, Map<String, Serializable>> map = new ConcurrentHashMap<>();

   /**
    * Looks the bean up through CDI on every call, for code that cannot inject it.
    */
   public static GlobalInformation getInstance() {
      return CDI.current().select(GlobalInformation.class).get();
   }

   /**
    * Coloca uma informação como um par no mapa global da Thread
    *
    * @param key   Identificador da informação
    * @param value Valor da informação
    */
   public void set(String key, Serializable value) {
      // getSession(false) never creates a session, so when none exists the call throws and the
      // value goes to a fallback map.
      try {
         getSession(false).setAttribute(getKeySession(key), value);
      } catch (NoClassDefFoundError ex) {
         try {
            // The lock makes the create-then-get pair atomic against other set calls; a failure
            // here is logged and rethrown unchecked.
            synchronized (map) {
               map.computeIfAbsent("AppDesktop", k -> new ConcurrentHashMap<>());
               map.get("AppDesktop").put(key, value);
            }
         } catch (Exception ex2) {
            LogUtils.generate(ex2);
            throw new RuntimeException(ex2);
         }
      } catch (Exception ex) {
         try {
            synchronized (map) {
               map.computeIfAbsent(Thread.currentThread().getName(), k -> new ConcurrentHashMap<>());
               map.get(Thread.currentThread().getName()).put(key, value);
            }
         } catch (Exception ex2) {
            LogUtils.generate(ex2);
            throw new RuntimeException(ex2);
         }
      }
   }

   /**
    * Método que pega a informação do mapa global da Thread
    *
    * @param key Identificador da informação
    * @return Objeto
    */
   public <T extends Serializable> T get(String key) {
      return getT(key);
   }

   /**
    * Método que pega a informação do mapa global da Thread
    *
    * @param key Identificador da informação
    * @return Objeto
    */
   private <T extends Serializable> T getT(String key) {
      // Uses the same three-way routing as set, so a value is read from the place set wrote it
      // under the same conditions; an unknown key gives null.
      try {
         return (T) getSession(false).getAttribute(getKeySession(key));
      } catch (NoClassDefFoundError ex) {
         Map<String, Serializable> map = this.map.get("AppDesktop");
         if (map == null) return null;
         return (T) map.get(key);
      } catch (Exception ex) {
         Map<String, Serializable> map = this.map.get(Thread.currentThread().getName());
         if (map == null) return null;
         return (T) map.get(key);
      }
   }

   /**
    * Método que pega a informação do mapa global da Thread com valor default, caso a informação não seja encontrada
    *
    * @param key          Identificador da informação
    * @param valueDefault Valor default
    * @return Objeto
    */
   @SuppressWarnings("unchecked")
   public <T extends Serializable> T get(String key, T valueDefault) {
      // Only null triggers the default, so any stored value, even a blank string, is returned
      // instead.
      Serializable result = getT(key);
      if (result == null) return valueDefault;
      return (T) result;
   }

   public boolean exists(String key) {
      try {
         // A session created during this request reports isNew, so its keys count as absent even
         // if they were set earlier in the same request.
         return !getSession(false).isNew() && getSession(false).getAttribute(getKeySession(key)) != null;
      } catch (NoClassDefFoundError ex) {
         Map<String, Serializable> map = this.map.get("AppDesktop");
         if (map == null) return false;
         return map.get(key) != null;
      } catch (Exception ex) {
         Map<String, Serializable> map = this.map.get(Thread.currentThread().getName());
         if (map == null) return false;
         return map.get(key) != null;
      }
   }

   /**
    * Remove a informação do mapa global da Thread
    *
    * @param key Identificador da informação
    */
   public void remove(String key) {
      try {
         getSession(false).removeAttribute(getKeySession(key));
      } catch (NoClassDefFoundError ex) {
         Map<String, Serializable> map = this.map.get("AppDesktop");
         if (map != null) map.remove(key);
      } catch (Exception ex) {
         Map<String, Serializable> map = this.map.get(Thread.currentThread().getName());
         if (map != null) map.remove(key);
      }
   }

   public boolean isSession() {
      try {
         // Any Throwable, including NoClassDefFoundError or a null session, means there is no
         // usable session.
         getSession(false).getId();
         return true;
      } catch (Throwable ex) {
         return false;
      }
   }

   /**
    * Método que limpa o mapa global da thread
    *
    */
   public void clear() {
      // With a session, the whole session is invalidated, which drops every attribute and not just
      // this class's keys; otherwise only the bucket named after the current thread is removed.
      if (isSession()) {
         getSession(false).invalidate();
      } else {
         String keyRemove = Thread.currentThread().getName();
         Map<String, Serializable> map = this.map.get(keyRemove);
         if (map == null) return;
         for (String key : map.keySet()) {
            map.remove(key);
         }
         this.map.remove(keyRemove);
      }
   }

   private String getKeySession(String key) {
      // For example, loader name "app" and key "X" give the attribute "app_X".
      String name = Thread.currentThread().getContextClassLoader().getName();
      return name.concat("_").concat(key);
   }

   private static HttpSession getSession(boolean create) {
      return getRequest().getSession(create);
   }

   private static HttpServletRequest getRequest() {
      return (HttpServletRequest) FacesContext.getCurrentInstance()
              .getExternalContext().getRequest();
   }

   public void setLocale(Locale locale) {
      set("PELVERIA.CONFIG.LOCALE_LANGUAGE", locale.getLanguage());
      set("PELVERIA.CONFIG.LOCALE_COUNTRY", locale.getCountry());
      set("PELVERIA.CONFIG.LOCALE_VARIANT", StringUtils.nullAsBlank(locale.getVariant()));
   }

   /**
    * Each part falls back separately: with nothing stored and tenant 7 active this yields pt_BR_7,
    * and with no tenant it yields pt_BR.
    */
   public Locale getLocale() {
      String language = get("PELVERIA.CONFIG.LOCALE_LANGUAGE", "pt");
      String country = get("PELVERIA.CONFIG.LOCALE_COUNTRY", "BR");
      String variant = get("PELVERIA.CONFIG.LOCALE_VARIANT", "" + (MultiTenant.getInstance().exists() ? MultiTenant.getInstance().get() : ""));
      return new Locale(language, country, variant);
   }

   /**
    * Copies every entry of bucket oldKey into bucket newKey, overwriting equal keys, then empties
    * and drops oldKey; a missing oldKey does nothing, and this method does not take the lock used
    * in set.
    */
   public void moveAllToNewKey(String oldKey, String newKey) {
      Map<String, Serializable> mapsActual = map.get(oldKey);
      if (mapsActual == null) return;
      for (Map.Entry<String, Serializable> entry : mapsActual.entrySet()) {
         map.computeIfAbsent(newKey, k -> new ConcurrentHashMap<>());
         map.get(newKey).put(entry.getKey(), entry.getValue());
      }
      for (Map.Entry<String, Serializable> entry : mapsActual.entrySet()) {
         mapsActual.remove(entry.getKey());
      }
      map.remove(oldKey);
   }

   /**
    * Stores the tenant id and a User built from idUser only; endContext undoes both through clear.
    */
   public void startContext(Long idMultiTenant, Long idUser) {
      MultiTenant.getInstance().set(idMultiTenant);
      UserInformation.getInstance().set(new User(idUser));
   }

   public void endContext() {
      this.clear();
   }

   public String getTitle() {
      // The bundle label is resolved on every call, even when a title is stored.
      return (String) get("PELVERIA.APP.TITLE", BundleUtils.messageBundle("label.siglaSistema"));
   }

   /**
    * Keeps the stored language and country and replaces the variant with the tenant id, so tenant
    * 42 over pt_BR gives pt_BR_42.
    */
   public void configLocale(long multiTenantId) {
      Locale locale = GlobalInformation.getInstance().getLocale();
      if (locale == null) {
         locale = new Locale("pt", "BR", "" + multiTenantId);
      } else {
         locale = new Locale(locale.getLanguage(), locale.getCountry(), "" + multiTenantId);
      }
      setLocale(locale);
   }
}
