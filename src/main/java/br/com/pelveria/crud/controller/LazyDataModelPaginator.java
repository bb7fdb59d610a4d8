/*
 * Feeds a PrimeFaces data table one page at a time. It either asks a BaseRepository for one page
 * through the shared ISearch, or filters, sorts and slices a fixed in-memory list. load sets the
 * search's start row and page size and fills the paginator field. In repository mode it also
 * replaces dataSource with the page just fetched, and getRowData searches that list by row key.
 * count filters the list again in memory mode, or asks the repository to count with the same
 * search.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import jakarta.faces.context.FacesContext;

import org.apache.commons.collections4.ComparatorUtils;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.model.FilterMeta;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortMeta;
import org.primefaces.model.SortOrder;
import org.primefaces.model.filter.FilterConstraint;
import org.primefaces.util.LocaleUtils;

/**
 * LazyDataModel utilizado para fazer lazy paginator diretamente no Banco de dados, ou fazer um lazy programito
 * 
 * Paginator vem preenchido, pode buscar la mais tarde o total numericamente.
 */
public class LazyDataModelPaginator<E extends IIdentity> extends LazyDataModel<E> implements SelectableDataModel<E>, Serializable {

    /**
     * When null, load and count work on the in-memory dataSource instead of the database.
     */
    private BaseRepository<E> repository;
    private ISearch<E> search;
    private IPaginator<E> paginator;
    /**
     * In memory mode this holds the whole fixed list; in repository mode each load overwrites it
     * with the current page only, so row lookup sees just the rows of the last loaded page.
     */
    private Collection<E> dataSource;
    /**
     * The first load leaves the search's start row untouched, so a position set on the search
     * before the first render is kept.
     */
    private boolean firstTime = true;

    public LazyDataModelPaginator(BaseRepository<E> repository, ISearch<E> search) {
        this.repository = repository;
        this.search = search;
    }
    
    public LazyDataModelPaginator(List<E> dataSource, ISearch<E> search) {
        this.search = search;
        this.dataSource = dataSource;
    }
    
    @Override
    public E getRowData(String rowKey) {
        if (rowKey == null) {
            return null;
        }
        // Linear scan that skips null entries and entries without a row key; if several entries
        // share the key, any one of them is returned.
        return dataSource.stream().filter(Objects::nonNull).filter(e -> e.getRowKey() != null).filter(e -> e.getRowKey().equals(rowKey)).findAny().orElse(null);
    }

    @Override
    public String getRowKey(E entity) {
        return entity.getRowKey();
    }
    
