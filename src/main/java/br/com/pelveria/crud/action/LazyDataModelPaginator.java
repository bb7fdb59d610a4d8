package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.crud.search.Paginator;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.primefaces.model.FilterMeta;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortOrder;

/**
 * LazyDataModel customizado para chamada da paginacao da consulta com lazy load.<br>
 * Caso seja passado uma simples lista salva, a mesma servira para ordenar e distribuir paginas para apresentacao na table.
 * 
 * @param <E> tipo generico
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class LazyDataModelPaginator<E extends IBaseEntity> extends LazyDataModel<Object> implements SelectableDataModel<Object>, Serializable {

    private IBaseFacade<E> facade;
    private ISearch<E>     search;
    private IPaginator<?>  paginacao;
    private List<E>        listEntity;
    // Starts true so that the first load leaves the search's own first offset untouched.
    private boolean        firstTime = true;

    /**
     * Construtor.
     * 
     * @param baseFacade interface
     * @param search objeto de pesquisa
     */
    public LazyDataModelPaginator(IBaseFacade<E> baseFacade, ISearch<E> search) {
        this.facade = baseFacade;
        this.search = search;
    }

    /**
     * Construtor
     * 
     * @param list lista de entidade
     * @param search objeto de pesquisa
     */
    public LazyDataModelPaginator(List<E> list, ISearch<E> search) {
        this.search = search;
        this.listEntity = list;
    }

    @Override
    public List load(int first, int maxResults, String fieldOrder, SortOrder sortOrder, Map<String, FilterMeta> filters) {
        // On the first call the table's offset is not copied into the search, so a start position
        // already set on the search survives the initial render; later calls follow the table's
        // paging.
        if (!this.firstTime) {
            this.search.setFirst(first);
        }
        this.firstTime = false;
        this.search.setMaxResults(maxResults);
        if (this.facade == null) {
            //nao tem facade, vai usar a propria lista para ordenar e distribuir pagina
            this.paginacao = new Paginator();
            this.paginacao.setFirst(first);
            this.paginacao.setMaxResults(maxResults);
            // The total is the full list size while only one page is returned. For example, 25
            // entities with first 10 and maxResults 10 give rows 11 to 20 and a total of 25.
            this.paginacao.setTotal(this.listEntity.size());
            // With no sort field from the table, the first field of the search's order list is
            // used. An empty order list leaves it null, and no sorting happens.
            if (fieldOrder == null) {
                fieldOrder = this.search.getListFieldOrder().stream().map(f -> f.getField()).findFirst().orElse(null);
            }
            // The whole list is sorted before the page is cut from it.
            if (fieldOrder != null && !fieldOrder.isEmpty()) {
                Collections.sort(this.listEntity, new LazySorter(fieldOrder, sortOrder));
            }
            this.paginacao.setList(this.listEntity.stream().skip(first).limit(maxResults).collect(Collectors.toList()));
        } else {
            this.paginacao = this.facade.searchAllFilterWithPaginator(this.search);
        }
        // From the facade, sorting is applied only to the page already fetched, not across the whole result.
        if (fieldOrder != null && !fieldOrder.isEmpty()) {
            Collections.sort(this.paginacao.getLista(), new LazySorter(fieldOrder, sortOrder));
        }
        // The total is narrowed to int for the table's row count.
        this.setRowCount((int) this.paginacao.getTotal());
        this.search.setTotal(this.paginacao.getTotal());
        return this.paginacao.getLista();
    }

    @Override
    public Object getRowKey(Object object) {
        // Objects with an id attribute use it as row key; others fall back to the default key.
        if (ReflectionUtils.isAttribute(object, "id", true)) {
            return ReflectionUtils.getValueByName(object, "id");
        } else {
            return super.getRowKey(object);
        }
    }

    @SuppressWarnings({ "hiding", "null" })
    @Override
    public Object getRowData(String rowKey) {
        // Before the first load there is no page, so no row can be resolved.
        if (this.paginacao == null) {
            return null;
        }
        List<Object> lista = (List) this.paginacao.getLista();
        Object object;
        // Only the current page is searched. Ids are matched by their toString against the key,
        // and objects without an id never match.
        for (int i = 0; i < lista.size(); i++) {
            object = lista.get(i);
            if (ReflectionUtils.isAttribute(object, "id", true)) {
                Object id = ReflectionUtils.getValueByName(object, "id");
                if (id != null && id.toString().equals(rowKey))
                    return object;
            }
        }
        return null;
    }

    /**
     * Recupera paginacao realizada.
     * 
     * @return paginacao
     */
    public IPaginator<?> getPaginacao() {
        return this.paginacao;
    }
}
