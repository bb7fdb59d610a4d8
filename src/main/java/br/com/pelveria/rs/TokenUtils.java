/*
 * Issues and checks HS512-signed JWTs whose issuer claim carries the caller's identity, using a
 * Base64-encoded shared secret for both signing and verification. validation pulls the Bearer
 * token from the Authorization header, verifies it, and replaces the request's SecurityContext so
 * the principal name equals the token's issuer. The getTokenUserSystem variants put the JSON of
 * the current system user in the issuer and let it expire at the end of the current day.
 */
package br.com.pelveria.rs;

import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.UserSystem;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.JsonUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Principal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import javax.crypto.spec.SecretKeySpec;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.xml.bind.DatatypeConverter;

public final class TokenUtils {

    private TokenUtils() {
    }

    /**
     * The secret is Base64-decoded into the HMAC key; the token carries only issued-at, issuer and
     * expiration claims.
     */
    public static String generate(String secret, String issuer, LocalDateTime expiration) {
        SignatureAlgorithm algoritimoAssinatura = SignatureAlgorithm.HS512;
        byte[] apiKeySecretBytes = DatatypeConverter.parseBase64Binary(secret);
        SecretKeySpec key = new SecretKeySpec(apiKeySecretBytes, algoritimoAssinatura.getJcaName());
        JwtBuilder construtor = Jwts.builder()
                .setIssuedAt(DateUtils.toDate(LocalDateTime.now())).setIssuer(issuer)
                .signWith(algoritimoAssinatura, key).setExpiration(DateUtils.toDate(expiration));
        return construtor.compact();
    }

    @SuppressWarnings("all")
    public static void validation(String secret, ContainerRequestContext containerRequestContext) {
        try {
            String token = getTokenFromContainerRequest(containerRequestContext);
            Claims claims = Jwts.parser()
                    .setSigningKey(DatatypeConverter.parseBase64Binary(secret))
                    .parseClaimsJws(token).getBody();
            if (claims == null) {
                throw new ValidationException("Token inválido");
            }
            // The issuer string becomes the principal name for the rest of the request.
            modificarRequestContext(containerRequestContext, claims.getIssuer());
        } catch (Exception e) {
            e.printStackTrace();
            containerRequestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(e.getMessage()).build());
        }
    }

    @SuppressWarnings("all")
    public static String getIssuer(String secret, String token) {
        Claims claims = Jwts.parser().setSigningKey(DatatypeConverter.parseBase64Binary(secret))
                .parseClaimsJws(token).getBody();
        if (claims == null) {
            throw new ValidationException("Token inválido");
        }
        return claims.getIssuer();
    }

    public static String getTokenUserSystem(String secret) {
        String jsonUsuarioTo = JsonUtils.fromObjectToJson(UserSystem.get());
        // LocalTime.MAX sets the expiration to the last instant of today.
        return TokenUtils.generate(secret, jsonUsuarioTo, LocalDate.now().atTime(LocalTime.MAX));
    }

    public static String getTokenUserSystemWithBearer(String secret) {
        String jsonUsuarioTo = JsonUtils.fromObjectToJson(UserSystem.get());
        String token = TokenUtils.generate(secret, jsonUsuarioTo,
                LocalDateTime.now().withHour(23).withMinute(59).withSecond(59));
        return "Bearer " + token;
    }

    @SuppressWarnings("all")
    public static String getTokenFromContainerRequest(ContainerRequestContext containerRequestContext) {
        String authorizationHeader = containerRequestContext.getHeaderString("Authorization");
        if (authorizationHeader != null && authorizationHeader.startsWith("Bearer ")) {
            // For "Bearer abc" the substring gives " abc" and trim leaves "abc".
            return authorizationHeader.substring("Bearer".length()).trim();
        } else {
            throw new NotAuthorizedException("Authorization header precisa ser provido");
        }
    }

    @SuppressWarnings("all")
    private static void modificarRequestContext(ContainerRequestContext requestContext, String id) {
        final SecurityContext currentSecurityContext = requestContext.getSecurityContext();
        requestContext.setSecurityContext(new SecurityContext() {
            public Principal getUserPrincipal() {
                return () -> id;
            }

            public boolean isUserInRole(String role) {
                // With no previous context every role check answers false.
                return currentSecurityContext != null && currentSecurityContext.isUserInRole(role);
            }

            public boolean isSecure() {
                return currentSecurityContext.isSecure();
            }

            public String getAuthenticationScheme() {
                return "Bearer";
            }
        });
    }

}
