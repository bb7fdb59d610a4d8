/*
 * Static JPA metamodel of BaseParameterEntity. The persistence provider fills the volatile
 * SingularAttribute fields at startup, and Criteria queries use them to name each persistent field
 * in a type-safe way. The String constants give the same names for APIs that take attribute names
 * as text. Extending CrudEntity_ makes the attributes inherited from CrudEntity reachable through
 * the same hierarchy.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDateTime;

@StaticMetamodel(BaseParameterEntity.class)
public abstract class BaseParameterEntity_ extends CrudEntity_ {

	/**
	 * Each attribute is bound by name, so it and its constant must match a field of
	 * BaseParameterEntity exactly; renaming a field means renaming both here, and nothing checks
	 * the strings at compile time.
	 */
	public static volatile SingularAttribute<BaseParameterEntity, LocalDateTime> conteudoTempo;
	public static volatile SingularAttribute<BaseParameterEntity, Boolean> multiTenant;
	public static volatile SingularAttribute<BaseParameterEntity, String> conteudoMemo;
	public static volatile SingularAttribute<BaseParameterEntity, String> classeConteudo;
	public static volatile SingularAttribute<BaseParameterEntity, String> explicacao;
	public static volatile SingularAttribute<BaseParameterEntity, String> sistema;
	public static volatile SingularAttribute<BaseParameterEntity, String> categoria;
	public static volatile SingularAttribute<BaseParameterEntity, String> chave;
	public static volatile SingularAttribute<BaseParameterEntity, Boolean> interno;
	public static volatile SingularAttribute<BaseParameterEntity, Boolean> global;
	public static volatile SingularAttribute<BaseParameterEntity, byte[]> conteudoBinario;
	public static volatile SingularAttribute<BaseParameterEntity, String> descricao;
	public static volatile SingularAttribute<BaseParameterEntity, String> outrasInformacoes;
	public static volatile SingularAttribute<BaseParameterEntity, String> conteudoCaracter;
	/**
	 * Typed Long rather than long because metamodel attributes carry the boxed type of a primitive
	 * field.
	 */
	public static volatile SingularAttribute<BaseParameterEntity, Long> multiTenantId;
	public static volatile SingularAttribute<BaseParameterEntity, BigDecimal> conteudoDecimal;
	public static volatile SingularAttribute<BaseParameterEntity, Long> id;
	public static volatile SingularAttribute<BaseParameterEntity, BigInteger> conteudoNumero;
	public static volatile SingularAttribute<BaseParameterEntity, Boolean> temporal;

	public static final String CONTEUDO_TEMPO = "conteudoTempo";
	public static final String MULTI_TENANT = "multiTenant";
	public static final String CONTEUDO_MEMO = "conteudoMemo";
	public static final String CLASSE_CONTEUDO = "classeConteudo";
	public static final String EXPLICACAO = "explicacao";
	public static final String SISTEMA = "sistema";
	public static final String CATEGORIA = "categoria";
	public static final String CHAVE = "chave";
	public static final String INTERNO = "interno";
	public static final String GLOBAL = "global";
	public static final String CONTEUDO_BINARIO = "conteudoBinario";
	public static final String DESCRICAO = "descricao";
	public static final String OUTRAS_INFORMACOES = "outrasInformacoes";
	public static final String CONTEUDO_CARACTER = "conteudoCaracter";
	public static final String MULTI_TENANT_ID = "multiTenantId";
	public static final String CONTEUDO_DECIMAL = "conteudoDecimal";
	public static final String ID = "id";
	public static final String CONTEUDO_NUMERO = "conteudoNumero";
	public static final String TEMPORAL = "temporal";

}
