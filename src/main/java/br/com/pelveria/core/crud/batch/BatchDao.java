/*
 * Looks up a batch whose code and name both equal the given values, building the query with the
 * inherited JPQL client and returning the result as an Optional.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import java.util.Optional;

@PelveRiaJpaRepository
public class BatchDao extends CrudJpaRepository<BatchEntity> implements BatchRepository {

    @Override
    public Optional<BatchEntity> searchBy(String code, String name) {
        return this.getClientJpql().where()
                .equalsTo(BatchEntity_.code, code)
                .and()
                .equalsTo(BatchEntity_.name, name)
                .collect().any();
    }
}
