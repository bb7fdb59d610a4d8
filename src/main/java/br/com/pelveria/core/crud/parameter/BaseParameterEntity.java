/*
 * Maps one stored application parameter: its identity (system, category, key and tenant), its
 * screen texts, and a value held in one of six typed content columns, with classeConteudo naming
 * the Java type the value came from. Subclasses supply the concrete table. The value accessors
 * follow IParameterValue, the same contract the parameter beans implement, so BaseParameterService
 * can copy a value column by column between bean and row in either direction. Changes are audited
 * by Envers, the entity may sit in the second-level cache, and BaseParameterJpaListener receives
 * each insert and update.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.annotation.PelveRiaValidExclusives;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.core.jpa.converter.br.BooleanSNJpaConverter;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDateTime;

import org.hibernate.envers.Audited;

@MappedSuperclass
@Audited
@PelveRiaValidExclusives(
		fields = {
				"multiTenantId",
				"sistema",
				"chave"})
@EntityListeners(BaseParameterJpaListener.class)
@Cacheable
public abstract class BaseParameterEntity
		extends CrudEntity
		implements IBaseParameterEntity, IParameterValue {

	// Stays null until the row is first saved; BaseParameterService uses a null id to choose
	// insert over change.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ParametroAplicacaoIdSequence")
	@Column(name = "id_parametro")
	private Long id;

	// The column length and @Size both cap the key at 250 characters, so a longer key fails bean
	// validation before it reaches the database.
	@Column(name = "cd_chave", nullable = false, length = 250)
	@PelveRiaValidRequired(value = "label.chave")
	@Size(max = 250, message = "{message.maxSizeExceeded}")
	private String chave;

	// The service writes all six content columns from the bean on every save, so any column the
	// bean leaves null is cleared in the row.
	@Column(name = "cn_numero")
	private BigInteger conteudoNumero;

	@Column(name = "cn_decimal")
	private BigDecimal conteudoDecimal;

	@Column(name = "cn_tempo")
	@Convert(converter = LocalDateTimeJpaConverter.class)
	private LocalDateTime conteudoTempo;

	@Column(name = "cn_caracter")
	private String conteudoCaracter;

	@Column(name = "cn_memo")
	private String conteudoMemo;

	@Column(name = "bi_conteudo")
	private byte[] conteudoBinario;

	// Fully qualified Java type of the value, set on every save: the element type for a collection
	// parameter, otherwise the value's runtime class, or the bean's declared type when the value
	// is null.
	@Column(name = "nm_classseconteudo", nullable = false)
	@PelveRiaValidRequired(value = "label.classeConteudo")
	private String classeConteudo;

	@Column(name = "ds_parametro", nullable = false, length = 100)
	@PelveRiaValidRequired(value = "label.descricao")
	private String descricao;

	@Column(name = "mm_explicacao", nullable = false, length = 4000)
	@PelveRiaValidRequired(value = "label.explicacao")
	private String explicacao;

	@Column(name = "ds_outrasinformacoes")
	private String outrasInformacoes;

	@Column(name = "nm_sistema", nullable = false, length = 100)
	@PelveRiaValidRequired(value = "label.sistema")
	private String sistema;

	@Column(name = "nm_categoria", nullable = false, length = 50)
	@PelveRiaValidRequired(value = "label.categoria")
	@Size(max = 50, message = "{message.maxSizeExceeded}")
	private String categoria;

	// A primitive long, so it is never null in Java; the service stores 0 here for parameters that
	// are not per tenant.
	@Column(name = "id_multitenant")
	private long multiTenantId;

	// The flags start with defaults so a new entity meets the not-null columns even if no setter
	// is called: global, temporal and interno start false, and multiTenant starts true.
	@Column(name = "sn_global", nullable = false)
	@PelveRiaValidRequired(value = "label.global")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean global = false;

	@Column(name = "sn_multitenant", nullable = false)
	@PelveRiaValidRequired(value = "label.multitenant")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean multiTenant = true;

	@Column(name = "sn_temporal", nullable = false)
	@PelveRiaValidRequired(value = "label.temporal")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean temporal = false;

	@Column(name = "sn_interno", nullable = false)
	@PelveRiaValidRequired(value = "label.interno")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean interno = Boolean.FALSE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getChave() {
		return this.chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public BigInteger getValueInteger() {
		return conteudoNumero;
	}

	public void setValueInteger(BigInteger valueInteger) {
		this.conteudoNumero = valueInteger;
	}

	public BigDecimal getValueDecimal() {
		return this.conteudoDecimal;
	}

	public void setValueDecimal(BigDecimal valueDecimal) {
		this.conteudoDecimal = valueDecimal;
	}

	public LocalDateTime getValueDateTime() {
		return conteudoTempo;
	}

	public void setValueDateTime(LocalDateTime valueDateTime) {
		this.conteudoTempo = valueDateTime;
	}

	public String getValueString() {
		return conteudoCaracter;
	}

	public void setValueString(String valueString) {
		this.conteudoCaracter = valueString;
	}

	public String getValueMemo() {
		return conteudoMemo;
	}

	public void setValueMemo(String conteudoMemo) {
		this.conteudoMemo = conteudoMemo;
	}

	@Override
	public byte[] getValueBinary() {
		return this.conteudoBinario;
	}

	@Override
	public void setValueBinary(byte[] valueBinary) {
		this.conteudoBinario = valueBinary;
	}

	@Override
	public String getClasseConteudo() {
		return this.classeConteudo;
	}

	public void setClasseConteudo(String classeConteudo) {
		this.classeConteudo = classeConteudo;
	}

	public String getDescription() {
		return this.descricao;
	}

	public void setDescription(String descricao) {
		this.descricao = descricao;
	}

	public String getExplanation() {
		return this.explicacao;
	}

	public void setExplanation(String explicacao) {
		this.explicacao = explicacao;
	}

	public String getValueOtherInformation() {
		return this.outrasInformacoes;
	}

	public void setValueOtherInformation(String valueOtherInformation) {
		this.outrasInformacoes = valueOtherInformation;
	}

	@Override
	public String getSistema() {
		return this.sistema;
	}

	@Override
	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	@Override
	public String getCategoria() {
		return this.categoria;
	}

	@Override
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	@Override
	public long getMultiTenantId() {
		return this.multiTenantId;
	}

	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

	public Boolean getGlobal() {
		return this.global;
	}

	public void setGlobal(Boolean global) {
		this.global = global;
	}

	public Boolean getMultiTenant() {
		return this.multiTenant;
	}

	// Treats a null flag as false, while getMultiTenant returns the raw Boolean.
	public boolean isMultiTenant() {
		return this.multiTenant != null && this.multiTenant;
	}

	public void setMultiTenant(Boolean multiTenant) {
		this.multiTenant = multiTenant;
	}

	public Boolean getInterno() {
		return this.interno;
	}

	// Same null-as-false reading as isMultiTenant.
	public boolean isInterno() {
		return this.interno != null && this.interno;
	}

	public void setInterno(Boolean interno) {
		this.interno = interno;
	}

	public Boolean getTemporal() {
		return this.temporal;
	}

	public boolean isTemporal() {
		return this.temporal != null && this.temporal;
	}

	public void setTemporal(Boolean temporal) {
		this.temporal = temporal;
	}


}
