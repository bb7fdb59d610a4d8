package br.com.pelveria.core;

/**
 * Constantes utilizadas por todo o framework.
 */
public final class ConstantCore {

	/**
	 * Holds only constants: the class is final and this private constructor blocks instances. Each
	 * public static final String with a literal value is a compile-time constant, so the Java
	 * compiler copies it into every class that reads it. A changed value therefore reaches those
	 * classes only after they are recompiled, and code that still holds the old text stops
	 * matching.
	 */
	private ConstantCore() {
	}

	// FILTERS
    /** Nome do tenant. */
    public static final String TENANT = "tenant";

    /** Nome do filtro para tenant de apenas base. */
    public static final String FILTER_TENANT_BASE = "tenantBase";

    /** Nome do filtro para tenant do CRUD. */
    public static final String FILTER_TENANT_CRUD = "tenantCrud";

    /** Nome do filtro para tenant do Pessimist Lock. */
    public static final String FILTER_TENANT_PESSIMIST = "tenantPessimist";

    /** Nome do filtro para exclusão lógica. */
	public static final String EXCLUSION_LOGIC = "exclusionLogic";

	/** Nome do atributo do Tenant, que faz a referência ao sistema. */
	public static final String TENANT_ID = "tenantId";
	
	/** Nome do atributo do multiTenant, que faz a referência ao sistema. */
	public static final String MULTITENANTID = "multiTenantId";

	/**
	 * Nome do parâmetro do <b>Datatable List</b>, referente ao numero de registros
	 * demonstrados em cada página.
	 */
	public static final String PELVERIA_PANELLIST_DATATABLE_ROWS = "pelveria.panelListDatatable.rows";

	/** Nome do atributo para demonstrar a informação de usuário na sessão. */
	public static final String PELVERIA_USERINFORMATION = "pelveria.userInformation";

	/** Nome do atributo para controle de execução de teste de sistemas. */
	public static final String PELVERIA_EXECUTIONSYSTEMTEST = "pelveria.executionSystemTest";
	
	/** Nome do atributo de controle de multitenant. */
	public static final String PELVERIA_MULTITENANT = "pelveria.multitenant";
	
	/** Nome do evento para pegar alterações de alguns campos da entidade */
	public static final String PELVERIA_EVENT_FIELD_CHANGE = "PELVERIA_EVENT_FIELD_CHANGE";

	/** Nome da tab principal */
	public static final String LABEL_MAIN = "label.main";
	
	/** Formato de data completa. */
	public static final String YYYY_MM_DD_T_HH_MM_SS_SSSZZZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ";	

	/** Chave para configurar o langugae do locale default */
	public static final String PELVERIA_CONFIG_LOCALE_LANGUAGE = "PELVERIA.CONFIG.LOCALE_LANGUAGE"; 
	/** Chave para configurar o country do locale default */
	public static final String PELVERIA_CONFIG_LOCALE_COUNTRY = "PELVERIA.CONFIG.LOCALE_COUNTRY"; 
	/** Chave para configurar o variant do locale default */
	public static final String PELVERIA_CONFIG_LOCALE_VARIANT = "PELVERIA.CONFIG.LOCALE_VARIANT"; 

	/** Chave para configurar o title inicial da aplicação. */
	public static final String PELVERIA_APP_TITLE = "PELVERIA.APP.TITLE"; 
	
}
