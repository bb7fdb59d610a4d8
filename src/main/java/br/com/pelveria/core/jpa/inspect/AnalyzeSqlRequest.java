/*
 * Immutable input for AnalyzeSql, made only through the Builder: a repository, raw SQL and the
 * column names that must appear in the WHERE. Column names come from JPA metamodel attributes
 * through reflection on the declaring class. build() requires all three values to be set.
 */
package br.com.pelveria.core.jpa.inspect;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.IIdentity;

import jakarta.persistence.Column;
import jakarta.persistence.metamodel.Attribute;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class AnalyzeSqlRequest {

    private final BaseRepository<? extends IIdentity> repository;
    private final String sql;
    private final Collection<String> columnsRequiredFilter;

    /**
     * Takes the builder's list by reference, so calling addColumnsRequiredFilter after build()
     * also changes this request.
     */
    private AnalyzeSqlRequest(Builder builder) {
        this.repository = builder.repository;
        this.sql = builder.sql;
        this.columnsRequiredFilter = builder.columnsRequiredFilter;
    }

    public BaseRepository<? extends IIdentity> getRepository() {
        return repository;
    }

    public String getSql() {
        return sql;
    }

    public Collection<String> getColumnsRequiredFilter() {
        return columnsRequiredFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private BaseRepository<? extends IIdentity> repository;
        private String sql;
        private Collection<String> columnsRequiredFilter;

        public Builder repository(BaseRepository<? extends IIdentity> repository) {
            this.repository = repository;
            return this;
        }

        public Builder sql(String sql) {
            this.sql = sql;
            return this;
        }

        public Builder addColumnsRequiredFilter(Attribute<?, ?> attribute) {
            if (this.columnsRequiredFilter == null) {
                this.columnsRequiredFilter = new ArrayList<>();
            }
            try {
                // getDeclaredField looks only at the attribute's declaring type; if the field is
                // not found, the checked exception is rethrown as a RuntimeException.
                Field field = attribute.getDeclaringType().getJavaType().getDeclaredField(attribute.getName());
                Column column = field.getAnnotation(Column.class);
                String columnRequiredFilter = column != null && !column.name().isEmpty()
                        ? column.name()
                        : field.getName();
                this.columnsRequiredFilter.add(columnRequiredFilter);
                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        public AnalyzeSqlRequest build() {
            Objects.requireNonNull(repository, "repository é obrigatório");
            Objects.requireNonNull(sql, "sql é obrigatório");
            Objects.requireNonNull(columnsRequiredFilter, "columnsRequiredFilter é obrigatório");

            return new AnalyzeSqlRequest(this);
        }
    }
}
