/*
 * Wraps any Number, such as a Long, Integer or BigInteger, and returns it either unchanged or as a
 * Long; equality and hashing follow the wrapped value.
 */
package br.com.pelveria.core.wrapper;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public class LongWrapper implements Serializable {

    private Number value;

    public LongWrapper(final Number value) {
        this.value = value;
    }

    public Number getValue() {
        return this.value;
    }

    public void setValue(final Number value) {
        this.value = value;
    }

    public Long getLongValue() {
        // longValue can lose range, for example with a BigInteger larger than a long.
        return this.value == null ? null : this.value.longValue();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Number classes compare by type as well as value, so wrappers of Integer 5 and Long 5 are
        // not equal.
        return Objects.equals(this.value, ((LongWrapper) obj).value);
    }

    /**
     * Prints the wrapped value for four Number types, showing that each is kept as given.
     */
    public static void main(String[] args) {
        LongWrapper lw = new LongWrapper(1L);
        System.out.println(lw.getValue());
        Integer v1 = 5;
        lw = new LongWrapper(v1);
        System.out.println(lw.getValue());
        BigInteger v2 = BigInteger.TEN;
        lw = new LongWrapper(v2);
        System.out.println(lw.getValue());
        Long v3 = 10L;
        lw = new LongWrapper(v3);
        System.out.println(lw.getValue());
    }
}
