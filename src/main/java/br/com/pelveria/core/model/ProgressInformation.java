/*
 * Tracks progress as a current count, a total size, a whole-number percentage and a status text.
 * getInstance shares one object through GlobalInformation under "pelveria.progress", while
 * newInstance gives a private one that saveGlobal can publish. Set size before calling actual or
 * increment, since the percentage is computed from it.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.cdi.GlobalInformation;

import java.io.Serializable;

public class ProgressInformation implements Serializable {

	private int actual;
	private int size;
	private int percentual;
	private String status;

	private ProgressInformation() {

	}

	public static ProgressInformation getInstance() {
		ProgressInformation progress = (ProgressInformation) GlobalInformation.getInstance().get("pelveria.progress");
		if (progress == null) {
			progress = new ProgressInformation();
			progress.saveGlobal();
		}

		return progress;
	}

	public static ProgressInformation newInstance() {
		return new ProgressInformation();
	}

	public int getActual() {
		return actual;
	}

	public ProgressInformation actual(int actual) {
		this.actual = actual;

		// Truncates rather than rounds, so 3 of 8 gives 37; with size 0 nothing throws, as 0 of 0
		// gives 0 and a positive count gives Integer.MAX_VALUE.
		double result = (double) actual / this.size * 100;

		this.percentual = (int) result;
		return this;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Does not recompute percentual; the new size takes effect at the next call to actual or
	 * increment.
	 */
	public ProgressInformation size(int size) {
		this.size = size;
		return this;
	}

	public int getPercentual() {
		return percentual;
	}

	public ProgressInformation percentual(int percentual) {
		this.percentual = percentual;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public ProgressInformation status(String status) {
		this.status = status;
		return this;
	}

	public ProgressInformation reset() {
		this.status = "";
		this.percentual = 0;
		this.actual = 0;
		this.size = 0;
		return this;
	}
	
	/**
	 * Unlike reset, this keeps the status and returns nothing, so it cannot be chained.
	 */
	public void start(int size) {
		this.percentual = 0;
		this.actual = 0;
		this.size = size;
	}

	public ProgressInformation increment() {
		return increment(1);
	}

	public ProgressInformation increment(int increment) {

		this.actual += increment;
		
		double result = (double) this.actual / this.size * 100;
		
		this.percentual = (int) result;
		return this;
	}

	public ProgressInformation saveGlobal() {
		GlobalInformation.getInstance().set("pelveria.progress", this);
		return this;
	}
}
