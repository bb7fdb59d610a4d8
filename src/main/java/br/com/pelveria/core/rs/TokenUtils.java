package br.com.pelveria.core.rs;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.UserSystem;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.JsonUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Principal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;
import jakarta.json.Json;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.SecurityContext;
import javax.xml.bind.DatatypeConverter;

/**
 * Utilitario para Auxilio de geracao do token baseado em JWT
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    /**
     * Gerador do token.
     *
     * @param secret token de encriptação
     * @param issuer emissor do token
     * @param expiration Data de expiração
     * @return compact string com o token
     */
    public static String generate(String secret, String issuer, LocalDateTime expiration) {
        SignatureAlgorithm algoritimoAssinatura = SignatureAlgorithm.HS512;
        // cria a assinatura da API usando a nossa chave secreta e o algoritmo de assinatura
        byte[] apiKeySecretBytes = DatatypeConverter.parseBase64Binary(secret);
        SecretKeySpec key = new SecretKeySpec(apiKeySecretBytes, algoritimoAssinatura.getJcaName());
        // Let's set the JWT Claims
        JwtBuilder construtor = Jwts.builder()
                .setId(UUID.randomUUID().toString())
                .setIssuedAt(DateUtils.toDate(LocalDateTime.now()))
                .setIssuer(issuer)
                .signWith(algoritimoAssinatura, key)
                .setExpiration(DateUtils.toDate(expiration));
        // Builds the JWT and serializes it to a compact, URL-safe string
        return construtor.compact();
    }

    /**
     * Valida o token JWT recebido na requisição REST, abortando a requisição quando inválido.
     *
     * @param secret                Chave secret
     * @param containerRequestContext Requisição REST feita pelo usuário
     */
    public static void validation(String secret,
                                  ContainerRequestContext containerRequestContext) {
        // O cliente do JWT deve enviar a chave gerada a chave dele em um token de autenticação
        try {
            String token = getTokenFromContainerRequest(containerRequestContext);
            // validando o JWT através da chave secreta
            Claims claims = (Claims) Jwts.parser()
                    .setSigningKey(DatatypeConverter.parseBase64Binary(secret))
                    .parseClaimsJws(token)
                    .getBody();
            if (claims == null) {
                throw new ValidationException("Invalid token");
            }
            //Continue if context is valid
            modifyRequestContext(containerRequestContext, claims.getId());
        } catch (JwtException | NotAuthorizedException e) {
            // Token expirado, inválido (assinatura, formato) ou ausente
            LogUtils.generate(e);
            containerRequestContext.abortWith(
                    Response.status(Response.Status.UNAUTHORIZED)
                            .entity(Json.createObjectBuilder()
                                    .add("code", Response.Status.UNAUTHORIZED.getStatusCode())
                                    .add("message", e.getMessage())
                                    .build())
                            .type(MediaType.APPLICATION_JSON_TYPE).build());
        } catch (Exception e) {
            LogUtils.generate(e);
            containerRequestContext.abortWith(
                    Response.status(Response.Status.BAD_REQUEST)
                            .entity(Json.createObjectBuilder()
                                    .add("code", Response.Status.BAD_REQUEST.getStatusCode())
                                    .add("message", e.getMessage())
                                    .build())
                            .type(MediaType.APPLICATION_JSON_TYPE).build());
        }
    }

    /**
     * Obter o emissor do token.
     *
     * @param secret token de encriptação
     * @param token todo texto
     * @return quem emitiu o toke
     */
    public static String getIssuer(String secret, String token) {
        Claims claims = (Claims) Jwts.parser().setSigningKey(DatatypeConverter.parseBase64Binary(secret))
                .parseClaimsJws(token)
                .getBody();
        if (claims == null) {
            throw new ValidationException("Token inválido");
        }
        return claims.getIssuer();
    }

    /**
     * Gerar um token através do usuário da Thread.
     * Esta valido até o final do dia.
     *
     * @param secret Token secret de encriptação
     * @return Token do Bearer
     * @see UserSystem
     */
    public static String getTokenUserSystem(String secret) {
        String jsonUsuarioTo = JsonUtils.toJson(UserSystem.get());
        return generate(secret, jsonUsuarioTo, LocalDate.now().atTime(LocalTime.MAX));
    }

    /**
     * Gerar um token através do usuário da Thread.
     * Esta valido até o final do dia, junto com a
     * palavra Bearer para passar para Header.
     *
     * @param secret Token secret de encriptação
     * @return Token do Bearer
     * @see UserSystem
     */
    public static String getTokenUserSystemWithBearer(String secret) {
        String jsonUsuarioTo = JsonUtils.toJson(UserSystem.get());
        String token = generate(secret, jsonUsuarioTo, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59));
        return "Bearer " + token;
    }

    /**
     * Obtem o header da requisição e captura o token JWT vindos ou através do
     * Authorization: Bearer token e X-Parse-Session-Token: token
     *
     * @param containerRequestContext Requisição REST feita pelo usuário
     * @return token do JWT
     * @throws NotAuthorizedException se o Authorization não foi fornecido
     */
    public static String getTokenFromContainerRequest(ContainerRequestContext containerRequestContext) {
        String xParseSessionToken = containerRequestContext.getHeaderString("X-Parse-Session-Token");

        if (!StringUtils.isNullOrEmpty(xParseSessionToken)) {
            return xParseSessionToken;
        }
        String authorizationHeader = containerRequestContext.getHeaderString("Authorization");
        // Verificar se o cabecalho HTTP é fornecido ou formatado corretamente.
        if (authorizationHeader == null || !authorizationHeader.startsWith("Bearer ")) {
            throw new NotAuthorizedException("Authorization header precisa ser fornecido", "Bearer");
        }
        // Extrair o Token do cabecalho
        return authorizationHeader.substring("Bearer".length()).trim();
    }

    private static void modifyRequestContext(ContainerRequestContext requestContext, String id) {
        final SecurityContext currentSecurityContext = requestContext.getSecurityContext();
        requestContext.setSecurityContext(new SecurityContext() {
            @Override
            public Principal getUserPrincipal() {
                return () -> id;
            }

            @Override
            public boolean isUserInRole(String role) {
                return currentSecurityContext != null && currentSecurityContext.isUserInRole(role);
            }

            @Override
            public boolean isSecure() {
                return currentSecurityContext.isSecure();
            }

            @Override
            public String getAuthenticationScheme() {
                return "Bearer";
            }
        });
    }
}
