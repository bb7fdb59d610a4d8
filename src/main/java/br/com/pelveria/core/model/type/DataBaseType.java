/*
 * Names the supported database kinds, with no data attached.
 */
package br.com.pelveria.core.model.type;

public enum DataBaseType {
    ORACLE,
    POSTGRESQL,
    SQLSERVER,
    ACCESS,
    SYBASE
}
