/*
 * Mutable holder for one page of results: the rows, the index of the first row, the page size and
 * the total row count, each set and read through plain accessors with no checks between them.
 */
package br.com.pelveria.core.crud.search;

import java.util.ArrayList;
import java.util.List;

public class Paginator<T> implements IPaginator<T> {

    private int first;
    private int total;
    private int maxResults;
    /**
     * Starts as an empty list, so getList on a new Paginator never returns null until setList is
     * given null.
     */
    private List<T> list = new ArrayList<>();

    public Paginator() {
    }

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    @Override
    public void setList(List<T> list) {
        this.list = list;
    }
}
