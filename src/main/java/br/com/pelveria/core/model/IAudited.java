/*
 * Identity carrying a user id, a date-hour timestamp and a String data value.
 */
package br.com.pelveria.core.model;

import java.util.Date;

public interface IAudited extends IIdentity {

    Long getUser();

    void setUser(Long user);

    Date getDateHour();

    void setDateHour(Date dateHour);

    String getData();

    void setData(String data);

}
