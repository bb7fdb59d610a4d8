/*
 * Keeps the current tenant id and, when it is set, spreads it into the thread name, the locale
 * variant and the GlobalInformation store. An id of 0 stands for no tenant. getIdMultitenantThread
 * reads the id back from the thread name, so it fails on a thread whose name lacks the tag that
 * set adds.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.exception.ValidationException;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.enterprise.inject.Vetoed;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Named;

@Vetoed
@Named
public class MultiTenant implements Serializable {

	private long value;

	public long get(){
		return value;
	}

	public void set(long multiTenantId) {
		this.value = multiTenantId;
		setIdMultitenantThread(multiTenantId);
		// Keeps the language and country and puts the id in the locale variant, so pt_BR with id
		// 12 becomes pt_BR_12.
		GlobalInformation.getInstance().setLocale(
				new Locale(
						GlobalInformation.getInstance().getLocale().getLanguage(),
						GlobalInformation.getInstance().getLocale().getCountry(),
						multiTenantId + ""
				)
		);
		GlobalInformation.getInstance().set("pelveria.multitenant", this);
	}

	private static void setIdMultitenantThread(long multiTenantId){
		String nameThreadOld = Thread.currentThread().getName();
		String nameThreadNew = Thread.currentThread().getName();
		// Strips any earlier tag so that repeated calls don't stack, so
		// "worker-3_IdMultitenant=7_" with id 9 becomes "worker-3_IdMultitenant=9_".
		if (nameThreadNew.contains("_IdMultitenant=")){
			nameThreadNew = nameThreadNew.replaceAll("_IdMultitenant=-?\\d+_", "");
		}
		nameThreadNew = nameThreadNew + "_IdMultitenant=" + multiTenantId + "_";
		// Hands the names from before and after to GlobalInformation before the thread is actually
		// renamed.
		GlobalInformation.getInstance().moveAllToNewKey(nameThreadOld, nameThreadNew);
		Thread.currentThread().setName(nameThreadNew);
	}

	/**
	 * Only resets the id to 0; the thread name, the locale and the stored entry keep the last
	 * tenant.
	 */
	public void remove(){
		this.value = 0L;
	}

	public boolean exists(){
		return !this.notExists();
	}

	public boolean notExists(){
		return this.get() == 0L;
	}

	
	public boolean isSession() {
		return GlobalInformation.getInstance().isSession();
	}
	
	public static MultiTenant getInstance(){
    	return CDI.current().select(MultiTenant.class).get();
    }

	public static Long getIdMultitenantThread(){
		String nameThread = Thread.currentThread().getName();

		// Matches digits only, so a negative id written by set finds no match here and throws
		// ValidationException.
		String regex = "IdMultitenant=(\\d+)_";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(nameThread);
		if (matcher.find()) {
			String idMultitenant = matcher.group(1);
			return Long.parseLong(idMultitenant);
		} else {
			throw new ValidationException("N\u00e3o localizado o ID do multitenant");
		}

	}
	
}
