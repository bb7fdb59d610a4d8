/*
 * Search component for batches with no behaviour beyond its generic base.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class BatchSearch extends Search<BatchEntity> {

}