    public List<E> load(int first, int maxResults, Map<String, SortMeta> sortBy, Map<String, FilterMeta> filterBy) {

        // Salva na session para próximos uso das telas
        if (JsfUtils.existsComponentId("idDataTable")) {
            DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot().findComponent(JsfUtils.findComponentClientId("idDataTable"));
            String rowsPerPageTemplate = dataTable.getRowsPerPageTemplate();
            if (rowsPerPageTemplate != null) {
                // The page size is stored in the session only when it is one of the template
                // options: with "10, 25, 50", a maxResults of 25 is stored but 30 is not.
                Arrays.stream(rowsPerPageTemplate.split(",")).map(String::trim).filter(s -> s.equals(String.valueOf(maxResults))).findAny().ifPresent(s -> JsfUtils.setAttributeSession("pelveria.divListDatatable.rows", maxResults));
            }
        }
        
        // Pagina
        if (!firstTime) {
            search.setFirst(first);
        }
        firstTime = false;
        search.setMaxResults(maxResults);

        // Realiza o lazy no banco de dados ou não (programito - faz tudo com list)
        if (repository == null) {
            // lista fixa, nao tem no banco de dados
            paginator = new Paginator<>();
            paginator.setFirst(first);
            paginator.setMaxResults(maxResults);
            // An object stays in the list only if every FilterMeta matches it; see filter below.
            List<E> listResult = dataSource.stream().filter(o -> filter(FacesContext.getCurrentInstance(), filterBy.values(), o)).collect(Collectors.toList());
            if (sortBy == null) {
                // With no sort from the table, only the first FieldOrder of the search is used, as
                // a one-entry SortMeta map; with no orders configured, sortBy stays null and the
                // list keeps its source order.
                sortBy = search.getListFieldOrder().stream().map(f -> Map.of(f.getField(), SortMeta.builder().field(f.getField())
                        .order(f.isAsc() ? SortOrder.ASCENDING : SortOrder.DESCENDING).build())).findFirst().orElse(null);
            }
            if (sortBy != null && !sortBy.isEmpty()) {
                // One LazySorter per sort column, chained in map order, so each later column only
                // breaks ties left by the earlier ones.
                List<Comparator<IIdentity>> comparators = sortBy.values().stream().map(o -> new LazySorter(o.getField(), o.getOrder())).collect(Collectors.toList());
                @SuppressWarnings("unchecked")
                Comparator<IIdentity> cp = ComparatorUtils.chainedComparator(comparators);
                listResult.sort(cp);
            }
            // Slices after filtering and sorting: with 23 matching rows, first 20 and maxResults
            // 10, rows 20 to 22 are kept, three rows.
            paginator.setList(listResult.stream().skip(first).limit(maxResults).collect(Collectors.toList()));
            
        } else {
            // Consulta lazy ao banco de dados
            if (sortBy != null && !sortBy.isEmpty()) {
                if (!search.getListFieldOrder().isEmpty()) {
                    LogUtils.warning(String.format("PELVERIA WARNING: Search com ordena\u00e7\u00e3o %s configurado, mas sendo sobreposto com sortField %s", search.getListFieldOrder().stream().map(f -> f.getField()).collect(Collectors.joining(", ")), sortBy.keySet().stream().collect(Collectors.joining(", "))));
                }
                // A sort from the table replaces every configured order; UNSORTED entries are
                // dropped, so if all are unsorted the search ends up with no order.
                search.clearFieldOrder();
                
                sortBy.entrySet().stream()
                    .filter(es -> !es.getValue().getOrder().equals(SortOrder.UNSORTED))
                    .forEach(es -> search.addFieldOrder( (es.getValue().getOrder().equals(SortOrder.ASCENDING)) ? FieldOrder.asc(es.getValue().getField()) : FieldOrder.desc(es.getValue().getField())) );
            }
            paginator = repository.searchAllWithPaginatorBy(search);
            // Keeps the fetched page so that getRowData can resolve the selected row keys.
            dataSource = paginator.getList();
        }

        // Num total para navegar
        search.setTotal(paginator.getTotal());

        // Lista que veio da consulta
        return new ArrayList<>(paginator.getList());
    }

    public int count(Map<String, FilterMeta> filterBy) {
        if (repository == null) {
            // Counts every row that passes the filters, ignoring paging.
            return dataSource.stream().filter(o -> filter(FacesContext.getCurrentInstance(), filterBy.values(), o)).collect(Collectors.toList()).size();
        }
        // The repository counts with the search as it stands; filterBy is not copied into it here.
        return (int) repository.countBy(search);
    }

    public IPaginator<E> getPaginator() {
        return paginator;
    }
    
    /**
     * Verifica se o objeto atende a todos os filtros, lendo por reflexão o campo público de cada filtro.
     */
    private boolean filter(FacesContext context, Collection<FilterMeta> filterBy, Object o) {
        boolean matching = true;
        for (FilterMeta filter : filterBy) {
            FilterConstraint constraint = filter.getConstraint();

            Object filterValue = filter.getFilterValue();
            try {

                // Only public fields are found by getField; the value is turned into a String, so
                // a null field compares as "null".
                Object columnValue = String.valueOf(o.getClass().getField(filter.getField()).get(o));
    
                matching = constraint.isMatching(context, columnValue, filterValue, LocaleUtils.getCurrentLocale());
            } catch (ReflectiveOperationException e) {
                // A missing or unreadable field makes the object fail the filter.
                matching = false;
            }

            // Stops at the first failing filter; an empty filter collection matches everything.
            if (!matching) {
                break;
            }
        }

        return matching;
    }
}
