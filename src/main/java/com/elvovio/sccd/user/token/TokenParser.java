package com.elvovio.sccd.user.token;

import com.elvovio.sccd.user.model.AccessToken;
import com.elvovio.sccd.user.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parser raw, so parse returns Object.
 */
public class TokenParser implements Parser {
    @Override
    public Object parse(String response) throws ApiException {
        return parseToken(response);
    }


    /**
     * Missing fields take the optString and optInt defaults. Only malformed JSON raises
     * ApiException, with code 11000.
     */
    public AccessToken parseToken(String response) throws ApiException {
        try {
            AccessToken token = new AccessToken();
            token.setJson(response);
            JSONObject rs = new JSONObject(response);
            token.setAccessToken(rs.optString("access_token"));
            token.setExpiresIn(rs.optInt("expires_in"));
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(11000, "Json parse error", e);
        }
    }

}
