/*
 * CRUD repository for ValueDynamicEntity; getInstance looks the bean up in the current CDI
 * container for code that cannot use injection.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaRepository;
import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface ValueDynamicRepository extends CrudRepository<ValueDynamicEntity> {

    static ValueDynamicRepository getInstance() {
        CDI<Object> cdi = CDI.current();
        return cdi.select(ValueDynamicRepository.class).get();
    }

}
