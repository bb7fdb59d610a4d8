package br.com.pelveria.core.model.type;

import br.com.pelveria.core.util.BundleUtils;

/**
 * Gives a sort direction whose label is translated from the bundle on each getDescricao call.
 */
public enum OrderType {
    ASC("label.crescente"),
    DESC("label.decrescente");

    private String descricao;

    private OrderType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isAsc() {
        return equals(ASC);
    }

    public boolean isDesc() {
        return equals(DESC);
    }
}
