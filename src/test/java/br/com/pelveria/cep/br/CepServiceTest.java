/*
 * Starts a local HTTP server from CepStubServer, loaded with the entries in stubs/cep/ceps.txt,
 * before any test and points CEP.URL.SERVIDOR at it, so that CepService is tested against it; the
 * server stops after all tests.
 */
package br.com.pelveria.cep.br;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cep.CepStubServer;
import com.sun.net.httpserver.HttpServer;
import jakarta.ws.rs.NotFoundException;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CepService against the CEP stand-in (stubs/cep) on a free localhost port. */
class CepServiceTest {

    private static HttpServer server;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 picks a free port, which is then read back into the property.
        server = CepStubServer.start(0, Path.of("stubs/cep/ceps.txt"));
        System.setProperty("CEP.URL.SERVIDOR", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    @Test
    void findsTheAddressOfATypedCep() {
        CepBean cep = new CepService().buscaCep("01310-100");
        // Typed with a hyphen, the CEP comes back as digits only.
        assertEquals("01310100", cep.getCep());
        assertEquals("Avenida Paulista", cep.getLogradouro());
        assertEquals("Bela Vista", cep.getBairro());
        assertEquals("São Paulo", cep.getCidade());
        assertEquals("SP", cep.getEstado());
    }

    @Test
    void unknownCepFailsAndNoCepAsksNothing() {
        assertThrows(NotFoundException.class, () -> new CepService().buscaCep("99999-999"));
        // An empty CEP gives a bean whose cep is null rather than an exception.
        assertNull(new CepService().buscaCep("").getCep());
    }
}
