/*
 * DAO that takes all its behaviour from BaseDao and IBaseDao, both used here without type
 * arguments.
 */
package br.com.pelveria.crud.dao;

public class ConfidentialDao extends BaseDao implements IBaseDao {

}
