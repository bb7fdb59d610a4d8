/*
 * Loads, lists and persists configuration parameters grouped by category, which the screen shows
 * as menus. The first call scans package br for Parameter subclasses, builds one instance of each,
 * fills it from its stored row and groups it by category. searchByMenu sorts one group and caches
 * it. saveByMenu copies each parameter's typed values into a new or existing entity and then
 * inserts or changes that entity. All caches live in this facade instance and are never refreshed.
 */
package br.com.pelveria.crud.parameter;

import br.com.pelveria.crud.facade.CrudFacade;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

import org.reflections.Reflections;

public abstract class BaseParameterFacade<E extends BaseParameterEntity, M extends IBaseParameterManager<E>> extends CrudFacade<E, M> {

    //Construção de Menu
    private Map<String, List<IParameter>> parameters;
    /**
     * Holds the sorted category names. They are rebuilt only while this list is null or empty.
     */
    private List<String> menuList;
    /**
     * Remembers the last menu asked for and its sorted list, so repeated requests for the same
     * menu skip the sort and return the same list object.
     */
    private String menuLast;
    private List<IParameter> menuLastList;

    public List<IParameter> searchByMenu(String menu) {
        if (menuLast != null && menuLast.equals(menu)) return menuLastList;
        loadAllParameters();
        if (parameters.containsKey(menu)) {
            // Sorts by row, then by description. For example, (1,"B"), (0,"Z") and (1,"A") come
            // out as Z, A, B. The list holds the same parameter objects that are stored in the
            // category map.
            menuLastList = parameters.get(menu)
                                                  .stream()
                                                  .sorted(
                                                          Comparator.comparing((IParameter p) -> p.row())
                                                          .thenComparing(IParameter::description)
                                                         )
                                                  .collect(Collectors.toList());
        } else {
            // An unknown menu gets an immutable empty list.
            menuLastList = Collections.emptyList();
        }
        menuLast = menu;
        LogUtils.generate();
        return menuLastList;
    }

    public List<String> searchMenus() {
        loadAllParameters();
        if (menuList == null || menuList.isEmpty()) {
            menuList = parameters.keySet()
                                      .stream()
                                      .sorted()
                                      .collect(Collectors.toList());
        }
        return menuList;
    }

    @Transactional
    public void saveByMenu(String menuAtual) {
        // The list comes from the cache, so the values the user edited are the ones saved.
        // saveParameter rethrows on failure, so saving stops at the first parameter that fails.
        searchByMenu(menuAtual).stream()
                               .filter(p -> p.category().equals(menuAtual))
                               .forEach(p -> saveParameter(p));
    }

