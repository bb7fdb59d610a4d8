/*
 * Generic service layer over an injected repository, with most methods delegating straight to it.
 * The entity class comes from the runtime class's first generic argument. The dynamic id is stored
 * here and pushed into the repository on every set, so both agree. searchCodeLookup runs a code
 * search driven by the entity's @PelveRiaLookup annotation, borrowing the caller's search object
 * and restoring its code filter afterwards.
 */
package br.com.pelveria.crud.service;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.crud.entity.BaseEntity;
import br.com.pelveria.crud.repository.BaseRepository;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;
import br.com.pelveria.util.type.LoadCrudType;

import java.util.Collection;
import java.util.Optional;

import javax.inject.Inject;

public abstract class BaseService<E extends IIdentity, R extends BaseRepository<E>> implements IBaseService<E> {

    /**
     * CDI fills this with the bean for the concrete R, and subclasses reach it only through
     * getRepository.
     */
    @Inject
    private R repository;

    @Inject
    protected R getRepository() {
        return repository;
    }

    @Override
    public Class<E> getClassEntity() {
        // ReflectionUtils reads generic argument index 0 of the runtime class, and the cast to
        // Class<E> is unchecked.
        return (Class<E>) ReflectionUtils.getGenericClass(getClass(), 0);
    }

    protected MultiTenant getMultiTenant() {
        return MultiTenant.getInstance();
    }

    protected UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    private String idDynamic;

    @Override
    public String getIdDynamic() {
        return idDynamic;
    }

    @Override
    public void setIdDynamic(String idDynamic) {
        this.idDynamic = idDynamic;
        // Forwarding keeps the repository's dynamic id equal to the service's, while getIdDynamic
        // reads only the local copy.
        getRepository().setIdDynamic(idDynamic);
    }

    @Override
    public E searchCodeLookup(ISearch<E> search, Object value) {
        // A null value returns null before any query runs.
        if (value == null) {
            return null;
        }
        PelveRiaLookup lookup = getClassEntity().getAnnotation(PelveRiaLookup.class);
        if (lookup == null) {
            LogUtils.warning("Classe " + getClass().getSimpleName()
                    + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
            return null;
        }
        FieldType fieldType;
        // A String code attribute is searched as CODE, and any other field type as NUMBER.
        if (ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType() == String.class) {
            fieldType = FieldType.CODE;
        } else {
            fieldType = FieldType.NUMBER;
        }
        Optional<FieldSearch> fieldSearchCode = search.getFieldSearch(lookup.codeAttribute());
        ConditionSearchType condition = null;
        // Without a caller filter on the code attribute, a temporary one is added with the value
        // converted to the field's type. Otherwise the existing filter is borrowed and its old
        // condition saved for the cleanup below.
        if (fieldSearchCode.isEmpty()) {
            search.newSearchField(fieldType, lookup.codeAttribute(), ReflectionUtils
                    .createInstance(ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType(), value));
            search.getFieldSearch(lookup.codeAttribute()).ifPresent(s -> s.setCondition(ConditionSearchType.CONTAINS));
        } else {
            fieldSearchCode.get().setValue(value);
            condition = fieldSearchCode.get().getCondition();
            fieldSearchCode.get().setCondition(ConditionSearchType.CONTAINS);
        }
        Collection<?> resultList = getRepository().searchAllBy(search);
        // findAny takes an arbitrary row when several match the CONTAINS condition.
        IIdentity result = (IIdentity) resultList.stream().findAny().orElse(null);
        // A second query uses CharacterUtils.onlyNumber of the value, and it runs only when the
        // first found nothing and that result is not blank.
        String codeOnlyNumber = CharacterUtils.onlyNumber(value.toString());
        if (result == null && !codeOnlyNumber.isBlank()) {
            if (fieldSearchCode.isEmpty()) {
                search.newSearchField(fieldType, lookup.codeAttribute(), ReflectionUtils
                        .createInstance(ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType(),
                                codeOnlyNumber));
            } else {
                fieldSearchCode.get().setValue(codeOnlyNumber);
            }
            resultList = getRepository().searchAllBy(search);
            result = (IIdentity) resultList.stream().findAny().orElse(null);
        }
        // Cleanup runs whether or not a match was found. It removes the temporary filter, or gives
        // the borrowed one back its saved condition and a null value.
        if (fieldSearchCode.isEmpty()) {
            search.removeFilter(lookup.codeAttribute());
        } else {
            FieldSearch fieldSearch = fieldSearchCode.get();
            fieldSearch.setCondition(condition);
            fieldSearch.setValue(null);
        }
        if (result == null) {
            return null;
        }
        // A BaseEntity result is returned as found, and any other IIdentity is reloaded by id
        // through the repository's find.
        return BaseEntity.class.isAssignableFrom(result.getClass()) ? (E) result
                : getRepository().find(result.getId());
    }

    @Override
    public void clearAllCache() {
        getRepository().clearAllCache();
    }

    @Override
    public void clearCache() {
        getRepository().clearCache();
    }

    @Override
    public E loadCrud(Long id) {
        // Passes a null logicFrom, which the two-argument form then pairs with LoadCrudType.ANY.
        return loadCrud(id, null);
    }

    @Override
    public E loadCrud(Long id, String logicFrom) {
        return getRepository().loadCrud(id, logicFrom, LoadCrudType.ANY);
    }

    @Override
    public E loadCrud(Long id, String logicFrom, LoadCrudType type) {
        return getRepository().loadCrud(id, logicFrom, type);
    }

    @Override
    public E loadCrudAndDetach(Long id) {
        // Same defaults as loadCrud(id): null logicFrom and LoadCrudType.ANY, but through the
        // repository's detaching load.
        return loadCrudAndDetach(id, null);
    }

    @Override
    public E loadCrudAndDetach(Long id, String logicFrom) {
        return getRepository().loadCrudAndDetach(id, logicFrom, LoadCrudType.ANY);
    }

    @Override
    public E loadCrudAndDetach(Long id, String logicFrom, LoadCrudType type) {
        return getRepository().loadCrudAndDetach(id, logicFrom, type);
    }

}
