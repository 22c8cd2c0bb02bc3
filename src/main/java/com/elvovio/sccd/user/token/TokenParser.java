/*
 * Implements Parser by keeping the raw reply text and copying access_token and expires_in from it;
 * malformed JSON becomes ApiException code 11000.
 */
package com.elvovio.sccd.user.token;

import com.elvovio.sccd.user.model.AccessToken;
import com.elvovio.sccd.user.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the token endpoint's JSON reply into an AccessToken.
 */
public class TokenParser implements Parser<AccessToken> {

    @Override
    public AccessToken parse(String response) throws ApiException {
        try {
            AccessToken token = new AccessToken();
            token.setJson(response);
            JSONObject rs = new JSONObject(response);
            // optString and optInt do not throw on a missing key: a reply without these fields
            // yields an empty token string and expiry 0 rather than an error.
            token.setAccessToken(rs.optString("access_token"));
            token.setExpiresIn(rs.optInt("expires_in"));
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(11000, "Json parse error", e);
        }
    }

}
