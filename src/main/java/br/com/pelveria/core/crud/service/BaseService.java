/*
 * Generic service base that holds an injected repository and delegates caching, loading and
 * dynamic-id handling to it, plus a lookup search by code. searchCodeLookup temporarily adds or
 * adjusts a filter on the caller's ISearch and runs the query up to twice. It then restores the
 * search before returning. The idDynamic value is kept here and mirrored into the repository.
 */
package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.crud.entity.BaseEntity;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.inject.Inject;

import java.util.Collection;

public abstract class BaseService<E extends IIdentity, R extends BaseRepository<E>>
    implements IBaseService<E> {

  @Inject private R repository;

  /**
   * A non-blank value makes CrudService fire the dynamic validation events; setIdDynamic mirrors
   * it to the repository.
   */
  private String idDynamic;

  @Inject
  protected R getRepository() {
    return repository;
  }

  @Override
  public Class<E> getClassEntity() {
    return ReflectionUtils.getGenericClass(getClass(), 0);
  }

  protected MultiTenant getMultiTenant() {
    return MultiTenant.getInstance();
  }

  protected UserInformation getUserInformation() {
    return UserInformation.getInstance();
  }

  @Override
  public String getIdDynamic() {
    return idDynamic;
  }

  @Override
  public void setIdDynamic(String idDynamic) {
    this.idDynamic = idDynamic;
    // Setting it on the repository too keeps both layers on the same dynamic id.
    this.getRepository().setIdDynamic(idDynamic);
  }

  @Override
  public E searchCodeLookup(ISearch<E> search, String fieldCode, Object value) {
    if (value == null) {
      return null;
    }

    // With no field name, codeAttribute from PelveRiaLookup on the entity class is used. Without that
    // annotation a warning is logged and null is returned.
    if (fieldCode == null) {
      PelveRiaLookup lookup = getClassEntity().getAnnotation(PelveRiaLookup.class);

      if (lookup == null) {
        LogUtils.warning(
            "Classe "
                + getClass().getSimpleName()
                + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
        return null;
      }
      fieldCode = lookup.codeAttribute();
    }

    FieldType fieldType;

    // String code fields are searched as CODE and any other type as NUMBER; this also picks the
    // condition for a new filter below.
    if (ReflectionUtils.getField(getClassEntity(), fieldCode).getType() == String.class) {
      fieldType = FieldType.CODE;
    } else {
      fieldType = FieldType.NUMBER;
    }

    // If the caller already has a filter on this field, it is reused and its condition saved for
    // restoring. Otherwise a temporary filter is created from the value converted to the field's
    // type.
    FieldSearch fieldSearchCode = search.getFieldSearch(fieldCode).orElse(null);
    ConditionSearchType condition = null;
    if (fieldSearchCode == null) {
      search.newSearchField(
          fieldType,
          fieldCode,
          ReflectionUtils.createInstance(
              ReflectionUtils.getField(getClassEntity(), fieldCode).getType(), value));
      if (FieldType.CODE.equals(fieldType)) {
        search
            .getFieldSearch(fieldCode)
            .ifPresent(s -> s.setCondition(ConditionSearchType.CONTAINS));
      } else {
        search
            .getFieldSearch(fieldCode)
            .ifPresent(s -> s.setCondition(ConditionSearchType.EQUAL));
      }
    } else {
      // Masked or zero-left fields match by CONTAINS, all others by EQUAL.
      if (fieldSearchCode.isHasMask() || fieldSearchCode.isZeroLeft()) {
        fieldSearchCode.setValue(value);
        condition = fieldSearchCode.getCondition();
        fieldSearchCode.setCondition(ConditionSearchType.CONTAINS);
      } else {
        fieldSearchCode.setValue(value);
        condition = fieldSearchCode.getCondition();
        fieldSearchCode.setCondition(ConditionSearchType.EQUAL);
      }
    }

    Collection<?> resultList = getRepository().searchAllBy(search);
    // Only one match is used; when there are several, findAny may return any of them.
    IIdentity result = (IIdentity) resultList.stream().findAny().orElse(null);

    String codeOnlyNumber = CharacterUtils.onlyNumber(value.toString());

    // Second try when nothing matched: the value is reduced by CharacterUtils.onlyNumber and, if
    // that leaves a non-blank string, the query runs again with it.
    if (result == null && !codeOnlyNumber.isBlank()) {
      if (fieldSearchCode == null) {
        search.newSearchField(
            fieldType,
            fieldCode,
            ReflectionUtils.createInstance(
                ReflectionUtils.getField(getClassEntity(), fieldCode).getType(), codeOnlyNumber));
      } else {
        fieldSearchCode.setValue(codeOnlyNumber);
      }

      resultList = getRepository().searchAllBy(search);
      result = (IIdentity) resultList.stream().findAny().orElse(null);
    }

    // Restores the caller's search: the temporary filter is removed, or the reused filter gets
    // back its old condition with its value set to null.
    if (fieldSearchCode == null) {
      search.removeFilter(fieldCode);
    } else {
      fieldSearchCode.setCondition(condition);
      fieldSearchCode.setValue(null);
    }

    if (result == null) {
      return null;
    }

    // Results that are BaseEntity instances are returned as they are; any other IIdentity is
    // reloaded by id from the repository.
    return BaseEntity.class.isAssignableFrom(result.getClass())
        ? (E) result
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
    return this.loadCrud(id, null);
  }

  /**
   * Without a type, loading uses LoadCrudType.ANY; the loadCrudAndDetach overloads follow the same
   * defaults.
   */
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
    return this.loadCrudAndDetach(id, null);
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
