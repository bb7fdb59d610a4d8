/*
 * Looks up a postal code over REST. The input goes through CharacterUtils.onlyNumber and is sent
 * as a JSON GET to the base URL plus v1/cep/<code>. The returned body is then mapped into a
 * CepBean.
 */
package br.com.pelveria.cep.br;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JsonUtils;

import java.io.Serializable;

import jakarta.enterprise.context.Dependent;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.MediaType;

/**
 * Cliente do serviço REST para busca do CEP.
 */
@Dependent
public class CepService implements Serializable {

    private static final String CEP = "cep";
    private static final String V1 = "v1";
    // Base URL of the CEP service, read when the instance is created (a stand-in: stubs/cep).
    private final String SERVICE_REST = System.getProperty("CEP.URL.SERVIDOR", "https://api.postmon.com.br");

    /**
     * Null or empty input makes no request and returns an empty CepBean, never null.
     */
    public CepBean buscaCep(String cep) {
        if(cep != null && !cep.isEmpty()) {
            String numeroCep = CharacterUtils.onlyNumber(cep);
            // A new client is built per call. The finally block closes it even when the request
            // throws, and that exception still reaches the caller.
            Client client = ClientBuilder.newClient();
            String cepStr;
            try {
                cepStr = client
                    .target(SERVICE_REST)
                    .path(V1)
                    .path(CEP)
                    .path(numeroCep)
                    .request(MediaType.APPLICATION_JSON)
                    .accept(MediaType.APPLICATION_JSON)
                    .get(String.class);
            } finally {
                client.close();
            }
            return JsonUtils.fromJsonToObject(CepBean.class, cepStr);
        }
        return new CepBean();
    }
}