    private void saveParameter(IParameter parameter) {
        try {
            // A null value or one whose text is empty fails the required check. For example, ""
            // fails, while 0 passes.
            if (parameter.isRequired() && (parameter.getValue() == null || parameter.getValue().toString().isEmpty())) {
                throw new ValidationException(BundleUtils.messageBundle("required.campoObrigatorio", parameter.description()));
            }
            parameter.valid();
            E entity;
            // A null or zero id means the parameter was never stored. Otherwise the row is loaded
            // by id, and if it is gone a fresh instance is used instead.
            if (parameter.getId() == null || parameter.getId() == 0) {
                entity = (E) ReflectionUtils.createInstance(getClassEntity());
            } else {
                entity = clientJpaql()
                            .cacheable()
                                    .where()
                                        .equalsTo("id", parameter.getId())
                                    .collect()
                                .singleOptional()
                        .orElse((E) ReflectionUtils.createInstance(getClassEntity()));
            }
            entity.setSistema(parameter.system());
            entity.setCategoria(parameter.category());
            entity.setChave(parameter.key());
            final String classeConteudo;
            // For collections, the content class is the first type argument of the parameter's
            // direct superclass. For single values it is the runtime class of the value, so a
            // value of 5 gives java.lang.Integer. When the value is null it is the first generic
            // class found by ReflectionUtils.
            if (parameter.isCollection()) {
                //Para coleções, o tipo do conteúdo é o primeiro argumento genérico da superclasse
                classeConteudo = ((ParameterizedType) parameter.getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                                         .getTypeName();
            } else {
                classeConteudo = (parameter.getValue() == null ? ReflectionUtils.getGenericClass(parameter.getClass(), 0).getName() : parameter.getValue()
                                                                                                                                                 .getClass()
                                                                                                                                                 .getName());
            }
            entity.setClasseConteudo(classeConteudo);
            // Each type flag that holds writes its own column, and the other columns keep their
            // loaded values. A collection of ENTITY is stored as binary, and a single ENTITY goes
            // to the integer column.
            if (parameter.isBinary() || (parameter.getType() == FieldType.ENTITY && parameter.isCollection())) {
                entity.setValueBinary(parameter.getValueBinary());
            }
            if (parameter.isString()) {
                entity.setValueString(parameter.getValueString());
            }
            if (parameter.isCurrency()) {
                entity.setValueDecimal(parameter.getValueDecimal());
            }
            if (parameter.isNumber() || (parameter.getType() == FieldType.ENTITY && !parameter.isCollection())) {
                entity.setValueInteger(parameter.getValueInteger());
            }
            if (parameter.isTime()) {
                entity.setValueDateTime(parameter.getValueDateTime());
            }
            entity.setDescricao(parameter.description());
            entity.setExplicacao(parameter.explanation());
            entity.setValueOtherInformation(parameter.getValueOtherInformation());
            // Multi-tenant parameters get the current tenant from CDI. All others are stored under
            // tenant 0.
            entity.setMultiTenantId(parameter.isMultiTenant() ? CDI.current().select(MultiTenant.class).get().get() : 0L);
            if (entity.getId() == null) {
                insert(entity);
                // The generated id is written back to the parameter, so the next save of the same
                // object goes down the change branch instead of inserting again.
                parameter.setId(entity.getId());
            } else {
                change(entity);
            }
        } catch (Exception ex) {
            // Any failure, including a failed validation, shows an error header labelled with the
            // parameter's description and is then rethrown wrapped in a ValidationException.
            JavaScriptUtils.showMessageHeaderError(parameter.description(), ex.getMessage());
            throw new ValidationException(ex);
        }
    }

    /**
     * Builds the parameter through its public no-argument constructor and fills it from storage.
     * It returns null if either step throws.
     */
    public <T extends Parameter<?, ?>> T getParameter(Class<? extends T> classParameter) {
        try {
            T parameter = (T) classParameter.getConstructor().newInstance();
            configBeanFromEntity(parameter);
            return parameter;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void configBeanFromEntity(Parameter parameter) {
        // Matches on system and key, and on the current tenant only when the parameter is
        // multi-tenant. findAny takes any one match. With no match the values stay as the instance
        // had them, but idJsf is still set.
        clientJpaql()
                .cacheable()
                    .where()
                        .equalsTo("sistema", parameter.system())
                        .and()
                        .equalsTo("chave", parameter.key())
                        .and()
                        .equalsTo(
                                parameter.isMultiTenant(),
                                "multiTenantId",
                                getMultiTenant().get()
                        )
                    .collect()
                    .list()
                .stream()
                .findAny()
                .ifPresent(e -> {
                    parameter.setId(e.getId());
                    parameter.setValueBinary(e.getValueBinary());
                    parameter.setValueString(e.getValueString());
                    parameter.setValueDecimal(e.getValueDecimal());
                    parameter.setValueInteger(e.getValueInteger());
                    parameter.setValueDateTime(e.getValueDateTime());
                    parameter.setValueOtherInformation(e.getValueOtherInformation());
                });
        parameter.setIdJsf(createIdJsf(parameter));
    }

    /**
     * Joins system, the category with special characters removed, and the simple class name, then
     * drops dots, spaces and question marks. For example, system "fin", category "Geral" and class
     * TaxaParameter give "finGeralTaxaParameter".
     */
    public String createIdJsf(IParameter parameter) {
        //O ID não pode conter caracteres especiais (ex.: Nome da classe), pois dará erro
        String idJsf = parameter.system().concat(CaracterUtils.removeCaracteresEspeciais(parameter.category())).concat(parameter.getClass().getSimpleName())
                               .replace(".", "")
                               .replace(" ", "")
                               .replace("?", "");
        return idJsf;
    }

    /**
     * Carrega os parâmetros agrupados por categoria.
     * Nesse momento faz um full scan em todas as classes do pacote br
     */
    private void loadAllParameters() {
        // Only the first call scans. It covers package br and keeps only classes annotated
        // PelveRiaParameter.
        if (parameters != null) return;
        // The map is assigned before scanning, so a later call never scans again, even when some
        // classes failed to load.
        parameters = new HashMap<>();
        Reflections reflections = new Reflections("br");
        Set<Class<? extends Parameter>> subTypes = reflections.getSubTypesOf(Parameter.class);
        subTypes.removeIf(p -> !p.isAnnotationPresent(PelveRiaParameter.class));
        for (Class<? extends Parameter> classParameter : subTypes) {
            try {
                // Each class needs an accessible no-argument constructor. A class that fails here
                // or while loading is printed and left out of every menu.
                Parameter parameter = classParameter.newInstance();
                configBeanFromEntity(parameter);
                // Parameters are grouped under their category, and the first parameter of a
                // category creates its list.
                if (!parameters.containsKey(parameter.category())) {
                    parameters.put(parameter.category(), new ArrayList<>());
                }
                parameters.get(parameter.category()).add(parameter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
