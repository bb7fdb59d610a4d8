package br.com.pelveria.core.crud.search;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a search: the rows, the first row's position, the page size and the total of rows.
 */
public interface IPaginator<T> extends Serializable {

    int getFirst();

    void setFirst(int first);

    int getTotal();

    void setTotal(int total);

    int getMaxResults();

    void setMaxResults(int maxResults);

    List<T> getList();

    void setList(List<T> list);
}
