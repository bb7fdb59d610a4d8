/*
 * Address contract with a getter and setter for zip code, public place, number, complement,
 * district, county and state, all of one value type T.
 */
package br.com.pelveria.core.model;

public interface IAddress<T> {

    T getZipCode();

    void setZipCode(T zipCode);

    T getPublicPlace();

    void setPublicPlace(T publicPlace);

    T getNumberPublicPlace();

    void setNumberPublicPlace(T numberPublicPlace);

    T getComplement();

    void setComplement(T complement);

    T getDistrict();

    void setDistrict(T district);

    T getCounty();

    void setCounty(T county);

    T getState();

    void setState(T state);

}
