/*
 * Describes one entity attribute for CRUD generation: its attribute name, table column,
 * description, FieldType, required, exclusive and lookup flags, and its lists of search and xhtml
 * placement entries. One constructor converts PelveRiaGenerateCrud.Search and Xhtml annotation
 * arrays into SearchFieldForm and XhtmlFieldForm objects, and the other copies lists that are
 * already built. After construction only order can change. The generated id, xhtml tag and JSF
 * bundle key all come from the FieldType, which receives this field's attribute name.
 */
package br.com.pelveria.form;

import br.com.pelveria.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.util.type.FieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FieldForm {

	private final String atributo;
	private final String campoTabela;
	private final String descricao;
	private final FieldType tipo;

	private final List<SearchFieldForm> searchs = new ArrayList<>();
	private final List<XhtmlFieldForm> xhtmls = new ArrayList<>();

	private final boolean obrigatorio;
	private final boolean exclusive;
	private final boolean codeLookup;
	private final boolean descriptionLookup;

	/**
	 * This is the only non-final field; it stays 0 until setOrder is called.
	 */
	private int order;

	public FieldForm(final String atributo, final String campoTabela, final String descricao, final FieldType tipo, final PelveRiaGenerateCrud.Search[] search, final PelveRiaGenerateCrud.Xhtml[] xhtml, final boolean obrigatorio, final boolean exclusive, final boolean codeLookup, final boolean descriptionLookup) {
		this.atributo = atributo;
		this.campoTabela = campoTabela;
		this.descricao = descricao;
		this.tipo = tipo;
		// Each Search annotation becomes a SearchFieldForm built from its row, column and span. An
		// empty array leaves the list empty, and a null array makes Arrays.stream throw
		// NullPointerException.
		this.searchs.addAll(Arrays.stream(search)
				.map(l -> new SearchFieldForm(l.row(), l.column(), l.span()))
				.collect(Collectors.toList()));
		this.xhtmls.addAll(Arrays.stream(xhtml)
				.map(l -> new XhtmlFieldForm(l.rowDataXhtml(), l.columnDataXhtml(), l.showDataTableList(), l.width()))
				.collect(Collectors.toList()));
		this.obrigatorio = obrigatorio;
		this.exclusive = exclusive;
		this.codeLookup = codeLookup;
		this.descriptionLookup = descriptionLookup;
	}

	/**
	 * The elements of the given lists are copied into this object's own lists, so later changes to
	 * the caller's lists do not reach it. The element objects themselves are shared.
	 */
	public FieldForm(final String atributo, final String campoTabela, final String descricao, final FieldType tipo, final List<SearchFieldForm> searchs, final List<XhtmlFieldForm> xhtmls, final boolean obrigatorio, final boolean exclusive, final boolean codeLookup, final boolean descriptionLookup) {
		this.atributo = atributo;
		this.campoTabela = campoTabela;
		this.descricao = descricao;
		this.tipo = tipo;
		this.searchs.addAll(searchs);
		this.xhtmls.addAll(xhtmls);

		this.obrigatorio = obrigatorio;
		this.exclusive = exclusive;
		this.codeLookup = codeLookup;
		this.descriptionLookup = descriptionLookup;
	}

	public String getAtributo() {
		return atributo;
	}

	public String getCampoTabela() {
		return campoTabela;
	}

	public String getDescricao() {
		return descricao;
	}

	public FieldType getTipo() {
		return tipo;
	}

	/**
	 * Returns the internal list itself, so a caller that adds or removes entries changes this
	 * field.
	 */
	public List<SearchFieldForm> getSearch() {
		return searchs;
	}

	public List<XhtmlFieldForm> getXhtml() {
		return xhtmls;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public boolean isCodeLookup() {
		return codeLookup;
	}

	public boolean isDescriptionLookup() {
		return descriptionLookup;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * Only the first character is upper-cased, so "nomeCliente" becomes "NomeCliente". An empty
	 * attribute makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	public String getAtributoPrimeiroLetraMaiusculo() {
		return getAtributo().substring(0, 1).toUpperCase() + getAtributo().substring(1);
	}

	/**
	 * Prefixes the attribute with "label.", so the attribute "nome" gives the key "label.nome".
	 */
	public String getBundleCodigoJava() {
		return "label." + getAtributo();
	}

	public String getGenerateId(final String nameMaster, final String dataDetail) {
		return tipo.getGenerateId(nameMaster, dataDetail, atributo);
	}

	/**
	 * Adds this field's attribute name and required flag to the caller's values and lets the
	 * FieldType produce the tag text.
	 */
	public String getTagXhtml(final boolean master, final String nameAction, final String nameMaster, final String dataDetail, final String entity, final String tabsDentro) {
		return tipo.getTagXhtml(master, nameAction, nameMaster, dataDetail, entity, atributo, obrigatorio, tabsDentro);
	}

	public String getBundleJsf() {
		return FieldType.getBundleJsf(atributo);
	}

}
