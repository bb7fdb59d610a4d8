package br.com.pelveria.core.excel;

/**
 * Part of an annotated bean that ExcelUtils reads: HEADER gives the annotations (titles and
 * positions), DATA gives the annotated fields (values), both in the same order.
 */
public enum BandLocationType {
    HEADER,
    DATA
}
