/*
 * Tracks the progress of a counted task: a current count, a total size, an integer percentage and
 * a status text. One instance is stored in GlobalInformation under "pelveria.progress" and found
 * there by getInstance. The setters and increment return this so calls can be chained.
 */
package br.com.pelveria.model;

import br.com.pelveria.cdi.GlobalInformation;

import java.io.Serializable;

public class ProgressInformation implements Serializable {

    private int actual;

    private int size;

    private int percentual;

    private String status;

    private ProgressInformation() {
    }

    /**
     * The constructor is private, so this is the only way to get an instance. The first call
     * creates one and stores it under "pelveria.progress", and later calls return that one.
     */
    public static ProgressInformation getInstance() {
        ProgressInformation progress = GlobalInformation.getInstance().get("pelveria.progress");
        if (progress == null) {
            progress = new ProgressInformation();
            progress.saveGlobal();
        }
        return progress;
    }

    public int getActual() {
        return actual;
    }

    public ProgressInformation actual(int actual) {
        this.actual = actual;
        return this;
    }

    public int getSize() {
        return size;
    }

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

    /**
     * Unlike start, this also clears the status to an empty string and sets size to 0.
     */
    public ProgressInformation reset() {
        this.status = "";
        this.percentual = 0;
        this.actual = 0;
        this.size = 0;
        return this;
    }

    /**
     * Leaves the status text as it was.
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
        this.actual = this.actual + increment;
        // The double division keeps the fraction and the cast truncates it: actual 3 of size 8
        // gives 37.5, stored as 37. With size 0 the result is Infinity (or NaN when actual is 0),
        // which the cast turns into Integer.MAX_VALUE (or 0).
        double result = this.actual / (double) size * 100.0;
        this.percentual = (int) result;
        return this;
    }

    /**
     * Stores this object under "pelveria.progress", replacing whatever instance was there.
     */
    public ProgressInformation saveGlobal() {
        GlobalInformation.getInstance().set("pelveria.progress", this);
        return this;
    }
}
