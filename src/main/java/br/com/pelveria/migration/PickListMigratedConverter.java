/*
 * Converts PickList items to and from strings by their toString text. getAsObject looks through
 * the source and then the target of the PickList's current DualListModel and returns the first
 * item whose text equals the submitted value; it returns null when nothing matches or when the
 * component is not a PickList.
 */
package br.com.pelveria.migration;


import java.util.Iterator;

import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.FacesConverter;

import org.primefaces.component.picklist.PickList;
import org.primefaces.model.DualListModel;

@FacesConverter(value = "pickListMigratedConverter")
public class PickListMigratedConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        Object ret = null;
        if (component instanceof PickList) {
            Object dualList = ((PickList) component).getValue();
            DualListModel dl = (DualListModel) dualList;
            for (Iterator it = dl.getSource().iterator(); it.hasNext();) {
                Object o = it.next();
                String id = "" + o;

                if (value.equals(id)) {
                    ret = o;
                    break;
                }
            }
            // The target is searched only when the source has no match, so if two items share the
            // same text, the one in the source is returned.
            if (ret == null) {
                for (Iterator it = dl.getTarget().iterator(); it.hasNext();) {
                    Object o = it.next();
                    String id = "" + o;
                    if (value.equals(id)) {
                        ret = o;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        String str = "";
        // Entity types (Migrated) and rows alike are named by their toString.
        if (value != null) {
            str = value.toString();
        }
        return str;
    }

}
